/*
 * Tests the search screen under Robolectric. Main5Activity is opened from the home menu or from an
 * ACTION_SEARCH intent, and queries go in through the toolbar SearchView. The result ListView is
 * checked against the listComment view that takes its place when nothing matches. The private
 * helpers form one path: openSearch yields the activity, submit types into the SearchView and
 * idles so results settle, and assertNoList checks the empty state. Each hit row has its entry
 * name in text01 and its kind in text02, and a tap must start that kind's detail screen with its
 * id extra.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobTest extends AppFixture {

    /**
     * Clicks the search item in the home menu and returns the activity that click started, so the
     * screen is reached through the menu.
     */
    private static Main5Activity openSearch() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.search);
        return startNext(main, Main5Activity.class);
    }

    private static SearchView searchView(Main5Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        // The SearchView is the action view of the toolbar's search menu item, so it is fetched
        // through that menu.
        return (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    }

    private static ListView submit(Main5Activity activity, String query) {
        // Passing true submits the query as well as setting its text. idle() then lets posted work
        // finish before the list is read.
        searchView(activity).setQuery(query, true);
        idle();
        return activity.findViewById(R.id.list);
    }

    private static void assertNoList(Main5Activity activity) {
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listComment).getVisibility());
    }

    @Test
    public void searchFromMenuListsEveryKindAndOpensEachHit() {
        Main5Activity activity = openSearch();
        assertFalse(searchView(activity).isIconified());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listComment).getVisibility());

        ListView list = submit(activity, "Drake");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listComment).getVisibility());
        // Drake matches eleven entries. Rows 0, 2 and 4 are spot-checked, one per kind: skill,
        // monster and item.
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.data_skill_drake_spirit), rowText(list, 0, R.id.text01));
        assertEquals(activity.getString(R.string.tab_title_skill), rowText(list, 0, R.id.text02));
        assertEquals(activity.getString(R.string.data_monster_red_drake), rowText(list, 2, R.id.text01));
        assertEquals(activity.getString(R.string.tab_title_monster), rowText(list, 2, R.id.text02));
        // The row view is built fresh from the adapter, so the image visibility for a monster row
        // is read without scrolling the list.
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.image).getVisibility());
        assertEquals(activity.getString(R.string.data_item_drake_helm), rowText(list, 4, R.id.text01));
        assertEquals(activity.getString(R.string.tab_title_item), rowText(list, 4, R.id.text02));

        // Each kind opens its own detail activity with its own extra name, so one tap per kind
        // covers every branch of the click handling.
        clickRow(list, 0);
        assertStarted(activity, Main4Activity.class, "skillId", 3);
        clickRow(list, 2);
        assertStarted(activity, Main2Activity.class, "monsterId", 1);
        clickRow(list, 4);
        assertStarted(activity, Main3Activity.class, "itemId", 15);

        // Here the toolbar home button uses the platform id android.R.id.home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertReturnsToMain(activity);
    }

    @Test
    public void japaneseQueryOfOneKindListsOnlyThatKind() {
        Main5Activity activity = openSearch();
        // A Japanese query matches only one monster, so the list holds a single row.
        ListView list = submit(activity, "こいし");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.data_monster_pebble_beetle), rowText(list, 0, R.id.text01));
        assertEquals(activity.getString(R.string.tab_title_monster), rowText(list, 0, R.id.text02));
        // tapRow returns the started intent. A monsterId of 0 would mean the extra was never set.
        assertEquals(3, tapRow(activity, list, 0).getLongExtra("monsterId", 0));
    }

    @Test
    public void queryWithNoHitHidesTheListAndShowsTheComment() {
        Main5Activity activity = openSearch();
        // A query with hits runs first, so the empty result must hide a list that was showing, not
        // just keep an unfilled one hidden.
        submit(activity, "Keen");
        submit(activity, "zzz");
        assertNoList(activity);
        // The adapter is emptied as well as hidden, so no stale count from the Keen hits remains.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void chineseSearchIntentAtLaunchListsHitsAndAnEmptyOneHidesTheList() {
        startMain();
        // The search activity is built straight from an ACTION_SEARCH intent carrying the query,
        // not from the menu.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "鐵");
        Main5Activity activity = start(Main5Activity.class, search);
        ListView list = activity.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(activity.getString(R.string.data_item_iron_great_sword), rowText(list, 0, R.id.text01));

        // A later search intent reaches the same activity through onNewIntent. An empty query
        // hides the list and shows the comment again.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, ""));
        assertNoList(activity);
    }
}
