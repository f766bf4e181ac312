package com.drateren.wallphotoframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photos for the tests: solid-colour JPEG files under external storage, the colour a view shows,
 * the text a view shows, and a pick in the picker's grid.
 */
class Photos {

    static File photo(String path, int color, long time) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        file.setLastModified(time);
        return file;
    }

    /** Whether the two colours are the same but for what JPEG and RGB_565 lose. */
    static boolean same(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.green(a) - Color.green(b)) < 24
                && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    /** Whether the view comes to show a picture of that colour at its middle. */
    static boolean shows(ImageView view, int color) throws InterruptedException {
        return StartApp.waitFor(() -> {
            if (!(view.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            return same(color, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        });
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps a cell of the picker's grid and waits until the picker closes. */
    static void pick(Activity picker, int position) throws InterruptedException {
        StartApp.grid(picker).findViewHolderForAdapterPosition(position).itemView.performClick();
        StartApp.waitFor(picker::isFinishing);
    }
}
