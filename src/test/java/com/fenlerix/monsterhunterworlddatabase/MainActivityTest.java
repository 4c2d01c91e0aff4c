/*
 * Checks the launcher screen: the home pager has five pages and opens on page 1. That page's list
 * shows two rows, and their text equals the ms0001 and ms0002 string resources read from the
 * database.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppFixture {

    @Test
    public void launcherOpensOnMonsterTabWithSizesFromDatabase() {
        MainActivity activity = startMain();

        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertEquals(5, viewPager.getAdapter().getCount());
        assertEquals(1, viewPager.getCurrentItem());
        ListView list = homeList(activity, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.ms0001), rowText(list, 0, R.id.text01));
        assertEquals(activity.getString(R.string.ms0002), rowText(list, 1, R.id.text01));
    }
}
