package com.drateren.wallphotoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: indexes the photos below the folder given as -Dphotos into the
 * media store stand-in, opens the activity that the manifest's launcher intent names, waits until
 * the grid's cells on screen show their photos, prints what the screen shows and saves the window
 * as target/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dphotos=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Registers the media store stand-in for the authority "media" and indexes the photos into it.
     */
    public static void mediaStore(File... photos) {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        MediaProvider.index(RuntimeEnvironment.getApplication().getContentResolver(), photos);
    }

    /**
     * Opens the activity that the manifest's launcher intent names.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Opens the activity that an intent names, as the system would.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Runs the main looper while background work goes on, until the condition holds or 10 s pass.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * The picker's grid, once it is filled (or 10 s have passed).
     */
    public static RecyclerView grid(Activity picker) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.rv_photo_gallery);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void start() throws Exception {
        try (Stream<Path> files = Files.walk(new File(System.getProperty("photos")).toPath())) {
            mediaStore(files.map(Path::toFile).filter(f -> f.getName().matches("(?i).+\\.(jpe?g|png|gif|webp|bmp)"))
                    .toArray(File[]::new));
        }
        Activity activity = launch();
        RecyclerView grid = grid(activity);
        int cells = grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
        // Waits until the grid's cells are laid out and each cell on screen shows its photo.
        waitFor(() -> !grid.isLayoutRequested() && (cells == 0 || grid.getChildCount() > 0)
                && IntStream.range(0, grid.getChildCount()).allMatch(i ->
                ((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1)).getDrawable() != null));
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.tv_title)).getText());
        System.out.println("Folder: " + ((TextView) activity.findViewById(R.id.tv_folder_name)).getText());
        System.out.println("Grid cells: " + cells);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved: target/start.png");
    }
}
