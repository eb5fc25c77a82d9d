/*
 * Loads feeds through RssReader from a TestSite created for each test, and checks the parsed
 * channel and item fields, the fallback link, and the error for an answer other than 200. After
 * each test the reader is closed before the site stops.
 */
package com.zenmedor.tech.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmedor.tech.TestSite;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssReaderTest {

  private TestSite site;
  private RssReader reader;

  @Before
  public void start() throws Exception {
    site = new TestSite();
    reader = new RssReader();
  }

  @After
  public void stop() throws Exception {
    reader.close();
    site.stop();
  }

  @Test
  public void readsFeedAndItemFields() throws Exception {
    // The values of the first item are wrapped in newlines and spaces to check that they are
    // trimmed; the second item has no link, description or media.
    site.put("/rss.xml", "<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>"
        + "<title>Kanalas</title><link>{site}home</link><description>Kanalo aprašas</description>"
        + "<item>\n<title>\n  Pirmas\n</title>\n<link>\n  {site}a.xml?name=S-00001\n</link>\n"
        + "<description>Aprašas</description>\n<pubdate>\n  1000\n</pubdate>\n"
        + "<media:thumbnail>{site}t.jpg</media:thumbnail>"
        + "<media:content url=\"{site}m.jpg\" width=\"300\" height=\"200\"/></item>"
        + "<item><title>Antras</title><pubdate>2000</pubdate></item>"
        + "</channel></rss>");

    RssFeed feed = reader.load(site.url() + "rss.xml");

    assertEquals("Kanalas", feed.getTitle());
    assertEquals("Kanalo aprašas", feed.getDescription());
    assertEquals(site.url() + "home", feed.getLink().toString());
    List<RssItem> items = feed.getItems();
    assertEquals(2, items.size());
    RssItem first = items.get(0);
    assertEquals("Pirmas", first.getTitle());
    assertEquals(site.url() + "a.xml?name=S-00001", first.getLink().toString());
    assertEquals("Aprašas", first.getDescription());
    // A pubdate of 1000 seconds becomes 1000000 ms.
    assertEquals(1000000L, first.getPubDate().getTime());
    assertEquals(site.url() + "t.jpg", first.getThumbnail().getUrl().toString());
    // The url attribute of media:content gives the main image; MediaItem does not keep its width
    // and height.
    assertEquals(site.url() + "m.jpg", first.getMainImage().getUrl().toString());
    assertEquals("Antras", items.get(1).getTitle());
    // An item without media:thumbnail has a null thumbnail.
    assertNull(items.get(1).getThumbnail());
  }

  @Test
  public void feedWithoutLinkTakesTheRequestedAddress() throws Exception {
    site.put("/rss.xml", "<rss><channel><title>Kanalas</title></channel></rss>");

    // The channel has no link element, so the requested address becomes its link.
    assertEquals(site.url() + "rss.xml", reader.load(site.url() + "rss.xml").getLink().toString());
  }

  @Test(expected = RssReaderException.class)
  public void statusOtherThan200Fails() throws Exception {
    // missing.xml is never put, so the site answers 404.
    reader.load(site.url() + "missing.xml");
  }
}
