/*
 * Tests the item side of the app from the home list's third page down to an item's detail screen
 * and its tabs, and the menu action that puts equipment into a saved custom set. Each test first
 * calls startMain, because the detail screens are only started after the program's start has run.
 * The private helpers sit on top of AppFixture: tabTitles feeds openTab, and chooseSet feeds
 * newSetWith. The custom-set tests share state through CustomInfoAgent, so each later add sees the
 * set an earlier call created. The dialog row order is "New set" at 0 and then the saved sets from
 * 1, and the tests rely on that order.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item jobs: browse the item tab, an item's detail and its tabs, adding equipment to a custom set.
 */
public class ItemJobsTest extends AppFixture {

    /**
     * The detail screen as a list row starts it (the program's start must have run before).
     */
    private static Main3Activity detail(long itemId) {
        return startDetail(Main3Activity.class, "itemId", itemId);
    }

    /**
     * Collects each tab's text in tab order, so a test can compare the whole tab set with one list
     * and openTab can map a title to its index.
     */
    private static List<String> tabTitles(Main3Activity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabCount(activity); i++) {
            titles.add(tabText(activity, i));
        }
        return titles;
    }

    /**
     * Taps the tab of that title and returns its page.
     */
    private static View openTab(Main3Activity activity, int titleId) {
        // Matches against the string resource for titleId, not literal text; if the item has no
        // such tab, indexOf gives -1, getTabAt returns null and the next line throws, so callers
        // only ask for tabs the item is expected to have.
        int index = tabTitles(activity).indexOf(activity.getString(titleId));
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(index).select();
        return page(activity, index);
    }

    /**
     * Reads the title from the toolbar view, so it works for any activity that has R.id.toolBar; a
     * toolbar without a title would throw here.
     */
    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle().toString();
    }

    /**
     * Walks groups to types to items on the home list's third page: 4 groups, then 14 types after
     * tapping group 0, then 1 item after tapping type 5. Two Back presses then climb to 14 types
     * and then to 4 groups, and the scroll position must survive the first Back.
     */
    @Test
    public void browseGroupTypeItemAndBackKeepsTheTypeListScroll() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 2);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(main.getString(R.string.ig0001), rowText(list, 0, R.id.text01));

        clickRow(list, 0);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Monster Database - Weapon", title(main));
        // Scrolls so that row 5 is the first visible row before it is tapped; the check after Back
        // expects first visible position 5 again, which proves the type list's scroll was kept.
        list.setSelection(5);
        idle();
        // The item rows come in later than the type rows did after the tap above, so this tap
        // waits for them before the single Bone Horn row is checked.
        clickRowAndWait(list, 5);
        assertEquals("Monster Database - Hunting horn", title(main));
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bone Horn", text(row, R.id.text01));
        assertEquals("Rarity 2", text(row, R.id.text02));
        assertEquals("[1][-][-]", text(row, R.id.text03));
        assertEquals("420", text(row, R.id.text04));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iconPanel).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sharpBar).getVisibility());
        clickRow(list, 0);
        // The row's tap must start the detail screen with itemId 6, the same id
        // weaponClassExtrasAndTheAmmoTab opens directly for its Notes line.
        assertStarted(main, Main3Activity.class, "itemId", 6);

        // Back at the item level must be consumed (true); after idle the list is the 14 types
        // again with the title suffix back to the group name.
        assertTrue(backKeyDown(main));
        idle();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals(5, list.getFirstVisiblePosition());
        assertEquals("Monster Database - Weapon", title(main));
        assertTrue(backKeyDown(main));
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Monster Database", title(main));
    }

    /**
     * Taps made while item rows are still loading must not start any screen, and Back in that
     * state must land on the 14 types, not on the 4 groups.
     */
    @Test
    public void tapsAndBackBeforeTheItemsArriveOpenNothingAndKeepTheTypes() throws Exception {
        MainActivity main = startMain();
        ListView list = homeList(main, 2);
        clickRow(list, 0);
        clickRowBeforeRowsArrive(list, 5);
        clickRowBeforeRowsArrive(list, 0);
        // A null next intent shows that neither early tap, at row 5 or at row 0, issued a start.
        assertNull(shadowOf(main).getNextStartedActivity());

        assertTrue(backKeyDown(main));
        idle();
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Monster Database - Weapon", title(main));
    }

    /**
     * Item 2 is a weapon, so it gets Detail, Skill and Craft tabs. The skill row opens the skill
     * screen, and the craft rows pair a material with its count.
     */
    @Test
    public void weaponDetailAndItsSkillAndCraftTabs() {
        startMain();
        Main3Activity activity = detail(2);
        assertEquals("Monster Database - Flame Long Sword", title(activity));
        assertEquals(Arrays.asList("Detail", "Skill", "Craft"), tabTitles(activity));
        View page = openTab(activity, R.string.tab_title_detail);
        assertEquals("Flame Long Sword", text(page, R.id.text));
        assertEquals("Long sword (Weapon)", text(page, R.id.text02));
        assertEquals("330", text(page, R.id.text06));
        assertEquals(View.VISIBLE, page.findViewById(R.id.sharpBar).getVisibility());
        assertEquals("10%", text(page, R.id.text10));
        assertEquals("Fire 120", text(page, R.id.text12));
        assertEquals("Low", text(page, R.id.text14));
        assertEquals("[2][1][-]", text(page, R.id.text16));
        assertEquals("10", text(page, R.id.text18));
        assertEquals("Attack Boost+1", text(page, R.id.text26));

        ListView list = openTab(activity, R.string.tab_title_skill).findViewById(R.id.list);
        assertEquals("Attack Boost", rowText(list, 0, R.id.text01));
        clickRow(list, 0);
        assertStarted(activity, Main4Activity.class, "skillId", 1);
        list = openTab(activity, R.string.tab_title_craft).findViewById(R.id.list);
        assertEquals("Drake Scale", rowText(list, 0, R.id.text01));
        assertEquals("3", rowText(list, 0, R.id.text02));
        assertEquals("Iron Ore", rowText(list, 1, R.id.text01));
        assertEquals("5", rowText(list, 1, R.id.text02));
        // tapRow returns the started intent; Drake Scale is item 25, the same id the monster drop
        // list opens for that name in MonsterJobsTest.
        assertEquals(25L, tapRow(activity, list, 0).getLongExtra("itemId", 0));
    }

    /**
     * Items 6, 8, 9, 10, 11 and 14 each fill the class-specific lines text19 or text20
     * differently. Item 12 shows only the Detail and Ammo tabs, and its ammo table is checked in
     * the second tab.
     */
    @Test
    public void weaponClassExtrasAndTheAmmoTab() {
        startMain();
        View page = openTab(detail(6), R.string.tab_title_detail);
        assertEquals("Notes", text(page, R.id.text19));
        assertEquals(View.VISIBLE, page.findViewById(R.id.iconPanel).getVisibility());
        assertEquals("Normal Lv 2", text(openTab(detail(8), R.string.tab_title_detail), R.id.text20));
        assertEquals("Power Phial", text(openTab(detail(9), R.string.tab_title_detail), R.id.text20));
        assertEquals("Element Phial 150", text(openTab(detail(10), R.string.tab_title_detail), R.id.text20));
        assertEquals("Speed Boost", text(openTab(detail(11), R.string.tab_title_detail), R.id.text20));
        page = openTab(detail(14), R.string.tab_title_detail);
        assertEquals("Coatings", text(page, R.id.text19));
        assertEquals(View.VISIBLE, page.findViewById(R.id.icon03).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.icon04).getVisibility());

        Main3Activity bowgun = detail(12);
        assertEquals(Arrays.asList("Detail", "Ammo"), tabTitles(bowgun));
        page = openTab(bowgun, R.string.tab_title_detail);
        // " - " is the placeholder shown for an empty value, as the material detail and the small
        // monster row also expect.
        assertEquals(" - ", text(page, R.id.text08));
        assertEquals("None", text(page, R.id.text20));
        assertEquals("5", text(page, R.id.text22));
        assertEquals("Blast Shot", text(page, R.id.text24));
        TableLayout ammo = openTab(bowgun, R.string.tab_title_ammo).findViewById(R.id.table01);
        assertEquals("Normal", text(ammo, R.id.title01));
        assertEquals("6  5   - ", text(ammo, R.id.content01));
    }

    /**
     * Armour item 15 gets a fourth Set tab. Its skill line text24 joins the piece skill and each
     * set bonus with newlines, and each bonus carries its piece count.
     */
    @Test
    public void armourDetailAndItsSetTab() {
        startMain();
        Main3Activity activity = detail(15);
        assertEquals(Arrays.asList("Detail", "Skill", "Craft", "Set"), tabTitles(activity));
        View page = openTab(activity, R.string.tab_title_detail);
        assertEquals("Drake Helm", text(page, R.id.text));
        assertEquals("Head (Armor)", text(page, R.id.text02));
        assertEquals("Rarity 3", text(page, R.id.text04));
        assertEquals("[1][-][-]", text(page, R.id.text06));
        assertEquals("20 (40)", text(page, R.id.text12));
        assertEquals("2", text(page, R.id.text14));
        assertEquals("-2", text(page, R.id.text22));
        assertEquals("Sturdy Guard+1\nDrake Spirit(Set bonus, 2 pieces)\nDrake Mastery(Set bonus, 4 pieces)",
                text(page, R.id.text24));

        ListView list = openTab(activity, R.string.tab_title_set).findViewById(R.id.list);
        // The Set tab lists 5 pieces; row 1, Drake Mail, opens item 16.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Drake Mail", rowText(list, 1, R.id.text01));
        assertEquals(16L, tapRow(activity, list, 1).getLongExtra("itemId", 0));
    }

    /**
     * Material item 30 gets source and use tabs instead of equipment tabs. Its rows open the
     * monster screen, the map screen and the item screen, each with its own extra key.
     */
    @Test
    public void materialDetailAndItsDropGatherAndReagentTabs() {
        startMain();
        Main3Activity activity = detail(30);
        assertEquals(Arrays.asList("Detail", "Drops from", "Gather", "Used in"), tabTitles(activity));
        View page = openTab(activity, R.string.tab_title_detail);
        assertEquals("Ore (Others)", text(page, R.id.text02));
        assertEquals("99", text(page, R.id.text06));
        assertEquals("50 z", text(page, R.id.text08));
        assertEquals(" - ", text(page, R.id.text10));
        // text12 is hidden for a material, not just left blank.
        assertEquals(View.GONE, page.findViewById(R.id.text12).getVisibility());

        ListView list = openTab(activity, R.string.tab_title_from).findViewById(R.id.list);
        assertEquals("Blue Drake (Low rank)", rowText(list, 0, R.id.text01));
        clickRow(list, 0);
        assertStarted(activity, Main2Activity.class, "monsterId", 2);
        list = openTab(activity, R.string.tab_title_gather).findViewById(R.id.list);
        // The escaped character is kept in the literal so the exact separator in the row text is
        // matched.
        assertEquals("Valley South (Green Valley\ufe50Upsurge)", rowText(list, 0, R.id.text01));
        clickRow(list, 0);
        assertStarted(activity, Main7Activity.class, "mapId", 2);
        list = openTab(activity, R.string.tab_title_reagent).findViewById(R.id.list);
        assertEquals("Iron Great Sword", rowText(list, 0, R.id.text01));
        assertEquals(1L, tapRow(activity, list, 0).getLongExtra("itemId", 0));
    }

    /**
     * An id with no item (99) leaves only the Detail tab, which shows a not-found message; the
     * home menu item still goes back to the start screen.
     */
    @Test
    public void unknownItemHasOnlyTheDetailTabAndHomeReturnsToTheStart() {
        startMain();
        Main3Activity activity = detail(99);
        assertEquals(Collections.singletonList("Detail"), tabTitles(activity));
        assertEquals("Item not found.", text(openTab(activity, R.string.tab_title_detail), R.id.text));
        shadowOf(activity).clickMenuItem(R.id.home);
        assertReturnsToMain(activity);
    }

    /**
     * Taps addToCustom and returns the dialog's list: "new set", then the sets.
     */
    private static ListView chooseSet(Main3Activity activity) {
        // idle lets the dialog appear before latestDialog is read, so the returned list belongs to
        // this tap.
        shadowOf(activity).clickMenuItem(R.id.addToCustom);
        idle();
        return latestDialog().getListView();
    }

    private static void newSetWith(long itemId, String name) {
        // Row 0 of the chooser is "New set", so this always creates a set, and answer fills the
        // name prompt that follows.
        clickRow(chooseSet(detail(itemId)), 0);
        answer(name);
    }

    @Test
    public void addToANewSetNamedInTheDialogShowsInTheCustomTab() {
        startMain();
        newSetWith(2, "Fire set");
        Main3Activity activity = detail(2);
        ListView choices = chooseSet(activity);
        assertEquals("New set", choices.getAdapter().getItem(0));
        assertEquals("Fire set", choices.getAdapter().getItem(1));
        // Dismisses the chooser without picking a row, so the set still holds only the first add
        // when the custom list is checked.
        latestDialog().dismiss();

        shadowOf(activity).clickMenuItem(R.id.home);
        MainActivity main = startNext(activity, MainActivity.class);
        ListView sets = homeList(main, 0);
        assertEquals(1, sets.getAdapter().getCount());
        assertEquals("Fire set", rowText(sets, 0, R.id.text01));
        // getCustomInfo(0) is the first saved set, and its weapon slot holds item 2 from
        // newSetWith.
        assertEquals(2L, CustomInfoAgent.getInstance(main).getCustomInfo(0).getItemWeaponId());
    }

    /**
     * An empty name is listed as "Unnamed set". Picking it for weapon 1 while weapon 2 fills the
     * slot asks first, and the slot stays 2 until OK is pressed.
     */
    @Test
    public void anOccupiedSlotIsReplacedOnlyAfterConfirming() {
        startMain();
        newSetWith(2, "");
        Main3Activity activity = detail(1);
        ListView choices = chooseSet(activity);
        assertEquals("Unnamed set", choices.getAdapter().getItem(1));
        clickRow(choices, 1);
        assertEquals(activity.getString(R.string.dialog_message_text_custom_replace), latestMessage());
        assertEquals(2L, CustomInfoAgent.getInstance(activity).getCustomInfo(0).getItemWeaponId());
        clickOk();
        assertEquals(1L, CustomInfoAgent.getInstance(activity).getCustomInfo(0).getItemWeaponId());
    }

    @Test
    public void armourAndCharmTakeTheirSlotsAndDecorationsAreAppendedAndSaved() throws Exception {
        startMain();
        newSetWith(15, "Guard");
        // Row 1 is the only saved set, "Guard"; adding item 23 twice must keep both decorations in
        // order, not merge them.
        for (long itemId : new long[]{20, 23, 23}) {
            clickRow(chooseSet(detail(itemId)), 1);
        }
        // Rebuilding the process and asking CustomInfoAgent again from the application shows the
        // adds were stored, not just held in memory.
        freshProcess();
        CustomInfo set = CustomInfoAgent.getInstance(RuntimeEnvironment.getApplication()).getCustomInfo(0);
        assertEquals("Guard", set.getName());
        assertEquals(15L, set.getItemHeadId());
        assertEquals(20L, set.getItemCharmId());
        assertEquals(Arrays.asList(23L, 23L), set.getItemDecorationList());
    }

    /**
     * Material 25 gets only the home item, while charm 20, which is equipment, also gets
     * addToCustom.
     */
    @Test
    public void onlyEquipmentOffersAddToCustom() {
        startMain();
        Main3Activity material = detail(25);
        assertNull(((Toolbar) material.findViewById(R.id.toolBar)).getMenu().findItem(R.id.addToCustom));
        assertNotNull(((Toolbar) material.findViewById(R.id.toolBar)).getMenu().findItem(R.id.home));
        Main3Activity charm = detail(20);
        assertNotNull(((Toolbar) charm.findViewById(R.id.toolBar)).getMenu().findItem(R.id.addToCustom));
    }
}
