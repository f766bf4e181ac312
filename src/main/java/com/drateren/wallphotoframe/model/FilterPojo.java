/*
 * Mutable record for one filter: an id, a name, the asset path of the effect, and a thumbnail name
 * and asset path. The -1 and empty-string defaults are overwritten by the only constructor, so a
 * null argument leaves that field null.
 */
package com.drateren.wallphotoframe.model;

public class FilterPojo {

	private int id = -1;
	private String name = "";
	private String effectAssetPath = "";
	private String thumbName = "";
	private String thumbAssetPath = "";

	public FilterPojo(int id, String name, String effectAssetPath, String thumbName,String thumbAssetPath) {
		this.id = id;
		this.name = name;
		this.effectAssetPath = effectAssetPath;
		this.thumbName = thumbName;
		this.thumbAssetPath = thumbAssetPath;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEffectAssetPath() {
		return effectAssetPath;
	}

	public void setEffectAssetPath(String effectAssetPath) {
		this.effectAssetPath = effectAssetPath;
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
