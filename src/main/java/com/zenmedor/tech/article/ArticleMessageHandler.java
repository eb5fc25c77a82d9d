/*
 * Handles article-loading messages on the looper of the thread that created it. A parsed article
 * goes into the view and an error shows an alert; both close the progress dialog. A downloaded
 * bitmap becomes the view's main image and leaves the dialog alone.
 */
package com.zenmedor.tech.article;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenmedor.tech.AppConstants;
import com.zenmedor.tech.R;
import com.zenmedor.tech.widgets.ArticleView;

public class ArticleMessageHandler extends Handler implements AppConstants {

    private final Activity context;
    private final ArticleView articleView;
    private final ArticleParser articleParser;
    private final ProgressDialog pd;


    public ArticleMessageHandler(Activity context, ArticleView articleView, ArticleParser articleParser, ProgressDialog pd) {
        this.context = context;
        this.articleView = articleView;
        this.articleParser = articleParser;
        this.pd = pd;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes come from AppConstants. Codes other than these three are ignored.
        switch (msg.what) {
            case ARTICLE_PARSED:
                // Reads the result from the shared parser, so its go must have finished before
                // ARTICLE_PARSED is sent.
                articleView.setDto(articleParser.getDto());
                dismissDialog();
                break;
            case ERROR_OCCURED:
                dismissDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.alert_article_parsing_error_occured);
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                // The alert is skipped when the activity is already finishing.
                if (!context.isFinishing()) {
                    dialog.show();
                }
                break;
            case ARTICLE_IMAGE_DOWNLOADED:
                // msg.obj must hold a Bitmap; any other type throws ClassCastException.
                articleView.setMainImage((Bitmap) msg.obj);
                break;
        }
    }

    /**
     * Tolerates a null or already hidden dialog and swallows any exception from dismiss, so both
     * callers can call it unconditionally.
     */
    private void dismissDialog() {
        if (pd != null && pd.isShowing()) {
            try {
                pd.dismiss();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

}
