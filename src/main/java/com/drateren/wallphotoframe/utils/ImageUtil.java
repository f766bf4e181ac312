package com.drateren.wallphotoframe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The folder that camera captures are written to, and turning a capture upright by its EXIF
 * orientation.
 */
public class ImageUtil {
    public static final String TEMP_SD_PATH = Environment.getExternalStorageDirectory()
            + AppUtils.FINAL_FOLDERNAME + "/temp";

    public static void createExtrTempFolder() {
        File folder = new File(TEMP_SD_PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * When the EXIF orientation asks for a turn of 90, 180 or 270 degrees, writes the turned pixels
     * beside the image as "upright_" + its name (a JPEG with no orientation left to apply) and
     * returns that path; otherwise, or when the image cannot be read, returns the same path.
     */
    public static String checkImageNeedToRotate(String path) {
        try {
            int degrees;
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return path;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = new File(new File(path).getParentFile(), "upright_" + new File(path).getName());
            try (FileOutputStream out = new FileOutputStream(file)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ImageUtil", "checkImageNeedToRotate " + e);
            return path;
        }
    }
}
