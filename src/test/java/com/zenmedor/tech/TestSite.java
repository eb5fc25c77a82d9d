/*
 * Runs a JDK HttpServer on a free loopback port that serves byte bodies from a concurrent map by
 * request path, and 404 with no body for any other path. Paths marked as cut answer 200, send half
 * their body, and then fail the exchange. put replaces {site} in text with the site's address,
 * putImage serves a generated JPEG, and waitFor polls a condition while idling Robolectric's main
 * looper.
 */
package com.zenmedor.tech;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The tests' own site on 127.0.0.1: serves the bodies put into it by path, 404 for the rest. */
public class TestSite {

  private final HttpServer server;
  private final Map<String, byte[]> files = new ConcurrentHashMap<>();
  /**
   * Paths whose body breaks off; putImage clears the mark and putCutImage sets it.
   */
  private final Set<String> cut = ConcurrentHashMap.newKeySet();

  public TestSite() throws IOException {
    // Port 0 picks a free port, and url() reads back the real one.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      byte[] body = files.get(path);
      if (cut.contains(path)) {
        // Length 0 means a chunked response. Half the body is written, for example 500 of 1000
        // bytes, and then the throw aborts the exchange, so the client sees a broken stream.
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(body, 0, body.length / 2);
        exchange.getResponseBody().flush();
        throw new IOException("connection broken off");
      }
      // A length of -1 sends the 404 with no body.
      exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        if (body != null) {
          out.write(body);
        }
      }
    });
    // A cached pool lets requests from several app threads be served at the same time.
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** Serves text, with {site} replaced by this site's address. */
  public void put(String path, String text) {
    files.put(path, text.replace("{site}", url()).getBytes(StandardCharsets.UTF_8));
  }

  public void putImage(String path) {
    // A solid blue 40×30 bitmap compressed to JPEG at quality 90, so it decodes as a real image.
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    files.put(path, out.toByteArray());
    cut.remove(path);
  }

  /** Serves an image that breaks off halfway through, as a failing network does. */
  public void putCutImage(String path) {
    putImage(path);
    cut.add(path);
  }

  public void remove(String path) {
    files.remove(path);
  }

  public void stop() {
    server.stop(0);
  }

  /** Runs the main looper until the condition holds, for ten seconds at most. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // The condition is checked first, so one that is already true returns at once. Each later
    // round sleeps 20 ms to let background threads progress and then runs the messages posted to
    // the main looper.
    long end = System.currentTimeMillis() + 10000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }
}
