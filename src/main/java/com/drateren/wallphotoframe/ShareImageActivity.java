package com.drateren.wallphotoframe;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.wallphotoframe.utils.AppUtils;
import com.drateren.wallphotoframe.utils.Datakeeper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ShareImageActivity extends AppCompatActivity {
    private Context mContext;
    private ImageView mIvBack, mIvPreview;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions mOption = null;
    private LinearLayout mLLWhatsapp, mLLEmail, mLLFacebook, mLLTwitter, mLLInstagram, mLLDone, mLLMore;
    /**
     * Log label that shareFile and shareInsta overwrite with their own method name; it carries no
     * other state.
     */
    private String TAG = null;
    private final String MODULE = "ShareImageActivity";
    /**
     * Absolute image path from the "image_url" extra; null until displayPreviewImg runs, and it
     * stays null when the extra is absent.
     */
    private String mImgUrl = null;
    private File mFile = null;
    /**
     * Number of times this screen has been created, as stored under "rating_count" in
     * "MyPREFERENCES".
     */
    private int mCount = 0;
    /**
     * Value stored under "rating_app"; the rating prompt can only show while it is null.
     */
    private String mRatingApp = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // Must run first: it sets mContext, mImageLoader and mOption, which every later step uses.
        setInitHeader();
        initialise();
        setListener();
        // Must run before addImageToGallery, because it is what fills mImgUrl; if the extra is
        // missing, the gallery call receives null.
        displayPreviewImg();
        addImageToGallery(mImgUrl, mContext);
        // Runs on every creation of the activity, including a recreation such as a rotation, so
        // each one adds to the count.
        getRatingDialog();

    }


    /**
     * Adds one to the stored counter and asks for a rating once the count passes 2, unless
     * "rating_app" holds a value. For example, a stored 2 becomes 3, is read back as 3, and 3 > 2
     * shows the prompt; the first two visits show nothing. The prompt then repeats on each later
     * visit for as long as "rating_app" stays null.
     */
    private void getRatingDialog() {

        mCount = Datakeeper.getIntFromPreferences(mContext, 0, "rating_count", "MyPREFERENCES");
        mCount++;
        Datakeeper.putIntInPreferences(mContext, mCount, "rating_count", "MyPREFERENCES");
        // The decision uses the value read back from preferences, not the local mCount.
        final int mCount1 = Datakeeper.getIntFromPreferences(mContext, 0, "rating_count", "MyPREFERENCES");
        mRatingApp = Datakeeper.getStringFromPreferences(mContext, null, "rating_app", "MyPREFERENCES");

        if (mRatingApp == null) {
            if (mCount1 > 2) {
                AppUtils.showRateUS(mContext);
            }

        }
    }


    /*
    * Initialise Header
    * **/
    private void setInitHeader() {
        mContext = this;
        LinearLayout layout = (LinearLayout) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.back_img);
        mLLDone = (LinearLayout) findViewById(R.id.ll_done);
        // The done button of the shared toolbar layout is hidden here; INVISIBLE keeps its space
        // in the toolbar, which GONE would not.
        mLLDone.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.share));
        mImageLoader = AppUtils.getImageLoader(mContext);
        mOption = AppUtils.getDisplayOptions(mContext);
    }

    /*
    * Initialise
    * **/
    private void initialise() {
        mIvPreview = (ImageView) findViewById(R.id.preview_image);
        mLLInstagram = (LinearLayout) findViewById(R.id.post_insta);
        mLLFacebook = (LinearLayout) findViewById(R.id.post_facebook);
        mLLEmail = (LinearLayout) findViewById(R.id.post_mail);
        mLLWhatsapp = (LinearLayout) findViewById(R.id.post_whatsapp);
        mLLMore = (LinearLayout) findViewById(R.id.post_more);
        mLLTwitter = (LinearLayout) findViewById(R.id.post_twitter);
    }

    /**
     * Click Event Listener
     */
    private void setListener() {
        mIvBack.setOnClickListener(onClickListener);
        mLLWhatsapp.setOnClickListener(onClickListener);
        mLLEmail.setOnClickListener(onClickListener);
        mLLFacebook.setOnClickListener(onClickListener);
        mLLInstagram.setOnClickListener(onClickListener);
        mLLMore.setOnClickListener(onClickListener);
        mLLTwitter.setOnClickListener(onClickListener);

    }


    /**
     * onClickListener
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each social row passes a package fragment and a fallback web page. The WhatsApp and
            // mail rows pass an empty URL, so share shows an alert for them instead of opening a
            // page when no app matches.
            switch (v.getId()) {
                case R.id.back_img:
                    ShareImageActivity.this.finish();
                    break;
                case R.id.post_whatsapp:
                    shareFile("com.whatsapp", "");
                    break;
                case R.id.post_mail:
                    shareFile("gmail", "");
                    break;

                case R.id.post_facebook:
                    shareFile("com.facebook.katana", "https://www.facebook.com/");
                    break;

                case R.id.post_insta:
                    shareFile("com.instagram.android", "https://www.instagram.com/");
                    break;

                case R.id.post_twitter:
                    shareFile("com.twitter.android", "https://www.twitter.com/");
                    break;
                case R.id.post_more:
                    // The "more" row skips package matching and leaves the choice to the system
                    // chooser.
                    genShare();
                    break;
            }
        }
    };

    /**
     * Share the image through the system chooser
     */
    private void genShare() {
        Uri imageUri = Uri.parse("file://" + mImgUrl);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }


    /**
     * Add the image to the media store gallery
     *
     * @param filepath Absolute path of the image
     * @param context
     */
    public static void addImageToGallery(String filepath, Context context) {

        // A row already made for the same path is updated, so a screen opened again or recreated
        // adds no second entry; otherwise a new row points DATA at the path. The image is a JPEG.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filepath);
        // update returns the number of rows it changed; insert runs only when that number is zero.
        // DATE_TAKEN is set to the current time on every call, so reopening the screen refreshes
        // the timestamp of the existing row.
        if (context.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{filepath}) == 0) {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }


    /**
     * Share Call back URL handler
     */
    private void shareFile(String shareBy, String webUrl) {
        // Exceptions that escape either share path are logged here and do not reach the click
        // handler.
        try {
            TAG = "shareFile";
            Log.e(TAG, shareBy);

            // The comparison ignores case and is made against the instagram string resource; only
            // a match goes to shareInsta, which shares mFile, while every other target shares by
            // the path string mImgUrl.
            if (shareBy.equalsIgnoreCase(getString(R.string.instagram))) {
                shareInsta(shareBy, mFile, webUrl);
            } else {
                share(shareBy, mImgUrl, webUrl);
            }
        } catch (Exception ex) {
            Log.e(getClass().getName(), "shareFile Error==>" + ex.getMessage());
        }
    }


    /**
     * This function get called when user want to share image on INSTA
     *
     * @param nameApp Package name of the target app
     * @param imgPath Image file to share
     */
    private void shareInsta(String nameApp, File imgPath, String webUrl) {
        TAG = "shareInsta";
        Log.e(MODULE, TAG);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfo.isEmpty()) {
                shareIntent = null;
                boolean found = false;
                for (ResolveInfo info : resInfo) {
                    // A new intent is built for each candidate so that no extras carry over from
                    // earlier ones; after the loop it holds the matched target only when found is
                    // true.
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");

                    // Matches by substring on lowercased names, and nameApp itself is not
                    // lowercased, so it must already be lowercase. The first match wins.
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgPath));
                        // Setting the package sends the intent straight to that app, with no
                        // chooser.
                        shareIntent.setPackage(info.activityInfo.packageName);
                        found = true;

                        break;
                    }
                }
                // Unlike share, this path has no web fallback: if no app matches, the user gets an
                // alert.
                if (!found) {
                    AppUtils.showAlertDialog(mContext, getString(R.string.application_not_found));
                    return;
                }
                startActivity(shareIntent);
            }
        } catch (Exception e) {
            // Failures, such as startActivity finding no activity, are only logged.
            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }


    /**
     * Method to share image on different social sites
     *
     * @param nameApp  Package name of the target app
     * @param imgPath  Absolute path of an image which you want to share
     * @param webPath  Web url of particular social site
     */
    private void share(String nameApp, String imgPath, String webPath) {

        // Uses the same scan as shareInsta but builds the stream URI from the path string. When
        // nothing matches, it opens webPath if that is non-empty and otherwise shows an alert. For
        // example, if "com.twitter.android" is not installed, the twitter URL opens in a viewer;
        // if no app name contains "gmail", the empty URL leads to the alert.
        try {
            Log.d("share", "share");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

            if (!resInfo.isEmpty()) {
                boolean found = false;
                for (ResolveInfo info : resInfo) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || info.activityInfo.name.toLowerCase().contains(nameApp)) {
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imgPath));
                        shareIntent.setPackage(info.activityInfo.packageName);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // Treats an empty string the same as null, meaning the row has no fallback
                    // page.
                    if (webPath != null && !webPath.equals("")) {
                        accessWebpage(webPath);
                        return;
                    }
                    AppUtils.showAlertDialog(mContext, getString(R.string.application_not_found));
                    return;
                }
                startActivity(shareIntent);
            }
        } catch (Exception e) {
            Log.v("VM", "Exception while sending image on" + nameApp + " " + e.getMessage());
        }
    }


    /**
     * Metho to access any secific URL on Android device
     *
     * @param url Web page url
     */
    private void accessWebpage(String url) {
        // ACTION_VIEW hands the URL to whichever app handles it; if no app can, startActivity
        // throws, and share's catch block logs it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Set selected image on preview
     */
    private void displayPreviewImg() {
        // Reads the path that the launching screen must supply under "image_url".
        mImgUrl = getIntent().getStringExtra("image_url");
        if (mImgUrl != null) {
            // The image's own file. This File is what the Instagram branch shares.
            mFile = new File(mImgUrl);

            mImageLoader.displayImage("file://" + mImgUrl, mIvPreview,
                    mOption);
        }
    }
}
