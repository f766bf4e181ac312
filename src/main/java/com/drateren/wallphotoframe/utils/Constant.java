package com.drateren.wallphotoframe.utils;

/**
 * The request codes differ so onActivityResult can tell which picker returned. The strings are
 * keys; RATING_APP is read and written in Datakeeper.PREF_FILE.
 */
public class Constant {

	public final static int MULTI_PHOTO_GALLERY_REQUEST_CODE = 200;
	public final static int PHOTO_GALLERY_REQUEST_CODE = 100;
	public final static int PHOTO_FRAME_GALLERY_REQUEST_CODE = 300;
	public final static int PHOTO_FILTER_GALLERY_REQUEST_CODE = 400;
	/**
	 * Renaming the constant is safe, but changing the value "rating_app" loses flags already
	 * stored.
	 */
	public final static String RATING_APP="rating_app";
	public final static String RATING_COUNT = "rating_count";
	public final static String MAX_PHOTO = "max_photo";
	public final static String PHOTO_TITLE = "photo_title";
	public final static String IS_FROM_FRAME = "isFromFrame";
	public final static String PHOTO_FOLDER_NAME = "photo_folder_name";
	public final static String PHOTO_ID = "photo_id";
	public final static String IMAGE_URL = "image_url";
	public final static String TITLE = "title";
}
