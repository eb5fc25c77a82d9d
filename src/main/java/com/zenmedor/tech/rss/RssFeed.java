/*
 * Holds a parsed feed's items in the order they were added; only code in this package can create
 * the feed or add items.
 */
package com.zenmedor.tech.rss;

import java.util.LinkedList;
import java.util.List;

public class RssFeed extends RssBase {

  private final List<RssItem> items = new LinkedList<RssItem>();
  
  RssFeed() {
    super((byte) 3);
  }

  public List<RssItem> getItems() {
    return items;
  }

  void addItem(final RssItem item) {
    this.items.add(item);
  }

}
