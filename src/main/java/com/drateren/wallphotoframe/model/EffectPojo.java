/*
 * Mutable record for one frame choice: an id, a display name, a drawable resource id, a short
 * thumbnail name and an asset file name, plus a selection flag. AppUtils.createAndGetAllEffectList
 * builds the full set.
 */
package com.drateren.wallphotoframe.model;

public class EffectPojo {
	private int id = -1;
	private String effectName = null;
	private String thumbName = null;
	private String thumbAssetPath = null;
	/**
	 * Holds an R.drawable resource id, not image data.
	 */
	private int effectDrawable;
	/**
	 * Left out of the constructor, so every new instance starts unselected and changes only
	 * through setSelected.
	 */
	private boolean isSelected=false;

	public EffectPojo(int id, String effectName, int effectDrawable,String thumbName,String thumbAssetPath) {
		this.id = id;
		this.effectName = effectName;
		this.effectDrawable = effectDrawable;
		this.thumbName = thumbName;
		this.thumbAssetPath = thumbAssetPath;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getEffectDrawable() {
		return effectDrawable;
	}
	public void setEffectDrawable(int effectDrawable) {
		this.effectDrawable = effectDrawable;
	}
	public String getEffectName() {
		return effectName;
	}
	public void setEffectName(String effectName) {
		this.effectName = effectName;
	}
	public String getThumbName() {
		return thumbName;
	}

	public void setThumbName(String thumbName) {
		this.thumbName = thumbName;
	}

	public String getThumbAssetPath() {
		return thumbAssetPath;
	}

	public void setThumbAssetPath(String thumbAssetPath) {
		this.thumbAssetPath = thumbAssetPath;
	}
}
