package com.zenmedor.tech.threads;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.AppFileManager;
import com.zenmedor.tech.article.ArticleParser;
import com.zenmedor.tech.dto.ArticleDTO;

/**
 * View update thread.
 */
public class ViewUpdateThread extends Thread implements AppConstants {

  private final ArticleParser articleParser;
  private final Handler handler;

  public ViewUpdateThread(Handler handler, ArticleParser articleParser) {
    this.articleParser = articleParser;
    this.handler = handler;
  }

  @Override
  public void run() {
    boolean error = false;
      try {
        articleParser.go();
      } catch (Exception e) {
        Log.e("ZENMEDOR_APP", e.getMessage(), e);
        error = true;
      }

      
    // Sends message 6 on failure; on success, message 4 goes out before the main image download.
    if (error) {
      handler.sendEmptyMessage(6);
    } else {
      handler.sendEmptyMessage(4);

      // Without a parsed article, only message 4 is sent.
      if (articleParser.getDto() != null) {
        final ArticleDTO article = articleParser.getDto();
        AppFileManager.getInstance().downloadMainImage(article.getUrl(), article.getMainImgUrl());
        Message msg = new Message();
        msg.what = 5;
        // Message 5 carries the main image looked up by the article URL.
        msg.obj = AppFileManager.getInstance().getMainImage(article.getUrl());
        handler.sendMessage(msg);
      }
    }
  }

}
