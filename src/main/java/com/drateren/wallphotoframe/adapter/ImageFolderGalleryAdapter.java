/*
 * Shows photo folders as rows, each with a cover image loaded from a file path, the number of
 * photos and the folder name; tapping a row hands its position and PhotoGallery to
 * OnClickPhotoSelector. The constructor gets the loader and display options from AppUtils once,
 * and every bind reuses them. onCreateViewHolder inflates a row into a MyViewHolder, and
 * onBindViewHolder fills it for a position.
 */
package com.drateren.wallphotoframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.interfaces.OnClickPhotoSelector;
import com.drateren.wallphotoframe.model.PhotoGallery;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageFolderGalleryAdapter extends RecyclerView.Adapter<ImageFolderGalleryAdapter.MyViewHolder> {
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private Context mContext;
    private FloatingActionButton mFab;
    private DisplayImageOptions options = null;
    private ImageLoader mImageLoader = null;
    private TextView mTvPhotoCount;
    private ArrayList<String> mSelectedArrayList;
    private OnClickPhotoSelector mOnClickPhotoSelector = null;
    private int mMaxPhoto = 0;
    private Activity mActivity;


    public ImageFolderGalleryAdapter(Context context, ArrayList<PhotoGallery> photoGallery, OnClickPhotoSelector onClickPhotoSelector) {
        this.mContext = context;
        this.mPhotoGallery = photoGallery;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mOnClickPhotoSelector = onClickPhotoSelector;

    }

    /**
     * Row ID
     */
    @Override
    public long getItemId(int position) {
        // Uses the position as the row id, so an id matches an item only while the list order
        // stays the same.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.images_folder_row_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String imageUrl = mPhotoGallery.get(position).getImageUrl();
        // A cover load starts only when the path is non-null and non-empty.
        if (imageUrl != null && imageUrl.length() > 0) {
            mImageLoader.displayImage("file://" + imageUrl, holder.mIvfolder, options, null);
        }
        int count = mPhotoGallery.get(position).getCount();
        // Concatenating with "" turns the count into text; passing the int to setText directly
        // would be read as a string resource id.
        holder.mTvCount.setText("" + count);
        holder.mTvFolderName.setText(mPhotoGallery.get(position).getFolderName());
        // The listener is replaced on every bind, so a reused holder reports its current position.
        holder.mLinearLayoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickPhotoSelector.onClickPhotoGallery(position, mPhotoGallery.get(position));

            }
        });
    }


    @Override

    public int getItemCount() {
        return mPhotoGallery.size();
    }

    /**
     * Called when a view created by this adapter has been detached from its window.
     * <p/>
     * <p>Becoming detached from the window is not necessarily a permanent condition;
     * the consumer of an Adapter's views may choose to cache views offscreen while they
     * are not visible, attaching and detaching them as appropriate.</p>
     *
     * @param holder Holder of the view being detached
     */
    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvfolder = null;
        private TextView mTvFolderName = null;
        private TextView mTvCount = null;
        private LinearLayout mLinearLayoutRow = null;


        public MyViewHolder(View view) {
            super(view);
            mIvfolder = (ImageView) view.findViewById(R.id.iv_folder);
            mTvFolderName = (TextView) view.findViewById(R.id.tv_folder_name);
            mTvCount = (TextView) view.findViewById(R.id.tv_count);
            mLinearLayoutRow = (LinearLayout) view.findViewById(R.id.linear_row);
        }
    }


}
