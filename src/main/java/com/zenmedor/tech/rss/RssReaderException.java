package com.zenmedor.tech.rss;

/**
 * The server answered a status other than 200.
 */
public class RssReaderException extends Exception {

  /**
   * The message reads as the status and then the reason phrase, for example "404" followed by the
   * phrase.
   */
  public RssReaderException(int statusCode, String reason) {
    super(statusCode + " " + reason);
  }

}
