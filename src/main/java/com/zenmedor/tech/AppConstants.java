/*
 * Holds the shared log tag, integer message codes and an intent extra key; classes implement this
 * interface to use them without qualification.
 */
package com.zenmedor.tech;

public interface AppConstants {

	public static final String TAG = "ZENMEDOR_APP";

	public static final int ARTICLES_LOADED = 0;
	public static final int THUMBNAIL_DOWNLOADED = 1;
	public static final int UPDATE_ARTICLE_LIST = 2;
	public static final int ARTICLE_PARSED = 4;
	public static final int ARTICLE_IMAGE_DOWNLOADED = 5;
	public static final int ERROR_OCCURED = 6;

	public static final int GENERAL_UNEXPECTED_ERROR = 7;

	public static final String EXTRA_ARTICLE_URL = "EXTRA_ARTICLE_URL";
}
