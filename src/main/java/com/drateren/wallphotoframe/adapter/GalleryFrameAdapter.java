/*
 * Lists frame thumbnails stored in the app's assets, each with its name, and highlights one
 * selected position. getView opens the thumbnail path from assets on each call and decodes it into
 * a Drawable. setSelection stores the highlighted index and redraws the list through
 * notifyDataSetChanged. mSelectionPos starts at 0, so the first row is highlighted until
 * setSelection is called.
 */
package com.drateren.wallphotoframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.model.EffectPojo;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryFrameAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EffectPojo> mEffectList = null;
    private DisplayImageOptions options = null;
    private ImageLoader mImageLoader = null;
    /**
     * Index of the highlighted row; it defaults to 0.
     */
    private int mSelectionPos;

    public GalleryFrameAdapter(Context applicationContext, ArrayList<EffectPojo> photoGallery) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mEffectList = photoGallery;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return mEffectList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is ignored.
        view = inflater.inflate(R.layout.gallery_frame_row_adapter, null);
        ImageView galleryImg = (ImageView) view.findViewById(R.id.iv_gallery);
        TextView mTvFrameName = (TextView) view.findViewById(R.id.tv_frame_name);
        CardView cardView = (CardView) view.findViewById(R.id.card_layout);
        String imageUrl = mEffectList.get(i).getThumbAssetPath();
        // The highlighted row gets an accent card with white text; every other row gets a white
        // card with black text. For example, after setSelection(2), row 2 is accent and rows 0 and
        // 1 are white.
        if (mSelectionPos == i) {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            mTvFrameName.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        }
        // The path is relative to the assets folder, and try-with-resources closes the stream. If
        // opening fails, both the image and the name stay at their layout defaults, because the
        // name is also set inside the try.
        try (InputStream in = mContext.getAssets().open(imageUrl)) {
            Drawable d = Drawable.createFromStream(in, null);
            galleryImg.setImageDrawable(d);
            mTvFrameName.setText(mEffectList.get(i).getThumbName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * No bounds check is made: an index outside the list simply leaves every row unhighlighted.
     */
    public void setSelection(int i) {
        this.mSelectionPos = i;
        notifyDataSetChanged();
    }
}
