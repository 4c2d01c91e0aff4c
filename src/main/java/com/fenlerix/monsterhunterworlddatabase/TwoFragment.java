/*
 * Shows a three-level browser over the item database in one ListView: groups, then the types in a
 * group, then the items in a type. The layer field records the level. A row tap moves one level
 * down, and onKeyDown moves one level up on the back key code from its caller. displayList maps
 * row positions to database ids for the level now shown. Group and type rows are queried on the
 * calling thread into a CatalogItemAdapter; item rows are built on a worker thread and handed to
 * the main thread through a Handler. After each move the toolbar title hint is set to the open
 * group or type name.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class TwoFragment extends Fragment{
    /**
     * Banner ad found in onCreateView; onResume, onPause and onDestroy pass their lifecycle step
     * on to it when it is set.
     */
    private AdView mAdView;
    /**
     * Root view inflated in onCreateView. Every view lookup and every Context used for queries and
     * resources comes from it, so no other method works before onCreateView has run.
     */
    private View fragmentView = null;
    private ListView listView = null;
    /**
     * Adapter for the item level. listView switches between this adapter and catalogItemAdapter as
     * the level changes, and each switch clears and refills the adapter it sets.
     */
    private ComplexItemAdapter itemAdapter = null;
    /**
     * Adapter for both the group and the type levels, refilled by displayItemGroupList and
     * displayItemTypeList.
     */
    private CatalogItemAdapter catalogItemAdapter = null;
    private ItemInfoAgent itemInfoAgent = null;
    private SkillInfoAgent skillInfoAgent = null;
    /**
     * Group picked at the GROUP level. The back key from ITEM rebuilds the type list from it, and
     * the TYPE title hint reads its name.
     */
    private long groupId = 0;
    /**
     * Type opened at the TYPE level. The posted item result is applied only while it still equals
     * the id that result was built for.
     */
    private long typeId = 0;
    /**
     * Current level. Clicks, the back key, scroll tracking and the title hint all branch on it, so
     * it must change together with the list that is shown.
     */
    private LAYER layer = LAYER.GROUP;
    /**
     * Row ids of the list now shown, in row order. Index i must match adapter row i, because
     * clicks map position to id through this list. It is null while an item list loads, and clicks
     * are ignored then.
     */
    private List<Long> displayList = null;
    /**
     * Set only at the end of onCreateView. setUserVisibleHint checks it because it can be called
     * before the view and fragmentView exist.
     */
    private boolean isInitialed = false;
    /**
     * First visible row of the type list, saved while scrolling at the TYPE level and restored
     * when the back key returns there from ITEM.
     */
    private int listFirstPosition = 0;
    /**
     * Levels in drill-down order: a tap moves GROUP to TYPE to ITEM, and the back key moves ITEM
     * to TYPE to GROUP.
     */
    private enum LAYER {
        GROUP,
        TYPE,
        ITEM
    }

    /**
     * Binds listView and creates both adapters over empty lists. It sets no adapter; the display
     * methods do that when they fill one.
     */
    private void initialListView() {

        listView = fragmentView.findViewById(R.id.list);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Any layout change hides the loading panel, so the panel shown when a type is
                // tapped stays up until the item rows arrive and the list lays them out.
                fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (layer) {
                    case GROUP:
                        break;
                    case TYPE:
                        // Saved only at TYPE, so scrolling the item list never overwrites the type
                        // position that the back key restores.
                        listFirstPosition = firstVisibleItem;
                        break;
                    case ITEM:
                        break;
                    default :
                        Log.d("2F", "initialListView onScroll invalid layer: " + layer);
                        break;
                }
            }
        });
        // Both backing lists start empty; rows are added later through clear and addAll on the
        // adapters.
        List<CatalogItem> catalogListItems = new ArrayList<>();
        catalogItemAdapter = new CatalogItemAdapter(fragmentView.getContext(), R.layout.catalog_item, catalogListItems);

        List<ComplexItem> listItems = new ArrayList<>();
        itemAdapter = new ComplexItemAdapter(fragmentView.getContext(), R.layout.complex_item, listItems);
    }

    /**
     * A single listener serves all three levels: it turns the tapped position into an id through
     * displayList and then acts by layer.
     */
    private void setListClick(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Tapped positions outside displayList, or any tap while displayList is null
                // during an item load, fall through with no action.
                if (displayList != null && position < displayList.size()) {
                    final long id = displayList.get(position);
                    switch (layer) {
                        case GROUP:
                            // display list of type name in this group
                            displayItemTypeList(id);
                            // Example: displayList [1, 2, 3] and a tap on position 2 gives id 3.
                            // The types with groupId 3 are shown, groupId becomes 3, and layer
                            // becomes TYPE before the title hint at the end reads both.
                            groupId = id;
                            layer = LAYER.TYPE;
                            break;
                        case TYPE:
                            // display list of items in this type

                            fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

                            // The worker thread runs the database queries and the text formatting
                            // off the main thread; only the adapter swap is posted back.
                            new Thread() {
                                @Override
                                public void run() {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {

                                            // getDisplayItemList fills itemIdList from this
                                            // thread.
                                            final List<Long> itemIdList = new ArrayList<>();

                                            try {
                                                final List<ComplexItem> listItems = getDisplayItemList(id, itemIdList);

                                                // displayList and the adapter are switched and
                                                // refilled inside the Runnable posted to the
                                                // main thread. An exception raised here,
                                                // e.g. by the fragment being detached, is only
                                                // logged, and the list keeps its previous contents.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Items of a type that is no longer open,
                                                        // after a back key, are dropped.
                                                        if (layer != LAYER.ITEM || typeId != id) {
                                                            return;
                                                        }
                                                        displayList = itemIdList;
                                                        listView.setAdapter(itemAdapter);
                                                        itemAdapter.clear();
                                                        itemAdapter.addAll(listItems);
                                                        itemAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                            catch (Exception e) {
                                                Log.i("2F", "onItemClick Exception in UI thread");
                                            }
                                        }
                                    };
                                    // Called directly rather than posted, so the Runnable body
                                    // runs on this worker thread.
                                    runnable.run();
                                }
                            }.start();

                            // typeId and layer change right after the thread starts, without
                            // waiting for the list to load. Taps are ignored until it arrives.
                            typeId = id;
                            layer = LAYER.ITEM;
                            // A null displayList makes the tap check fail, so taps on the type
                            // rows still shown are ignored until the items arrive.
                            displayList = null;
                            break;
                        case ITEM:
                            // display item information
                            Intent intent = new Intent(getActivity(), Main3Activity.class);
                            // The item's database id is passed as a long extra under the key
                            // "itemId".
                            intent.putExtra("itemId", id);
                            startActivity(intent);
                            break;
                        default :
                            Log.d("2F", "setOnItemClickListener invalid layer: " + layer);
                            break;
                    }
                    // Runs after every tap that passed the check. On ITEM the layer stays the
                    // same, so the same type name is set again.
                    setTitleHintInfo();
                }
            }
        });
    }

    /**
     * Lists every row of itemGroup. nameId and imageId hold resource names, which are resolved to
     * ids in this app's package. displayList and the rows are filled in the same order, so the
     * index of a row is also its index in displayList.
     */
    private void displayItemGroupList() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // get all of the weapon/armor/jewelry group list
        String query = "SELECT _id,nameId,imageId FROM itemGroup";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
        {
            int KEY_ID = cursor.getColumnIndex("_id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            // displayList is replaced only when a cursor comes back. It is then replaced even if
            // the query has no rows, which leaves an empty list with no clickable ids.
            displayList = new ArrayList<>();
            List<CatalogItem> listItems = new ArrayList<>();

            if (cursor.moveToFirst())
            {
                do {
                    long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);
                    String tmpNameId = cursor.getString(KEY_NAME);
                    // getIdentifier returns 0 when no string has that name. getString(0) then
                    // throws, and the catch below shows " - " for that row instead.
                    int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());

                    String text01;

                    try {
                        text01 = getString(nameId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        text01 = " - ";
                    }

                    String tmpImageId = cursor.getString(KEY_IMAGE);
                    // imageId is 0 when no drawable has that name, and it is passed on unchanged.
                    int imageId = getResources().getIdentifier(tmpImageId, "drawable", fragmentView.getContext().getPackageName());
                    CatalogItem item = new CatalogItem(imageId, text01, null);
                    listItems.add(item);
                } while (cursor.moveToNext());
            }

            // The catalog adapter is set before it is refilled, so this replaces whichever adapter
            // was showing, including the item adapter.
            listView.setAdapter(catalogItemAdapter);
            catalogItemAdapter.clear();
            catalogItemAdapter.addAll(listItems);
            catalogItemAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    /**
     * Same steps as the group list, limited to one group. Its parameter hides the groupId field,
     * so the caller decides which group is queried.
     */
    private void displayItemTypeList( long groupId) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // get all of the item types within group id
        String query = "SELECT _id,nameId,imageId FROM itemType WHERE groupId='%s'";
        // Example: groupId 3 gives the condition groupId='3'.
        query = String.format(query, groupId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null)
        {
            int KEY_ID = cursor.getColumnIndex("_id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            displayList = new ArrayList<>();
            List<CatalogItem> listItems = new ArrayList<>();
            if (cursor.moveToFirst())
            {
                do {
                    long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);
                    String tmpNameId = cursor.getString(KEY_NAME);
                    int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                    String text01 = getString(nameId);
                    String tmpImageId = cursor.getString(KEY_IMAGE);
                    int imageId = getResources().getIdentifier(tmpImageId, "drawable", fragmentView.getContext().getPackageName());
                    CatalogItem item = new CatalogItem(imageId, text01, null);
                    listItems.add(item);
                } while (cursor.moveToNext());
            }

            listView.setAdapter(catalogItemAdapter);
            catalogItemAdapter.clear();
            catalogItemAdapter.addAll(listItems);
            catalogItemAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    /**
     * Builds one ComplexItem per item of the type. Rows with no ItemInfo or with an unhandled
     * group are skipped, and their ids are also left out of itemIdList so positions still match.
     */
    private List<ComplexItem> getDisplayItemList( long typeId, List<Long> itemIdList) {
        // The attribute labels are read once for each call rather than once for each row.
        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        final String ATTRIBUTE_NAME_HOLD = getString(R.string.ia0002);
        final String ATTRIBUTE_NAME_SELL = getString(R.string.ia0003);
        final String ATTRIBUTE_NAME_SLOT_LEVEL = getString(R.string.ia0007);
        final String ATTRIBUTE_NAME_DEVIATION = getString(R.string.ia0017);
        final String ATTRIBUTE_NAME_MODS_LIMIT = getString(R.string.ia0018);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // get all of the items list within type id
        String query = "SELECT _id FROM item WHERE typeId='%s'";
        query = String.format(query, typeId);
        Cursor cursor = db.rawQuery(query, null);
        // itemIdList stays empty when the cursor is null, so the item layer then has no
        // clickable ids.
        List<ComplexItem> listItems = new ArrayList<>();
        if (cursor != null)
        {
            int KEY_ID = cursor.getColumnIndex("_id");
            if (cursor.moveToFirst())
            {
                do {
                    long tmpId = cursor.getLong(KEY_ID);
                    // Rows whose ItemInfo is null are skipped before anything is added to either
                    // list.
                    ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), tmpId);

                    if (itemInfo == null) {
                        Log.d("2F", "getDisplayItemList with null itemInfo.");
                        continue;
                    }

                    final int nameId = itemInfo.getNameId();
                    final int imageId = itemInfo.getImageId();
                    final ItemTypeInfo.GROUP group = itemInfo.getGroup();
                    final int typeNameId = itemInfo.getTypeNameId();
                    final int rarity = itemInfo.getRarity();
                    final int holdLimit = itemInfo.getHoldLimit();
                    final int sellPrice = itemInfo.getSellPrice();
                    final ItemInfo.SLOT_LEVEL slotOne = itemInfo.getSlotOne();
                    final ItemInfo.SLOT_LEVEL slotTwo = itemInfo.getSlotTwo();
                    final ItemInfo.SLOT_LEVEL slotThree = itemInfo.getSlotThree();
                    final ItemInfo.SLOT_LEVEL slotLevel = itemInfo.getSlotLevel();
                    final int shellingNameId = itemInfo.getShellingNameId();
                    final int shellingLevel = itemInfo.getShellingLevel();
                    final int phialNameId = itemInfo.getPhialNameId();
                    final int phialValue = itemInfo.getPhialValue();
                    final int kinsectBonusNameId = itemInfo.getKinsectBonusNameId();
                    final int deviationNameId = itemInfo.getDeviationNameId();
                    final int specialAmmoNameId = itemInfo.getSpecialAmmoNameId();
                    final int customModsLimit = itemInfo.getCustomModsLimit();
                    final ItemWeaponNoteInfo noteInfo = itemInfo.getNoteInfo();
                    final ItemWeaponSharpInfo sharpInfo = itemInfo.getSharpInfo();
                    final ItemWeaponCoatingInfo coatingInfo = itemInfo.getCoatingInfo();
                    final List<ItemSkillInfo> skillList = itemInfo.getSkillList();

                    String nameText = getString(nameId);
                    // Rarity and info default to " - "; statusText has no default because every
                    // handled case of the switch sets it.
                    String rarityText = " - ";
                    String statusText;
                    String infoText = " - ";

                    // Example: rarity 6 gives "<rarity label> 6"; a rarity of 0 or below keeps " -
                    // ".
                    if(rarity > 0) {
                        rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
                    }

                    // The item's group decides the status line and the info line. Weapons and
                    // armor show the names of their three slot levels joined with no separator.
                    switch (group) {
                        case WEAPON_AXE:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(itemInfo);
                            // The builder stays empty unless a phial is present, so the length
                            // check below keeps the plain weapon text otherwise.
                            StringBuilder stringBuilder = new StringBuilder();

                            if(phialNameId != 0) {
                                String phialName = getString(phialNameId);

                                String phialText;
                                if(phialValue != 0) {
                                    // The phial name resource is itself the format, and phialValue
                                    // is put into it; with a value of 0 the name is shown alone.
                                    phialText = String.format(phialName, phialValue);
                                }
                                else {
                                    phialText = phialName;
                                }

                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(phialText);
                            }

                            if(stringBuilder.length() > 0) {
                                infoText = stringBuilder.toString();
                            }
                            break;
                        case WEAPON_GUNLANCE:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(itemInfo);
                            stringBuilder = new StringBuilder();

                            // The shelling line is added only when both the name and the level are
                            // nonzero; the level is put into the name resource as its format.
                            if(shellingNameId != 0 && shellingLevel != 0) {
                                String shellingName = getString(shellingNameId);
                                String shellingText = String.format(shellingName, shellingLevel);

                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(shellingText);
                            }

                            if(stringBuilder.length() > 0) {
                                infoText = stringBuilder.toString();
                            }
                            break;
                        case WEAPON_GLAIVE:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(itemInfo);
                            stringBuilder = new StringBuilder();

                            // A kinsect bonus name adds one line below the weapon text.
                            if(kinsectBonusNameId != 0) {
                                String kinsectBonusName = getString(kinsectBonusNameId);

                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(kinsectBonusName);
                            }

                            if(stringBuilder.length() > 0) {
                                infoText = stringBuilder.toString();
                            }
                            break;
                        case WEAPON_BOWGUN:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(itemInfo);

                            // Each bowgun addition starts a new builder from the current infoText,
                            // so the additions chain. Example: "300 / 10%" with a deviation
                            // becomes "300 / 10% / <deviation label> : <name>", a mods limit of 2
                            // then adds " / <mods label> : 2", and a special ammo name goes on a
                            // new line.
                            if(deviationNameId != 0) {
                                stringBuilder = new StringBuilder();
                                String deviationName = getString(deviationNameId);
                                String deviationText = String.format("%s : %s", ATTRIBUTE_NAME_DEVIATION, deviationName);

                                stringBuilder.append(infoText);
                                stringBuilder.append(" / ");
                                stringBuilder.append(deviationText);

                                if(stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }

                            if(customModsLimit != 0) {
                                stringBuilder = new StringBuilder();
                                String modsLimitText = String.format("%s : %s", ATTRIBUTE_NAME_MODS_LIMIT, customModsLimit);

                                stringBuilder.append(infoText);
                                stringBuilder.append(" / ");
                                stringBuilder.append(modsLimitText);

                                if(stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }

                            if(specialAmmoNameId != 0) {
                                stringBuilder = new StringBuilder();
                                String specialAmmoName = getString(specialAmmoNameId);

                                stringBuilder.append(infoText);
                                stringBuilder.append("\n");
                                stringBuilder.append(specialAmmoName);

                                if(stringBuilder.length() > 0) {
                                    infoText = stringBuilder.toString();
                                }
                            }
                            break;
                        case WEAPON_HORN:
                        case WEAPON_BOW:
                        // These groups show only the common weapon text.
                        case WEAPON:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            infoText = getWeaponInfoText(itemInfo);
                            break;
                        case ARMOR:
                            statusText = String.format("%s%s%s", getSlotLevelName(slotOne), getSlotLevelName(slotTwo), getSlotLevelName(slotThree));
                            // Armor with a null skill list keeps " - " as its info.
                            if(skillList != null) {
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case JEWELRY:
                        case JEWELRY_CHARM:
                            // Jewelry and charms show the type name as their status.
                            statusText = String.format("%s", getString(typeNameId));
                            if(skillList != null) {
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case JEWELRY_DECORATION:
                            // A decoration shows its single slot level next to the slot level
                            // label.
                            statusText = String.format("%s : %s", ATTRIBUTE_NAME_SLOT_LEVEL, getSlotLevelName(slotLevel));

                            if(skillList != null) {
                                infoText = getSkillInfoText(skillList);
                            }
                            break;
                        case OTHERS:
                            statusText = String.format("%s", getString(typeNameId));
                            infoText = " - ";

                            if(holdLimit > 0 || sellPrice > 0) {
                                stringBuilder = new StringBuilder();

                                if(holdLimit > 0) {
                                    stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_HOLD, holdLimit));

                                    if(sellPrice > 0) {
                                        stringBuilder.append("\ufe50");
                                    }
                                }

                                if(sellPrice > 0) {
                                    stringBuilder.append(String.format("%s : %s z", ATTRIBUTE_NAME_SELL, sellPrice));
                                }

                                infoText = stringBuilder.toString();
                            }
                            break;
                        default :
                            Log.d("2F", "displayItemList invalid group : " + group);
                            // Unknown groups skip the row before it is added to listItems or
                            // itemIdList.
                            continue;
                    }

                    // Each text is passed through a plain %s format, which gives the String back
                    // unchanged.
                    String text01 = String.format("%s", nameText);
                    String text02 = String.format("%s", rarityText);
                    String text03 = String.format("%s", statusText);
                    String text04 = String.format("%s", infoText);

                    ComplexItem item = new ComplexItem(imageId, 0, text01, text02,
                            text03, text04);

                    // The note, sharpness and coating details are attached only when ItemInfo has
                    // them.
                    if(noteInfo != null) {
                        item.setNoteInfo(noteInfo);
                    }

                    if(sharpInfo != null) {
                        item.setSharpInfo(sharpInfo);
                    }

                    if(coatingInfo != null) {
                        item.setCoatingInfo(coatingInfo);
                    }

                    listItems.add(item);
                    // The id is added right after its row, so each index in itemIdList matches the
                    // same index in listItems.
                    itemIdList.add(tmpId);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return listItems;
    }

    /**
     * Builds one line for a weapon. Damage always comes first, and each extra part that is set is
     * added after " / ". Example: damage 300, affinity -10 and no defense, seal, element or skills
     * give "300 / -10%".
     */
    private String getWeaponInfoText(ItemInfo itemInfo) {
        final String SEAL_FORMAT = getString(R.string.ia0022);
        final String ATTRIBUTE_NAME_DEFENSE = getString(R.string.ia0016);

        final int defense = itemInfo.getDefence();
        final int damage = itemInfo.getDamage();
        final int affinity = itemInfo.getAffinity();
        final int sealNameId = itemInfo.getSealNameId();
        final int elementNameId = itemInfo.getElementNameId();
        final int elementValue = itemInfo.getElementValue();
        final List<ItemSkillInfo> skillList = itemInfo.getSkillList();

        String infoText = " - ";
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(damage);

        if(affinity != 0) {
            stringBuilder.append(" / ");
            // %% puts a literal percent sign after the affinity value.
            String affinityText = String.format("%s%%", affinity);
            stringBuilder.append(affinityText);
        }

        if(defense != 0) {
            stringBuilder.append(" / ");
            stringBuilder.append(ATTRIBUTE_NAME_DEFENSE);
            stringBuilder.append("+");
            stringBuilder.append(defense);
        }

        if(sealNameId != 0) {
            stringBuilder.append(" / ");

            String sealName = getString(sealNameId);
            // SEAL_FORMAT is a format resource that takes the seal name.
            String sealText = String.format(SEAL_FORMAT, sealName);
            stringBuilder.append(sealText);
        }

        // The element is shown only when both the value and the name are nonzero; the element name
        // resource is used as the format for the value.
        if(elementValue != 0 && elementNameId != 0) {
            stringBuilder.append(" / ");
            String elementName = getString(elementNameId);
            String elementText = String.format(elementName, elementValue);
            stringBuilder.append(elementText);
        }

        // An empty skill list adds nothing, not even the separator.
        if(skillList != null && skillList.size() > 0) {
            stringBuilder.append(" / ");
            String skillText = getSkillInfoText(skillList);
            stringBuilder.append(skillText);
        }

        // Damage is always appended, so the builder is never empty here and " - " is never
        // returned.
        if(stringBuilder.length() > 0) {
            infoText = stringBuilder.toString();
        }

        return infoText;
    }

    private String getSkillInfoText(@NonNull List<ItemSkillInfo> skillList) {
        final String ATTRIBUTE_NAME_SET_SKILL = getString(R.string.st0005);
        final String ATTRIBUTE_NAME_SET_PIECE = getString(R.string.sa0003);

        String infoText = " - ";
        StringBuilder stringBuilder = new StringBuilder();

        for(int i = 0; i < skillList.size(); i++) {
            ItemSkillInfo itemSkillInfo = skillList.get(i);

            if(itemSkillInfo != null) {
                long skillId = itemSkillInfo.getSkillId();
                int value = itemSkillInfo.getSkillValue();
                int piece = itemSkillInfo.getRequiredItemPiece();
                // Entries that are null, or whose SkillInfo cannot be found, are skipped without a
                // separator, so no empty gap is left.
                SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);

                if(skillInfo != null) {
                    int tmpNameId = skillInfo.getNameId();

                    if(stringBuilder.length() > 0) {
                        stringBuilder.append("\ufe50");
                    }

                    stringBuilder.append(getString(tmpNameId));

                    if(piece > 0) {
                        // The set piece label is a format resource that takes the piece count.
                        String pieceText = String.format(ATTRIBUTE_NAME_SET_PIECE, piece);
                        String setText = String.format("(%s, %s)", ATTRIBUTE_NAME_SET_SKILL, pieceText);
                        stringBuilder.append(setText);
                    }
                    else {
                        stringBuilder.append("+");
                        stringBuilder.append(value);
                    }
                }
            }

            // Checked on each pass, so infoText follows the builder and stays " - " if the list is
            // empty or no skill resolves.
            if(stringBuilder.length() > 0) {
                infoText = stringBuilder.toString();
            }
        }

        return infoText;
    }

    /**
     * Maps a slot level to its label. All four labels are loaded on each call, and a value with no
     * matching case gets the NON label.
     */
    private String getSlotLevelName(ItemInfo.SLOT_LEVEL slotLevel) {
        final String SLOT_LEVEL_NON = getString(R.string.isl0001);
        final String SLOT_LEVEL_ONE = getString(R.string.isl0002);
        final String SLOT_LEVEL_TWO = getString(R.string.isl0003);
        final String SLOT_LEVEL_THREE = getString(R.string.isl0004);

        String slotLevelName = SLOT_LEVEL_NON;
        switch (slotLevel) {
            case NON:
                slotLevelName = SLOT_LEVEL_NON;
                break;
            case ONE:
                slotLevelName = SLOT_LEVEL_ONE;
                break;
            case TWO:
                slotLevelName = SLOT_LEVEL_TWO;
                break;
            case THREE:
                slotLevelName = SLOT_LEVEL_THREE;
                break;
            default :
                Log.d("2F", "getSlotLevelName invalid slotLevel : " + slotLevel);
                break;
        }

        return slotLevelName;
    }

    /**
     * Looks up a group's display name by id and uses only the first row. It returns null when no
     * row matches or no cursor comes back.
     */
    @Nullable
    private String getGroupName(long groupId) {

        String name = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // get the name of the group with this id
        String query = "SELECT nameId FROM itemGroup WHERE _id='%s'";
        query = String.format(query, groupId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null)
        {
            int KEY_NAME = cursor.getColumnIndex("nameId");

            if (cursor.moveToFirst())
            {
                String tmpNameId = cursor.getString(KEY_NAME);
                int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                name = getString(nameId);
            }

            cursor.close();
        }

        return name;
    }

    /**
     * Same lookup as getGroupName, against itemType.
     */
    @Nullable
    private String getTypeName(long typeId) {
        String name = null;
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // get the name of the type with this id
        String query = "SELECT nameId FROM itemType WHERE _id='%s'";
        query = String.format(query, typeId);
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null)
        {
            int KEY_NAME = cursor.getColumnIndex("nameId");

            if (cursor.moveToFirst())
            {
                String tmpNameId = cursor.getString(KEY_NAME);
                int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                name = getString(nameId);
            }

            cursor.close();
        }

        return name;
    }

    /**
     * Sets the toolbar hint for the current level: the group name at TYPE, the type name at ITEM
     * and null at GROUP. The context is cast to MainActivity, so the fragment must be hosted by
     * it.
     */
    private void setTitleHintInfo() {
        String hintInfo = null;
        switch (layer) {
            case GROUP:
                break;
            case TYPE:
                hintInfo = getGroupName(groupId);
                break;
            case ITEM:
                hintInfo = getTypeName(typeId);
                break;
            default :
                Log.d("2F", "setTitleHintInfo invalid layer: " + layer);
                break;
        }

        ((MainActivity)fragmentView.getContext()).addToolBarTitleInfo(hintInfo);
    }

    /**
     * Handles only the back key code and returns true when it moved up a level. It returns false
     * at GROUP and for other keys, so the caller can handle them.
     */
    public boolean onKeyDown(int keyCode) {
        boolean canHandled = false;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            switch (layer) {
                case GROUP:
                    break;
                case TYPE:
                    // The group list is rebuilt from the database; the scroll position of the
                    // group list is not kept.
                    displayItemGroupList();
                    layer = LAYER.GROUP;
                    setTitleHintInfo();

                    canHandled = true;
                    break;
                case ITEM:
                    // This replaces displayList and the adapter, so a posted item result that
                    // arrives later finds layer TYPE and is dropped.
                    displayItemTypeList(groupId);
                    layer = LAYER.TYPE;
                    // The saved position is used only if the rebuilt type list is still long
                    // enough to contain it.
                    if(listFirstPosition < listView.getCount()) {
                        listView.setSelection(listFirstPosition);
                    }
                    setTitleHintInfo();

                    canHandled = true;
                    break;
                default :
                    Log.d("2F", "onKeyDown invalid layer: " + layer);
                    setTitleHintInfo();
                    break;
            }
        }

        return canHandled;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isInitialed) {
            setTitleHintInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chosen language is applied again each time the fragment resumes.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if(mAdView != null) {
            mAdView.resume();
        }

        // Hides the panel that onPause shows, so it is not left up once the fragment is active
        // again.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // The loading panel is shown while paused and hidden again in onResume.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        if(mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        // Each new view starts at the group level, whatever level the previous view was on.
        layer = LAYER.GROUP;
        initialListView();
        setListClick();
        displayItemGroupList();

        //ad stuff
        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad is loaded after the lists are set up; its resume, pause and destroy follow
        // the fragment lifecycle.
        mAdView.loadAd(adRequest);

        isInitialed = true;
        return fragmentView;
    }
}
