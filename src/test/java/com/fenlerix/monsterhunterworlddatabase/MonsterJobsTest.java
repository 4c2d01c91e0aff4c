package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MonsterJobsTest extends AppFixture {

    @Test
    public void browseSizeSpeciesMonstersAndBackClimbs() throws Exception {
        MainActivity main = startMain();
        ListView list = monsterTabList(main);

        clickRow(list, 0);
        assertEquals("Drake", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database - Large", main.getSupportActionBar().getTitle());

        clickSpecies(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Red Drake", rowText(list, 0, R.id.text01));
        assertEquals("Drake", rowText(list, 0, R.id.text02));
        assertEquals("Large", rowText(list, 0, R.id.text03));
        assertEquals("Head / Head / Wings / Water", rowText(list, 0, R.id.text04));
        assertEquals("Tail / Head / Tail / Fire", rowText(list, 1, R.id.text04));
        assertEquals("Monster Database - Drake", main.getSupportActionBar().getTitle());

        clickRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getLongExtra("monsterId", 0));

        assertFalse(pressBackLeaves(main));
        assertEquals("Drake", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database - Large", main.getSupportActionBar().getTitle());
        assertFalse(pressBackLeaves(main));
        assertEquals("Large", rowText(list, 0, R.id.text01));
        assertEquals("Monster Database", main.getSupportActionBar().getTitle());
        assertTrue(pressBackLeaves(main));
    }

    @Test
    public void largeMonsterDetailShowsProfileAndRageMode() {
        Main2Activity detail = startDetail(2);

        View page = detailPage(detail, 0).getView();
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

    @Test
    public void locationsTabListsMapsByTypeAndOpensTheMap() {
        Main2Activity detail = startDetail(1);
        assertEquals("Locations", tabText(detail, 1));

        ListView list = detailPage(detail, 1).getView().findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Starts in", rowText(list, 0, R.id.tabText01));
        assertEquals("Valley North (Green Valley)", rowText(list, 0, R.id.text01));
        assertEquals("Rests in", rowText(list, 1, R.id.tabText01));
        assertEquals("Moves to", rowText(list, 2, R.id.tabText01));
        assertEquals("Cave Hall (Grey Cave)", rowText(list, 3, R.id.text01));

        clickRow(list, 1);
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Main7Activity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, map.getLongExtra("mapId", 0));
    }

    @Test
    public void dropTabsListItemsByTypeWithRarityAndOpenTheItem() {
        Main2Activity detail = startDetail(1);
        assertEquals("LR Drops", tabText(detail, 2));
        assertEquals("HR Drops", tabText(detail, 3));

        ListView low = detailPage(detail, 2).getView().findViewById(R.id.list);
        assertEquals(2, low.getAdapter().getCount());
        assertEquals("Carve", rowText(low, 0, R.id.tabText01));
        assertEquals("Drake Scale", rowText(low, 0, R.id.text01));
        assertEquals("Common", rowText(low, 0, R.id.text02));
        assertEquals("Quest reward", rowText(low, 1, R.id.tabText01));
        assertEquals("Iron Ore", rowText(low, 1, R.id.text01));

        ListView high = detailPage(detail, 3).getView().findViewById(R.id.list);
        assertEquals("Drake Claw", rowText(high, 1, R.id.text01));
        assertEquals("Rare", rowText(high, 1, R.id.text02));

        clickRow(low, 0);
        Intent item = shadowOf(detail).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), item.getComponent().getClassName());
        assertEquals(25, item.getLongExtra("itemId", 0));
    }

    @Test
    public void unknownMonsterShowsNotFoundOnTheDetailTabOnly() {
        Main2Activity detail = startDetail(99);

        assertEquals(1, detail.<TabLayout>findViewById(R.id.tab).getTabCount());
        assertEquals(detail.getString(R.string.monster_not_found), text(detailPage(detail, 0).getView(), R.id.text));
    }

    @Test
    public void smallMonsterRowAndDetailLeaveOutLargeMonsterParts() throws Exception {
        MainActivity main = startMain();
        ListView list = monsterTabList(main);
        clickRow(list, 1);
        clickSpecies(list, 0);
        assertEquals("Pebble Beetle", rowText(list, 0, R.id.text01));
        assertEquals("Small", rowText(list, 0, R.id.text03));
        assertEquals(" - ", rowText(list, 0, R.id.text04));

        clickRow(list, 0);
        Main2Activity detail = startNext(main, Main2Activity.class);
        TabLayout tabs = detail.findViewById(R.id.tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("LR Drops", tabText(detail, 1));
        View page = detailPage(detail, 0).getView();
        assertEquals("Small", text(page, R.id.text02));
        assertEquals("Beetle", text(page, R.id.text04));
        assertEquals(View.GONE, page.findViewById(R.id.text06).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.table14).getVisibility());
    }

    @Test
    public void homeMenuItemReturnsToMainActivity() {
        Main2Activity detail = startDetail(1);

        shadowOf(detail).clickMenuItem(R.id.home);
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Devices may open the helper's database with a WAL journal (Robolectric's default is MEMORY):
     * the first start must still read the copied asset.
     */
    @Test
    public void firstStartWithWalJournalReadsTheCopiedDatabase() {
        ShadowSQLiteConnection.setDefaultJournalMode("WAL");

        ListView list = monsterTabList(startMain());
        assertEquals("Large", rowText(list, 0, R.id.text01));
    }

    private static ListView monsterTabList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        OneFragment page = (OneFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(1);
        return page.getView().findViewById(R.id.list);
    }

    /**
     * The monster rows are built on a background thread, which posts them to the main looper.
     */
    private static void clickSpecies(ListView list, int position) throws InterruptedException {
        clickRow(list, position);
        for (int i = 0; i < 200 && !(list.getAdapter() instanceof ItemAdapter); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * True when the key reaches the activity's own Back handling, which tracks it and leaves the
     * screen on key up; false when the monster tab climbs a level instead.
     */
    private static boolean pressBackLeaves(MainActivity main) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        return (down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0;
    }

    /**
     * The program's first screen (which copies the database), then the detail with the extra that
     * a monster row sends.
     */
    private static Main2Activity startDetail(long monsterId) {
        startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("monsterId", monsterId);
        Main2Activity detail = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        idle();
        return detail;
    }

    private static Fragment detailPage(Main2Activity detail, int index) {
        ViewPager pager = detail.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static String tabText(Main2Activity detail, int index) {
        TabLayout tabs = detail.findViewById(R.id.tab);
        return text(tabs.getTabAt(index).getCustomView(), R.id.iconTabText);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
