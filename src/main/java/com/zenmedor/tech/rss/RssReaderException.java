package com.zenmedor.tech.rss;

/**
 * The server answered a status other than 200.
 */
public class RssReaderException extends Exception {

  private final int statusCode;

  public RssReaderException(int statusCode, String reason) {
    super(statusCode + " " + reason);
    this.statusCode = statusCode;
  }

}
