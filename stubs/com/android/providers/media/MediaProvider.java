/*
 * Stand-in for the device's media store (content://media), which Robolectric lacks: a small
 * ContentProvider over one SQLite table of images. A start or a test registers it for the
 * authority "media"; index() does what a device's media scanner does for the photo files given.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Adds each file as an image row: its path, its time as the date taken, and its type.
     */
    public static void index(ContentResolver resolver, File... photos) {
        for (File photo : photos) {
            String name = photo.getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, photo.getAbsolutePath());
            values.put(MediaStore.Images.Media.DATE_TAKEN, photo.lastModified());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " datetaken INTEGER, mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT)");
        return true;
    }

    /**
     * The bucket is the image's folder: its id from the folder's path, its name the folder's.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null) {
            File folder = new File(data).getParentFile();
            row.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(folder.getAbsolutePath().toLowerCase().hashCode()));
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
        }
        return ContentUris.withAppendedId(uri, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete");
    }
}
