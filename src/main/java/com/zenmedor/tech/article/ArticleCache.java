/*
 * Keeps one list of RSS items per feed, keyed by the feed's title and sorted newest first. Both
 * methods lock on the cache instance. The list stored for a title is the same object that
 * getCacheForFeed hands out, not a copy.
 */
package com.zenmedor.tech.article;

import com.zenmedor.tech.rss.FeedItem;
import com.zenmedor.tech.rss.RssItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ArticleCache {

    private final Map<String, List<RssItem>> cache = new HashMap<String, List<RssItem>>();


    /**
     * Sorts the caller's list in place. An existing entry is cleared and refilled rather than
     * replaced, so lists returned earlier see the new items. Feeds with equal titles share one
     * entry.
     */
    public synchronized void cacheItems(FeedItem feed, List<RssItem> items) {
        Collections.sort(items, new RssItemComparator());
        if (cache.containsKey(feed.getTitle())) {
            List<RssItem> cachedItems = cache.get(feed.getTitle());
            cachedItems.clear();
            cachedItems.addAll(items);
        } else {
            List<RssItem> cachedItems = new LinkedList<RssItem>();
            cachedItems.addAll(items);
            cache.put(feed.getTitle(), cachedItems);
        }
    }

    public synchronized List<RssItem> getCacheForFeed(FeedItem feedItem) {
        return !cache.containsKey(feedItem.getTitle()) ? Collections.<RssItem>emptyList() : cache.get(feedItem.getTitle());
    }

    private class RssItemComparator implements Comparator<RssItem> {
        @Override
        public int compare(RssItem ob1, RssItem ob2) {
            // Compares the second date to the first, so later dates sort first.
            return ob2.getPubDate().compareTo(ob1.getPubDate());
        }
    }

}
