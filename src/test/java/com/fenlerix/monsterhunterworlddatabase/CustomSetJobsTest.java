/*
 * Drives the custom equipment-set screens end to end through the UI. Sets are created, renamed and
 * deleted on the first home tab, opened in Main8Activity and filled through Main9Activity pickers,
 * and each step builds the next activity from the intent the previous one sent. Rows of the
 * detail's expandable list are addressed by group and child: group 0 holds the skill rows, group 1
 * the equipment rows, with decorations from child 7 on. Calling freshProcess and then startMain
 * checks what was stored rather than what lived in memory. BackupJobsTest reuses the static
 * helpers at the bottom.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomSetJobsTest extends AppFixture {

    @Test
    public void floatingButtonCreatesSetsAndShowsHintUntilTicked() {
        MainActivity main = startMain();
        View tab = customTab(main).getView();
        TextView tip = tab.findViewById(R.id.listComment);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The tip shows while the set list is empty and hides once a set exists.
        assertEquals(main.getString(R.string.list_tip_add_custom), tip.getText().toString());

        createSet(main, "Alpha");
        // The first set created shows a hint dialog whose checkbox stops it from showing again.
        AlertDialog hint = latestDialog();
        assertTrue(hint.isShowing());
        assertEquals(main.getString(R.string.hint_text_custom), texts(hint.getWindow().getDecorView()).get(0));
        CheckBox box = find(hint.getWindow().getDecorView(), CheckBox.class);
        assertEquals(main.getString(R.string.dialog_hint_not_show_again), box.getText().toString());
        box.setChecked(true);
        clickOk();

        // An empty name is accepted and shown as the unnamed placeholder; the ticked box means no
        // hint dialog opens this time.
        createSet(main, "");
        assertFalse(latestDialog().isShowing());
        ListView list = tab.findViewById(R.id.list);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("Alpha", rowText(list, 0, R.id.text01));
        assertEquals(main.getString(R.string.item_text_non_named_custom), rowText(list, 1, R.id.text01));
    }

    @Test
    public void longPressRenamesAndDeletesSet() {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        ListView list = customTab(main).getView().findViewById(R.id.list);

        // The long-press menu lists rename at index 0 and delete at index 1.
        longPress(list, 0);
        ListView operations = latestDialog().getListView();
        assertEquals(main.getString(R.string.dialog_list_item_name_rename), operations.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.dialog_list_item_name_delete), operations.getAdapter().getItem(1));
        clickRow(operations, 0);
        // The rename dialog opens prefilled with the current name.
        assertEquals("Alpha", find(latestDialog().getWindow().getDecorView(), EditText.class).getText().toString());
        answer("Beta");
        assertEquals("Beta", rowText(list, 0, R.id.text01));

        longPress(list, 0);
        clickRow(latestDialog().getListView(), 1);
        assertEquals(main.getString(R.string.dialog_message_text_custom_delete), latestMessage());
        clickOk();
        // Deleting the only set empties the list and brings back the tip.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, customTab(main).getView().findViewById(R.id.listComment).getVisibility());
    }

    @Test
    public void detailSumsSkillsSetBonusSlotsAndResistances() {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        Main8Activity detail = openSet(main, 0);
        // With nothing equipped the summary stays hidden and the hint text shows in its place.
        assertEquals(View.GONE, detail.findViewById(R.id.summary).getVisibility());
        assertEquals(main.getString(R.string.custom_info_hint), text(detail, R.id.hint));

        // The first piece equipped opens the detail hint dialog, which is ticked off here so that
        // later equips show no dialog.
        detail = equip(detail, 1, 1);
        AlertDialog hint = latestDialog();
        assertTrue(hint.isShowing());
        assertEquals(main.getString(R.string.hint_text_custom_detail), texts(hint.getWindow().getDecorView()).get(0));
        find(hint.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        clickOk();
        detail = equip(equip(equip(equip(detail, 2, 1), 3, 1), 6, 1), 7, 2);
        assertFalse(latestDialog().isShowing());

        assertEquals(View.VISIBLE, detail.findViewById(R.id.summary).getVisibility());
        // Each skill row shows the level over the maximum, colored by how the two compare: 1/3
        // uses the below-max color and 5/3 the over-max color.
        assertSkillRow(detail, 0, main.getString(R.string.data_skill_attack_boost), "1/3", R.color.colorBelowMaxLevel);
        assertSkillRow(detail, 1, main.getString(R.string.data_skill_sturdy_guard), "5/3", R.color.colorOverMaxLevel);
        String set = main.getString(R.string.st0005);
        // Set-bonus skills carry the set's name in parentheses after the skill name.
        assertSkillRow(detail, 2, main.getString(R.string.data_skill_drake_spirit) + " (" + set + ")", "3/2", R.color.colorMatchMaxLevel);
        assertSkillRow(detail, 3, main.getString(R.string.data_skill_drake_mastery) + " (" + set + ")", "3/4", R.color.colorOverMaxLevel);
        assertEquals(main.getString(R.string.ia0015) + " : 4", text(detail, R.id.text01));
        assertEquals(main.getString(R.string.isl0002) + " : 0/2", text(detail, R.id.text02));
        assertEquals(main.getString(R.string.isl0003) + " : 1/1", text(detail, R.id.text03));
        assertEquals(main.getString(R.string.isl0004) + " : 0/0", text(detail, R.id.text04));
        assertEquals(main.getString(R.string.ia0033), text(detail, R.id.title01));
        assertEquals("6", text(detail, R.id.content01));
        // A negative resistance is drawn in the over-max color.
        assertEquals("-3", text(detail, R.id.content02));
        assertEquals(color(R.color.colorOverMaxLevel), ((TextView) detail.findViewById(R.id.content02)).getCurrentTextColor());
        assertEquals("0", text(detail, R.id.content03));
        assertEquals("3", text(detail, R.id.content04));
        assertEquals("-6", text(detail, R.id.content05));
        assertEquals(main.getString(R.string.ia0038), text(detail, R.id.title06));
        assertEquals("124", text(detail, R.id.content06));
    }

    @Test
    public void pickerEditsTheSlotOfTheSetBeingEdited() {
        // A user's taps put the screen in touch mode, where the list keeps the position it is given.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = startMain();
        createSet(main, "Alpha");
        createSet(main, "Beta");
        Main8Activity detail = equip(openSet(main, 1), 1, 1);
        ExpandableListView equipment = detail.findViewById(R.id.list);
        // Scrolls the equipment list so that the first visible row is 3; the picker must carry
        // this position there and back.
        equipment.setSelection(3);
        idle();
        assertEquals(3, equipment.getFirstVisiblePosition());

        tapChild(detail, 1, 0);
        AlertDialog types = latestDialog();
        assertTrue(texts(types.getWindow().getDecorView()).contains(main.getString(R.string.dialog_title_text_weapon_type)));
        // The weapon-type dialog offers 14 types, itw0001 to itw0014, and the picked row index
        // decides which weapons the picker lists.
        assertEquals(14, types.getListView().getAdapter().getCount());
        assertEquals(main.getString(R.string.itw0001), types.getListView().getAdapter().getItem(0));
        assertEquals(main.getString(R.string.itw0014), types.getListView().getAdapter().getItem(13));
        clickRow(types.getListView(), 1);
        Main9Activity picker = startNext(detail, Main9Activity.class);
        ListView rows = picker.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // The picker's row 0 is the entry that clears the slot, so real items start at row 1.
        assertEquals(main.getString(R.string.custom_info_no_equip), rowText(rows, 0, R.id.text01));
        assertEquals(main.getString(R.string.data_item_flame_long_sword), rowText(rows, 1, R.id.text01));

        Toolbar toolbar = picker.findViewById(R.id.toolBar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // A query that matches nothing hides the list and shows the comment view instead.
        search.setQuery("zzz", false);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.listComment).getVisibility());
        search.setQuery("Flame", false);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(main.getString(R.string.data_item_flame_long_sword), rowText(rows, 0, R.id.text01));

        // Up from the picker restarts the detail of the set being edited, here customId 1 for the
        // set at position 1, with the saved scroll position.
        shadowOf(picker).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(picker).getNextStartedActivity();
        assertEquals(Main8Activity.class.getName(), up.getComponent().getClassName());
        assertEquals(1L, up.getLongExtra("customId", -1));
        assertEquals(3, up.getIntExtra("listFirstPosition", -1));

        // The list is still filtered, so row 0 is now the flame long sword rather than the
        // clearing row.
        clickRow(rows, 0);
        detail = startNext(picker, Main8Activity.class);
        assertEquals(main.getString(R.string.data_item_flame_long_sword), equipName(detail, 0));
        assertEquals(main.getString(R.string.data_item_drake_helm), equipName(detail, 1));
        // The reopened detail scrolls back to the position saved before the picker opened.
        assertEquals(3, ((ExpandableListView) detail.findViewById(R.id.list)).getFirstVisiblePosition());
        // The other set is untouched: it still has nothing equipped and shows the hint.
        assertEquals(main.getString(R.string.custom_info_hint), text(openSet(main, 0), R.id.hint));
    }

    @Test
    public void slotsAreFilledReplacedAndClearedAndDecorationsEditedByIndex() {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        // equipWeapon's second argument is the row in the weapon-type dialog: type 0 row 1 is the
        // iron great sword, type 1 row 1 the flame long sword, and row 0 clears the slot.
        Main8Activity detail = equipWeapon(openSet(main, 0), 0, 1);
        assertEquals(main.getString(R.string.data_item_iron_great_sword), equipName(detail, 0));
        detail = equipWeapon(detail, 1, 1);
        assertEquals(main.getString(R.string.data_item_flame_long_sword), equipName(detail, 0));
        detail = equipWeapon(detail, 1, 0);
        assertEquals(main.getString(R.string.custom_info_no_equip), equipName(detail, 0));

        String attack = main.getString(R.string.data_item_attack_jewel);
        String guard = main.getString(R.string.data_item_guard_jewel);
        String empty = main.getString(R.string.custom_info_no_equip);
        // Rows 7 and 8 receive the attack and guard jewels, and row 9 is the empty row that
        // follows them.
        detail = equip(equip(detail, 7, 1), 8, 2);
        assertEquals(attack, equipName(detail, 7));
        assertEquals(guard, equipName(detail, 8));
        assertEquals(empty, equipName(detail, 9));
        // Clearing row 7 moves the guard jewel up into row 7, so the decorations stay packed with
        // no gap.
        detail = equip(detail, 7, 0);
        assertEquals(guard, equipName(detail, 7));
        assertEquals(empty, equipName(detail, 8));
        detail = equip(detail, 7, 1);
        assertEquals(attack, equipName(detail, 7));
        // Rows 0 to 6, one decoration at row 7 and the empty row 8 give 9 children, where two
        // decorations earlier gave 10.
        assertEquals(9, ((ExpandableListView) detail.findViewById(R.id.list)).getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void weaponSlotLevelAddsFreeSlotAndSurvivesReopening() throws Exception {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        Main8Activity detail = equipWeapon(openSet(main, 0), 0, 1);
        int[] buttons = {R.id.radioButton02, R.id.radioButton03, R.id.radioButton04};
        int[] totals = {R.id.text02, R.id.text03, R.id.text04};
        int[] names = {R.string.isl0002, R.string.isl0003, R.string.isl0004};
        String[] expected = {" : 0/2", " : 0/1", " : 0/1"};
        // Each radio button sets the weapon's free slot level, and the matching slot total changes
        // as listed in expected.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(buttons[i]).performClick();
            assertEquals(main.getString(names[i]) + expected[i], text(detail, totals[i]));
        }

        // A level-2 decoration takes the free level-3 slot.
        detail = equip(detail, 7, 2);
        // The level-2 decoration counts against the level-3 total: isl0003 goes from 0/1 to 0/0
        // and isl0004 from 0/1 to 1/1.
        assertEquals(main.getString(R.string.isl0003) + " : 0/0", text(detail, R.id.text03));
        assertEquals(main.getString(R.string.isl0004) + " : 1/1", text(detail, R.id.text04));

        freshProcess();
        // The slot level chosen survives a new process, so it is stored with the set.
        detail = openSet(startMain(), 0);
        assertTrue(((RadioButton) detail.findViewById(R.id.radioButton04)).isChecked());
        assertEquals(main.getString(R.string.isl0004) + " : 1/1", text(detail, R.id.text04));
        // radioButton01 removes the free slot, leaving the placed decoration over the limit:
        // isl0003 reads 1/0 in the over-max color.
        detail.findViewById(R.id.radioButton01).performClick();
        assertEquals(main.getString(R.string.isl0003) + " : 1/0", text(detail, R.id.text03));
        assertEquals(color(R.color.colorOverMaxLevel), ((TextView) detail.findViewById(R.id.text03)).getCurrentTextColor());

        freshProcess();
        detail = openSet(startMain(), 0);
        // The choice of radioButton01 is stored as well and is still checked after another new
        // process.
        assertTrue(((RadioButton) detail.findViewById(R.id.radioButton01)).isChecked());
        assertEquals(main.getString(R.string.isl0003) + " : 1/0", text(detail, R.id.text03));
    }

    @Test
    public void longPressOpensTheSkillOrTheItem() {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        Main8Activity detail = equip(equip(openSet(main, 0), 1, 1), 2, 1);

        // Long pressing skill row 3 opens the skill screen, and long pressing equipment row 2
        // opens the item screen, each with the id of that row.
        longPressChild(detail, 0, 3);
        assertStarted(detail, Main4Activity.class, "skillId", 4);
        longPressChild(detail, 1, 2);
        assertStarted(detail, Main3Activity.class, "itemId", 16);
    }

    @Test
    public void shareSendsSkillsAndEquipmentOrSaysThereIsNone() {
        MainActivity main = startMain();
        createSet(main, "Alpha");
        Main8Activity detail = openSet(main, 0);
        shadowOf(detail).clickMenuItem(R.id.share);
        // With nothing equipped, sharing starts no activity and shows a message dialog instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(main.getString(R.string.dialog_message_text_no_equip), latestMessage());

        // Rows 7 to 9 receive guard, attack and guard, in that order.
        detail = equip(equip(equip(equip(equip(detail, 1, 1), 2, 1), 7, 2), 8, 1), 9, 2);
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_title_text), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text lists skills with levels, a dashed divider, then one line per equipped slot;
        // repeated decorations collapse into a single entry with x 2, and attack comes before
        // guard in the text even though guard sits at row 7.
        assertEquals(main.getString(R.string.data_skill_attack_boost) + " lv2, "
                + main.getString(R.string.data_skill_sturdy_guard) + " lv3, "
                + main.getString(R.string.data_skill_drake_spirit) + " (" + main.getString(R.string.csa0001) + ")"
                + "\n---------------------\n"
                + main.getString(R.string.cea0002) + " : " + main.getString(R.string.data_item_drake_helm) + "\n"
                + main.getString(R.string.cea0003) + " : " + main.getString(R.string.data_item_drake_mail) + "\n"
                + main.getString(R.string.cea0008) + " : " + main.getString(R.string.data_item_attack_jewel) + ", "
                + main.getString(R.string.data_item_guard_jewel) + " x 2",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Sharing leaves the decorations in the order shown, so the first one is the one cleared.
        detail = equip(detail, 7, 0);
        assertEquals(main.getString(R.string.data_item_attack_jewel), equipName(detail, 7));
        assertEquals(main.getString(R.string.data_item_guard_jewel), equipName(detail, 8));
    }

    // ---------------------------------------------------------------------------------------------

    static TwentyFragment customTab(MainActivity main) {
        // The cast holds while page 0 of the home pager is the custom-set tab.
        ViewPager viewPager = main.findViewById(R.id.viewPager);
        return (TwentyFragment) ((ViewPagerAdapter) viewPager.getAdapter()).getItem(0);
    }

    static void createSet(MainActivity main, String name) {
        // buttonA is the floating button that opens the name dialog, and answer() types the name
        // and confirms.
        customTab(main).getView().findViewById(R.id.buttonA).performClick();
        answer(name);
    }

    static Main8Activity openSet(MainActivity main, int position) {
        clickRow((ListView) customTab(main).getView().findViewById(R.id.list), position);
        return startNext(main, Main8Activity.class);
    }

    /**
     * Taps an equipment row of the set, then the given row of the picker; the set that the picker
     * returns to.
     */
    static Main8Activity equip(Main8Activity detail, int equipRow, int pickerRow) {
        // Each round trip builds a new detail activity from the picker's intent, so callers
        // continue with the returned instance.
        tapChild(detail, 1, equipRow);
        Main9Activity picker = startNext(detail, Main9Activity.class);
        clickRow((ListView) picker.findViewById(R.id.list), pickerRow);
        return startNext(picker, Main8Activity.class);
    }

    private static Main8Activity equipWeapon(Main8Activity detail, int typeId, int pickerRow) {
        tapChild(detail, 1, 0);
        // typeId is the row index in the weapon-type dialog.
        clickRow(latestDialog().getListView(), typeId);
        Main9Activity picker = startNext(detail, Main9Activity.class);
        clickRow((ListView) picker.findViewById(R.id.list), pickerRow);
        return startNext(picker, Main8Activity.class);
    }

    static String equipName(Main8Activity detail, int row) {
        return text(child(detail, 1, row), R.id.text01);
    }

    private static void tapChild(Main8Activity detail, int group, int child) {
        ExpandableListView list = detail.findViewById(R.id.list);
        // performItemClick takes flat positions, so the group and child are packed and then
        // mapped; the group must be expanded for the child to have a flat position.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // No row view is passed, since the handler is expected to work from the position and id
        // alone.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static void longPressChild(Main8Activity detail, int group, int child) {
        ExpandableListView list = detail.findViewById(R.id.list);
        longPress(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    private static void longPress(AbsListView list, int position) {
        // Calls the long-click listener directly with no row view, as a long press on that row
        // would.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
        idle();
    }

    private static View child(Main8Activity detail, int group, int child) {
        ExpandableListView list = detail.findViewById(R.id.list);
        // Builds a fresh child view from the adapter, so the current data is read even for rows
        // that are not laid out on screen.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static void assertSkillRow(Main8Activity detail, int row, String name, String level, int colorId) {
        View view = child(detail, 0, row);
        assertEquals(name, text(view, R.id.text02));
        TextView levelText = view.findViewById(R.id.text03);
        assertEquals(level, levelText.getText().toString());
        assertEquals(color(colorId), levelText.getCurrentTextColor());
    }

    private static int color(int colorId) {
        // Resolves the color resource to the value getCurrentTextColor returns, so the two compare
        // directly.
        return RuntimeEnvironment.getApplication().getResources().getColor(colorId);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        // Buttons are skipped, and since CheckBox extends Button the checkbox label is skipped
        // too; depth-first order makes index 0 the first visible text, which the hint checks use.
        if (view instanceof TextView && !(view instanceof Button) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
