/*
 * Downloads a feed over HTTP with one Apache HttpClient and passes the response body to an
 * RssParser. load can be called more than once, but close shuts down the client's connection
 * manager, so close belongs after the last load.
 */
package com.zenmedor.tech.rss;

import android.net.Uri;

import com.zenmedor.tech.dto.TechAppError;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RssReader implements Closeable {

  private HttpClient httpClient;
  private RssParser parser;
  
  public RssReader() {
    httpClient = new DefaultHttpClient();
    parser = new DefaultRssParser();
  }

  public RssFeed load(String uri) throws RssReaderException, TechAppError {
    final HttpGet httpget = new HttpGet(uri);
    InputStream feedStream = null;
    try {      
      HttpResponse response = httpClient.execute(httpget);
      StatusLine sl = response.getStatusLine();
      // Only status 200 is parsed; any other status becomes an RssReaderException carrying the
      // code and reason phrase.
      if (sl.getStatusCode() == HttpStatus.SC_OK) {
        HttpEntity entity = response.getEntity();
        feedStream = entity.getContent();
        final RssFeed feed = parser.parse(feedStream);
        // A feed that has no link of its own falls back to the URI that was requested.
        if (feed.getLink() == null) {
          feed.setLink(Uri.parse(uri));
        }
        return feed;
      }
      throw new RssReaderException(sl.getStatusCode(), sl.getReasonPhrase());
    } catch (ClientProtocolException e) {
      // Protocol failures and other I/O failures are rethrown unchecked.
      throw new RuntimeException(e);
    } catch (SocketException e) {
      // SocketException is a subclass of IOException, so it must be caught before IOException;
      // here it becomes a TechAppError with code 2.
      throw new TechAppError(e.getMessage(), e, 2);
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      // The body stream is closed even when parsing throws, and any close failure that
      // closeQuietly returns is dropped.
      Resources.closeQuietly(feedStream);
    }
  }

  @Override
  public void close() throws IOException {
    httpClient.getConnectionManager().shutdown();
  }

}
