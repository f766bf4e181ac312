package com.drateren.wallphotoframe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drateren.wallphotoframe.FrameEditorActivity;
import com.drateren.wallphotoframe.PhotoPickerActivity;

/**
 * Touch listener of the editor's photo: one finger moves it, two fingers scale it by the change in
 * their distance and rotate it by the change in their angle, and a double tap opens the picker for
 * another photo, which comes back to the activity's onActivityResult.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private Context mContext;
    private ImageView mIvPhoto;
    private Activity mActivity;
    private long lastClickTime = 0;
    private float mLastX, mLastY, mLastDistance, mLastAngle;

    public MultiTouchListener(Context context, ImageView ivPhoto, String photoUrl, Activity activity) {
        mContext = context;
        mIvPhoto = ivPhoto;
        mActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The points are taken in the parent's frame, so the photo's own move, scale and turn
        // do not shift them.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(mIvPhoto.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (e.getEventTime() - lastClickTime < FrameEditorActivity.DOUBLE_CLICK_TIME_DELTA) {
                    Intent intent = new Intent(mContext, PhotoPickerActivity.class);
                    intent.putExtra(Constant.IS_FROM_FRAME, true);
                    mActivity.startActivityForResult(intent, Constant.PHOTO_FRAME_GALLERY_REQUEST_CODE);
                }
                lastClickTime = e.getEventTime();
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = distance(e);
                mLastAngle = angle(e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays moves the photo on from where it is.
                int index = e.getActionIndex() == 0 ? 1 : 0;
                mLastX = e.getX(index);
                mLastY = e.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() == 1) {
                    mIvPhoto.setTranslationX(mIvPhoto.getTranslationX() + e.getX() - mLastX);
                    mIvPhoto.setTranslationY(mIvPhoto.getTranslationY() + e.getY() - mLastY);
                    mLastX = e.getX();
                    mLastY = e.getY();
                } else {
                    float distance = distance(e);
                    float angle = angle(e);
                    float scale = mIvPhoto.getScaleX() * distance / mLastDistance;
                    mIvPhoto.setScaleX(scale);
                    mIvPhoto.setScaleY(scale);
                    mIvPhoto.setRotation(mIvPhoto.getRotation() + angle - mLastAngle);
                    mLastDistance = distance;
                    mLastAngle = angle;
                }
                break;
            default:
                break;
        }
        e.recycle();
        return true;
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
