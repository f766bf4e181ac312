/*
 * Holds one image folder's id, name, cover image path and image count, set and read through plain
 * getters and setters.
 */
package com.drateren.wallphotoframe.model;

/**
 * One image folder (MediaStore bucket): its id, name, cover image path and image count.
 */
public class PhotoGallery {
	/**
	 * Every field starts empty (null strings, zero count) until a setter fills it.
	 */
	private String photoId = null;
	private String folderName = null;
	private String imageUrl = null;
	private int count = 0;

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
