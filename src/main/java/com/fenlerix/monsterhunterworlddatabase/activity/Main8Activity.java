/*
 * Drives the screen for one saved custom build, picked by the "customId" intent extra. It builds
 * the tabs and exposes public methods that return list rows, status values and click listeners for
 * that build. Each edit path (augment and safi dialogs, token import) reads the build from
 * CustomRepository, changes it, puts it back under the same id, saves, and then rebuilds the tabs
 * so they re-read the data. Equipment and decoration picking is handed to Main9Activity under
 * request code 9033, and its return triggers the same rebuild. The options menu also exports the
 * build as a token or as plain share text made from item names and skill summaries.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import shared.app.core.model.CustomInfo;
import shared.app.core.model.ItemInfo;
import shared.app.core.model.AugmentInfo;
import shared.app.core.model.SafiAugmentInfo;
import shared.app.core.model.SkillInfo;
import shared.app.core.model.SkillLevel;
import shared.app.core.fragment.LegacyDetailTab;
import shared.app.core.fragment.DetailTab;
import shared.app.core.fragment.EquipTab;
import shared.app.core.util.CustomRepository;
import shared.app.core.util.Database;
import shared.app.core.util.DebugLog;
import shared.app.core.util.DialogUtil;
import shared.app.core.util.ItemStore;
import shared.app.core.util.MonsterDataSource;
import shared.app.core.util.ThemeUtil;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseTabActivity;
import com.fenlerix.monsterhunterworlddatabase.widget.AugmentItem;
import com.fenlerix.monsterhunterworlddatabase.widget.DecorationItem;
import com.fenlerix.monsterhunterworlddatabase.widget.EmptyItem;
import com.fenlerix.monsterhunterworlddatabase.widget.GroupListAdapter;
import com.fenlerix.monsterhunterworlddatabase.widget.SafiItem;
import com.fenlerix.monsterhunterworlddatabase.widget.SkillItem;
import com.fenlerix.monsterhunterworlddatabase.widget.list.ListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Custom Main UI / Controller.
 */
public class Main8Activity extends BaseTabActivity
{

    /**
     * Augment slot numbers in display order. getCustomAugmentItems makes one row per entry, and
     * getAugmentSelectListener maps a clicked child position to the slot at that index, so
     * position 0 means slot 1.
     */
    public static final List<Integer> slotIndices = Arrays.asList(1, 2, 3, 4, 5, 6);
    /**
     * This order fixes what list positions mean. buildEquipItems emits rows in this order but
     * skips Decoration. getEquipSelectListener turns a child position back into a type by index
     * and accepts only positions before the last entry.
     */
    public static final List<CustomInfo.EquipType> equipTypes = Arrays.asList(CustomInfo.EquipType.Weapon,
            CustomInfo.EquipType.Head,
            CustomInfo.EquipType.Torso,
            CustomInfo.EquipType.Arms,
            CustomInfo.EquipType.Waist,
            CustomInfo.EquipType.Feet,
            CustomInfo.EquipType.Charm,
            CustomInfo.EquipType.Decoration);
    /**
     * Order of the weapon type picker entries. showWeaponTypePicker labels them in this order and
     * maps the checked position back to the id at the same index.
     */
    public static final List<Long> weaponTypeIds = Arrays.asList(
            0L, 1L, 2L, 3L, 4L, 5L, 6L,
            7L, 8L, 9L, 10L, 11L, 12L, 13L
    );
    /**
     * Looked up by getTypeSlotCount, which turns a type with no entry into 0.
     */
    private static final Map<CustomInfo.EquipType, Integer> typeSlotCounts = new EquipTypeMap();

