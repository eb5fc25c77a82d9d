package com.zenmedor.tech;

import android.app.Application;

import com.zenmedor.tech.article.ArticleCache;
import com.zenmedor.tech.rss.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the article cache and the feeds, in the order the category strip shows
 * them. The site's address is the system property techapp.site.
 */
public class TechApp extends Application {

	/**
	 * Lets the tests point every feed at their own server. The value must end in "/", because the
	 * feed paths are appended to it directly.
	 */
	public static final String SITE_PROPERTY = "techapp.site";
	public static final String DEFAULT_SITE = "http://www.news-portal.example/";

	private static TechApp instance;

	private final ArticleCache articleCache = new ArticleCache();
	private final List<FeedItem> feeds = new ArrayList<FeedItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything can call getInstance(), which returns null until this runs.
		instance = this;
		String site = System.getProperty(SITE_PROPERTY, DEFAULT_SITE);
		// This order is the category strip's order, and the first feed is the one loaded on start.
		feeds.add(new FeedItem("Naujienos", site + "rss/naujienos.xml"));
		feeds.add(new FeedItem("Mokslas", site + "rss/mokslas.xml"));
		feeds.add(new FeedItem("Energetika", site + "rss/energetika.xml"));
	}

	public static TechApp getInstance() {
		return instance;
	}

	public ArticleCache getArtilceCache() {
		return articleCache;
	}

	public List<FeedItem> getFeeds() {
		return feeds;
	}
}
