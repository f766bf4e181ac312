/*
 * Displays local image file paths as RecyclerView rows and passes row gestures to an
 * OnClickPhotoSelector. The path list and the selected list from the constructor are kept by
 * reference, not copied. A tap plays the slide_up animation on the photo and, only when it ends,
 * hands the row's check layout, its path and the shared selected list to the listener. A long
 * press reports the path at once. Thumbnails load through the shared ImageLoader from AppUtils.
 */
package com.drateren.wallphotoframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.interfaces.OnClickPhotoSelector;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder> {
    /**
     * One process-wide loader from AppUtils.getImageLoader, initialised on its first call.
     */
    private ImageLoader mImageLoader = null;
    private DisplayImageOptions options;
    private Activity mActivity = null;
    private Context mContext = null;
    /**
     * Row n shows entry n, so any change to this list must be followed by an adapter notify call
     * before the RecyclerView redraws it.
     */
    private ArrayList<String> mPhotoGallery = null;
    /**
     * Passed to the listener on every tap so the listener can add or remove paths in it directly.
     */
    private ArrayList<String> mSelectedArrayList = null;
    private TextView mTvPhotoCount = null;
    private int mMaxPhoto = 0;
    private OnClickPhotoSelector mOnClickGalleryImageSelector = null;

    public ImageGalleryAdapter(Context context, ArrayList<String> photoGallery,
                               ArrayList<String> selectedList, Activity activity, OnClickPhotoSelector onClickGalleryImageSelector) {
        mContext = context;
        mActivity = activity;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mPhotoGallery = photoGallery;
        mSelectedArrayList = selectedList;
        mOnClickGalleryImageSelector = onClickGalleryImageSelector;

    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it moves with a row when entries are inserted or removed
        // above it.
        return position;
    }

    /**
     * Returns a new list with the same paths in the same order, so changing the result leaves the
     * adapter's selection as it was; an empty selection gives an empty list.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> mTempArry = new ArrayList<>();

        for (int i = 0; i < mSelectedArrayList.size(); i++) {
            mTempArry.add(mSelectedArrayList.get(i));
        }

        return mTempArry;
    }

    /**
     * Looks up the row_image_gallery views once per holder, so each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgcheck;
        public ImageView mIvPhoto;
        public LinearLayout maincheck;
        private RelativeLayout mRelativeMain = null;

        public MyViewHolder(View view) {
            super(view);
            imgcheck = (ImageView) view.findViewById(R.id.img_check);
            mIvPhoto = (ImageView) view.findViewById(R.id.imageView1);
            maincheck = (LinearLayout) view.findViewById(R.id.check_layout);
            mRelativeMain = (RelativeLayout) view.findViewById(R.id.rv_photo_layout);


        }
    }
    @Override
    public ImageGalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_gallery, parent, false);

        return new ImageGalleryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String imageUrl = mPhotoGallery.get(position);
        // Both listeners are replaced on every bind, so a recycled row never reports the path of
        // the position it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
                holder.mIvPhoto.startAnimation(slideUpAnimation);
                slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The callback runs only after the slide has finished, so the listener
                        // sees the tap after the animation, not when the finger lifts.
                        mOnClickGalleryImageSelector.onClickGalleryImageSelector(holder.maincheck, imageUrl, mSelectedArrayList);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press animates the whole row, while a tap animates only the photo.
                Animation longPressAnimation
                        = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
                view.startAnimation(longPressAnimation);
                mOnClickGalleryImageSelector.OnClickLongPress(imageUrl);
                // Returning true consumes the long press, so the tap listener does not also fire
                // for the same gesture.
                return true;
            }
        });
        if (imageUrl != null) {
            // A null URI makes the loader cancel any load still pending for this recycled
            // ImageView and clear it, so the previous row's picture does not show while the new
            // one loads.
            mImageLoader.displayImage(null, holder.mIvPhoto, options);
            mImageLoader.displayImage("file://" + imageUrl, holder.mIvPhoto, options, null);

        }

    }


    @Override
    public int getItemCount() {
        return mPhotoGallery.size();
    }
}
