/*
 * Callback that receives a chosen EffectPojo together with a position.
 */
package com.drateren.wallphotoframe.interfaces;

import com.drateren.wallphotoframe.model.EffectPojo;

public interface OnClickGalleryImgSelector {
    public void onClickPhotoGallery(int lastCheckPosition, EffectPojo photoGallery);
}
