/*
 * Gesture callbacks for gallery rows; ImageGalleryAdapter calls onClickGalleryImageSelector after
 * a tap's animation ends and OnClickLongPress on a long press.
 */
package com.drateren.wallphotoframe.interfaces;

import android.widget.LinearLayout;

import com.drateren.wallphotoframe.model.PhotoGallery;

import java.util.ArrayList;

public interface OnClickPhotoSelector {
    public void onClickPhotoGallery(int lastCheckPosition, PhotoGallery photoGallery);
    public void onClickGalleryImageSelector(LinearLayout checkLayout, String imageUrl, ArrayList<String> mSelectedArrayList);
    public void OnClickLongPress(String image_url);
}
