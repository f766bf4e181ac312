/*
 * Application subclass whose onCreate starts crash reporting; all its other members are static
 * helpers. getImageLoader creates the shared ImageLoader on first use, and both option builders
 * set the display settings used with it. The other helpers show toasts and dialogs, read the
 * screen width, build the frame list, save a bitmap as a JPEG on external storage and delete a
 * file tree. The static fields are shared by every caller: effectPojos is replaced on each list
 * build, FOLDERPATH on each save, and TAG is overwritten by the method that is logging.
 */
package com.drateren.wallphotoframe.utils;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.drateren.wallphotoframe.R;
import com.drateren.wallphotoframe.model.EffectPojo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AppUtils extends Application {

    /**
     * The leading slash does no harm, because new File(root, "/WallPhotoFrame") joins it under
     * root as root/WallPhotoFrame.
     */
    public final static String FINAL_FOLDERNAME = "/WallPhotoFrame";
    private static ImageLoader imageLoader;
    private static String MODULE = "AppUtils";
    /**
     * Overwritten by saveBitmapOnSDCard and showAlertDialog so that their log lines name the
     * running method.
     */
    private static String TAG = "";
    /**
     * Empty until saveBitmapOnSDCard runs with a non-null bitmap, then the absolute path of the
     * save folder.
     */
    public static String FOLDERPATH = "";
    /**
     * Null until createAndGetAllEffectList first runs.
     */
    public static ArrayList<EffectPojo> effectPojos = null;



    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is set up before any activity of the process starts.
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Only the first call initialises the library's singleton with a default configuration built
     * from the given context. Later calls return the same loader and ignore their context.
     */
    public static ImageLoader getImageLoader(final Context context) {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            return imageLoader;
        }
    }

    public static DisplayImageOptions getDisplayOptions(final Context context) {

        // EXACTLY scales the decoded image down to the target view size, and RGB_565 uses 2 bytes
        // per pixel with no alpha, so a 1000x1000 thumbnail takes 2,000,000 bytes instead of
        // 4,000,000. considerExifParams applies the EXIF orientation, and results are cached in
        // memory and on disk.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisc().build();
    }

    public static DisplayImageOptions getDisplayAlertOptions(final Context context) {

        // Same settings as getDisplayOptions; each call builds a new options object.
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisc().build();
    }

    /**
     * Used to show short toast message .
     *
     * @param msg      the message
     * @param mContext the context
     */
    public static void showAlertToast(String msg, Context mContext) {
        // Shown for the short toast duration; the context must be able to show a toast.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        // The width in physical pixels for the current configuration, so it changes with screen
        // rotation.
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Ids run 1 to 26, each equal to list index + 1 and to the number in its name.
     */
    public static ArrayList<EffectPojo> createAndGetAllEffectList() {
        // Each call replaces the static list, so objects and selection flags from an earlier call
        // are not in the new list.
        effectPojos = new ArrayList<EffectPojo>();
        // Asset names for ids 1 to 6 end in ".PNG" and the rest in ".png"; asset lookup is
        // case-sensitive, so each name must match its file exactly.
        EffectPojo effectPojo_1 = new EffectPojo(1, "Frame 1", R.drawable.f1, "F1", "f1.PNG");
        effectPojos.add(effectPojo_1);

        EffectPojo effectPojo_2 = new EffectPojo(2, "Frame 2", R.drawable.f2, "F2","f2.PNG");
        effectPojos.add(effectPojo_2);

        EffectPojo effectPojo_3 = new EffectPojo(3, "Frame 3", R.drawable.f3, "F3","f3.PNG");
        effectPojos.add(effectPojo_3);

        EffectPojo effectPojo_4 = new EffectPojo(4, "Frame 4", R.drawable.f4, "F4","f4.PNG");
        effectPojos.add(effectPojo_4);

        EffectPojo effectPojo_5 = new EffectPojo(5, "Frame 5", R.drawable.f5, "F5","f5.PNG");
        effectPojos.add(effectPojo_5);

        EffectPojo effectPojo_6 = new EffectPojo(6, "Frame 6", R.drawable.f6, "F6","f6.PNG");
        effectPojos.add(effectPojo_6);

        EffectPojo effectPojo_7 = new EffectPojo(7, "Frame 7", R.drawable.f7, "F7","f7.png");
        effectPojos.add(effectPojo_7);

        EffectPojo effectPojo_8 = new EffectPojo(8, "Frame 8", R.drawable.f8, "F8","f8.png");
        effectPojos.add(effectPojo_8);

        EffectPojo effectPojo_9 = new EffectPojo(9, "Frame 9", R.drawable.f9, "F9","f9.png");
        effectPojos.add(effectPojo_9);

        EffectPojo effectPojo_10 = new EffectPojo(10, "Frame 10", R.drawable.f10, "F10","f10.png");
        effectPojos.add(effectPojo_10);

        EffectPojo effectPojo_11 = new EffectPojo(11, "Frame 11", R.drawable.f11, "F11","f11.png");
        effectPojos.add(effectPojo_11);

        EffectPojo effectPojo_12 = new EffectPojo(12, "Frame 12", R.drawable.f12, "F12","f12.png");
        effectPojos.add(effectPojo_12);

        EffectPojo effectPojo_13 = new EffectPojo(13, "Frame 13", R.drawable.f13, "F13","f13.png");
        effectPojos.add(effectPojo_13);

        EffectPojo effectPojo_14 = new EffectPojo(14, "Frame 14", R.drawable.f14, "F14","f14.png");
        effectPojos.add(effectPojo_14);

        EffectPojo effectPojo_15 = new EffectPojo(15, "Frame 15", R.drawable.f15, "F15","f15.png");
        effectPojos.add(effectPojo_15);

        EffectPojo effectPojo_16 = new EffectPojo(16, "Frame 16", R.drawable.f16, "F16","f16.png");
        effectPojos.add(effectPojo_16);

        EffectPojo effectPojo_17 = new EffectPojo(17, "Frame 17", R.drawable.f17, "F17","f17.png");
        effectPojos.add(effectPojo_17);

        EffectPojo effectPojo_18 = new EffectPojo(18, "Frame 18", R.drawable.f18, "F18","f18.png");
        effectPojos.add(effectPojo_18);

        EffectPojo effectPojo_19 = new EffectPojo(19, "Frame 19", R.drawable.f19, "F19","f19.png");
        effectPojos.add(effectPojo_19);

        EffectPojo effectPojo_20 = new EffectPojo(20, "Frame 20", R.drawable.f20, "F20","f20.png");
        effectPojos.add(effectPojo_20);

        EffectPojo effectPojo_21 = new EffectPojo(21, "Frame 21", R.drawable.f21, "F21","f21.png");
        effectPojos.add(effectPojo_21);

        EffectPojo effectPojo_22 = new EffectPojo(22, "Frame 22", R.drawable.f22, "F22","f22.png");
        effectPojos.add(effectPojo_22);

        EffectPojo effectPojo_23 = new EffectPojo(23, "Frame 23", R.drawable.f23, "F23","f23.png");
        effectPojos.add(effectPojo_23);

        EffectPojo effectPojo_24 = new EffectPojo(24, "Frame 24", R.drawable.f24, "F24","f24.png");
        effectPojos.add(effectPojo_24);

        EffectPojo effectPojo_25 = new EffectPojo(25, "Frame 25", R.drawable.f25, "F25","f25.png");
        effectPojos.add(effectPojo_25);

        EffectPojo effectPojo_26 = new EffectPojo(26, "Frame 26", R.drawable.f26, "F26","f26.png");
        effectPojos.add(effectPojo_26);



        // The returned list is the same object as effectPojos, so a change through either
        // reference shows in both.
        return effectPojos;
    }

    /**
     * Returns the absolute path of the written JPEG. It returns "Exception" if any step throws and
     * also for a null bitmap, because nothing then replaces the initial value, so callers must
     * check for that string.
     */
    public static String saveBitmapOnSDCard(Bitmap finalBitmap, Context context) {

        TAG = "saveBitmapOnSDCard";
        Log.d(MODULE, TAG);
        String strPath = "Exception";
        try {
            if (finalBitmap != null) {
                String root = Environment.getExternalStorageDirectory()
                        .toString();
                File myDir = new File(root, FINAL_FOLDERNAME);
                // Set before the folder exists, so FOLDERPATH holds the path even if a later step
                // fails.
                FOLDERPATH = myDir.getAbsolutePath();
                Log.e(MODULE, TAG + " Folder path " + FOLDERPATH);

                if (!myDir.exists()) {
                    // The result is not checked; if the folder cannot be made, createNewFile below
                    // throws an IOException, which the catch turns into "Exception".
                    myDir.mkdirs();
                } else {

                    Log.d("error", "dir. already exists");
                }
                // The name holds the date and time: a save on 2024-03-01 at 14:05:09 gives app_name +
                // "20240301140509.jpg". Only a later save in the same second replaces that file.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
                long date = System.currentTimeMillis();
                // The long is boxed to a Long, which DateFormat.format(Object) reads as epoch
                // milliseconds in the default time zone.
                String strDate = simpleDate.format(date);

                String fname = context.getString(R.string.app_name) + strDate
                        + ".jpg";

                File loadFile = new File(myDir, fname);
                Log.e(MODULE, TAG + " fileName " + loadFile.exists());
                // A file of the same name is removed and recreated, so the JPEG is written into an
                // empty file.
                if (loadFile.exists())
                    loadFile.delete();
                loadFile.createNewFile();

                // The path is recorded before writing; if compression or closing throws, the catch
                // resets it to "Exception".
                strPath = loadFile.getAbsolutePath();

                // try-with-resources closes the stream even when compress throws; 90 is the JPEG
                // quality on the 0 to 100 scale.
                try (FileOutputStream out = new FileOutputStream(loadFile)) {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                }
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            strPath = "Exception";

        }
        return strPath;
    }

    /**
     * @param fileOrDirectory to delete
     * @return void method loop to get the directory and only its file start to
     * deleting one by one
     */

    public static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
            }

        File from = new File(fileOrDirectory.getAbsolutePath());
        File to = new File(fileOrDirectory.getAbsolutePath()
                + System.currentTimeMillis());
        from.renameTo(to);
        to.delete();
    }

    public static void showAlertDialog(Context mContext, String msg) {

        // Logged with the tag and module in reverse order compared with the other log calls.
        TAG = "showAlertDialog";
        Log.e(TAG, MODULE);
        try {
            // The support AlertDialog needs a context with an AppCompat theme; any exception from
            // building or showing it is logged, not thrown.
            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                    mContext);

            alertDialog.setMessage(msg);

            alertDialog.setTitle(mContext.getResources().getString(
                    R.string.app_name));
            // The single button only closes the dialog.
            alertDialog.setPositiveButton(
                    mContext.getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });

            alertDialog.show();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }


    /**
     * Shows a rating prompt as a framework AlertDialog with a "Rate Now" button and a "Later"
     * button.
     */
    public static void showRateUS(final Context context) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);

        alert.setTitle("SHARE YOUR LOVE");
        alert.setMessage("As we are giving whole app free of cost  would you mind to write review on Play store. If you already rated for old version you can just update review. \n\nIt will not take more than Minute. Your review help us to offer more future updates.");

        alert.setPositiveButton("Rate Now",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The market URI opens the installed store app; if no activity handles it,
                        // the catch opens the store's web page instead.
                        Uri uri = Uri.parse("market://details?id="
                                + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(goToMarket);
                            // "True" is stored under RATING_APP on either path. Choosing "Later"
                            // stores nothing, so the prompt can show again.
                            Datakeeper.putStringInPreferences(context, "True",
                                    Constant.RATING_APP, Datakeeper.PREF_FILE);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                            Datakeeper.putStringInPreferences(context, "True",
                                    Constant.RATING_APP, Datakeeper.PREF_FILE);
                        }
                        dialog.dismiss();
                    }
                });

        alert.setNegativeButton("Later",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the prompt and writes no preference.
                        dialog.dismiss();
                    }
                });

        alert.create();
        alert.show();

    }


}
