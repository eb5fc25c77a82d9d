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
        Log.e(TAG, e.getMessage(), e);
        error = true;
      }

      
    // Sends ERROR_OCCURED on failure; on success, ARTICLE_PARSED goes out before the main image download.
    if (error) {
      handler.sendEmptyMessage(ERROR_OCCURED);
    } else {
      handler.sendEmptyMessage(ARTICLE_PARSED);

      // Without a parsed article, only ARTICLE_PARSED is sent.
      if (articleParser.getDto() != null) {
        final ArticleDTO article = articleParser.getDto();
        AppFileManager.getInstance().downloadMainImage(article.getUrl(), article.getMainImgUrl());
        Message msg = new Message();
        msg.what = ARTICLE_IMAGE_DOWNLOADED;
        // ARTICLE_IMAGE_DOWNLOADED carries the main image looked up by the article URL.
        msg.obj = AppFileManager.getInstance().getMainImage(article.getUrl());
        handler.sendMessage(msg);
      }
    }
  }

}
