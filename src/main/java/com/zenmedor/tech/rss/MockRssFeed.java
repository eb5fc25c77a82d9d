/*
 * Builds an in-memory feed of ten identical sample items, each with the same title and
 * description, a 90 by 90 thumbnail and a publication date taken at construction time.
 */
package com.zenmedor.tech.rss;

import android.net.Uri;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MockRssFeed extends RssBase {
  
  private final List<RssItem> items = new LinkedList<RssItem>();

  public MockRssFeed() {
    // The byte passed to RssBase matches the value that RssFeed and the items created by the
    // handler use.
    super((byte) 3);
    for (int i = 0; i < 10; i++) {
      final RssItem item = new RssItem((byte) 3);
      item.setTitle("Dauguma Lietuvos gyventojų nebijo atominės elektrinės");
      item.setDescription("Pagal naujausią statistinę apklausą, 52 proc. Lietuvos " +
      		"gyventojų mano, kad atominės elektrinės gali būti eksploatuojamos saugiai. " +
      		"Tiesa, dar 2009 metais taip manančių buvo 73 proc.");
      // Each item gets its own Date, so the ten timestamps can differ by a few milliseconds.
      item.setPubDate(new Date());
      final Uri parse = Uri.parse("http://www.news-portal.example/upload/image/n/news/energija_ir_energetika/S-21665/1-1216635869atomine.jpg");
      final MediaItem thumbnail = new MediaItem(parse, 90, 90);
      item.setThumbnail(thumbnail);
      items.add(item);
    }
  }
  
  public List<RssItem> getItems() {
    return items;
  }
  
  void addItem(RssItem item) {
    this.items.add(item);
  }

}
