/*
 * Lets the user pick one image from the device's MediaStore or take a new one with the camera,
 * then hands its file path to FrameEditorActivity. onCreate builds the views, restores the last
 * chosen folder from preferences and fills a four-column grid through
 * createPictureFromSpecificFolder. Tapping the folder label toggles a folder list built by
 * CreateImageFolder, and a pick from that list comes back through onClickPhotoGallery to reload
 * the grid. The activity is passed to both adapters as OnClickPhotoSelector: its callbacks forward
 * a tapped image to redirectImageToFrame or show a long-press preview. The camera target file is
 * kept in mCaptureFile, also across recreation, so onActivityResult can forward the capture the
 * same way.
 */
package com.drateren.wallphotoframe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.wallphotoframe.adapter.ImageFolderGalleryAdapter;
import com.drateren.wallphotoframe.adapter.ImageGalleryAdapter;
import com.drateren.wallphotoframe.custom.GridLayoutManagerWithSmoothScroller;
import com.drateren.wallphotoframe.custom.ItemOffsetDecoration;
import com.drateren.wallphotoframe.custom.SpeedyLinearLayoutManager;
import com.drateren.wallphotoframe.interfaces.OnClickPhotoSelector;
import com.drateren.wallphotoframe.model.PhotoGallery;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.drateren.wallphotoframe.utils.Datakeeper;
import com.drateren.wallphotoframe.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnClickPhotoSelector so the folder and image adapters it creates can report taps back
 * to it.
 */
public class PhotoPickerActivity extends AppCompatActivity implements OnClickPhotoSelector{
    private Context mContext;
    /**
     * Target of the pending camera capture: set just before the camera starts, saved in
     * onSaveInstanceState and read in onActivityResult.
     */
    private File mCaptureFile;

    //request code of the camera intent
    private final int CAMERA_REQUEST = 2000;

    //img list and variables
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    /**
     * Paths shown in the grid, rebuilt on each createPictureFromSpecificFolder run: non-GIF file
     * paths, newest first.
     */
    private ArrayList<String> mImgUrls = null;
    private ImageGalleryAdapter mImageGalleryAdapter;
    private RecyclerView mRvGallery, mRvFolderGallery;
    /**
     * Handed to every ImageGalleryAdapter created here; this activity only creates the list and
     * does not fill it itself.
     */
    private ArrayList<String> mSelectedList = null;
    private TextView mTvFolderName;
    private ImageView mIvRight;

