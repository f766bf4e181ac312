/*
 * Adapts a list of PhotoGallery items for a BaseAdapter-based widget, with one
 * images_folder_row_adapter row per item showing the folder name. The row count follows the list
 * size, and each row's content comes from getView alone.
 */
package com.drateren.wallphotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.model.PhotoGallery;
import com.drateren.wallphotoframe.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<PhotoGallery> mPhotoGallery = null;
    private DisplayImageOptions options = null;
    private ImageLoader mImageLoader = null;

    /**
     * Keeps the caller's list reference, so the caller's later changes to it appear after a
     * notifyDataSetChanged.
     */
    public CustomSpinnerAdapter(Context applicationContext, ArrayList<PhotoGallery> photoGallery) {
        this.mContext = applicationContext;
        mImageLoader = AppUtils.getImageLoader(mContext);
        options = AppUtils.getDisplayOptions(mContext);
        mPhotoGallery = photoGallery;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // The list must not be null; a null list throws here.
        return mPhotoGallery.size();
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
        // A fresh row is inflated on every call and the recycled view is not reused, so each call
        // costs a full inflate.
        view = inflater.inflate(R.layout.images_folder_row_adapter, null);
        TextView folderName = (TextView) view.findViewById(R.id.tv_folder_name);
        TextView tvCount = (TextView) view.findViewById(R.id.tv_count);

        String imageUrl = mPhotoGallery.get(i).getImageUrl();

        folderName.setText(mPhotoGallery.get(i).getFolderName());

        return view;
    }
}
