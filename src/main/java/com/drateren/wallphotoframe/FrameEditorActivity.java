package com.drateren.wallphotoframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drateren.wallphotoframe.adapter.GalleryFrameRecyclerAdapter;
import com.drateren.wallphotoframe.custom.LinearLayoutManagerWithSmoothScroller;
import com.drateren.wallphotoframe.interfaces.OnClickGalleryImgSelector;
import com.drateren.wallphotoframe.model.EffectPojo;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.drateren.wallphotoframe.utils.Constant;
import com.drateren.wallphotoframe.utils.MultiTouchListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FrameEditorActivity extends AppCompatActivity implements OnClickGalleryImgSelector {

    private Context mContext;
    private ImageView mBackImage;
    private RecyclerView mRvGallery;
    private GalleryFrameRecyclerAdapter mGalleryFrameAdapter;
    private ArrayList<EffectPojo> mEffectList = null;
    private ImageView mIvPhoto, mIvFrame;
    private String mPhotoUrl;
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions mOption = null;
    private ImageView mIvRight;
    private TextView mTvReset;
    private RelativeLayout mRlImage, mRlParentPhotoFrame;
    /**
     * Container size captured by the layout listener in setListener; both stay 0 until the first
     * layout pass, so a reset before then would build a 0 by 0 photo view.
     */
    private int width = 0;
    private int height = 0;
    public static final long DOUBLE_CLICK_TIME_DELTA = 300; //milliseconds
    private long lastClickTime = 0;
    private boolean mInFromRightSide = false;
    private GestureDetector gestureDetector;
    private ImageView mIvExport;
    private ProgressDialog pd;
    private TextView mTvDone;
    private LinearLayout mLLDone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setInitUi creates the image loader, initialise finds the views and
        // builds the effect list, and displayFrameInGallery needs both and creates the adapter
        // that onClickPhotoGallery uses. setListener runs after mPhotoUrl is read because the
        // touch listener is given that path.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setInitUi();
        initialise();
        mPhotoUrl=getIntent().getStringExtra("image_url");
        displayFrameInGallery(mPhotoUrl);
        setListener();
    }
    private void setInitUi() {
        mContext = this;
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mImageLoader = AppUtils.getImageLoader(mContext);
        mOption = AppUtils.getDisplayOptions(mContext);

    }

    private void initialise() {
        mEffectList = AppUtils.createAndGetAllEffectList();
        mIvFrame = (ImageView) findViewById(R.id.iv_frame);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mRlImage = (RelativeLayout) findViewById(R.id.relative_layout_img);
        mRlParentPhotoFrame = (RelativeLayout) findViewById(R.id.rl_photo_frame);
        mRvGallery = (RecyclerView) findViewById(R.id.frame_gallery);
        mRvGallery.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext,LinearLayoutManager.HORIZONTAL,false));
        mIvExport = (ImageView) findViewById(R.id.iv_export);
    }


    // Function to convert view to bitmap
    public Bitmap getBitmapFromView(View view) {
        // Returns the view's own drawing cache bitmap rather than a copy, so the view can rebuild
        // or discard it; caching is left enabled after the call.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }
    public static Bitmap loadBitmapFromView(View view) {
        // Renders at the view's current size, so it must run after layout; a zero width or height
        // makes createBitmap throw. ARGB_8888 uses 4 bytes per pixel, e.g. 1080 by 1080 needs
        // 4,665,600 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // With no background drawable the canvas is filled white first, so uncovered areas come
        // out opaque white instead of transparent.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClickPhotoGallery(int pos, EffectPojo effectPojo) {
        // The frame view is made visible before its image is swapped; the adapter is told the
        // position so it can mark the chosen item. mGalleryFrameAdapter only exists when the
        // effect list was non-empty.
        mIvFrame.setVisibility(View.VISIBLE);
        int frameDrawable = effectPojo.getEffectDrawable();
        mIvFrame.setImageResource(frameDrawable);
        mGalleryFrameAdapter.setSelection(pos);
    }

    private void setListener() {
        ViewTreeObserver vto = mRlImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the size is recorded once; the
                // older method name is used below API 16, where removeOnGlobalLayoutListener does
                // not exist.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mRlImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mRlImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                width = mRlImage.getMeasuredWidth();
                height = mRlImage.getMeasuredHeight();
            }
        });


        mIvPhoto.setOnTouchListener(new MultiTouchListener(mContext, mIvPhoto, mPhotoUrl,this));
        mIvRight.setOnClickListener(onClickListener);
        mIvExport.setOnClickListener(onClickListener);

    }


    private Animation inFromRightAnimation() {
        // Slides in from one parent width to the right to its resting place, on the X axis only,
        // over 500 ms with an accelerating curve.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * on click listener of the reset, export and back buttons
     */
    View.OnClickListener onClickListener=new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {

                case R.id.iv_right:
                    // Reset only runs when a photo path is known, since resetView reloads the
                    // photo from that path.
                    if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
                        resetView();
                    }
                    break;
                case R.id.iv_export:
              // Each export click starts a fresh task; the progress dialog it shows is stored in
              // the shared pd field.
              new SaveImagesOnSdcard().execute();
                    break;
                case R.id.back_img:
                    onBackPressed();

            }
        }
    };

    /**
     * replace the photo view with a new Image view and reload the photo
     */
    private void resetView() {
        // Replacing the view rather than clearing it discards every move and scale the touch
        // listener applied to the old one.
        mIvPhoto.setImageResource(0);
        mRlImage.removeView(mIvPhoto);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (mIvPhoto != null) {
            mIvPhoto.setImageResource(0);
            mRlImage.removeViewInLayout(mIvPhoto);
            mIvPhoto = new ImageView(this);
        } else {
            mIvPhoto = new ImageView(this);
        }
        mIvPhoto.setLayoutParams(layoutParams);
        // The new view is added at the end of the container's children, so it is drawn above any
        // sibling added before it.
        mRlImage.addView(mIvPhoto);
        if (mPhotoUrl != null && mPhotoUrl.length() > 0) {
            mImageLoader.displayImage(null, mIvPhoto, mOption);
            mImageLoader.displayImage("file://" + mPhotoUrl, mIvPhoto, mOption);
        }
        // A fresh touch listener is needed because the new view starts with none.
        mIvPhoto.setOnTouchListener(new MultiTouchListener(mContext, mIvPhoto, mPhotoUrl,this));
    }

    private void displayFrameInGallery(String url)
    {
        if(url!=null && url.length()>0)
        {
            mImageLoader.displayImage("file://" + url, mIvPhoto, mOption);
        }
        // The first effect is the default frame; when the list is null or empty, neither a frame
        // nor the gallery adapter is set.
        if (mEffectList != null && mEffectList.size() > 0) {
            int frameDrawable = mEffectList.get(0).getEffectDrawable();
            mIvFrame.setImageResource(frameDrawable);
            mGalleryFrameAdapter = new GalleryFrameRecyclerAdapter(mContext, mEffectList,this);
            mRvGallery.setAdapter(mGalleryFrameAdapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the change-photo request with RESULT_OK is handled. In that case data is read
        // without a null check.
        if(resultCode==RESULT_OK && requestCode==Constant.PHOTO_FRAME_GALLERY_REQUEST_CODE)
        {
            String imgUrl=data.getStringExtra("image_url");
            // mPhotoUrl takes the returned value even when it is null or empty, which then blocks
            // reset; the image is only reloaded for a non-empty path.
            mPhotoUrl=imgUrl;
            if(imgUrl!=null && imgUrl.length()>0)
            {
                mImageLoader.displayImage("file://"+imgUrl,mIvPhoto,mOption);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the photo picker with "isFromFrame" set to false, and this activity
        // finishes instead of returning to whatever was below it.
        Intent i = new Intent(FrameEditorActivity.this, PhotoPickerActivity.class);
        i.putExtra("isFromFrame",false);
        startActivity(i);
        finish();

    }

    /**
     * Async class to save image into storage
     */
    private class SaveImagesOnSdcard extends AsyncTask<Void,Void,String>{
        /**
         * Captured in onPreExecute and handed to doInBackground, so the rendering and the file
         * write use the same snapshot.
         */
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(mContext,null,getString(R.string.loading));
            // The views are drawn here, on the UI thread; only the save runs in the background.
            bitmap=loadBitmapFromView(mRlParentPhotoFrame);
        }

        @Override
        protected String doInBackground(Void... params) {
            // The return value is the saved path or a marker string, and onPostExecute decides on
            // it.
            return AppUtils.saveBitmapOnSDCard(bitmap,FrameEditorActivity.this);
    }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing first clears the dialog on both the success and failure paths.
            pd.dismiss();
            // saveBitmapOnSDCard returns "Exception" when the save did not produce a file. The
            // dialog is dismissed either way, but nothing else happens.
            if(result!=null && !result.equals("Exception"))
            {
                // On success the saved path is sent to the share screen under the same "image_url"
                // key this activity reads, and this activity stays open below it.
                Intent i = new Intent(FrameEditorActivity.this, ShareImageActivity.class);
                i.putExtra("image_url", result);
                startActivity(i);
                Toast.makeText(mContext, "Save Image Successfully", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