    private ImageLoader mImageLoader;
    private ImageView mBlurImage;
    private DisplayImageOptions options;
    private TextView mTvTitle;
    /**
     * Written on the background thread by createPictureFromSpecificFolder and read in its
     * onPostExecute to decide whether the label switches to the all-photos name.
     */
    private boolean mIsAllPhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // A capture may end after the activity was recreated; its output file comes back here.
        if (savedInstanceState != null) {
            mCaptureFile = (File) savedInstanceState.getSerializable("output_file");
        }
        // The order matters: setInitUi sets mContext and the toolbar views, initialise needs
        // mContext and creates mTvFolderName and the image loader, displayImagesFromSdcard writes
        // to mTvFolderName, and setListener attaches to views made by both earlier steps.
        setInitUi();
        initialise();
        displayImagesFromSdcard();
        setListener();
    }

    /**
     * method to set the color of toolbar and set toolbar icon
     */
    private void setInitUi() {
        mContext = this;
        LinearLayout mToolBar = (LinearLayout)findViewById(R.id.toolbar);
        mToolBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        mTvTitle = (TextView)findViewById(R.id.tv_title);
        ImageView mIvBack = (ImageView)findViewById(R.id.back_img);
        mIvBack.setVisibility(View.INVISIBLE);
        mIvRight = (ImageView)findViewById(R.id.iv_right);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_camera_svg);
        mTvTitle.setText("Select Photo");
    }
    /**
     * Starts the camera app so it writes a full-size JPEG into ImageUtil.TEMP_SD_PATH; the outcome
     * arrives in onActivityResult under CAMERA_REQUEST.
     */
    public void getCapturesPhotoFromCamera() {
        try {
            // Create an image file name
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.US);
            // The file name is the date and time, e.g. 2024-03-01 14:03:07 gives
            // "20240301140307.jpg", so captures on different days get different names.
            long millis=System.currentTimeMillis();//get current time in milliseconds
            // Locale.US keeps the digits in the file name ASCII whatever the device locale is.
            String time = simpleDateFormat.format(millis);
            String imageFileName = time + ".jpg";
            // onActivityResult reads this file, so it must be set before the camera starts.
            mCaptureFile = new File(ImageUtil.TEMP_SD_PATH,
                    imageFileName);

            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera save the picture into mCaptureFile instead of
            // returning only a small thumbnail in the result intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCaptureFile));

            startActivityForResult(cameraIntent, CAMERA_REQUEST);

        } catch (Exception e) {
        }
    }

    /**
     * method to display images from sdcard
     */

    private void displayImagesFromSdcard() {

        // Reads the bucket id saved under "photo_id" by onClickPhotoGallery, so the grid reopens
        // on the last chosen folder; the value "All" means every image.
        String mCheckId = Datakeeper.getStringFromPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
        // The label saved alongside that id; createPictureFromSpecificFolder may still replace it
        // with the all-photos name if the folder now yields no images.
        String mFolderName = Datakeeper.getStringFromPreferences(mContext, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
        if (mCheckId != null) {
            mTvFolderName.setText(mFolderName);
            createPictureFromSpecificFolder(mCheckId);
        }
    }

    /**
     * method for initialisation
     */

    private void initialise() {
        mSelectedList = new ArrayList<>();
        mRvGallery = (RecyclerView) findViewById(R.id.rv_photo_gallery);
        // Four columns, with spacing taken from R.dimen.item_offset by the decoration added below.
        mRvGallery.setLayoutManager(new GridLayoutManagerWithSmoothScroller(getApplicationContext(), 4));
        mRvGallery.setItemAnimator(new DefaultItemAnimator());
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        mRvGallery.addItemDecoration(itemDecoration);

        ImageView mIvBack = (ImageView) findViewById(R.id.back_img);

        mTvFolderName = (TextView) findViewById(R.id.tv_folder_name);

        mRvFolderGallery = (RecyclerView) findViewById(R.id.rv_folder);
        mRvFolderGallery.setLayoutManager(new SpeedyLinearLayoutManager(mContext));
        mRvFolderGallery.setItemAnimator(new DefaultItemAnimator());
        mRvFolderGallery.setNestedScrollingEnabled(false);

        LinearLayout mLlPhotoGallery = (LinearLayout) findViewById(R.id.ll_photo_gallery);

        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayAlertOptions(mContext);
        // The tag records whether the folder list is open: "0" closed, "1" open. onClickListener
        // toggles it, and onClickPhotoGallery depends on it to close the list.
        mTvFolderName.setTag("0");
        // creating temp folder for crop image
        ImageUtil.createExtrTempFolder();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home or up item behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

          /* SETTING LISTENERS START HERE */

    private void setListener() {
        mTvFolderName.setOnClickListener(onClickListener);
        mIvRight.setOnClickListener(onClickListener);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_folder_name:
                    // Opening runs a fresh MediaStore scan each time, so folders added since the
                    // last open appear; closing only hides the list and keeps its adapter.
                    if (mTvFolderName.getTag().equals("0")) {
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_up_arrow, 0);
                        mRvFolderGallery.setVisibility(View.VISIBLE);
                        new CreateImageFolder().execute();
                        mTvFolderName.setTag("1");
                    } else {
                        mTvFolderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow_svg, 0);
                        mRvFolderGallery.setVisibility(View.GONE);
                        mTvFolderName.setTag("0");
                    }
                    break;

                case R.id.iv_right:
                    getCapturesPhotoFromCamera();
                    break;

                case R.id.back_img:
                    finish();
                    break;
                default:break;
            }
        }
    };


       /* SETTING LISTENERS END HERE */


    private ImageFolderGalleryAdapter imageFolderGalleryAdapter = null;

    /**
     * class for the asyctask name display
     */
    private class CreateImageFolder extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Groups every image row by BUCKET_ID into one PhotoGallery per folder. Rows arrive newest
         * first, so the first row seen for a bucket supplies its name and cover image, and later
         * rows only raise that entry's count.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            int nearestCount;
            mPhotoGallery = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA};
            String selection = null;
            String selectionArgs[] = null;
            String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            // Holds bucket ids at the same indexes as mPhotoGallery, so indexOf here finds the
            // entry to update; each lookup is a linear search, once per row.
            ArrayList<String> imageIds = new ArrayList<String>();

            PhotoGallery photoGallery = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    photoGallery = new PhotoGallery();
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    photoGallery.setPhotoId(cursor.getString(column_index));
                    if (!imageIds.contains(photoGallery.getPhotoId())) {
                        column_index = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        photoGallery.setFolderName(cursor.getString(column_index));
                        column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        photoGallery.setImageUrl(cursor.getString(column_index));
                        mPhotoGallery.add(photoGallery);
                        imageIds.add(photoGallery.getPhotoId());
                    } else {
                        // The first row of each bucket is not counted here, so with a starting
                        // count of 0 a folder of 3 images ends at 2; onPostExecute adds the
                        // missing 1.
                        nearestCount = mPhotoGallery.get(imageIds.indexOf(photoGallery.getPhotoId())).getCount();
                        nearestCount = nearestCount + 1;
                        mPhotoGallery.get(imageIds.indexOf(photoGallery.getPhotoId())).setCount(nearestCount);
                    }

                }
                cursor.close();
            }
            return null;
        }

        /**
         * Runs on the UI thread after the scan. It adds 1 to each folder count, then prepends an
         * all-photos entry whose count is the sum (folders of 3 and 5 give 8) and whose cover is
         * the first folder's cover, which is the newest image overall given the sort. When no
         * images are found, no adapter is set and the list keeps its previous content.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            int allCount;
            int newAllCount;
            if (mPhotoGallery != null && mPhotoGallery.size() > 0) {
                newAllCount = 0;
                String allImgPath = "";
                for (int i = 0; i < mPhotoGallery.size(); i++) {
                    allCount = mPhotoGallery.get(i).getCount();
                    allCount = allCount + 1;
                    mPhotoGallery.get(i).setCount(allCount);
                    if (i == 0) {
                        allImgPath = mPhotoGallery.get(i).getImageUrl();
                    }
                    newAllCount = newAllCount + mPhotoGallery.get(i).getCount();
                }
                PhotoGallery photo = new PhotoGallery();
                photo.setCount(newAllCount);
                photo.setFolderName(getString(R.string.all_photo));
                photo.setImageUrl(allImgPath);
                // This entry gets no photo id; onClickPhotoGallery recognises it by position 0
                // instead.
                mPhotoGallery.add(0, photo);
                imageFolderGalleryAdapter = new ImageFolderGalleryAdapter(mContext, mPhotoGallery, PhotoPickerActivity.this);
                mRvFolderGallery.setAdapter(imageFolderGalleryAdapter);
            }
        }
    }


    /**
     * @param position
     * @param photoGallery when calling from ImageFolderGalleryAdapter class
     */

    @Override
    public void onClickPhotoGallery(int position, PhotoGallery photoGallery) {
        if (photoGallery != null) {
            String folderName = photoGallery.getFolderName();
            mTvFolderName.setText(folderName);
            // Saved so displayImagesFromSdcard can restore the label on the next launch.
            Datakeeper.putStringInPreferences(mContext, folderName, "photo_folder_name", "MyPREFERENCES");
            // Forcing the tag to "1" and then performing a click runs the close branch of
            // onClickListener, which restores the down arrow and resets the tag to "0".
            mTvFolderName.setTag("1");
            mTvFolderName.performClick();
            mRvFolderGallery.setVisibility(View.GONE);
            // Position 0 is the synthetic "all photos" entry, which has no bucket id, so "All" is
            // queried and stored instead.
            if (position == 0) {
                createPictureFromSpecificFolder("All");
                Datakeeper.putStringInPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
            } else {
                String mPhotoId = photoGallery.getPhotoId();
                Datakeeper.putStringInPreferences(mContext, mPhotoId, "photo_id", "MyPREFERENCES");
                // Reads back the id stored just above under "photo_id" and loads that folder's
                // images.
                String fId = Datakeeper.getStringFromPreferences(mContext, "All", "photo_id", "MyPREFERENCES");
                createPictureFromSpecificFolder(fId);
            }
        }
    }

    @Override
    public void onClickGalleryImageSelector(LinearLayout mCheckLayout, String imageUrl, ArrayList<String> mSelectedListThumbnail) {
        // A single tap ends the picker with this image at once.
        redirectImageToFrame(imageUrl);
    }

    @Override
    public void OnClickLongPress(String mImageUrl) {
        showImageAlert(mImageUrl);
    }

    /**
     * @param mImgUrl
     * show image in alert dialog , when long click on the image
     */
    private void showImageAlert(String mImgUrl) {
        Dialog builder = new Dialog(PhotoPickerActivity.this);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //nothing;
            }
        });
        ImageView imageView = new ImageView(PhotoPickerActivity.this);
        int screenWidth = AppUtils.getScreenWidth(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        imageView.setLayoutParams(params);
        mImageLoader.displayImage("file://" + mImgUrl, imageView, options, null);
        builder.addContentView(imageView, params);
        builder.show();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the pending capture target; without it, if the system recreates this activity
        // while the camera is open, mCaptureFile would be null when onActivityResult runs.
        outState.putSerializable("output_file", mCaptureFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture started in getCapturesPhotoFromCamera comes back here.
        if (resultCode == RESULT_OK
                && requestCode == CAMERA_REQUEST) {
            // The path returned here is the one forwarded, not mCaptureFile itself.
            String strCameraURL= ImageUtil.checkImageNeedToRotate(mCaptureFile.toString());
            // Goes through the same redirect as a gallery tap, so a capture also closes the
            // picker.
            redirectImageToFrame(strCameraURL);
        }
    }

    /**
     * @param path on which activity image will redirect
     */
    private void redirectImageToFrame(String path) {
        // Sends the chosen path under "image_url". When the launch intent carries isFromFrame as
        // true, the intent goes back to the caller as this activity's result. Otherwise, including
        // when the extra is absent, a new FrameEditorActivity is started.
        Intent intent = new Intent(mContext, FrameEditorActivity.class);
        intent.putExtra("image_url", path);

        boolean mIsFromFrameScreen;
        if (getIntent().hasExtra("isFromFrame")) {
            mIsFromFrameScreen = getIntent().getBooleanExtra("isFromFrame", false);
            if (mIsFromFrameScreen) {
                setResult(RESULT_OK, intent);
            } else {
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
        // Runs on every branch, so the picker never stays open after a choice; a result set just
        // above reaches the caller when the picker finishes.
        finish();
    }

    /**
     * @param photoId for create gallery for specific folder start from here
     */

    private void createPictureFromSpecificFolder(final String photoId) {
        // Loads the image paths for one bucket, or for all images when photoId is "All", off the
        // UI thread, and swaps in a new grid adapter when done.
        AsyncTask<String, Integer, String> displayImage = new AsyncTask<String, Integer, String>() {

            protected synchronized void onPreExecute() {
                // Pre Code
            }

            protected synchronized String doInBackground(String... mArray) {
                // Background Code
                String path;
                Cursor cursor = null;
                String[] projection = {MediaStore.Images.Media.DATA};
                // "All" is the value stored by onClickPhotoGallery for the all-photos entry, so it
                // is matched here rather than sent as a bucket id.
                if (photoId.equals("All")) {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                            null, "datetaken DESC");
                    mIsAllPhoto = true;
                } else {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "bucket_id = ?", new String[]{photoId},
                            "datetaken DESC");
                    mIsAllPhoto = false;
                }
                int cameraNum = 0;
                if (null != cursor) {
                    cameraNum = cursor.getCount();
                }
                // An empty or failed query, such as a saved folder that no longer holds images,
                // falls back to every image and stores the all-photos label, so the next launch
                // shows that label instead of a stale folder name.
                if (cameraNum == 0) {
                    if (null != cursor) {
                        cursor.close();
                    }
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
                            null, "datetaken DESC");
                    Datakeeper.putStringInPreferences(mContext, getString(R.string.all_photo), "photo_folder_name", "MyPREFERENCES");
                    mIsAllPhoto = true;
                }
                mImgUrls = new ArrayList<String>();
                int cursorNum = 0;
                if(null != cursor)
                {
                    cursorNum = cursor.getCount();
                }
                // Walks the cursor by position and leaves out GIF files by their extension; the
                // check is case-sensitive, so a name ending in ".GIF" is still listed.
                for (int i = 0; i < cursorNum; i++) {
                    cursor.moveToPosition(i);
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                    if (!path.endsWith(".gif")) {
                        mImgUrls.add(path);
                    }
                }
                if (null != cursor) {
                    cursor.close();
                }

                return null;
            }

            // If no paths were found, the existing adapter is kept, so the grid goes on showing
            // its earlier content.
            protected synchronized void onPostExecute(String from) {
                // Post Code
                if (mIsAllPhoto) {
                    mTvFolderName.setText(getString(R.string.all_photo));
                }
                if (mImgUrls != null && mImgUrls.size() > 0) {
                    mImageGalleryAdapter = new ImageGalleryAdapter(mContext, mImgUrls, mSelectedList, PhotoPickerActivity.this, PhotoPickerActivity.this);
                    mRvGallery.setAdapter(mImageGalleryAdapter);
                }
            }
        };
        displayImage.execute(new String[]{""});
    }
}
