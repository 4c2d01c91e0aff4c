/*
 * Tests the two-level home lists for skills (tab 3) and maps (tab 4), and the detail screens they
 * open. Tapping a top-level row replaces the rows with that group's entries, which arrive later.
 * Back restores the groups and their scroll position, and a second back finishes home. Taps made
 * before the entries arrive must start nothing. The detail tests check tab counts, row texts and
 * the ids passed to the item screen. back sends a full back key press, and imageOf reads the
 * resource an ImageView's drawable was made from.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SkillMapJobsTest extends AppFixture {

    private static void back(MainActivity main) {
        // Both down and up are dispatched so handling tied to either event is reached. The idle
        // lets the list swap finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static int imageOf(View view) {
        // Robolectric records the resource id a drawable was created from, so images are compared
        // by id, not by pixels.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void browseSkillsByTypeOpenOneAndBackToTypes() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 3);
        // Three skill types sit at the top level. Tapping Offense swaps in its two skills.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_skilltype_offense), rowText(list, 0, R.id.text01));

        clickRowAndWait(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_skill_attack_boost), rowText(list, 0, R.id.text01));
        // text02 joins the sa0001 label and a number with " : ".
        assertEquals(main.getString(R.string.sa0001) + " : 3", rowText(list, 0, R.id.text02));
        assertEquals(main.getString(R.string.data_skilltype_offense), rowText(list, 0, R.id.text03));
        assertEquals(main.getString(R.string.data_skill_attack_boost_desc), rowText(list, 0, R.id.text04));
        clickRow(list, 1);
        assertStarted(main, Main4Activity.class, "skillId", 5);

        // The first back returns to the types instead of leaving, and the second finishes home.
        back(main);
        assertFalse(main.isFinishing());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_skilltype_defense), rowText(list, 1, R.id.text01));
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapsAndBackBeforeTheSkillsArriveOpenNothingAndKeepTheTypes() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 3);
        // Two taps before the skill rows arrive must start no activity, and back still returns to
        // the three types.
        clickRowBeforeRowsArrive(list, 0);
        clickRowBeforeRowsArrive(list, 1);
        assertNull(shadowOf(main).getNextStartedActivity());

        back(main);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_skilltype_defense), rowText(list, 1, R.id.text01));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void backToSkillTypesKeepsTheirScrollPosition() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 3);
        list.setSelection(1);
        idle();
        assertEquals(1, list.getFirstVisiblePosition());

        // Opening the last type and backing out must restore position 1, not the top.
        clickRowAndWait(list, 2);
        back(main);
        assertEquals(1, list.getFirstVisiblePosition());
    }

    @Test
    public void skillDetailShowsEffectsPerLevelAndOpensGrantingItem() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 3);
        clickRowAndWait(list, 0);
        clickRow(list, 0);
        Main4Activity skill = startNext(main, Main4Activity.class);

        // The detail has a levels tab and an items tab. The levels list has one row per level,
        // with the effect at that level in text02.
        assertEquals(2, tabCount(skill));
        ListView levels = page(skill, 0).findViewById(R.id.list);
        assertEquals(3, levels.getAdapter().getCount());
        assertEquals(skill.getString(R.string.sa0002), rowText(levels, 0, R.id.tabText01));
        assertEquals("1", rowText(levels, 0, R.id.text01));
        assertEquals("Attack +3", rowText(levels, 0, R.id.text02));
        assertEquals("Attack +9, Affinity +2.5%", rowText(levels, 2, R.id.text02));

        ListView items = page(skill, 1).findViewById(R.id.list);
        assertEquals(3, items.getAdapter().getCount());
        assertEquals(skill.getString(R.string.data_item_flame_long_sword), rowText(items, 0, R.id.text01));
        clickRow(items, 2);
        assertStarted(skill, Main3Activity.class, "itemId", 23);
        // Unlike the search screen, this detail's home button uses the app's own R.id.home.
        shadowOf(skill).clickMenuItem(R.id.home);
        assertReturnsToMain(skill);
    }

    @Test
    public void skillItemsTabOnlyWhenItemsOrItsSetGrantIt() {
        startMain();
        // Skill 5 gets only the levels tab. Skill 3 also gets an items tab of five rows, and its
        // level effect comes from a data string.
        assertEquals(1, tabCount(startDetail(Main4Activity.class, "skillId", 5)));

        Main4Activity setBonus = startDetail(Main4Activity.class, "skillId", 3);
        assertEquals(2, tabCount(setBonus));
        assertEquals(setBonus.getString(R.string.data_effect_stamina), rowText(page(setBonus, 0).findViewById(R.id.list), 0, R.id.text02));
        assertEquals(5, ((ListView) page(setBonus, 1).findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void browseMapsByAreaOpenOneAndBackToAreas() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 4);
        // Two areas sit at the top level. Grey Cave's maps replace them after a tap, and the
        // depths row shows the small image.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_area_grey_cave), rowText(list, 1, R.id.text01));

        clickRowAndWait(list, 1);
        assertEquals(main.getString(R.string.data_map_cave_hall), rowText(list, 0, R.id.text01));
        assertEquals(main.getString(R.string.data_map_cave_depths), rowText(list, 1, R.id.text01));
        assertEquals(R.drawable.img_map_cave_depths_small, imageOf(list.getAdapter().getView(1, null, list).findViewById(R.id.image)));
        clickRow(list, 1);
        assertStarted(main, Main7Activity.class, "mapId", 4);

        back(main);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.data_area_green_valley), rowText(list, 0, R.id.text01));
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapsAndBackBeforeTheMapsArriveOpenNothingAndKeepTheAreas() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 4);
        clickRowBeforeRowsArrive(list, 1);
        clickRowBeforeRowsArrive(list, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        back(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_area_grey_cave), rowText(list, 1, R.id.text01));
    }

    @Test
    public void mapDetailShowsPictureAndGatheringThatOpensItems() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 4);
        clickRowAndWait(list, 0);
        clickRow(list, 0);
        Main7Activity map = startNext(main, Main7Activity.class);

        // Gathering in both ranks gives three tabs: detail, low and high.
        assertEquals(3, tabCount(map));
        View detail = page(map, 0);
        // The title joins the map and area names as "map (area)".
        assertEquals(map.getString(R.string.data_map_valley_north) + " (" + map.getString(R.string.data_area_green_valley) + ")",
                text(detail, R.id.text));
        assertEquals(R.drawable.img_map_valley_north, imageOf(detail.findViewById(R.id.image01)));

        ListView low = page(map, 1).findViewById(R.id.list);
        assertEquals(2, low.getAdapter().getCount());
        assertEquals(map.getString(R.string.data_item_herb_leaf), rowText(low, 0, R.id.text01));
        // text04 joins two labelled values, 99 and 50 z, with the U+FE50 separator.
        assertEquals(map.getString(R.string.ia0002) + " : 99\ufe50" + map.getString(R.string.ia0003) + " : 50 z",
                rowText(low, 1, R.id.text04));
        ListView high = page(map, 2).findViewById(R.id.list);
        assertEquals(map.getString(R.string.data_item_blue_mushroom), rowText(high, 1, R.id.text01));
        clickRow(high, 1);
        assertStarted(map, Main3Activity.class, "itemId", 29);
        shadowOf(map).clickMenuItem(R.id.home);
        assertReturnsToMain(map);
    }

    @Test
    public void mapGatherTabsOnlyForRanksWithGathering() {
        startMain();
        // Map 3 has gathering in one rank, so two tabs. Map 4 has none, so only the detail tab.
        assertEquals(2, tabCount(startDetail(Main7Activity.class, "mapId", 3)));
        assertEquals(1, tabCount(startDetail(Main7Activity.class, "mapId", 4)));
    }
}
