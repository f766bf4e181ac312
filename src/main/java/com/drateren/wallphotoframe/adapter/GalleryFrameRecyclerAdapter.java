/*
 * A RecyclerView version of the asset frame list: it shows thumbnails from assets, highlights one
 * position, and reports a tap on a card to OnClickGalleryImgSelector. onCreateViewHolder inflates
 * a row into a MyViewHolder that caches the views, onBindViewHolder fills and recolors them for a
 * position, and setSelection redraws every row. mSelectionPos starts at 0, so the first row is
 * highlighted until setSelection is called.
 */
package com.drateren.wallphotoframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.interfaces.OnClickGalleryImgSelector;
import com.drateren.wallphotoframe.model.EffectPojo;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryFrameRecyclerAdapter extends RecyclerView.Adapter<GalleryFrameRecyclerAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EffectPojo> mEffectList = null;
    private DisplayImageOptions options = null;
    private ImageLoader mImageLoader = null;
    private int mSelectionPos;
    /**
     * Receives card taps; it must be non-null by the time a user taps.
     */
    private OnClickGalleryImgSelector mOnClickPhotoSelector = null;


    public GalleryFrameRecyclerAdapter(Context applicationContext,
                                       ArrayList<EffectPojo> photoGallery, OnClickGalleryImgSelector onClickImgSelector) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mEffectList = photoGallery;
        inflater = LayoutInflater.from(applicationContext);
        mOnClickPhotoSelector = onClickImgSelector;
    }

    /**
     * Row ID
     */
    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id matches an item only while the list order stays
        // the same.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params while leaving the
        // attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_frame_row_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        String imageUrl = mEffectList.get(position).getThumbAssetPath();
        // Both branches set colors because holders are reused; without the else branch, a recycled
        // holder that had been highlighted would keep its accent color.
        if (mSelectionPos == position) {
            holder.mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.mCardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        }
        // The name and the click listener are set only after the asset opens successfully.
        try (InputStream in = mContext.getAssets().open(imageUrl)) {
            Drawable d = Drawable.createFromStream(in, null);
            holder.mIvGallery.setImageDrawable(d);
            holder.mTvFrameName.setText(mEffectList.get(position).getThumbName());
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed when the row is bound, and the callback gets the list
                    // item at that index.
                    mOnClickPhotoSelector.onClickPhotoGallery(position, mEffectList.get(position));

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return mEffectList.size();
    }


    /**
     * Rebinds every row, so the old and the new highlighted rows are both recolored. For example,
     * going from 0 to 3 turns row 0 white and row 3 accent.
     */
    public void setSelection(int i) {
        this.mSelectionPos = i;
        notifyDataSetChanged();
    }


    /**
     * Caches the view lookups once per inflated row so that binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvGallery = null;
        private TextView mTvFrameName = null;
        private CardView mCardView = null;
        private CardView mLinearLayoutRow = null;


        public MyViewHolder(View view) {
            super(view);

            mIvGallery = (ImageView) view.findViewById(R.id.iv_gallery);
            mTvFrameName = (TextView) view.findViewById(R.id.tv_frame_name);
            mCardView = (CardView) view.findViewById(R.id.card_layout);
        }
    }


}
