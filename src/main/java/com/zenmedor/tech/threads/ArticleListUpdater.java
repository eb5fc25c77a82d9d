/*
 * Background thread that loads the current feed, caches its items, starts an AsyncTask for their
 * thumbnails and appends the items to a shared summaries list before telling the handler that the
 * list changed. summaries is filled on this thread before the message is queued, so the handler
 * sees the new items when UPDATE_ARTICLE_LIST arrives. Any failure, including a non-200 status,
 * sends GENERAL_UNEXPECTED_ERROR instead.
 */
package com.zenmedor.tech.threads;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.TechApp;
import com.zenmedor.tech.rss.FeedItem;
import com.zenmedor.tech.rss.ReaderUtils;
import com.zenmedor.tech.rss.RssFeed;
import com.zenmedor.tech.rss.RssItem;
import com.zenmedor.tech.rss.RssReader;

import java.util.List;

public class ArticleListUpdater extends Thread implements AppConstants {

  private final Handler handler;
  private final List<RssItem> summaries;
  private final FeedItem currentFeed;

  public ArticleListUpdater(Handler handler, ProgressDialog pd, FeedItem currentFeed, List<RssItem> summaries) {
    this.handler = handler;
    this.currentFeed = currentFeed;
    this.summaries = summaries;
  }

  @Override
  public void run() {
    Looper.prepare();
    RssReader rssReader = null;
    try {
      rssReader = new RssReader();
      final RssFeed feed = rssReader.load(currentFeed.getUri());
      // Items are cached before they are added to the list, so the cache keeps them even if a
      // later step fails.
      TechApp.getInstance().getArtilceCache().cacheItems(currentFeed,feed.getItems());
      final ThumbnailAsyncDownloader downloader = new ThumbnailAsyncDownloader(handler);
      // Thumbnails download on the AsyncTask's own background thread, so some may still be loading
      // when the list update goes out; each one that finishes sends THUMBNAIL_DOWNLOADED.
      downloader.execute(feed.getItems().toArray(new RssItem[feed.getItems().size()]));
      summaries.addAll(feed.getItems());
      // UPDATE_ARTICLE_LIST is posted as a runnable, so it is sent from the handler's thread after the work
      // already queued there.
      handler.post(new Runnable() {
        @Override
        public void run() {
          handler.sendEmptyMessage(UPDATE_ARTICLE_LIST);
        }
      });
    } catch (Exception e) {
      // Any exception, including an RssReaderException for a bad status, is logged and reported as
      // one error message.
      Log.e(TAG, e.getMessage(), e);
      handler.sendEmptyMessage(GENERAL_UNEXPECTED_ERROR);
    } finally {
      // The reader's HTTP client is shut down whether or not loading succeeded.
      ReaderUtils.closeQuetly(rssReader);
    }
  }

}
