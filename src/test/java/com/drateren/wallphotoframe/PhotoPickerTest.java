/*
 * Drives the photo picker under Robolectric over three indexed files: red in DCIM/Camera, and blue
 * and a GIF in Pictures/Trip. The tests check the grid (GIF left out, blue first), the folder list
 * with its counts and covers, the folder choice kept across launches, the long-press preview, the
 * editor opened by a tap, and camera captures turned upright before the editor opens.
 */
package com.drateren.wallphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateren.wallphotoframe.utils.AppUtils;
import com.drateren.wallphotoframe.utils.Datakeeper;
import com.drateren.wallphotoframe.utils.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.drateren.wallphotoframe.StartApp.grid;
import static com.drateren.wallphotoframe.Photos.photo;
import static com.drateren.wallphotoframe.Photos.pick;
import static com.drateren.wallphotoframe.Photos.shows;
import static com.drateren.wallphotoframe.Photos.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /**
     * Kept for comparing paths and for copying into the camera's output file.
     */
    private File red, blue;

    @Before
    public void photos() throws Exception {
        red = photo("DCIM/Camera/red.jpg", Color.RED, 1000000);
        blue = photo("Pictures/Trip/blue.jpg", Color.BLUE, 2000000);
        // The GIF is indexed too, so its absence from the grid comes from the picker itself, and
        // it still counts in its folder.
        StartApp.mediaStore(red, blue, photo("Pictures/Trip/anim.gif", Color.GREEN, 3000000));
    }

    /**
     * findViewHolderForAdapterPosition gives null for positions not laid out, so only positions on
     * screen work here.
     */
    private static ImageView cell(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView1);
    }

    @Test
    public void launcherShowsEveryPhotoNewestFirstWithoutGifs() throws Exception {
        Activity picker = StartApp.launch();
        // The launcher runs under the AppUtils application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppUtils);
        assertTrue(picker instanceof PhotoPickerActivity);
        assertEquals("Select Photo", text(picker.findViewById(R.id.tv_title)));
        assertEquals("All Photos", text(picker.findViewById(R.id.tv_folder_name)));
        RecyclerView grid = grid(picker);
        // Three files are indexed but there are two cells, because the GIF is not listed.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Blue is at position 0 and red at 1.
        assertTrue(shows(cell(grid, 0), Color.BLUE));
        assertTrue(shows(cell(grid, 1), Color.RED));
    }

    private static int arrow(TextView label) {
        // Index 2 of the compound drawables is the right one; pixel (12, 12) of its bitmap tells
        // the two arrow images apart.
        return ((BitmapDrawable) label.getCompoundDrawables()[2]).getBitmap().getPixel(12, 12);
    }

    /** Opens the folder list and returns its rows. */
    private static RecyclerView folders(Activity picker) throws InterruptedException {
        // The adapter may arrive only after background loading, so the looper runs until it is
        // set.
        picker.findViewById(R.id.tv_folder_name).performClick();
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        StartApp.waitFor(() -> folders.getAdapter() != null);
        return folders;
    }

    @Test
    public void folderLabelOpensAndClosesTheFolderList() throws Exception {
        Activity picker = StartApp.launch();
        TextView label = picker.findViewById(R.id.tv_folder_name);
        int down = arrow(label);
        RecyclerView folders = folders(picker);
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertTrue(arrow(label) != down);
        // One All Photos row plus one row per folder.
        assertEquals(3, folders.getAdapter().getItemCount());
        // Counts include the GIF: All Photos 3, Trip 2 (blue and the GIF), Camera 1, with Trip
        // before Camera.
        String[][] rows = {{"All Photos", "3"}, {"Trip", "2"}, {"Camera", "1"}};
        for (int i = 0; i < rows.length; i++) {
            View row = folders.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], text(row.findViewById(R.id.tv_folder_name)));
            assertEquals(rows[i][1], text(row.findViewById(R.id.tv_count)));
        }
        // Camera's only photo, red, is its cover.
        ImageView cover = folders.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_folder);
        assertTrue(shows(cover, Color.RED));
        // A second click hides the list and brings back the first arrow.
        label.performClick();
        assertEquals(View.GONE, folders.getVisibility());
        assertEquals(down, arrow(label));
    }

    @Test
    public void chosenFolderIsShownSavedAndRestored() throws Exception {
        Activity picker = StartApp.launch();
        // Row 2 is Camera.
        folders(picker).findViewHolderForAdapterPosition(2).itemView.performClick();
        RecyclerView grid = picker.findViewById(R.id.rv_photo_gallery);
        // The grid refills with that folder's single photo.
        StartApp.waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertTrue(shows(cell(grid, 0), Color.RED));
        assertEquals(View.GONE, picker.findViewById(R.id.rv_folder).getVisibility());

        // A second launch reads the saved choice, so it opens on Camera with one cell.
        Activity next = StartApp.launch();
        assertEquals("Camera", text(next.findViewById(R.id.tv_folder_name)));
        assertEquals(1, grid(next).getAdapter().getItemCount());
        // Row 0, All Photos, brings back both photos.
        folders(next).findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView all = next.findViewById(R.id.rv_photo_gallery);
        assertTrue(StartApp.waitFor(() -> all.getAdapter().getItemCount() == 2));
        assertEquals("All Photos", text(next.findViewById(R.id.tv_folder_name)));
    }

    @Test
    public void unknownSavedFolderFallsBackToAllPhotos() throws Exception {
        // The saved id and folder name point to a bucket that no indexed photo has.
        Datakeeper.putStringInPreferences(RuntimeEnvironment.getApplication(), "42", "photo_id", "MyPREFERENCES");
        Datakeeper.putStringInPreferences(RuntimeEnvironment.getApplication(), "Gone", "photo_folder_name", "MyPREFERENCES");
        Activity picker = StartApp.launch();
        // The picker falls back to both photos and the All Photos label.
        assertEquals(2, grid(picker).getAdapter().getItemCount());
        assertEquals("All Photos", text(picker.findViewById(R.id.tv_folder_name)));
    }

    @Test
    public void longPressPreviewsThePhotoInAScreenWideSquare() throws Exception {
        Activity picker = StartApp.launch();
        // Position 0 holds blue.
        grid(picker).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The preview image is the first child of the dialog's content view.
        ImageView preview = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Both sides equal the screen width, which makes the preview square.
        int width = picker.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, preview.getLayoutParams().width);
        assertEquals(width, preview.getLayoutParams().height);
        assertTrue(shows(preview, Color.BLUE));
    }

    @Test
    public void tapOpensTheEditorOnThePhotoAndClosesThePicker() throws Exception {
        Activity picker = StartApp.launch();
        pick(picker, 0);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets blue's file path in image_url, and the picker finishes.
        assertEquals(blue.getAbsolutePath(), editor.getStringExtra("image_url"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cameraPhotoIsTurnedUprightAndOpenedInTheEditor() throws Exception {
        // Red carries no turn, so checkImageNeedToRotate hands back its own path.
        assertEquals(red.getAbsolutePath(), ImageUtil.checkImageNeedToRotate(red.getAbsolutePath()));
        Activity picker = StartApp.launch();
        // iv_right in the picker starts the camera for a result.
        picker.findViewById(R.id.iv_right).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is asked to write to a file inside ImageUtil.TEMP_SD_PATH.
        File shot = new File(camera.<android.net.Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        assertEquals(new File(ImageUtil.TEMP_SD_PATH), shot.getParentFile());
        // The test plays the camera: it copies red into that file and tags it with a 90 degree
        // turn.
        Files.copy(red.toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ExifInterface exif = new ExifInterface(shot.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // RESULT_OK comes with no data intent, so the picker must take the path from its own
        // request.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(FrameEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap upright = BitmapFactory.decodeFile(editor.getStringExtra("image_url"));
        // A 90 degree turn swaps the sides, so the expected 30 by 40 means red is 40 wide and 30
        // high.
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // The turned copy is written through Bitmap.compress, which writes no EXIF, so no
        // orientation is read back.
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, new ExifInterface(editor.getStringExtra("image_url"))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
    }

    @Test
    public void cameraPhotoOpensInTheEditorWhenThePickerWasRecreatedMeanwhile() throws Exception {
        // The activity is built directly rather than launched, so the controller can recreate it.
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class).setup();
        controller.get().findViewById(R.id.iv_right).performClick();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File shot = new File(camera.<android.net.Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // There is no orientation tag this time, so the editor should get the shot's own path.
        Files.copy(red.toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The first instance is destroyed and the result reaches only the new one, so the capture
        // path must survive the recreation.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(shot.getAbsolutePath(), editor.getStringExtra("image_url"));
    }
}