    /**
     * Id of the build this screen edits, read from the launching intent. It is 0 when the intent
     * or the extra is absent. Every repository read and write in this class uses it.
     */
    private long customId = 0L;
    private Database database = null;
    private CustomRepository customStore = null;
    private MonsterDataSource skillStore = null;
    private ItemStore itemStore = null;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main8;
    }

    /*===================================================================
                Hooks - Overrides
     ===================================================================*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The stores are fetched and customId is read before the toolbar and tabs are set up,
        // since every later lookup goes through them with this id.
        super.onCreate(savedInstanceState);

        this.customStore = CustomRepository.getInstance(this);
        this.skillStore = MonsterDataSource.getInstance();
        this.itemStore = ItemStore.getInstance(this);
        this.database = Database.getInstance();

        Intent intent = this.getIntent();
        this.customId = (intent != null) ? intent.getLongExtra("customId", 0L) : 0L;

        setupToolbar();

        // A missing build leaves the toolbar info unset, but the tabs are still built; the data
        // methods below then return dash placeholders or null.
        CustomInfo customInfo = this.customStore.getCustomInfo(customId);
        if (customInfo != null) {
            setInfo(customInfo.getName());
        }

        setupTabs();

        setFragmentIndex(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 9033 is the request code used by startEquipSelect and startElementSelect. The tabs are
        // rebuilt whatever the result code is, so a cancelled pick also refreshes them.
        if (requestCode == 9033) {
            refreshTabs();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        this.getMenuInflater().inflate(R.menu.menu_main4, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Fetched once up front because both the token dialog's share button and the share item
        // use it as the chooser title.
        final String shareTitle = getString(R.string.share_title_text);

        switch (item.getItemId())
        {
            // CLEAR_TOP brings back an existing MainActivity in the task and finishes the
            // activities above it, instead of stacking a new copy.
            case R.id.home: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                return true;
            }
            case R.id.token: {
                CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
                if (customInfo != null) {
                    String title = getString(R.string.dialog_title_text_custom_token);
                    final String tokenText = this.customStore.toToken(customInfo);
                    final String name = customInfo.getName();
                    // The shared text is the name, a colon and a newline, then the token. With an
                    // empty name the app name is used, so "" gives the app name, ":", a newline
                    // and the token.
                    final String shareText = String.format("%s:\n%s", (name.length() > 0)
                            ? name
                            : getString(R.string.app_name), tokenText);

                    // Copy puts only the raw token on the clipboard, while share sends the labeled
                    // text built above.
                    DialogInterface.OnClickListener copyListener = (dialog, which) -> copyToClipboard(tokenText);
                    DialogInterface.OnClickListener sendListener = (dialog, which) -> {
                        // Prepare share intent.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        sendIntent.setType("text/plain");
                        this.startActivity(Intent.createChooser(sendIntent, shareTitle));
                    };
                    DialogUtil.showTokenDialog(this,
                            title,
                            tokenText,
                            getString(R.string.dialog_button_text_copy),
                            getString(R.string.dialog_button_text_share),
                            copyListener,
                            sendListener);
                } else {
                    // The method still returns true, so the menu event counts as handled even
                    // though no dialog appears.
                    DebugLog.log("M8A", "onOptionsItemSelected: null customInfo.");
                }
                return true;
            }
            case R.id.importToken: {
                final String title = getString(R.string.dialog_title_import_token);
                final String message = getString(R.string.dialog_message_import_token);

                // Show input token dialog.
                final int checkId = View.generateViewId();
                // A fresh view id is generated above, passed to showInputDialog, and used again
                // here to find the text field inside the dialog. If the field cannot be found, the
                // press does nothing.
                DialogInterface.OnClickListener positive = (dialog, which) -> {
                    EditText editText = ((AlertDialog)dialog).findViewById(checkId);
                    if (editText != null) {
                        final String tokenText = editText.getText().toString();

                        // Show confirm dialog.
                        String confirmMessage = getString(R.string.dialog_message_text_import_token);
                        // Import runs only after a second confirmation, because importToken
                        // overwrites the build stored under customId.
                        DialogInterface.OnClickListener confirmListener = (dialog1, which1) -> {
                            importToken(tokenText);
                        };
                        DialogUtil.showConfirmDialog(this, confirmMessage, confirmListener);
                    }
                };

                DialogUtil.showInputDialog(this, title, null, message, checkId, positive);
                return true;
            }
            case R.id.share: {
                // Status text.
                String statusText = buildStatusSummary(this.customId);
                // Equip text.
                String equipText = buildShareText(this.customId);
                // The skill summary is optional, but sharing needs equipment text. When
                // buildShareText returns null, the error dialog appears even if a skill summary
                // exists.
                if (equipText != null)
                {
                    if (statusText != null) {
                        // The combined text is the status line, a dashed separator line, then the
                        // equipment lines, each part on its own line.
                        statusText = String.format("%s\n---------------------\n%s", statusText, equipText);
                    } else {
                        statusText = equipText;
                    }

                    // Prepare share intent.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, statusText);
                    sendIntent.setType("text/plain");
                    this.startActivity(Intent.createChooser(sendIntent, shareTitle));
                } else {
                    // Show error message.
                    DialogInterface.OnClickListener noEquipListener = (dialog, i) -> {
                        // No need to do anything.
                    };

                    DialogUtil.showMessageDialog(this,
                            getString(R.string.dialog_message_text_no_equip),
                            noEquipListener);
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /*===================================================================
                Private Methods
     ===================================================================*/

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
    }

    private void setupTabs()
    {
        // With the legacy preference on, there is a single LegacyDetailTab. Otherwise there are
        // two tabs, DetailTab then EquipTab, and detailTabInfo holds whichever tab is appended
        // last.
        String useLegacyDetailTabKey = getString(R.string.preference_key_custom_detail_use_legacy);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean useLegacyDetailTab = preferences.getBoolean(useLegacyDetailTabKey, false);

        // Setup Tabs.
        TabInfo detailTabInfo;
        List<TabInfo> tabInfos = new ArrayList<>();
        if (useLegacyDetailTab) {
            // Use legacy detail tab.
            detailTabInfo = new TabInfo(new LegacyDetailTab(), R.string.tab_title_detail, R.drawable.ic_action_detail);
        } else {
            // Use new detail tab.
            tabInfos.add(new TabInfo(new DetailTab(), R.string.tab_title_detail, R.drawable.ic_action_detail));
            detailTabInfo = new TabInfo(new EquipTab(), R.string.tab_title_equip, R.drawable.ic_action_item);
        }
        tabInfos.add(detailTabInfo);
        // Each call creates new tab fragment instances; refreshTabs relies on this to show edited
        // data.
        setTabs(tabInfos);
    }

    /**
     * Called after every edit and pick. Because it goes through setupTabs, it also rereads the
     * legacy-tab preference.
     */
    private void refreshTabs()
    {
        // Refresh tabs.
        setupTabs();
    }

    /*===================================================================
                Data Source
     ===================================================================*/

    public long getCustomId()
    {
        return this.customId;
    }

    public List<CharSequence> getStatusValues()
    {
        // Returns six values in fixed order: attack, affinity, element, defense, resistance and
        // slot balance. With no build it returns six dash placeholders, so the list length stays
        // the same.
        CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
        if (customInfo != null) {

            final int attack = customInfo.getAttack(this);
            final int affinity = customInfo.getAffinity(this);
            final int element = customInfo.getElement(this);
            final int defense = customInfo.getDefense(this);
            final int resistance = customInfo.getResistance(this);
            final int slotBalance = customInfo.getSlotBalance(this);

            // Negative stats are drawn in the warning color, but only slot balance turns a
            // negative into a dash. For example, attack -5 shows "-5", while slot balance -2 shows
            // " - ", both in warning color.
            return Arrays.asList(formatStatValue(attack, false),
                    formatStatValue(affinity, false),
                    formatStatValue(element, false),
                    formatStatValue(defense, false),
                    formatStatValue(resistance, false),
                    formatStatValue(slotBalance, true));
        } else {
            DebugLog.log("M8A", "displayStatus: null customInfo.");
            return Arrays.asList(" - ", " - ", " - ", " - ", " - ", " - ");
        }
    }

    public static int getTypeSlotCount(@NonNull CustomInfo.EquipType equipType)
    {
        // The null check on the boxed value makes a missing key return 0 instead of failing on
        // unboxing.
        Integer count = typeSlotCounts.get(equipType);
        return (count != null) ? count : 0;
    }

    public List<String> getEquipLabels()
    {
        return Arrays.asList(getString(R.string.ia0015),
                getString(R.string.isl0002),
                getString(R.string.isl0003),
                getString(R.string.isl0004),
                getString(R.string.isl0005),
                getString(R.string.aua0004));
    }

    public List<String> getSafiLabels()
    {
        return Arrays.asList(getString(R.string.ia0033),
                getString(R.string.ia0034),
                getString(R.string.ia0035),
                getString(R.string.ia0036),
                getString(R.string.ia0037),
                getString(R.string.ia0038));
    }

    public void showHints()
    {
        // At most one hint is shown per call: the detail hint until its flag is stored, then the
        // token hint, and after that nothing.
        Context appContext = getApplicationContext();
        int checkId = View.generateViewId();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Both flags are read before posting, so the posted lambda works on the values taken at
        // call time.
        boolean isDetailShowed = preferences.getBoolean("isCustomDetailHintShowed", false);
        boolean isTokenShowed = preferences.getBoolean("isCustomTokenHintShowed", false);

        // runOnUiThread lets this method be called from a background thread while the dialog is
        // still built on the UI thread.
        Main8Activity.this.runOnUiThread(() -> {
            String message;
            DialogInterface.OnClickListener listener;
            if (!isDetailShowed) {
                message = getString(R.string.hint_text_custom_detail);
                listener = (dialog, which) -> {
                    CheckBox checkBox = ((AlertDialog)dialog).findViewById(checkId);
                    // The flag is stored only when the dialog's checkbox is ticked. Dismissing
                    // without ticking it leaves the hint to appear again on the next call.
                    if (checkBox != null && checkBox.isChecked()) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isCustomDetailHintShowed", true);
                        editor.apply();
                    }
                };
            } else if (!isTokenShowed) {
                message = getString(R.string.hint_text_custom_token);
                listener = (dialog, which) -> {
                    CheckBox checkBox = ((AlertDialog)dialog).findViewById(checkId);
                    if (checkBox != null && checkBox.isChecked()) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isCustomTokenHintShowed", true);
                        editor.apply();
                    }
                };
            } else {
                return;
            }
            DialogUtil.showHintDialog(this, message, checkId, listener);
        });
    }

    public void showWeaponTypePicker()
    {
        String title = getString(R.string.dialog_title_text_weapon_type);
        // Names are filled by index, so dialog entry i corresponds to weaponTypeIds entry i.
        String weaponTypes[] = new String[weaponTypeIds.size()];
        for (int i = 0; i < weaponTypeIds.size(); i++) {
            long typeId = weaponTypeIds.get(i);
            weaponTypes[i] = this.skillStore.getWeaponTypeName(this, typeId);
        }

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (dialog instanceof AlertDialog) {
                AlertDialog alertDialog = (AlertDialog)dialog;
                ListView listView = alertDialog.getListView();
                if (listView == null) return;
                // The checked row is read from the dialog's ListView and used as an index back
                // into weaponTypeIds before launching selection for that weapon type.
                int selectedIndex = listView.getCheckedItemPosition();
                if (selectedIndex < weaponTypeIds.size()) {
                    long weaponTypeId = weaponTypeIds.get(selectedIndex);
                    startEquipSelect(weaponTypeId);
                }
            }
        };

        DialogUtil.showSingleChoiceDialog(this, title, weaponTypes, listener);
    }

    /**
     * Gathers ids across all safi groups, in the order the groups are returned, then makes a
     * SkillItem for each id. Ids with no info are logged and skipped, so the list can be shorter
     * than the id count.
     */
    private List<ListItem> buildSafiAugmentItems()
    {
        // Build filter data.
        List<Integer> slots = this.database.getSafiGroupIds(this);

        // Prepare id.
        List<Integer> augmentIds = new ArrayList<>();
        for (int slot : slots) {
            augmentIds.addAll(this.database.getSafiAugmentIds(this, slot));
        }

        // Build ListItems.
        List<ListItem> listItems = new ArrayList<>();
        for (int augmentId : augmentIds) {
            SafiAugmentInfo augmentInfo = this.database.getSafiAugmentInfo(this, augmentId);
            if (augmentInfo == null) {
                DebugLog.log("M8A", "Warning, getSafiAugmentItems with null info: " + augmentId);
                continue;
            }
            listItems.add(new SkillItem(this, augmentId, augmentInfo));
        }
        return listItems;
    }

    /**
     * Keeps only the augments of the given slot whose rarity equals type. Through
     * showAugmentDialog, getAugmentSelectListener passes the build's rarity here. Ids without info
     * are logged and skipped.
     */
    private List<ListItem> getAugmentItems(int slot, int type)
    {
        // Build filter data.
        List<Integer> slotAugmentIds = this.database.getAugmentIds(this, slot);

        // Build ListItems.
        List<ListItem> listItems = new ArrayList<>();
        for (int augmentId : slotAugmentIds) {
            AugmentInfo augmentInfo = this.database.getAugmentInfo(this, augmentId);
            if (augmentInfo == null) {
                DebugLog.log("M8A", "Warning, getAugmentItems with null info: " + augmentId);
                continue;
            }
            if (type == augmentInfo.getRarity()) {
                listItems.add(new AugmentItem(this, augmentId, augmentInfo, false));
            }
        }
        return listItems;
    }

    /**
     * Only the first stored augment whose slot matches is removed; equipId is then appended unless
     * it is -1, the id of the remove row. For example, with a in slot 2 and b in slot 4, choosing
     * c for slot 4 gives [a, c], and choosing -1 gives [a].
     */
    private void updateAugment(int slot, long equipId)
    {
        CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
        if (customInfo == null) {
            DebugLog.log("M8A", "updateCustomAugment with invalid custom info: " + this.customId);
            return;
        }

        // The ids are copied into a new ArrayList so that remove and add work whatever list type
        // getEquipIds returns.
        List<Long> augmentIds = new ArrayList<>(customInfo.getEquipIds(CustomInfo.EquipType.Augment));
        int targetIndex = -1;
        for (int i = 0; i < augmentIds.size(); i++) {
            long enhanceId = augmentIds.get(i);
            // Stored ids are long, but augment lookups take an int, hence the cast.
            AugmentInfo augmentInfo = this.database.getAugmentInfo(this, (int) enhanceId);
            if (augmentInfo != null && slot == augmentInfo.getSlot()) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            augmentIds.remove(targetIndex);
        }
        if (equipId != -1) {
            augmentIds.add(equipId);
        }
        customInfo.setEquipIds(this, CustomInfo.EquipType.Augment, augmentIds);

        // The edited object is put back under the same id and saved before the dialog callback
        // rebuilds the tabs.
        this.customStore.putCustomInfo(customId, customInfo);
        this.customStore.save(this);
    }

    private void updateSafiAugment(int position, long equipId)
    {
        CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
        if (customInfo == null) {
            DebugLog.log("M8A", "updateSafiCustomAugment with invalid custom info: " + this.customId);
            return;
        }

        // position is the safi row index, 0 to 4 as accepted by getSafiSelectListener. An equipId
        // of -1 comes from the remove row.
        customInfo.setSafiAugment(this, position, equipId);
        this.customStore.putCustomInfo(customId, customInfo);
        this.customStore.save(this);
    }

    /**
     * Resolves any item id to its display name, not only decorations: buildShareText also uses it
     * for the weapon, armor and charm. Returns null when the id has no item info.
     */
    @Nullable
    private String getDecorationName(long id)
    {
        String name = null;
        // Decoration.
        ItemInfo itemInfo = this.skillStore.getItemInfo(this, id);
        if (itemInfo != null) {
            name = getString(itemInfo.getNameResId());
        }
        return name;
    }

    /**
     * Writes one "label : name" line per named part, in fixed order from Weapon to Charm, then one
     * Decoration line. A newline goes before every line but the first. Returns null when nothing
     * was written, which the share menu treats as no equipment.
     */
    @Nullable
    private String buildShareText(long customId)
    {
        final String comma = getString(R.string.mark_comma);
        final String labelWeapon = getString(R.string.cea0001);
        final String labelHead = getString(R.string.cea0002);
        final String labelTorso = getString(R.string.cea0003);
        final String labelArms = getString(R.string.cea0004);
        final String labelWaist = getString(R.string.cea0005);
        final String labelFeet = getString(R.string.cea0006);
        final String labelCharm = getString(R.string.cea0007);
        final String labelDecoration = getString(R.string.cea0008);

        StringBuilder sb = new StringBuilder();

        CustomInfo customInfo = this.customStore.getCustomInfo(customId);
        if (customInfo != null) {

            // Equip.
            long weaponId = customInfo.getEquipId(CustomInfo.EquipType.Weapon);
            long headId = customInfo.getEquipId(CustomInfo.EquipType.Head);
            long torsoId = customInfo.getEquipId(CustomInfo.EquipType.Torso);
            long armsId = customInfo.getEquipId(CustomInfo.EquipType.Arms);
            long waistId = customInfo.getEquipId(CustomInfo.EquipType.Waist);
            long feetId = customInfo.getEquipId(CustomInfo.EquipType.Feet);
            long charmId = customInfo.getEquipId(CustomInfo.EquipType.Charm);

            List<Long> decorationIds = customInfo.getEquipIds(CustomInfo.EquipType.Decoration);

            // Equip names.
            String weapon = getDecorationName(weaponId);
            String head = getDecorationName(headId);
            String torso = getDecorationName(torsoId);
            String arms = getDecorationName(armsId);
            String waist = getDecorationName(waistId);
            String feet = getDecorationName(feetId);
            String charm = getDecorationName(charmId);

            // Decorations.
            List<String> decorations = new ArrayList<>();
            // Ids are sorted before naming, and unnamed ids are dropped. Only consecutive equal
            // names are merged below, so grouping follows the order sortItemIds returns.
            List<Long> decorationIds2 = this.skillStore.sortItemIds(this, decorationIds);
            for (Long id : decorationIds2)
            {
                String decoration = getDecorationName(id);
                if (decoration != null && decoration.length() > 0) {
                    decorations.add(decoration);
                }
            }

            // Weapon.
            if (weapon != null && weapon.length() > 0) {
                sb.append(String.format("%s : %s", labelWeapon, weapon));
            }

            // Head.
            if (head != null && head.length() > 0) {
                // Checking for existing text keeps the output from starting with a blank line,
                // whichever earlier parts were empty.
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelHead, head));
            }

            // Torso.
            if (torso != null && torso.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelTorso, torso));
            }

            // Arms.
            if (arms != null && arms.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelArms, arms));
            }

            // Waist.
            if (waist != null && waist.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelWaist, waist));
            }

            // Feet.
            if (feet != null && feet.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelFeet, feet));
            }

            // Charm.
            if (charm != null && charm.length() > 0) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(String.format("%s : %s", labelCharm, charm));
            }

            // Decoration.
            if (decorations.size() > 0) {
                // Collapses consecutive equal names into "name x n". For A, A, B: the first A sets
                // count to 1 and the second makes it 2. B differs, so "A x 2" is written and count
                // restarts, ending at 1 for B. The tail block then writes the comma and "B"; a
                // single occurrence gets no suffix.
                StringBuilder dsb = new StringBuilder();
                String previousName = null;
                int count = 0;
                for (String decoName : decorations)
                {
                    if (previousName != null && previousName.length() > 0 && !previousName.equals(decoName)) {
                        if (dsb.length() > 0) {
                            dsb.append(comma);
                        }
                        dsb.append(previousName);
                        if (count > 1) {
                            dsb.append(" x ").append(count);
                        }
                        // Reset to 0 rather than 1 because the increment just below counts the
                        // current name.
                        count = 0;
                    }

                    if (decoName != null && decoName.length() > 0) {
                        ++count;
                    }

                    previousName = decoName;
                }

                // Last slot.
                if (previousName != null && previousName.length() > 0) {
                    // The loop only writes a run when the next name differs, so the final run is
                    // written here, after a comma if anything came before it.
                    if (dsb.length() > 0) {
                        dsb.append(comma);
                    }
                    dsb.append(previousName);
                    if (count > 1) {
                        dsb.append(" x ").append(count);
                    }
                }

                if (dsb.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(String.format("%s : %s", labelDecoration, dsb.toString()));
                }
            }
        }

        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Joins with commas the build's skills as "name lvN", followed by each skill unlocked by the
     * per-id counts as "name (label)". Returns null when there is no build or nothing was added,
     * so the share text then holds only equipment.
     */
    @Nullable
    private String buildStatusSummary(long customId)
    {
        final String comma = getString(R.string.mark_comma);
        final String labelExtra = getString(R.string.csa0001);

        CustomInfo customInfo = this.customStore.getCustomInfo(customId);
        if (customInfo != null) {

            // Build skill levels.
            StringBuilder summary = new StringBuilder();

            LongSparseArray<Integer> augmentSkillLevels = customInfo.getSkillLevels(this);
            LongSparseArray<Integer> skillDecoLevels = customInfo.getSeriesCounts(this);

            // Augment skill.
            for (int i = 0; i < augmentSkillLevels.size(); ++i) {
                long skillId = augmentSkillLevels.keyAt(i);
                // The keys come from the array itself, so each lookup hits an existing entry.
                int skillLevel = augmentSkillLevels.get(skillId);
                SkillInfo skillInfo = this.itemStore.getSkillInfo(this, skillId);
                if (skillInfo != null) {
                    int nameId = skillInfo.getNameResId();
                    int maxLevel = skillInfo.getMaxLevel();
                    String name = getString(nameId);
                    // Levels above the skill's maximum are capped for display; for example, level
                    // 5 with a maximum of 3 prints lv3.
                    if (skillLevel > maxLevel) {
                        skillLevel = maxLevel;
                    }

                    if (summary.length() > 0) {
                        summary.append(comma);
                    }
                    summary.append(String.format("%s lv%s", name, skillLevel));
                }
            }

            // Decorations.
            for (int i = 0; i < skillDecoLevels.size(); ++i) {
                long decorationId = skillDecoLevels.keyAt(i);
                int level = skillDecoLevels.get(decorationId);
                // A skill is listed when the count for this id reaches its required level. For
                // example, a count of 3 lists skills that require 2 or 3 but not 4. Null entries
                // and skills without info are skipped.
                List<SkillLevel> skillLevels = this.skillStore.getItemSkillLevels(this, decorationId);
                for (SkillLevel skillLevel : skillLevels) {
                    if (skillLevel == null) continue;
                    long skillId = skillLevel.getSkillId();
                    if (level >= skillLevel.getRequiredLevel()) {
                        SkillInfo skillInfo = this.itemStore.getSkillInfo(this, skillId);
                        if (skillInfo == null) continue;

                        String name = getString(skillInfo.getNameResId());

                        if (summary.length() > 0) {
                            summary.append(comma);
                        }

                        summary.append(String.format("%s (%s)", name, labelExtra));
                    }
                }
            }

            // Check validation before return.
            if (summary.length() > 0) {
                return summary.toString();
            }
        }

        return null;
    }

    private void copyToClipboard(@NonNull String text)
    {
        // Prepare clipboard.
        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied, and the user sees the failure toast
        // instead.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("Custom Token", text));
            Toast.makeText(getApplicationContext(),
                    R.string.toast_message_copy_successful,
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.toast_message_copy_failed,
                    Toast.LENGTH_LONG).show();
            DebugLog.log("M8A", "Null clipboard manager.");
        }
    }

    /**
     * Replaces the build under customId with one parsed from the token, keeping the current name
     * and description; with no current build, both start empty. When parsing yields null, the
     * stored build is left as it was and a toast reports the invalid token.
     */
    private void importToken(@NonNull String tokenText)
    {
        CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);

        // Store name and description.
        String name = "";
        String desc = "";
        if (customInfo != null) {
            name = customInfo.getName();
            desc = customInfo.getDescription();
        }

        // Update custom info.
        customInfo = this.customStore.createFromToken(this, name, tokenText);
        if (customInfo != null) {
            // The name was passed into createFromToken; the description is restored afterwards on
            // the returned object.
            customInfo.setDescription(desc);
            this.customStore.putCustomInfo(this.customId, customInfo);
            this.customStore.save(this);

            // Refresh tabs.
            refreshTabs();
        } else {
            Toast.makeText(this, R.string.toast_message_invalid_token, Toast.LENGTH_LONG).show();
            DebugLog.log("M8A", "importCustomToken: Invalid token.");
        }
    }

    /**
     * Rewrites slotRequired in place so that demand a smaller slot size cannot hold moves into
     * larger sizes with spare slots, trying the nearest smaller size first. Both lists must have
     * the same length and support set, as Arrays.asList lists do; slotCounts is only read.
     */
    private void balanceSlots(@NonNull List<Integer> slotCounts, @NonNull List<Integer> slotRequired)
    {
        if (slotCounts.size() != slotRequired.size()) {
            DebugLog.log("M8A", "Error, size of slotCounts and slotRequired are mismatched.");
            return;
        }

        for (int i = 0; i < slotRequired.size(); ++i) {
            int required = slotRequired.get(i);
            for (int j = i - 1; j >= 0; --j) {

                // Spare room of size i is recomputed on each pass because required grows as it
                // absorbs overflow; once no room is left, no further smaller sizes are checked.
                int available = slotCounts.get(i) - required;
                if (available <= 0) break;
                int current = slotRequired.get(j);
                int difference = current - slotCounts.get(j);
                // Example with counts [1, 0, 2, 0] and required [3, 0, 0, 0]. At i = 2, index 1
                // has no overflow. Index 0 has overflow 2 and there is spare 2, so required[2]
                // becomes 2 and required[0] drops to 1, giving [1, 0, 2, 0].
                if (difference > 0) {
                    // Still need more slots.
                    if (difference <= available) {
                        // Much better.
                        required += difference;
                        current = slotCounts.get(j);
                    } else {
                        // Still insufficient, cool.
                        required = slotCounts.get(i);
                        // When overflow is larger than the spare room, size i is filled up to its
                        // count and only the spare amount leaves the smaller size. For example,
                        // counts [1, 1] with required [4, 0] end as [3, 1].
                        current -= available;
                    }
                }

                // Update previous slot.
                slotRequired.set(j, current);
            }

            // Update current slot.
            slotRequired.set(i, required);
        }
    }

    private CharSequence formatSlotRatio(int current, int max)
    {
        // Renders "current/max", in the warning color when current exceeds max. For example, 3 and
        // 2 give a warning "3/2", while 2 and 2 use the theme text color.
        int color = (current > max) ? getResources().getColor(R.color.colorWarning) : ThemeUtil.getTextColor(this);
        return buildColoredText(color, String.format("%s/%s", current, max));
    }

    /**
     * Produces the same output as formatSlotRatio; getSlotStatusValues uses this one for the four
     * slot sizes.
     */
    private CharSequence formatSlotRatioCopy(int current, int max)
    {
        int color = (current > max) ? getResources().getColor(R.color.colorWarning) : ThemeUtil.getTextColor(this);
        return buildColoredText(color, String.format("%s/%s", current, max));
    }

    private CharSequence buildColoredText(int color, @NonNull String text)
    {
        SpannableString spannableString = new SpannableString(text);
        // The span runs from index 0 to the text's length, so the whole string takes the color.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        return spannableStringBuilder;
    }

    private CharSequence formatStatValue(int stat, boolean slashMinus)
    {
        final int color = (stat < 0) ? getResources().getColor(R.color.colorWarning) : ThemeUtil.getTextColor(this);
        // Values become strings by concatenation, so 0 shows as "0" in the normal text color.
        final String string = (slashMinus && stat < 0) ? " - " :  "" + stat;
        return buildColoredText(color, string);
    }

    /*===================================================================
                Business Methods
     ===================================================================*/

    public void showAugmentDialog(int position, int skillLevel)
    {
        // Lists the augments for one slot, filtered with the second argument as rarity, and puts a
        // remove row with id -1 at the top. Picking any row stores it through updateAugment and
        // rebuilds the tabs.
        String removeText = getString(R.string.custom_info_remove);
        String title = getString(R.string.dialog_title_text_augment);
        List<ListItem> listItems = getAugmentItems(position, skillLevel);
        int iconId = this.database.getSlotIcon(this, position);
        listItems.add(0, new EmptyItem(-1, iconId, removeText));

        DialogUtil.showItemListDialog(this, title, listItems, id -> {
            // Update custom data source.
            this.updateAugment(position, id);

            this.refreshTabs();
        });
    }

    /**
     * Follows the same flow as showAugmentDialog, but over every safi augment with no slot or
     * rarity filter, storing the choice at the given row index.
     */
    public void showSafiAugmentDialog(int position)
    {
        String removeText = getString(R.string.custom_info_remove);
        String title = getString(R.string.dialog_title_text_safi_augment);
        List<ListItem> listItems = buildSafiAugmentItems();
        listItems.add(0, new EmptyItem(-1, R.drawable.ic_safi, removeText));

        DialogUtil.showItemListDialog(this, title, listItems, id -> {
            // Update custom data source.
            this.updateSafiAugment(position, id);

            this.refreshTabs();
        });
    }

    /**
     * Picks the row type: SafiItem for safi items or whenever showDash is set, DecorationItem
     * otherwise, and an EmptyItem carrying decoId, icon and text when the id has no item info.
     * getEquipItems and getDecorationItems both pass true.
     */
    private ListItem createDecorationItem(long decoId, int icon, String text, boolean showDash)
    {
        ListItem ret = null;
        ItemInfo itemInfo = this.skillStore.getItemInfo(this, decoId);
        if (null != itemInfo) {
            if (itemInfo.isSafi()) {
                ret = new SafiItem(this, decoId, itemInfo);
            } else if (showDash) {
                ret = new SafiItem(this, decoId, itemInfo);
            } else {
                ret = new DecorationItem(this, decoId, itemInfo);
            }
        } else {
            ret = new EmptyItem(decoId, icon, text);
        }
        return ret;
    }

    /**
     * The augment id is narrowed to int for both the lookup and the row. An id with no info
     * becomes an EmptyItem with the given icon and label.
     */
    private ListItem createAugmentItem(Context context, long augmentId, int iconId, String labelNoEquip)
    {
        int id = (int)augmentId;
        ListItem item = null;
        AugmentInfo augmentInfo = this.database.getAugmentInfo(context, id);
        if (augmentInfo != null) {
            item = new AugmentItem(context, id, augmentInfo, false);
        } else {
            // No equip.
            item = new EmptyItem(id, iconId, labelNoEquip);
        }

        return item;
    }

    /**
     * Same pattern as createAugmentItem, but for safi augments, wrapping any info found in a
     * SkillItem.
     */
    private ListItem createSafiItem(Context context, long augmentId, int iconId, String labelNoEquip)
    {
        int id = (int)augmentId;
        ListItem item = null;
        SafiAugmentInfo augmentInfo = this.database.getSafiAugmentInfo(context, id);
        if (augmentInfo != null) {
            item = new SkillItem(context, id, augmentInfo);
        } else {
            // No equip.
            item = new EmptyItem(id, iconId, labelNoEquip);
        }

        return item;
    }

    /**
     * Always returns six rows, one per slot 1 to 6 in order. Each stored augment is keyed by its
     * slot, so when two share a slot the later one wins. A slot with no augment gets id -1 and the
     * slot's name as its empty label.
     */
    public List<ListItem> getCustomAugmentItems(CustomInfo customInfo)
    {
        // Pre-filter result according to the specified slot.
        SparseArray<Long> augmentIdDict = new SparseArray<>();
        List<Long> equipIds = customInfo.getEquipIds(CustomInfo.EquipType.Augment);
        for (long id : equipIds) {
            AugmentInfo augmentInfo = this.database.getAugmentInfo(this, (int)id);
            if (augmentInfo != null) {
                augmentIdDict.put(augmentInfo.getSlot(), id);
            }
        }

        List<ListItem> listItems = new ArrayList<>();
        // 1-6
        for (int slotIndex : slotIndices) {
            long equipId = augmentIdDict.get(slotIndex, -1L);
            String labelNoEquip = this.database.getSlotName(this, slotIndex);
            ListItem item = createAugmentItem(this,
                    equipId,
                    this.database.getSlotIcon(this, slotIndex),
                    labelNoEquip);
            listItems.add(item);
        }
        return listItems;
    }

    /**
     * Produces seven rows, Weapon through Charm in equipTypes order, with Decoration skipped.
     * Empty parts keep their row, so positions 0 to 6 match what getEquipSelectListener accepts.
     */
    public List<ListItem> buildEquipItems(CustomInfo customInfo, boolean showDash)
    {
        String labelNoEquip = getString(R.string.custom_info_no_equip);
        List<ListItem> listItems = new ArrayList<>();
        for (CustomInfo.EquipType equipType : equipTypes) {
            if (equipType == CustomInfo.EquipType.Decoration) continue;
            long equipId = customInfo.getEquipId(equipType);
            // The value from getTypeSlotCount is passed in the icon argument that empty rows use.
            int slotCount = Main8Activity.getTypeSlotCount(equipType);
            ListItem item = createDecorationItem(equipId, slotCount, labelNoEquip, showDash);
            listItems.add(item);
        }
        return listItems;
    }

    public List<ListItem> getDecorationItems(CustomInfo customInfo)
    {
        return buildDecorationItems(customInfo, true);
    }

    public List<ListItem> getEquipItems(CustomInfo customInfo)
    {
        return buildEquipItems(customInfo, true);
    }

    /**
     * Ids that resolve to an EmptyItem are dropped, so unknown decorations disappear. One trailing
     * row, built from id -1 with the add-decoration label, is always appended, so the list is
     * never empty.
     */
    public List<ListItem> buildDecorationItems(CustomInfo customInfo, boolean showDash)
    {
        String labelNoEquip = getString(R.string.custom_info_no_equip);
        String labelAddDecoration = getString(R.string.custom_info_add_decoration);

        // Build items.
        List<ListItem> listItems = new ArrayList<>();
        List<Long> ids = customInfo.getEquipIds(CustomInfo.EquipType.Decoration);
        int icon = Main8Activity.getTypeSlotCount(CustomInfo.EquipType.Decoration);
        for (Long id : ids) {
            ListItem item = createDecorationItem(id, icon, labelNoEquip, showDash);
            if (!(item instanceof EmptyItem)) {
                listItems.add(item);
            }
        }
        listItems.add(createDecorationItem(-1, icon, labelAddDecoration, showDash));

        return listItems;
    }

    /**
     * Unlike decorations, every stored safi id keeps a row, empty ones included, so row i matches
     * stored entry i.
     */
    public List<ListItem> getSafiItems(CustomInfo customInfo)
    {
        String labelNoEquip = getString(R.string.custom_info_no_equip);
        int icon = Main8Activity.getTypeSlotCount(CustomInfo.EquipType.Safi);
        List<ListItem> listItems = new ArrayList<>();
        List<Long> ids = customInfo.getEquipIds(CustomInfo.EquipType.Safi);
        for (Long id : ids) {
            // Build items.
            ListItem item = createSafiItem(this, id, icon, labelNoEquip);
            listItems.add(item);
        }
        return listItems;
    }

    /**
     * Returns the row label no, then four "required/available" ratios for slot sizes one to four,
     * then the augment cost against the rarity's maximum. Without a build it returns six dashes.
     */
    public List<CharSequence> getSlotStatusValues(int no)
    {
        CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
        if (customInfo != null) {
            List<Integer> slotCounts = Arrays.asList(customInfo.getSlotCount(this, ItemInfo.Slot.ONE),
                    customInfo.getSlotCount(this, ItemInfo.Slot.TWO),
                    customInfo.getSlotCount(this, ItemInfo.Slot.THREE),
                    customInfo.getSlotCount(this, ItemInfo.Slot.FOUR));

            // balanceSlots runs before formatting, so a size whose own slots are exceeded but
            // covered by spare larger slots is not shown in the warning color.
            List<Integer> slotRequired = Arrays.asList(customInfo.getRequiredSlotCount(this, ItemInfo.Slot.ONE),
                    customInfo.getRequiredSlotCount(this, ItemInfo.Slot.TWO),
                    customInfo.getRequiredSlotCount(this, ItemInfo.Slot.THREE),
                    customInfo.getRequiredSlotCount(this, ItemInfo.Slot.FOUR));

            // Balance slots.
            balanceSlots(slotCounts, slotRequired);

            final int maxAugmentCost = CustomInfo.getMaxAugmentCost(customInfo.getRarity());
            final int subtotal = customInfo.getAugmentCost(this);
            return Arrays.asList("" + no,
                    formatSlotRatioCopy(slotRequired.get(0), slotCounts.get(0)),
                    formatSlotRatioCopy(slotRequired.get(1), slotCounts.get(1)),
                    formatSlotRatioCopy(slotRequired.get(2), slotCounts.get(2)),
                    formatSlotRatioCopy(slotRequired.get(3), slotCounts.get(3)),
                    formatSlotRatio(subtotal, maxAugmentCost));
        } else {
            DebugLog.log("M8A", "displayStatus: null customInfo.");
            return Arrays.asList(" - ", " - ", " - ", " - ", " - ", " - ");
        }
    }

    public GroupListAdapter.OnChildClickListener getEquipSelectListener()
    {
        return (groupPosition, position) -> {

            // Subtracting one leaves out the last entry, Decoration, so only positions 0 to 6
            // pass.
            if (position < 0 || position >= equipTypes.size() - 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("Error, request equip selection with invalid child position: ");
                sb.append(position);
                DebugLog.log("M8A", sb.toString());
                return;
            }

            CustomInfo.EquipType equipType = equipTypes.get(position);
            // A weapon needs its type chosen first, so the picker opens and launches the selection
            // itself.
            if (equipType == CustomInfo.EquipType.Weapon) {
                // Show weapon type picker.
                showWeaponTypePicker();
                return;
            } else {
                long typeId;
                // Each remaining part maps to a fixed type id, which is passed to Main9Activity as
                // the typeId extra.
                if (equipType == CustomInfo.EquipType.Head) {
                    typeId = 14L;
                } else if (equipType == CustomInfo.EquipType.Torso) {
                    typeId = 15L;
                } else if (equipType == CustomInfo.EquipType.Arms) {
                    typeId = 16L;
                } else if (equipType == CustomInfo.EquipType.Waist) {
                    typeId = 17L;
                } else if (equipType == CustomInfo.EquipType.Feet) {
                    typeId = 18L;
                } else if (equipType == CustomInfo.EquipType.Charm) {
                    typeId = 19L;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error, request equip selection with invalid type: ");
                    sb.append(equipType);
                    DebugLog.log("M8A", sb.toString());
                    return;
                }
                startEquipSelect(typeId);
            }
        };
    }

    public GroupListAdapter.OnChildClickListener getDecorationSelectListener()
    {
        // The decoration row's position goes straight into the elementIndex extra, with no range
        // check.
        return (groupPosition, position) -> startElementSelect(position);
    }

    public GroupListAdapter.OnChildClickListener getAugmentSelectListener()
    {
        return (groupPosition, position) -> {

            if (position < 0 || position >= slotIndices.size()) {
                DebugLog.log("M8A", "Error, request augment selection with invalid child position: " + position);
                return;
            }

            // Child positions 0 to 5 select slots 1 to 6.
            int slotIndex = slotIndices.get(position);

            CustomInfo customInfo = this.customStore.getCustomInfo(this.customId);
            if (customInfo == null) {
                DebugLog.log("M8A", "request augment selection with invalid custom info: " + this.customId);
                return;
            }

            // The build's rarity becomes the rarity filter in getAugmentItems.
            showAugmentDialog(slotIndex, customInfo.getRarity());
        };
    }

    public GroupListAdapter.OnChildClickListener getSafiSelectListener()
    {
        return (groupPosition, position) -> {

            // Only the first five positions, 0 to 4, open the safi dialog.
            if (position < 0 || position >= 5) {
                DebugLog.log("M8A", "Error, request safi augment selection with invalid child position: " + position);
                return;
            }

            showSafiAugmentDialog(position);
        };
    }

    /**
     * Passes the build id and the type id to Main9Activity. Its return under 9033 rebuilds the
     * tabs in onActivityResult.
     */
    public void startEquipSelect(long typeId)
    {
        Intent intent = new Intent(this, Main9Activity.class);
        intent.putExtra("customId", this.customId);
        intent.putExtra("typeId", typeId);
        startActivityForResult(intent, 9033);
    }

    /**
     * Launches the same screen with type id 22 plus elementIndex, the position of the decoration
     * row that was clicked.
     */
    public void startElementSelect(int position)
    {
        Intent intent = new Intent(this, Main9Activity.class);
        intent.putExtra("customId", this.customId);
        intent.putExtra("typeId", 22L);
        intent.putExtra("elementIndex", position);
        startActivityForResult(intent, 9033);
    }
}
