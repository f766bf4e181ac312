/*
 * Drives the frame editor under Robolectric, each time starting from the editor the picker opens
 * after the red photo is picked. Touches are built by hand and dispatched to the frame view. The
 * tests then read back the photo's translation, scale and rotation, the frame list's card colors,
 * the screens the editor starts and the JPEG it exports.
 */
package com.drateren.wallphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drateren.wallphotoframe.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import static com.drateren.wallphotoframe.Photos.photo;
import static com.drateren.wallphotoframe.Photos.pick;
import static com.drateren.wallphotoframe.Photos.same;
import static com.drateren.wallphotoframe.Photos.shows;
import static com.drateren.wallphotoframe.Photos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorTest {
    /**
     * Set before each test; photo is the editor's first photo view, which a reset replaces.
     */
    private Activity editor;
    private ImageView photo;
    private View photoFrame;

    /** The editor as the app opens it: the red photo picked in the picker. */
    @Before
    public void openEditorFromThePicker() throws Exception {
        // Red and blue sit in the same folder, and the picker's grid lists blue first, so position
        // 1 below is the red photo.
        StartApp.mediaStore(photo("DCIM/red.jpg", Color.RED, 1000000), photo("DCIM/blue.jpg", Color.BLUE, 2000000));
        Activity picker = StartApp.launch();
        pick(picker, 1);
        // The picker only queues the editor's intent, so the editor is started by hand as the
        // system would.
        editor = StartApp.start(shadowOf(picker).getNextStartedActivity());
        shadowOf(picker).clearNextStartedActivities();
        photo = editor.findViewById(R.id.iv_photo);
        photoFrame = editor.findViewById(R.id.rl_photo_frame);
        assertTrue(shows(photo, Color.RED));
    }

    /** Sends a touch to the photo and frame, as the screen would: x and y for each finger. */
    private static void touch(View view, long time, int action, float... xy) {
        // Each pair of numbers is one finger, so there are xy.length / 2 pointers, and each
        // pointer id equals its index.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both the given time, which the photo's listener compares to
        // spot a double tap; precision is 1 and meta, button, device, edge, source and flags are
        // 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, properties.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * A press at (100, 100), a move by dx and dy 50 ms later, then a release 50 ms after that;
     * only the press time counts toward a double tap.
     */
    private static void drag(View view, long time, float dx, float dy) {
        touch(view, time, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, time + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(view, time + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    /**
     * Compares pixels with the decoded drawable resource, so it holds only while the frame view
     * shows a BitmapDrawable.
     */
    private static boolean hasFrame(ImageView frame, int drawable) {
        return ((BitmapDrawable) frame.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(frame.getResources(), drawable));
    }

    /**
     * The card of the selected frame is expected in colorAccent and the others in white.
     */
    private int card(RecyclerView frames, int position) {
        return ((CardView) frames.findViewHolderForAdapterPosition(position).itemView).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void framesAreListedAndATapPutsThatFrameOverThePhoto() throws Exception {
        ImageView frame = editor.findViewById(R.id.iv_frame);
        assertTrue(hasFrame(frame, R.drawable.f1));
        RecyclerView frames = editor.findViewById(R.id.frame_gallery);
        assertEquals(26, frames.getAdapter().getItemCount());
        View third = frames.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("F3", text(third.findViewById(R.id.tv_frame_name)));
        int accent = ContextCompat.getColor(editor, R.color.colorAccent);
        assertEquals(accent, card(frames, 0));
        third.performClick();
        // The test waits for the third card to turn accent before it checks the frame image.
        StartApp.waitFor(() -> card(frames, 2) == accent);
        assertTrue(hasFrame(frame, R.drawable.f3));
        assertEquals(ContextCompat.getColor(editor, R.color.white), card(frames, 0));
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoFingersScaleAndRotateIt() {
        // The move adds the finger's shift to the translation, giving 30 and 20.
        drag(photoFrame, 10000, 30, 20);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        // The test relies on 10000 ms after the drag's press being beyond
        // FrameEditorActivity.DOUBLE_CLICK_TIME_DELTA, so no picker opens.
        touch(photoFrame, 20000, MotionEvent.ACTION_DOWN, 100, 100);
        // The action carries pointer index 1 in its index bits, so the second finger goes down at
        // (150, 100): distance 50, angle 0 degrees.
        touch(photoFrame, 20050, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        // The second finger moves to (100, 200): distance 100 and angle atan2(100, 0) = 90
        // degrees, so scale is 1 * 100 / 50 = 2 and rotation is 0 + 90 - 0 = 90.
        touch(photoFrame, 20100, MotionEvent.ACTION_MOVE, 100, 100, 100, 200);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // Two-finger moves leave the translation alone.
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void doubleTapPicksAnotherPhotoForTheEditor() throws Exception {
        // The first press is compared with the listener's starting time of 0, so it opens nothing.
        drag(photoFrame, 10000, 0, 0);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // The second press comes 200 ms after the first, a gap the test needs to be under
        // FrameEditorActivity.DOUBLE_CLICK_TIME_DELTA, so the picker is requested for a result.
        drag(photoFrame, 10200, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Constant.PHOTO_FRAME_GALLERY_REQUEST_CODE, request.requestCode);
        assertTrue(request.intent.getBooleanExtra("isFromFrame", false));
        shadowOf(editor).clearNextStartedActivities();
        Activity picker = StartApp.start(request.intent);
        // Position 0 is blue; a picker opened from the frame must not start the editor again, only
        // set a result.
        pick(picker, 0);
        assertNull(shadowOf(picker).getNextStartedActivity());
        // The result is handed back by hand, as the system would, and the same photo view must now
        // show blue.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(shows(photo, Color.BLUE));
    }

    @Test
    public void resetReloadsThePhotoInAFreshViewWithTheGesturesUndone() throws Exception {
        drag(photoFrame, 10000, 30, 20);
        // iv_right in the editor resets the photo.
        editor.findViewById(R.id.iv_right).performClick();
        ViewGroup holder = editor.findViewById(R.id.relative_layout_img);
        // The old view is taken out of the holder and one new view is put in, sized to the
        // holder's measured size and with no translation.
        assertEquals(1, holder.getChildCount());
        ImageView fresh = (ImageView) holder.getChildAt(0);
        assertNotSame(photo, fresh);
        assertEquals(holder.getMeasuredWidth(), fresh.getLayoutParams().width);
        assertEquals(holder.getMeasuredHeight(), fresh.getLayoutParams().height);
        assertEquals(0, fresh.getTranslationX(), 0);
        assertTrue(shows(fresh, Color.RED));
        // The new view must be laid out before it can be dragged.
        StartApp.waitFor(() -> fresh.getWidth() > 0);
        // This press comes 10000 ms after the first drag, so it is no double tap; the shift lands
        // on the new view, so the touch handling follows the replacement.
        drag(photoFrame, 20000, 10, 0);
        assertEquals(10, fresh.getTranslationX(), 0.01);
    }

    @Test
    public void exportSavesFrameAndPhotoAsAJpegAndOpensTheShareScreen() throws Exception {
        // Photos saved on an earlier day at the times of day of the next minute stay as they are.
        File folder = new File(Environment.getExternalStorageDirectory(), "WallPhotoFrame");
        folder.mkdirs();
        File[] earlier = new File[60];
        for (int i = 0; i < earlier.length; i++) {
            // HHmmss keeps only the time of day, so each name matches what a save in that second
            // of any day would carry.
            String time = new SimpleDateFormat("HHmmss").format(System.currentTimeMillis() + i * 1000L);
            earlier[i] = new File(folder, "WallPhotoFrame" + time + ".jpg");
            // One byte marks each file, so any other length afterwards means it was overwritten.
            Files.write(earlier[i].toPath(), new byte[]{1});
        }
        // The frame and photo are drawn on the main thread, which owns the views.
        boolean[] drawnOffMain = {false};
        photoFrame.setBackground(new ColorDrawable(Color.WHITE) {
            @Override
            public void draw(Canvas canvas) {
                // The |= keeps a true once any draw runs off the main looper.
                drawnOffMain[0] |= Looper.myLooper() != Looper.getMainLooper();
                super.draw(canvas);
            }
        });
        editor.findViewById(R.id.iv_export).performClick();
        // The looper runs until the share screen is queued or 10 s pass.
        assertTrue(StartApp.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // image_url carries the saved file's path.
        File saved = new File(share.getStringExtra("image_url"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "WallPhotoFrame"), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The top-left pixel of frame f1 is its border color, which the JPEG must show at (2, 2),
        // with the red photo at its center.
        int border = BitmapFactory.decodeResource(editor.getResources(), R.drawable.f1).getPixel(0, 0);
        assertTrue(same(border, jpeg.getPixel(2, 2)));
        assertTrue(same(Color.RED, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2)));
        assertEquals("Save Image Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(drawnOffMain[0]);
        for (File file : earlier) {
            assertEquals(1, file.length());
        }
    }

    @Test
    public void failedExportOpensNothing() throws Exception {
        // A plain file takes the folder's name, so the folder cannot be created and saving fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "WallPhotoFrame").createNewFile());
        editor.findViewById(R.id.iv_export).performClick();
        // Once the latest dialog has closed, no screen may have been started.
        assertTrue(StartApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backOpensANewPicker() {
        // A down and an up together make one back press.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // With true as the default, the assertion passes only when the extra is present and false.
        assertFalse(picker.getBooleanExtra("isFromFrame", true));
        assertTrue(editor.isFinishing());
    }
}
