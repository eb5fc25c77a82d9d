package com.zenmedor.tech;

import static com.zenmedor.tech.TestSite.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not part of the test run: starts the launcher activity against the site that
 * techapp.site names, lets the first feed load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {

  @Test
  public void show() throws Exception {
    // Builds the feeds from techapp.site when it is set, and from the default site otherwise.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ListView list = activity.findViewById(R.id.main_view_list);
    // Waits for the first feed only; the other feeds may still be loading.
    waitFor(() -> list.getAdapter().getCount() > 0);

    ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.main_category_filter)).getChildAt(0);
    StringBuilder titles = new StringBuilder("Categories:");
    for (int i = 0; i < strip.getChildCount(); i++) {
      // Prints as "Categories: A | B | C", then one "date time  title" line per row.
      titles.append(i == 0 ? " " : " | ").append(((TextView) strip.getChildAt(i)).getText());
    }
    System.out.println(titles);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      System.out.println(((TextView) row.findViewById(R.id.article_list_date_tv)).getText() + " "
          + ((TextView) row.findViewById(R.id.article_list_time_tv)).getText() + "  "
          + ((TextView) row.findViewById(R.id.article_list_title_tv)).getText());
    }
  }
}
