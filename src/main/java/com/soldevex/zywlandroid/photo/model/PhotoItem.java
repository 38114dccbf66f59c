/*
 * Mutable grid entry: an image path plus selection flags, both starting false.
 */
package com.soldevex.zywlandroid.photo.model;

public class PhotoItem {
	// 路径
	public String path;
	// 是否选中
	public boolean selected = false;
	public boolean flagged = false;
}
