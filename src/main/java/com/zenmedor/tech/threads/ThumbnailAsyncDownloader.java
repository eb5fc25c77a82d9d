/*
 * Downloads each item's thumbnail on the AsyncTask's background thread and reports progress for
 * each item to a handler.
 */
package com.zenmedor.tech.threads;

import android.os.AsyncTask;
import android.os.Handler;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.AppFileManager;
import com.zenmedor.tech.rss.RssItem;

class ThumbnailAsyncDownloader extends AsyncTask<RssItem, RssItem, Void> implements AppConstants {

  private final Handler handler;

  ThumbnailAsyncDownloader(Handler handler) {
    this.handler = handler;
  }

  @Override
  protected Void doInBackground(RssItem... params) {
    // Items are handled one at a time in array order, and publishProgress queues an update after
    // each download.
    for (RssItem summ : params) {
      AppFileManager.getInstance().downloadThumbnail(summ);
      publishProgress(summ);
    }
    // The task returns no result; its progress messages are the only signal it sends.
    return null;
  }
  
  @Override
  protected void onProgressUpdate(RssItem... values) {
    // Sends one THUMBNAIL_DOWNLOADED per item, after that item's download.
    handler.sendEmptyMessage(THUMBNAIL_DOWNLOADED);
  }
}
