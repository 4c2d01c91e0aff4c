/*
 * Shows the details of one item, whose id arrives in the launching Intent, as a set of swipeable
 * pages with icon tabs. onCreate loads the item's detailed info, turns its group and properties
 * into boolean flags, then builds the ViewPager pages and the TabLayout tabs from those flags in
 * the same order, so tab i labels page i. Swiping a page and the initial setup both go through
 * setTabAsEnable, which dims every tab view except the current one. For equipment the options menu
 * can add the item to a custom set: addItemToCustom reads the item's type from the item table and
 * fills or replaces the matching slot through CustomInfoAgent.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Main3Activity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Read from the Intent extra "itemId" in onCreate, with 0 when the extra or Intent is missing;
     * used for the detail lookup, getItemId and adding the item to custom sets.
     */
    private long itemId;

    /**
     * These flags are set only in onCreate, before initialViewPager and initialTabLayout read
     * them; both methods test them in the same order so page and tab indexes stay aligned.
     */
    private boolean isWeapon;
    private boolean isEquips;
    private boolean isDropped;
    private boolean hasSkill;
    private boolean hasAmmoInfo;
    private boolean isProducible;
    private boolean isReagent;
    private boolean isGathered;
    private boolean hasSetItems;

    /**
     * More tabs than this switches the tab strip to scrollable; for example detail, from, skill
     * and craft give 4 tabs, and 4 > 3 makes it scrollable, while 3 tabs stay fixed.
     */
    private final int TAB_SIZE_THRESHOLD = 3;
    /**
     * Marks an empty slot in a custom set, the "new custom set" row in the add dialog, and the
     * result of getTypeId when no item row is found.
     */
    private final long NULL_ID = -1;

    /**
     * Must run before addToolBarTitleInfo in onCreate, since the title is set through
     * getSupportActionBar, which this call installs.
     */
    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    /**
     * The first page is the detail page (FourteenFragment for weapons, SixFragment otherwise);
     * each optional page is added in exactly the order initialTabLayout labels tabs, so changing
     * one order without the other mislabels pages.
     */
    private void initialViewPager() {
        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (isWeapon) {
            viewPagerAdapter.addFragment(new FourteenFragment());
        } else {
            viewPagerAdapter.addFragment(new SixFragment());
        }

        if (isDropped) {
            viewPagerAdapter.addFragment(new SevenFragment());
        }

        if (isGathered) {
            viewPagerAdapter.addFragment(new NineteenFragment());
        }

        if (hasSkill) {
            viewPagerAdapter.addFragment(new TenFragment());
        }

        if (hasAmmoInfo) {
            viewPagerAdapter.addFragment(new TwentyTwoFragment());
        }

        if (isProducible) {
            viewPagerAdapter.addFragment(new TwelveFragment());
        }

        if (isReagent) {
            viewPagerAdapter.addFragment(new ThirteenFragment());
        }

        if (hasSetItems) {
            viewPagerAdapter.addFragment(new TwentyThreeFragment());
        }

        viewPager.setAdapter(viewPagerAdapter);
        // Only page selection matters here: it moves the dimmed/highlighted state to the tab of
        // the page the user swiped to.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabAsEnable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Needs viewPager from initialViewPager, because setupWithViewPager creates one tab per
     * adapter page; index then walks those tabs in page order to attach icons and counts them for
     * the scroll threshold.
     */
    private void initialTabLayout() {
        tabLayout = findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        int index = 0;

        setTabIcon(R.string.tab_title_detail, R.drawable.ic_action_detail, index++);
        if (isDropped) {
            setTabIcon(R.string.tab_title_from, R.drawable.ic_action_monster, index++);
        }
        if (isGathered) {
            setTabIcon(R.string.tab_title_gather, R.drawable.ic_action_map, index++);
        }
        if (hasSkill) {
            setTabIcon(R.string.tab_title_skill, R.drawable.ic_action_skill, index++);
        }
        if (hasAmmoInfo) {
            setTabIcon(R.string.tab_title_ammo, R.drawable.ic_action_ammo, index++);
        }
        if (isProducible) {
            setTabIcon(R.string.tab_title_craft, R.drawable.ic_action_craft, index++);
        }
        if (isReagent) {
            setTabIcon(R.string.tab_title_reagent, R.drawable.ic_action_reagent, index++);
        }
        if (hasSetItems) {
            setTabIcon(R.string.tab_title_set, R.drawable.ic_action_item, index++);
        }

        if (index > TAB_SIZE_THRESHOLD) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // Highlights the detail tab at start; every other tab view gets alpha 0.5.
        setTabAsEnable(0);
    }

    /**
     * Inflates icon_tab with tabLayout as parent but without attaching, so the view gets proper
     * layout params and is then handed to the tab; an index past the tab count yields a null tab
     * and the view is dropped.
     */
    private void setTabIcon(int textId, int drawableId, int index) {

        View view = getLayoutInflater().inflate(R.layout.icon_tab, tabLayout, false);
        view.findViewById(R.id.iconTab).setBackgroundResource(drawableId);
        TextView textView = view.findViewById(R.id.iconTabText);
        textView.setText(textId);
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.setCustomView(view);
        }
    }

    /**
     * The null check covers page events that could arrive before initialTabLayout assigns
     * tabLayout, and a position at or beyond the tab count is ignored. For 3 tabs and position 1,
     * tab 1 gets alpha 1.0, tabs 0 and 2 get 0.5, then the pager is moved to page 1.
     */
    private void setTabAsEnable(int position) {
        if (tabLayout != null) {
            int validTab = tabLayout.getTabCount();
            if (validTab > position) {
                TabLayout.Tab tab;
                View view;
                for (int i = 0; i < validTab; i++) {
                    tab = tabLayout.getTabAt(i);
                    if (tab != null) {
                        view = tab.getCustomView();
                        if (view != null) {
                            if (i != position) {
                                view.setAlpha(0.5f);
                            } else {
                                view.setAlpha(1.0f);
                            }
                        }
                    }
                }
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * Package-private so other classes in the package can set the bar title; with app name "A" and
     * nameText "B" the title is "A - B", and a null nameText leaves just "A".
     */
    void addToolBarTitleInfo(String nameText) {
        String appNameText = getString(R.string.app_name);
        String title = appNameText;
        if (nameText != null) {
            title = String.format("%s - %s", appNameText, nameText);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * The item's type from getTypeId chooses the slot. An empty slot (NULL_ID) is filled at once
     * and saved below; an occupied slot only shows a confirm dialog, and the replacement happens
     * in its OK listener. Decorations are appended, and any other type returns without saving.
     * Nothing happens when customId has no CustomInfo.
     */
    private void addItemToCustom(final long customId, final long itemId) {
        String message = getString(R.string.dialog_message_text_custom_replace);

        long typeId;
        CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);

        if (customInfo != null) {
            typeId = getTypeId(itemId);
            // All types from TYPE_GREAT_SWORD to TYPE_BOW inclusive share the single weapon slot.
            if (typeId >= DatabaseContract.TableTwentyFive.TYPE_GREAT_SWORD && typeId <= DatabaseContract.TableTwentyFive.TYPE_BOW) {
                if (customInfo.getItemWeaponId() == NULL_ID) {
                    customInfo.setItemWeaponId(itemId);
                } else {
                    // The listener runs later, when OK is pressed, so it fetches the set again by
                    // id and saves it itself; pressing cancel leaves the old weapon in place.
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemWeaponId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_HEAD) {
                if (customInfo.getItemHeadId() == NULL_ID) {
                    customInfo.setItemHeadId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemHeadId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_TORSO) {
                if (customInfo.getItemTorsoId() == NULL_ID) {
                    customInfo.setItemTorsoId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemTorsoId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_ARMS) {
                if (customInfo.getItemArmsId() == NULL_ID) {
                    customInfo.setItemArmsId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemArmsId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_WAIST) {
                if (customInfo.getItemWaistId() == NULL_ID) {
                    customInfo.setItemWaistId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemWaistId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_FEET) {
                if (customInfo.getItemFeetId() == NULL_ID) {
                    customInfo.setItemFeetId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemFeetId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_CHARM) {
                if (customInfo.getItemCharmId() == NULL_ID) {
                    customInfo.setItemCharmId(itemId);
                } else {
                    showConfirmDialog(message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                            CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                            if (customInfo != null) {
                                customInfo.setItemCharmId(itemId);
                                customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
                                customInfoAgent.saveCustomInfoAgent(getApplicationContext());
                            }
                        }
                    });
                }
            } else if (typeId == DatabaseContract.TableTwentyFive.TYPE_DECORATION) {
                // The id is appended with no check for duplicates or a count limit, so adding the
                // same decoration twice lists it twice.
                List<Long> decorationList = customInfo.getItemDecorationList();
                decorationList.add(itemId);
            } else {
                // Reached for unknown types, including NULL_ID when the item row is missing, so no
                // save happens.
                return;
            }
            // Also reached right after a confirm dialog is shown; the set is then saved unchanged,
            // and any replacement is saved again by the dialog's listener.
            customInfoAgent.updateCustomSet(customId, customInfo, getApplicationContext());
            customInfoAgent.saveCustomInfoAgent(getApplicationContext());
        }
    }

    /**
     * Looks up the item's row by _id and reads only its typeId column; when no row matches, the
     * NULL_ID default is returned and addItemToCustom treats it as an unknown type.
     */
    private Long getTypeId(long itemId) {
        String query;
        long tmpTypeId = NULL_ID;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        query = "SELECT nameId,imageId,typeId,rarity,holdLimit,buyPrice,sellPrice,alchemyPoint,supportItem,defence,maxDefence,slot1,slot2,slot3,fire,water,thunder,ice,dragon,slotLevel,damage,affinity,seal,element,elementValue,else1,else2,else3 FROM item WHERE _id='%s'";
        query = String.format(query, itemId);
        Cursor cursor = db.rawQuery(query, null);
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            final int KEY_TYPE = cursor.getColumnIndex("typeId");
            if (cursor.moveToFirst()) {
                tmpTypeId = cursor.getLong(KEY_TYPE);
            }
            cursor.close();
        }

        return tmpTypeId;
    }

    /**
     * With an empty items array nothing is shown and the listener is never called; otherwise the
     * listener receives the index of the tapped row.
     */
    private void showListDialog(@NonNull String title, @NonNull String[] items, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (items.length > 0) {
            builder.setItems(items, listener);
            builder.setTitle(title);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The EditText gets editTextId so the positive listener can find it later by calling
     * findViewById on the dialog; the message text sits below the input field, and cancel just
     * closes the dialog.
     */
    private void showInputDialog(@NonNull String title, @NonNull String message, final int editTextId, @NonNull final DialogInterface.OnClickListener listener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final EditText editText = new EditText(this);
        editText.setSingleLine();
        editText.setId(editTextId);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        linearLayout.addView(editText);

        TextView textView = new TextView(this);
        textView.setText(message);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(25, 0, 25, 0);

        linearLayout.addView(textView);

        builder.setTitle(title);
        builder.setView(linearLayout);

        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so their text color is set in the
        // show listener rather than right after create.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog.show();
    }

    /**
     * Only the OK button runs listener; cancel closes the dialog with no action.
     */
    private void showConfirmDialog(@NonNull String message, @NonNull final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog.show();
    }

    /**
     * Package-private accessor for the id read from the Intent in onCreate.
     */
    long getItemId() {
        return itemId;
    }

    /**
     * Depends on isEquips, which onCreate sets before the menu is created; equipment gets
     * menu_main3, every other item gets menu_main.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEquips) {
            getMenuInflater().inflate(R.menu.menu_main3, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Shown for custom sets whose name is null or empty, so every row in the list has a label.
        String NULL_NAME_CUSTOM = getString(R.string.item_text_non_named_custom);
        switch (item.getItemId()) {
            case R.id.addToCustom: {
                String title = getString(R.string.dialog_title_text_add_to_custom);
                String newCustom = getString(R.string.dialog_list_item_text_new_custom);

                CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(this);
                List<Long> customIds = customInfoAgent.getCustomList();
                // displayIds runs parallel to customNameList: row i of the dialog maps to
                // displayIds.get(i). For sets [5, 9] the rows are [new, name of 5, name of 9] and
                // displayIds is [-1, 5, 9], so tapping row 2 adds the item to set 9.
                final List<Long> displayIds = new ArrayList<>();

                // first entry stands for "new custom set"
                displayIds.add(NULL_ID);

                String[] customNameList;
                // With no set list, only the "new custom set" row is offered.
                if (customIds != null) {
                    customNameList = new String[customIds.size() + 1];
                    for (int i = 0; i < customIds.size(); i++) {
                        long customId = customIds.get(i);
                        String customName = null;
                        CustomInfo customInfo = customInfoAgent.getCustomInfo(customId);
                        if (customInfo != null) {
                            customName = customInfo.getName();
                        }
                        if (customName == null || customName.length() == 0) {
                            customName = NULL_NAME_CUSTOM;
                        }
                        customNameList[i + 1] = customName;
                        displayIds.add(customId);
                    }
                } else {
                    customNameList = new String[1];
                }
                customNameList[0] = newCustom;

                showListDialog(title, customNameList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // A generated unique id lets the OK listener find this dialog's
                            // EditText without keeping a reference to it.
                            final int editTextId = View.generateViewId();

                            String title = getString(R.string.dialog_title_text_custom);
                            String message = getString(R.string.dialog_message_text_custom);
                            showInputDialog(title, message, editTextId, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    EditText editText = ((AlertDialog) dialogInterface).findViewById(editTextId);
                                    if (editText != null) {
                                        String name = editText.getText().toString();
                                        CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(getApplicationContext());
                                        // The new set's id from addCustomSet is used at once to
                                        // place the item, so a new set starts with this item in
                                        // it.
                                        long customId = customInfoAgent.addCustomSet(name, getApplicationContext());
                                        addItemToCustom(customId, itemId);
                                    }
                                }
                            });
                        } else if (i < displayIds.size()) {
                            long customId = displayIds.get(i);
                            addItemToCustom(customId, itemId);
                        }
                    }
                });
                result = true;
                break;
            }
            // Returns to MainActivity; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
            // existing MainActivity in the task instead of stacking a new copy on top of this one.
            case R.id.home: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language on every resume, so a language changed elsewhere takes
        // effect when returning here.
        PreferenceLanguageAgent.setApplicationLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getLongExtra("itemId", 0);
        } else {
            itemId = 0;
        }

        initialMainToolBar();

        // Flags are reset before the lookup; when itemInfo is null they stay false, so only the
        // SixFragment detail page and its tab are built and the title is left unchanged.
        isWeapon = false;
        isEquips = false;
        isDropped = false;
        hasSkill = false;
        hasAmmoInfo = false;
        isProducible = false;
        isReagent = false;
        isGathered = false;
        hasSetItems = false;

        ItemInfoAgent itemInfoAgent = ItemInfoAgent.getInstance(this);
        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(this, itemId);
        if (itemInfo != null) {
            // Weapon groups set isWeapon and then fall through to set isEquips as well; armor and
            // jewelry groups set only isEquips, and all other groups leave both false.
            switch (itemInfo.getGroup()) {
                case WEAPON:
                case WEAPON_HORN:
                case WEAPON_GUNLANCE:
                case WEAPON_AXE:
                case WEAPON_GLAIVE:
                case WEAPON_BOWGUN:
                case WEAPON_BOW:
                    isWeapon = true;
                    // weapons are equips too
                case ARMOR:
                case JEWELRY:
                case JEWELRY_CHARM:
                case JEWELRY_DECORATION:
                    isEquips = true;
                    break;
            }

            isDropped = itemInfo.isDropped();
            hasSkill = itemInfo.hasSkill();
            hasAmmoInfo = itemInfo.hasAmmoInfo();
            isProducible = itemInfo.isProducible();
            isReagent = itemInfo.isReagent();
            isGathered = itemInfo.isGathered();
            hasSetItems = itemInfo.hasSetItems();

            int nameId = itemInfo.getNameId();
            String nameText = null;
            // getString throws when nameId is not a valid string resource; nameText then stays
            // null and the title shows only the app name.
            try {
                nameText = getString(nameId);
            } catch (Exception ignored) {
            }
            addToolBarTitleInfo(nameText);
        }

        // The pager must be built before the tab layout, since initialTabLayout attaches tabs to
        // the pager's pages.
        initialViewPager();

        initialTabLayout();
    }
}
