/*
 * Holds one article as filled by DtoHandler from XML and then rewritten by ArticleParser. All
 * members are plain get/set state. The collections start empty, so they are only null if a setter
 * is given null.
 */
package com.zenmedor.tech.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDTO implements Serializable {
    private String title;
    /**
     * Set by DtoHandler from seconds since the epoch, converted to milliseconds.
     */
    private Date pubDate;
    private String url;
    /**
     * Starts as the article HTML from the XML and is replaced by ArticleParser with the cleaned
     * markup.
     */
    private String text;
    /**
     * Stays zero when the XML has no comments element.
     */
    private int commentCount;
    private String authUrl;
    private String author;
    private String mainImgUrl;
    private String authSource;
    private List<String> videoLinks = new ArrayList<String>();
    /**
     * Maps an image file name, used as the img src in the cleaned text, to its full original href.
     */
    private Map<String, String> inlineImages = new HashMap<String, String>();
    /**
     * Maps a link's visible text to its href; a repeated text keeps the last href.
     */
    private Map<String, String> htmlLinks = new HashMap<String, String>();

    public List<String> getVideoLinks() {
        return videoLinks;
    }

    public void setVideoLinks(List<String> videoLinks) {
        this.videoLinks = videoLinks;
    }

    /**
     * Returns the live map, which ArticleParser fills through this getter.
     */
    public Map<String, String> getHtmlLinks() {
        return htmlLinks;
    }

    public void setHtmlLinks(Map<String, String> htmlLinks) {
        this.htmlLinks = htmlLinks;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public void setMainImgUrl(String mainImgUrl) {
        this.mainImgUrl = mainImgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthSource(String authSource) {
        this.authSource = authSource;
    }

    public String getAuthSource() {
        return authSource;
    }

    public void setInlineImages(Map<String, String> inlineImages) {
        this.inlineImages = inlineImages;
    }

    /**
     * Returns the live map, which ArticleParser fills through this getter.
     */
    public Map<String, String> getInlineImages() {
        return inlineImages;
    }
}
