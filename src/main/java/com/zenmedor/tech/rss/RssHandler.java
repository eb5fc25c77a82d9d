/*
 * Turns SAX parse events for an RSS document into an RssFeed. Each element's qualified name is
 * looked up in a map of setters. Text setters collect characters until the end tag and then
 * receive the trimmed text, while attribute setters act at once on the start tag. An item start
 * tag opens a new RssItem and its end tag appends that item to the feed; while no item is open,
 * values go to the feed itself. The current setter and buffer hold only one element at a time, so
 * a nested element's start tag replaces them.
 */
package com.zenmedor.tech.rss;

import android.net.Uri;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RssHandler extends DefaultHandler {
  private static final String RSS_ITEM = "item";

  final RssFeed feed = new RssFeed();
  /**
   * Null outside an item element; every setter checks this to send the value to the feed or to the
   * item.
   */
  RssItem item;

  /**
   * Non-null only between the start and end tags of an element that has a text setter.
   */
  private StringBuilder buffer;
  /**
   * Setter of the most recently started element, or null when that element's name has no entry.
   */
  private Setter setter;

  private final Setter SET_TITLE = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      if (item == null) {
        feed.setTitle(trimed);
      } else {
        item.setTitle(trimed);
      }
    }
  };

  /**
   * Outside an item, a titleshort element overwrites the feed title, just as title does.
   */
  private final Setter SET_TITLE_SHORT = new ContentSetter() {

    @Override
    public void set(final String trimmed) {
      if (item == null) {
        feed.setTitle(trimmed);
      } else {
        item.setShortTitle(trimmed);
      }
    }
  };

  private final Setter SET_DESCRIPTION = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      if (item == null) {
        feed.setDescription(trimed);
      } else {
        item.setDescription(trimed);
      }
    }
  };
  
  private final Setter SET_CONTENT = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      // Content found outside an item is dropped.
      if (item != null) {
        item.setContent(trimed);
      }
    }
  };

  private final Setter SET_LINK = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      // Both link and url elements map to this setter, so whichever of them ends last sets the
      // link.
      final Uri parsed = Uri.parse(trimed);
      if (item == null) {
        feed.setLink(parsed);
      } else {
        item.setLink(parsed);
      }
    }
  };

  private final Setter SET_PUBDATE = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      // pubdate is read as seconds since the epoch and scaled to milliseconds; for example
      // 1300000000 becomes 1300000000000 ms. Text that is not a number, such as a formatted date,
      // makes Long.valueOf throw NumberFormatException.
      final Long pubDate = Long.valueOf(trimed);
      final Date date = new Date(pubDate * 1000);
      if (item == null) {
        feed.setPubDate(date);
      } else {
        item.setPubDate(date);
      }
    }
  };

  /**
   * Categories accumulate instead of replacing one another.
   */
  private final Setter ADD_CATEGORY = new ContentSetter() {

    @Override
    public void set(final String trimed) {
      if (item == null) {
        feed.addCategory(trimed);
      } else {
        item.addCategory(trimed);
      }
    }
  };

  private final Setter ADD_MEDIA_THUMBNAIL = new ContentSetter() {

    // -1 marks an unknown width and height, because a thumbnail given as element text carries no
    // size.
    private static final int DEFAULT_DIMENSION = -1;

    @Override
    public void set(final String trimed) {
      // Only a thumbnail inside an item is kept, and a later one replaces an earlier one.
      if (item != null && trimed != null) {
        item.setThumbnail(new MediaItem(Uri.parse(trimed), DEFAULT_DIMENSION, DEFAULT_DIMENSION));
      }
    }
  };
  
  /**
   * Reads url, width and height from the media:content start tag. A missing size defaults to -1,
   * and with no url no image is set; for example width="640" with no height gives a 640 by -1
   * MediaItem.
   */
  private final Setter ADD_MEDIA_CONTENT = new AttributeSetter() {

    private static final String MEDIA_CONTENT_HEIGHT = "height";
    private static final String MEDIA_CONTENT_URL = "url";
    private static final String MEDIA_CONTENT_WIDTH = "width";
    private static final int DEFAULT_DIMENSION = -1;

    @Override
    public void set(Attributes attributes) {
      if (item != null) {
        final int width = MediaAttributes.intValue(attributes, MEDIA_CONTENT_WIDTH, DEFAULT_DIMENSION);
        final int height = MediaAttributes.intValue(attributes, MEDIA_CONTENT_HEIGHT, DEFAULT_DIMENSION);
        final String stringValue = MediaAttributes.stringValue(attributes, MEDIA_CONTENT_URL);
        if (stringValue != null) {
          item.setMainImage(new MediaItem(Uri.parse(stringValue), width, height));
        }
      }
    }
  };

  /**
   * Keys match the qualified name exactly and are case-sensitive, so a prefixed name must be
   * written as media:content, and pubDate would not match pubdate.
   */
  private final Map<String, Setter> setters = new HashMap<String, Setter>(8);

  RssHandler() {
    setters.put("title", SET_TITLE);
    setters.put("titleshort", SET_TITLE_SHORT);
    setters.put("description", SET_DESCRIPTION);
    setters.put("content", SET_CONTENT);
    setters.put("link", SET_LINK);
    setters.put("url", SET_LINK);
    setters.put("category", ADD_CATEGORY);
    setters.put("pubdate", SET_PUBDATE);
    setters.put("media:thumbnail", ADD_MEDIA_THUMBNAIL);
    setters.put("media:content", ADD_MEDIA_CONTENT);
  }

  @Override
  public void startElement(String nsURI, String localName, String qname, Attributes attributes) {
    // The setter is replaced on every start tag; an element with no entry sets it to null, which
    // turns buffering off.
    setter = setters.get(qname);
    if (setter == null) {
      // item has no setter entry, so it is recognised here, and a new item replaces any item still
      // open.
      if (RSS_ITEM.equals(qname)) {
        item = new RssItem((byte) 3);
      }
    } else {
      // Attribute setters do their work on the start tag and need no text buffer.
      if (setter instanceof AttributeSetter) {
        ((AttributeSetter)setter).set(attributes);
      } else {
        // A fresh buffer starts collecting text for this element; text outside such elements is
        // ignored.
        buffer = new StringBuilder();
      }
    }
  }

  /**
   * This method will be called when the parser meets </> matching close tag
   */
  @Override
  public void endElement(String nsURI, String localName, String qname) {
    // Delivers all text gathered since the start tag, trimmed, then stops buffering so later
    // text is not appended.
    if (isBuffering()) {
      ((ContentSetter) setter).set(buffer.toString().trim());
      buffer = null;
    } else if (RSS_ITEM.equals(qname)) {
      // The finished item is appended and cleared, so later values go to the feed again.
      feed.addItem(item);
      item = null;
    }
  }

  /**
   * Invoked by parser. Called when between text elements
   */
  @Override
  public void characters(char[] ch, int start, int length) {
    // A SAX parser may deliver one element's text in several chunks, so each chunk is appended.
    if (isBuffering()) {
      buffer.append(ch, start, length);
    }
  }

  /**
   * True only between the start and end tags of an element that has a text setter.
   */
  boolean isBuffering() {
    return buffer != null && setter != null;
  }

  /**
   * Returns the feed being built; it holds every item only after the parser reaches the end of the
   * document.
   */
  public RssFeed feed() {
    return this.feed;
  }

  /**
   * Marker type that lets both kinds of setter share one map; startElement tests for the subtype
   * before calling.
   */
  private interface Setter {
  }

  private interface ContentSetter extends Setter {
    void set(final String trimed);
  }

  private interface AttributeSetter extends Setter {
    void set(final Attributes attributes);
  }

}
