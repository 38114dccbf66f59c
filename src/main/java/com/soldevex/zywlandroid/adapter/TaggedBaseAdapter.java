/*
 * Adds a package-visible tag string to BaseAdapter subclasses.
 */
package com.soldevex.zywlandroid.adapter;

import android.widget.BaseAdapter;

public abstract class TaggedBaseAdapter extends BaseAdapter {
	String tag;

	public void setTag(String tag) {
		this.tag = tag;
	}
}
