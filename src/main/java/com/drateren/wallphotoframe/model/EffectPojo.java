package com.drateren.wallphotoframe.model;

/**
 * One frame choice. The drawable is shown in the app; thumbAssetPath is an asset file name whose
 * case must match the asset exactly.
 */
public class EffectPojo {
	/**
	 * The sole constructor always overwrites this -1.
	 */
	private int id = -1;
	private String effectName = null;
	private String thumbName = null;
	private String thumbAssetPath = null;
	private int effecttDrawable;
	/**
	 * Starts false; only setSelected changes it.
	 */
	private boolean isSelected=false;

	public EffectPojo(int id, String effectName, int effecttDrawable,String thumbName,String thumbAssetPath) {
		this.id = id;
		this.effectName = effectName;
		this.effecttDrawable = effecttDrawable;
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
	public int getEffecttDrawable() {
		return effecttDrawable;
	}
	public void setEffecttDrawable(int effecttDrawable) {
		this.effecttDrawable = effecttDrawable;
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
