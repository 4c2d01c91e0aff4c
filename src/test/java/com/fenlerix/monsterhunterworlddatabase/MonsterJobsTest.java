/*
 * Tests the monster side of the app. It walks the home list's second page from size to species to
 * monster, and checks that Back climbs one level per press. It also opens the monster detail
 * screen to check its profile, locations and drop tabs, and how large and small monsters differ.
 * Every test calls startMain first. The last test changes the default SQLite journal mode before
 * the first start.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSQLiteConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonsterJobsTest extends AppFixture {

    /**
     * Size "Large", then species "Drake", then two monsters; each tap adds the chosen name to the
     * title. pressBackLeaves is false twice while the list climbs back up and true only at the top
     * level.
     */
    @Test
    public void browseSizeSpeciesMonstersAndBackClimbs() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 1);

        clickRow(list, 0);
        assertEquals("Drake", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database - Large", main.getSupportActionBar().getTitle());

        // The monster rows arrive after the species rows do, so this tap waits, unlike the tap on
        // the size row above.
        clickRowAndWait(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Red Drake", rowText(list, 0, R.id.text01));
        assertEquals("Drake", rowText(list, 0, R.id.text02));
        assertEquals("Large", rowText(list, 0, R.id.text03));
        assertEquals("Head / Head / Wings / Water", rowText(list, 0, R.id.text04));
        assertEquals("Tail / Head / Tail / Fire", rowText(list, 1, R.id.text04));
        assertEquals("Monster Database - Drake", main.getSupportActionBar().getTitle());

        clickRow(list, 1);
        assertStarted(main, Main2Activity.class, "monsterId", 2);

        // false means the monster tab consumed Back to go up to species; no key up is sent, so the
        // activity keeps running for the next press.
        assertFalse(pressBackLeaves(main));
        assertEquals("Drake", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database - Large", main.getSupportActionBar().getTitle());
        assertFalse(pressBackLeaves(main));
        assertEquals("Large", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database", main.getSupportActionBar().getTitle());
        assertTrue(pressBackLeaves(main));
    }

    /**
     * Monster 2 is large, so its profile page fills the size-dependent fields and shows table14,
     * which the small monster test expects to be gone.
     */
    @Test
    public void largeMonsterDetailShowsProfileAndRageMode() {
        startMain();
        Main2Activity detail = startDetail(Main2Activity.class, "monsterId", 2);

        View page = page(detail, 0);
        assertEquals("Blue Drake", text(page, R.id.text));
        assertEquals("Large", text(page, R.id.text02));
        assertEquals("Drake", text(page, R.id.text04));
        assertEquals("Small", text(page, R.id.text06));
        assertEquals("Tail", text(page, R.id.text12_11));
        assertEquals("Medium\n(Large)", text(page, R.id.text14_11));
        assertEquals("None", text(page, R.id.text14_12));
        assertEquals("Small\n( Medium )", text(page, R.id.text14_13));
        assertEquals("Resistant", text(page, R.id.text16_12));
        assertEquals("Ineffective", text(page, R.id.text18_12));
        assertEquals("Monster Database - Blue Drake", detail.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, page.findViewById(R.id.table14).getVisibility());
    }

    /**
     * Monster 1's Locations tab lists 4 rows, each under a type header in tabText01; row 1 opens
     * the map screen with mapId 2.
     */
    @Test
    public void locationsTabListsMapsByTypeAndOpensTheMap() {
        startMain();
        Main2Activity detail = startDetail(Main2Activity.class, "monsterId", 1);
        assertEquals("Locations", tabText(detail, 1));

        ListView list = page(detail, 1).findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Starts in", rowText(list, 0, R.id.tabText01));
        assertEquals("Valley North (Green Valley)", rowText(list, 0, R.id.text01));
        assertEquals("Rests in", rowText(list, 1, R.id.tabText01));
        assertEquals("Moves to", rowText(list, 2, R.id.tabText01));
        assertEquals("Cave Hall (Grey Cave)", rowText(list, 3, R.id.text01));

        clickRow(list, 1);
        assertStarted(detail, Main7Activity.class, "mapId", 2);
    }

    /**
     * LR and HR drops sit on tabs 2 and 3, with rows grouped by source in tabText01 and rarity in
     * text02; Drake Scale opens item 25.
     */
    @Test
    public void dropTabsListItemsByTypeWithRarityAndOpenTheItem() {
        startMain();
        Main2Activity detail = startDetail(Main2Activity.class, "monsterId", 1);
        assertEquals("LR Drops", tabText(detail, 2));
        assertEquals("HR Drops", tabText(detail, 3));

        ListView low = page(detail, 2).findViewById(R.id.list);
        assertEquals(2, low.getAdapter().getCount());
        assertEquals("Carve", rowText(low, 0, R.id.tabText01));
        assertEquals("Drake Scale", rowText(low, 0, R.id.text01));
        assertEquals("Common", rowText(low, 0, R.id.text02));
        assertEquals("Quest reward", rowText(low, 1, R.id.tabText01));
        assertEquals("Iron Ore", rowText(low, 1, R.id.text01));

        ListView high = page(detail, 3).findViewById(R.id.list);
        assertEquals("Drake Claw", rowText(high, 1, R.id.text01));
        assertEquals("Rare", rowText(high, 1, R.id.text02));

        clickRow(low, 0);
        assertStarted(detail, Main3Activity.class, "itemId", 25);
    }

    /**
     * A missing id (99) leaves one tab that shows the monster_not_found string.
     */
    @Test
    public void unknownMonsterShowsNotFoundOnTheDetailTabOnly() {
        startMain();
        Main2Activity detail = startDetail(Main2Activity.class, "monsterId", 99);

        assertEquals(1, tabCount(detail));
        assertEquals(detail.getString(R.string.monster_not_found), text(page(detail, 0), R.id.text));
    }

    /**
     * The second size row leads to a small monster whose row shows " - " for the large-only
     * column. Its detail has only 2 tabs, so LR Drops moves to index 1 and the large-only views
     * are hidden.
     */
    @Test
    public void smallMonsterRowAndDetailLeaveOutLargeMonsterParts() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 1);
        clickRow(list, 1);
        clickRowAndWait(list, 0);
        assertEquals("Pebble Beetle", rowText(list, 0, R.id.text01));
        assertEquals("Small", rowText(list, 0, R.id.text03));
        assertEquals(" - ", rowText(list, 0, R.id.text04));

        clickRow(list, 0);
        Main2Activity detail = startNext(main, Main2Activity.class);
        assertEquals(2, tabCount(detail));
        assertEquals("LR Drops", tabText(detail, 1));
        View page = page(detail, 0);
        assertEquals("Small", text(page, R.id.text02));
        assertEquals("Beetle", text(page, R.id.text04));
        assertEquals(View.GONE, page.findViewById(R.id.text06).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.table14).getVisibility());
    }

    @Test
    public void homeMenuItemReturnsToMainActivity() {
        startMain();
        Main2Activity detail = startDetail(Main2Activity.class, "monsterId", 1);

        shadowOf(detail).clickMenuItem(R.id.home);
        assertReturnsToMain(detail);
    }

    /**
     * Devices may open the helper's database with a WAL journal (Robolectric's default is MEMORY):
     * the first start must still read the copied asset.
     */
    @Test
    public void firstStartWithWalJournalReadsTheCopiedDatabase() {
        // Set before startMain so the database opened during the first start uses WAL; the list
        // must still show the rows from the copied asset.
        ShadowSQLiteConnection.setDefaultJournalMode("WAL");

        ListView list = homeList(startMain(), 1);
        assertEquals("Large", rowText(list, 0, R.id.text01));
    }

    /**
     * True when the key reaches the activity's own Back handling, which tracks it and leaves the
     * screen on key up; false when the monster tab climbs a level instead.
     */
    private static boolean pressBackLeaves(MainActivity main) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        // Activity's default Back handling on key down calls startTracking, which sets this flag;
        // if MainActivity consumes the key first, the flag stays clear.
        return (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
    }
}
