/*
 * Fetches an article URL with an HTTP GET, requires status 200, and parses the body into an
 * ArticleDTO through DtoParser. The requested URL is recorded on the result. The response stream
 * is closed on every path, and close() shuts down the client's connection manager.
 */
package com.zenmedor.tech.dto;

import com.zenmedor.tech.rss.RssReaderException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DtoReader implements Closeable {
    private HttpClient httpClient = new DefaultHttpClient();

    private DtoParser parser = new DtoParser();

    /**
     * A non-200 status raises RssReaderException with code and reason. An unknown host becomes
     * TechAppError with code 1. Other protocol and I/O failures are rethrown as RuntimeException.
     * The UnknownHostException catch must precede IOException because it is a subclass.
     */
    public ArticleDTO load(final String uri) throws RssReaderException, TechAppError {
        HttpGet httpget = new HttpGet(uri);
        InputStream feedStream = null;
        ArticleDTO dto;
        try {
            HttpResponse response = httpClient.execute(httpget);

            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() != HttpStatus.SC_OK) {
                throw new RssReaderException(status.getStatusCode(), status.getReasonPhrase());
            }
            HttpEntity entity = response.getEntity();
            feedStream = entity.getContent();
            dto = parser.parse(feedStream);
            dto.setUrl(uri);
        } catch (ClientProtocolException e) {
            throw new RuntimeException(e);
        } catch (UnknownHostException e) {
            throw new TechAppError(e.getMessage(), e, 1);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is still null if the request failed before the entity was read. The
            // exception returned by closeQuietly is discarded.
            Resources.closeQuietly(feedStream);
        }
        return dto;
    }

    @Override
    public void close() throws IOException {
        httpClient.getConnectionManager().shutdown();
    }
}
