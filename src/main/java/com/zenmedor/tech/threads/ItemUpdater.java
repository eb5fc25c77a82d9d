/*
 * Background loader that reports only success: a failure is logged, and the handler receives
 * nothing unless loading, caching and the thumbnail downloads all complete.
 */
package com.zenmedor.tech.threads;

import android.os.Handler;
import android.util.Log;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.AppFileManager;
import com.zenmedor.tech.TechApp;
import com.zenmedor.tech.rss.FeedItem;
import com.zenmedor.tech.rss.ReaderUtils;
import com.zenmedor.tech.rss.RssFeed;
import com.zenmedor.tech.rss.RssReader;

/**
 * Refreshes one feed's cache and downloads all thumbnails on this thread before sending ARTICLES_LOADED.
 */
public class ItemUpdater extends Thread implements AppConstants {

  private final Handler handler;
  private final FeedItem item;

  public ItemUpdater(Handler handler, FeedItem item) {
    this.handler = handler;
    this.item = item;
  }

  @Override
  public void run() {
    RssReader rssReader = null;
    try {
      rssReader = new RssReader();
      final RssFeed feed = rssReader.load(item.getUri());
      TechApp.getInstance().getArtilceCache().cacheItems(item,feed.getItems());
      // Thumbnails download on this thread, so ARTICLES_LOADED waits for all of them, unlike
      // ArticleListUpdater, which hands them to an AsyncTask.
      AppFileManager.getInstance().downloadThumbnails(feed.getItems());
      handler.sendEmptyMessage(ARTICLES_LOADED);
    } catch (Exception e) {
      Log.e(TAG, e.getMessage(), e);
    } finally {
      // The client is shut down on both paths; a null reader left by a failed constructor is
      // skipped.
      ReaderUtils.closeQuetly(rssReader);
    }
  }

}
