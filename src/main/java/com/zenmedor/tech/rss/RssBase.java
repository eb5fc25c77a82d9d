/*
 * Holds the title, description, link, publication date and categories of a feed or an item. Every
 * field starts null or empty, and only code in this package can set them.
 */
package com.zenmedor.tech.rss;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields shared by a feed and its items. Setters are package-private for the parser.
 */
public class RssBase {

  private String title;
  private String description;
  private Uri link;
  private Date pubDate;
  private final List<String> categories;

  /**
   * The byte is only the list's initial capacity, from 0 to 127; the list still grows past it, and
   * a negative value makes ArrayList throw IllegalArgumentException.
   */
  RssBase(byte categoryCapacity) {
    categories = new ArrayList<String>(categoryCapacity);
  }

  public String getTitle() {
    return title;
  }

  void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public Uri getLink() {
    return link;
  }

  void setLink(Uri link) {
    this.link = link;
  }

  public Date getPubDate() {
    return pubDate;
  }

  void setPubDate(Date pubDate) {
    this.pubDate = pubDate;
  }

  void addCategory(String category) {
    categories.add(category);
  }

}
