/*
 * Callback receiving the title of the category the user tapped.
 */
package com.zenmedor.tech.widgets;

public interface OnFilterChangedListener {
	public void onChange(String feedName);
}
