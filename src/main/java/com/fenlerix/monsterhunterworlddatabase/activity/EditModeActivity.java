/*
 * Lets the user manage the saved customs held by CustomRepository: check rows in the base class's
 * adapter, then delete, rename, edit remarks, toggle all, or save a new order. onCreate fetches
 * the repository, then loadData refreshes the list and starts LoadDataRunnable on a background
 * thread. List, menu and hint updates are posted through runOnUiThread as small Runnable classes.
 * updateMenuItems and onOptionsItemSelected both count checked rows in the adapter's check list to
 * decide what is allowed.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import shared.core.app.model.CustomInfo;
import shared.core.app.util.CustomRepository;
import shared.core.app.util.DebugLog;
import shared.core.app.util.DialogUtil;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseEditActivity;

import java.util.ArrayList;
import java.util.List;

public class EditModeActivity extends BaseEditActivity {
    /**
     * Posting through runOnUiThread lets this be called from the loader thread as well as the main
     * thread.
     */
    private void updateList() {
        runOnUiThread(new UpdateListRunnable(this));
    }
    /**
     * Package-private and posted to the UI thread, so code in this package on any thread can ask
     * for a menu refresh.
     */
    final void refreshMenu() {
        runOnUiThread(new RefreshMenuRunnable(this));
    }

    /**
     * An ID with no CustomInfo is logged and no dialog opens. The same generated view ID is given
     * to the dialog and to ModifyRemarksDialogListener, tying the listener to that dialog's input.
     */
    private void showModifyRemarksDialog(final long customId) {
        CustomInfo customInfo = customManager.getCustomInfo(customId);

        if (customInfo == null) {
            DebugLog.log("EMA", "Error, modify remarks with null customInfo: " + customId);
            return;
        }

        int listDialogId = View.generateViewId();
        String currentRemarks = customInfo.getRemarks();
        String titleString = getString(R.string.dialog_title_text_custom_modify_remarks);
        String messageHint = getString(R.string.dialog_message_text_modify_remarks);

        DialogUtil.showMultiLineTextInputDialog(this, titleString, currentRemarks, messageHint, listDialogId,
                new ModifyRemarksDialogListener(this, listDialogId, customInfo, customId));
    }

    /**
     * Works like the remarks dialog but uses a single-line input pre-filled with the current name.
     */
    private void showRenameDialog(final long customId) {
        CustomInfo customInfo = customManager.getCustomInfo(customId);

        if (customInfo == null) {
            DebugLog.log("EMA", "Error, rename with null customInfo: " + customId);
            return;
        }

        int listDialogId = View.generateViewId();
        String oldName = customInfo.getName();
        String titleString = getString(R.string.dialog_title_text_custom_rename);
        String messageHint = getString(R.string.dialog_message_text_rename);

        DialogUtil.showTextInputDialog(this, titleString, oldName, messageHint, listDialogId,
                new RenameDialogListener(this, listDialogId, customInfo, customId));
    }

    /**
     * The hint is posted only while "isEditModeHintShowed" reads false, which is also the result
     * when the key is absent; this method reads the flag but never writes it.
     */
    private void showEditHint() {
        String editHint = getString(R.string.hint_text_edit_mode_custom_order);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean hasShow = preferences.getBoolean("isEditModeHintShowed", false);

        int snackBarId = View.generateViewId();

        if (!hasShow) {
            runOnUiThread(new EditHintRunnable(this, editHint, snackBarId));
        }
    }

    /**
     * Assigned in onCreate; the dialogs, deleteSelected and saveOrder all use it.
     */
    CustomRepository customManager;

    @Override
    protected int getLayout() {
        return R.layout.activity_edit_mode;
    }

    @Override
    protected int getMenuRes() {
        return R.menu.menu_edit_mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customManager = CustomRepository.getInstance(this);

        loadData();

        showEditHint();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        List<Boolean> checkList = getAdapter().getCheckList();

        // Counts true entries: a check list of [true, false, true] gives 2.
        int selectNum = (int) checkList
                .stream()
                .filter(checked -> checked)
                .count();

        switch (item.getItemId()) {
            case R.id.delete:
                // The message picks its plural form from selectNum, while DeleteConfirmListener
                // receives the whole check list.
                DialogUtil.showConfirmDialog(this,
                        getResources().getQuantityString(R.plurals.dialog_message_text_delete, selectNum),
                        new DeleteConfirmListener(this, checkList));
                return true;
            case R.id.modifyRemarks:
                // Rename and remarks need exactly one checked row; the loop maps the first checked
                // index to its custom ID. Any other count is only logged, and true is still
                // returned.
                if (selectNum == 1) {
                    for (int i = 0; i < checkList.size(); ++i) {
                        if (checkList.get(i)) {
                            long customId = getAdapter().getCustomId(i);

                            showModifyRemarksDialog(customId);

                            break;
                        }
                    }
                } else {
                    DebugLog.log("EMA", "Error, modify remarks with invalid number of selected item" + selectNum);
                }
                return true;
            case R.id.rename:
                if (selectNum == 1) {
                    for (int i = 0; i < checkList.size(); ++i) {
                        if (checkList.get(i)) {
                            long customId = getAdapter().getCustomId(i);

                            showRenameDialog(customId);

                            break;
                        }
                    }
                } else {
                    DebugLog.log("EMA","Error, rename with invalid number of selected item" + selectNum);
                }
                return true;
            case R.id.checkAll:
                // allMatch is true for an empty list, so an empty list takes the uncheckAll
                // branch.
                boolean allChecked = checkList.stream().allMatch(checked -> checked);

                if (allChecked) {
                    getAdapter().uncheckAll();
                } else {
                    getAdapter().checkAll();
                }

                // Refreshing the list and then the menu keeps the checkboxes and the enabled items
                // in step with the new state.
                getAdapter().refreshList();
                refreshOptionsMenu();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void updateMenuItems() {
        List<Boolean> checkList = getAdapter().getCheckList();

        int selectNum = (int) checkList
                .stream()
                .filter(checked -> checked)
                .count();

        // All four items are disabled first and then re-enabled by rule. For example, two checked
        // rows out of five enable checkAll and delete but not rename or modifyRemarks.
        setMenuItemEnabled(getOptionsMenu().findItem(R.id.checkAll), false);
        setMenuItemEnabled(getOptionsMenu().findItem(R.id.delete), false);
        setMenuItemEnabled(getOptionsMenu().findItem(R.id.rename), false);
        setMenuItemEnabled(getOptionsMenu().findItem(R.id.modifyRemarks), false);

        if (checkList.size() > 0) {
            setMenuItemEnabled(getOptionsMenu().findItem(R.id.checkAll), true);
        }

        if (selectNum > 0) {
            setMenuItemEnabled(getOptionsMenu().findItem(R.id.delete), true);
        }

        if (selectNum == 1) {
            setMenuItemEnabled(getOptionsMenu().findItem(R.id.rename), true);
            setMenuItemEnabled(getOptionsMenu().findItem(R.id.modifyRemarks), true);
        }
    }

    @Override
    protected void deleteSelected() {
        // Only persists the repository through save; the activity is passed as the context.
        customManager.save(this);
    }

    @Override
    protected void saveOrder() {
        // Copies the adapter's current ID order into a new list and hands it to the repository; no
        // save is called here.
        ArrayList customIdList = new ArrayList<>(getAdapter().getIdList());

        customManager.setCustomIdList(customIdList);
    }

    protected void loadData() {
        // The list is refreshed at once, before the background load starts.
        updateList();

        new Thread(new LoadDataRunnable(this)).start();
    }
}
