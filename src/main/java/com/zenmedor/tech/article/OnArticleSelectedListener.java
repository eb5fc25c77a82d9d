/*
 * Callback through which a selected RSS item is passed to whatever handles article selection.
 */
package com.zenmedor.tech.article;

import com.zenmedor.tech.rss.RssItem;

public interface OnArticleSelectedListener {

    void onArticleSelected(RssItem article);

}
