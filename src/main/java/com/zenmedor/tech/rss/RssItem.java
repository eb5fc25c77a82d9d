/*
 * Adds to the base feed fields an item's short title, thumbnail, main image, full content and a
 * visibility flag.
 */
package com.zenmedor.tech.rss;

public class RssItem extends RssBase {

  private String shortTitle;
  /**
   * The handler sets this from media:thumbnail, with -1 dimensions because the size is unknown.
   */
  private MediaItem thumbnail;
  private MediaItem mainImage;
  private String content;
  /**
   * Defaults to false and is never set during parsing; only callers of setVisible change it.
   */
  private boolean isVisible;

  RssItem(byte categoryCapacity) {
    super(categoryCapacity);
  }

  void setThumbnail(MediaItem thumb) {
    this.thumbnail = thumb;
  }

  public MediaItem getThumbnail() {
    return thumbnail;
  }

  public String getContent() {
    return content;
  }

  public MediaItem getMainImage() {
    return mainImage;
  }

  void setContent(String content) {
    this.content = content;
  }

  void setMainImage(MediaItem mainImage) {
    this.mainImage = mainImage;
  }

  public void setShortTitle(String shortTitle) {
    this.shortTitle = shortTitle;
  }

  public String getShortTitle() {
    return shortTitle;
  }

  public void setVisible(boolean isVisible) {
    this.isVisible = isVisible;
  }

  public boolean isVisible() {
    return isVisible;
  }
  
}
