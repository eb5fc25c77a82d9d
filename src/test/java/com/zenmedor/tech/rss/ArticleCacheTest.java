/*
 * Checks ArticleCache without Robolectric. An unknown feed gives an empty list, cached items come
 * back newest first, and a second cacheItems call refills the same list object.
 */
package com.zenmedor.tech.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenmedor.tech.article.ArticleCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ArticleCacheTest {

  private static RssItem item(String title, long time) {
    RssItem item = new RssItem((byte) 3);
    item.setTitle(title);
    item.setPubDate(new Date(time));
    return item;
  }

  @Test
  public void keepsEachFeedNewestFirst() {
    ArticleCache cache = new ArticleCache();
    FeedItem feed = new FeedItem("Mokslas", "http://127.0.0.1/rss.xml");
    assertTrue(cache.getCacheForFeed(feed).isEmpty());

    RssItem old = item("senas", 1000);
    RssItem recent = item("naujas", 3000);
    RssItem middle = item("vidurinis", 2000);
    // The items are given out of order, at 1000, 3000 and 2000 ms.
    cache.cacheItems(feed, new ArrayList<RssItem>(Arrays.asList(old, recent, middle)));
    List<RssItem> cached = cache.getCacheForFeed(feed);
    assertEquals(Arrays.asList(recent, middle, old), cached);

    RssItem newest = item("naujausias", 4000);
    cache.cacheItems(feed, new ArrayList<RssItem>(Arrays.asList(old, newest)));
    // It is the same list instance, so lists handed out earlier see the new contents; the earlier
    // items are replaced, not merged.
    assertSame(cached, cache.getCacheForFeed(feed));
    assertEquals(Arrays.asList(newest, old), cached);
  }
}
