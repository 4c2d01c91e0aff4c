/*
 * Shows the detail screen for the item ID given in the "itemId" extra and lets it be added to a
 * saved custom. onCreate asks MonsterDataSource and AugmentRepository which kinds of data exist
 * for the item and reads isSetItem and hasSkill from its ItemInfo. These flags pick the tabs, and
 * isSetItem also picks menu_main3 over menu_main. The addToCustom action lists saved customs; a
 * choice goes to addItemToCustom, which picks a slot from the item's category and type.
 * setItemToCustom then writes and saves, asking first when the slot is already filled.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import shared.core.app.fragment.ItemAmmoFragment;
import shared.core.app.fragment.ItemAugmentFragment;
import shared.core.app.fragment.ItemCraftFragment;
import shared.core.app.fragment.ItemDetailFragment;
import shared.core.app.fragment.ItemFromFragment;
import shared.core.app.fragment.ItemGatherFragment;
import shared.core.app.fragment.ItemReagentFragment;
import shared.core.app.fragment.ItemSetFragment;
import shared.core.app.fragment.ItemSkillFragment;
import shared.core.app.model.CustomInfo;
import shared.core.app.model.ItemInfo;
import shared.core.app.util.AugmentRepository;
import shared.core.app.util.CustomRepository;
import shared.core.app.util.DebugLog;
import shared.core.app.util.DialogUtil;
import shared.core.app.util.MonsterDataSource;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class Main3Activity extends BaseDetailActivity {
    /**
     * Obtained with the application context in onCreate and shared by the menu handler and both
     * add methods.
     */
    CustomRepository customManager;

    /**
     * A slot holding -1 counts as empty and is filled and saved at once. Otherwise the write and
     * save happen only inside the confirm callback, so declining leaves the custom unchanged. The
     * lambda captures the same customInfo object that was read here.
     */
    private void setItemToCustom(CustomInfo.Slot slot, long customId, long itemId) {
        String replaceHint = getString(R.string.dialog_message_text_custom_replace);
        CustomInfo customInfo = customManager.getCustomInfo(customId);

        if (customInfo == null) {
            DebugLog.log("M3A", "setItemIdToCustom with null custom info: " + customId);
            return;
        }

        long existedItemId = customInfo.getItemId(slot);

        if (existedItemId == -1) {
            customInfo.setItemId(slot, itemId);

            customManager.updateCustomInfo(customId, customInfo);
            customManager.save(this);
        } else {
            DialogUtil.showConfirmDialog(this, replaceHint, () -> {
                customInfo.setItemId(slot, itemId);

                customManager.updateCustomInfo(customId, customInfo);
                customManager.save(this);
            });
        }
    }

    /**
     * Category 0 goes to the Weapon slot whatever its type. Otherwise types 14 to 19 map in order
     * to Head, Torso, Arms, Waist, Feet and Charm, so category 1 with type 16 gives Arms. Type 22
     * writes the Decoration slot directly, and any other type is logged with nothing written.
     */
    private void addItemToCustom(long customId, long itemId) {
        ItemInfo itemInfo = itemInfoManager.getItemInfo(this, itemId);

        if (itemInfo == null) {
            DebugLog.log("M3A", "addItemToCustom with null item info: " + itemId);
            return;
        }

        long itemType = itemInfo.getType();
        // Every path that reaches setItemToCustom assigns this again.
        CustomInfo.Slot slot = CustomInfo.Slot.Weapon;

        if (itemInfo.getCategory() == 0) {
            slot = CustomInfo.Slot.Weapon;
        } else if (itemType == 14) {
            slot = CustomInfo.Slot.Head;
        } else if (itemType == 15) {
            slot = CustomInfo.Slot.Torso;
        } else if (itemType == 16) {
            slot = CustomInfo.Slot.Arms;
        } else if (itemType == 17) {
            slot = CustomInfo.Slot.Waist;
        } else if (itemType == 18) {
            slot = CustomInfo.Slot.Feet;
        } else if (itemType == 19) {
            slot = CustomInfo.Slot.Charm;
        } else if (itemType == 22) {
            // decorations are added without asking to replace
            CustomInfo customInfo = customManager.getCustomInfo(customId);

            if (customInfo != null) {
                customInfo.setItemId(CustomInfo.Slot.Decoration, itemId);
                customManager.updateCustomInfo(customId, customInfo);
                // This branch saves with the application context, while setItemToCustom saves with
                // the activity.
                customManager.save(getApplicationContext());
            }

            return;
        } else {
            DebugLog.log("M3A", "addItemToCustom with invalid item type: " + itemType);
            return;
        }

        setItemToCustom(slot, customId, itemId);
    }

    private MonsterDataSource itemInfoManager;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
    }

    @Override
    public int getLayoutNoAds() {
        return R.layout.activity_main3_no_ads;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main3;
    }

    /**
     * Package-private; -1 when there is no intent or no extra. It is used for every data query and
     * by the add-to-custom dialog.
     */
    long itemId;
    /**
     * Set in onCreate and read later when the options menu is inflated; stays false when no
     * ItemInfo is found.
     */
    private boolean isSetItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        itemInfoManager = MonsterDataSource.getInstance();

        customManager = CustomRepository.getInstance(getApplicationContext());
        AugmentRepository augmentManager = AugmentRepository.getInstance();

        Intent intent = getIntent();

        if (intent != null) {
            itemId = intent.getLongExtra("itemId", -1);
        } else {
            itemId = -1;
        }

        setupToolbar();

        isSetItem = false;

        // The seven checks run before any tab is built. hasSkill comes from the ItemInfo instead,
        // and stays false when none is found.
        boolean hasFromData = itemInfoManager.hasFromData(this, itemId);
        boolean hasAmmoData = itemInfoManager.hasAmmoData(this, itemId);
        boolean hasCraftData = itemInfoManager.hasCraftData(this, itemId);
        boolean hasReagentData = itemInfoManager.hasReagentData(this, itemId);
        boolean hasGatherData = itemInfoManager.hasGatherData(this, itemId);
        boolean hasSetData = itemInfoManager.hasSetData(this, itemId);
        boolean hasAugment = augmentManager.hasAugment(this, itemId);

        boolean hasSkill = false;

        ItemInfo itemInfo = itemInfoManager.getItemInfo(this, itemId);

        if (itemInfo != null) {
            isSetItem = itemInfo.isSetItem();
            hasSkill = itemInfo.hasSkill();

            int itemNameId = itemInfo.getNameResId();
            String titleString = null;

            try {
                titleString = getString(itemNameId);
            } catch (Exception ignored) {
            }

            setTitleString(titleString);
        }

        List<TabEntry.TabInfo> tabInfoList = new ArrayList<>();

        // The detail tab is first and the rest follow in a fixed order: from, gather, skill, ammo,
        // craft, reagent, set, augment. Missing data drops a tab but does not reorder the others.
        tabInfoList.add(new TabEntry.TabInfo(new ItemDetailFragment(), R.string.tab_title_detail, R.drawable.ic_action_detail));
        if (hasFromData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemFromFragment(), R.string.tab_title_from, R.drawable.ic_action_monster));
        }
        if (hasGatherData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemGatherFragment(), R.string.tab_title_gather, R.drawable.ic_action_map));
        }
        if (hasSkill) {

            tabInfoList.add(new TabEntry.TabInfo(new ItemSkillFragment(), R.string.tab_title_skill, R.drawable.ic_action_skill));
        }
        if (hasAmmoData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemAmmoFragment(), R.string.tab_title_ammo, R.drawable.ic_action_ammo));
        }
        if (hasCraftData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemCraftFragment(), R.string.tab_title_craft, R.drawable.ic_action_craft));
        }
        if (hasReagentData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemReagentFragment(), R.string.tab_title_reagent, R.drawable.ic_action_reagent));
        }
        if (hasSetData) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemSetFragment(), R.string.tab_title_set, R.drawable.ic_action_item));
        }
        if (hasAugment) {
            tabInfoList.add(new TabEntry.TabInfo(new ItemAugmentFragment(), R.string.tab_title_augment, R.drawable.ic_action_craft));
        }

        setupViewPager(tabInfoList);
        setTabPosition(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isSetItem) {
            getMenuInflater().inflate(R.menu.menu_main3, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String nonNamedString = getString(R.string.item_text_non_named_custom);

        switch (item.getItemId()) {
            case R.id.addToCustom:

                String dialogTitle = getString(R.string.dialog_title_text_add_to_custom);
                String addAsNew = getString(R.string.dialog_list_item_text_new_custom);
                List<Long> customIdList = customManager.getCustomIdList();
                // Index 0 of both the name array and this parallel ID list is the "new custom"
                // entry with ID -1, and saved customs follow at i + 1. So with two customs,
                // picking which = 1 passes the first saved ID.
                List<Long> customIdListWithPlaceholder = new ArrayList<>();

                customIdListWithPlaceholder.add(-1L);

                String[] customNameItems;

                if (customIdList != null) {
                    customNameItems = new String[customIdList.size() + 1];

                    for (int i = 0; i < customIdList.size(); ++i) {
                        long customId = customIdList.get(i);
                        CustomInfo customInfo = customManager.getCustomInfo(customId);
                        String customName = null;

                        if (customInfo != null) {
                            customName = customInfo.getName();
                        }

                        // A missing CustomInfo or an empty name shows the non-named string
                        // instead.
                        if (customName == null || customName.length() == 0) {
                            customName = nonNamedString;
                        }

                        customNameItems[i + 1] = customName;
                        customIdListWithPlaceholder.add(customId);
                    }
                } else {
                    // With a null ID list, the dialog offers only the "new custom" entry.
                    customNameItems = new String[1];
                }

                customNameItems[0] = addAsNew;

                DialogUtil.showListDialog(this, dialogTitle, customNameItems,
                        (which) -> addItemToCustom(customIdListWithPlaceholder.get(which), itemId));

                return true;
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public long getItemId() {
        return itemId;
    }
}
