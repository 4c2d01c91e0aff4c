/*
 * Lists where the item chosen in the hosting activity can be gathered: one row per location with
 * the map image, a location and area label, and a heading each time the gathering class changes.
 * displayItemLocationList fills the rows and, in step, displayList with each row's map id. That
 * lets the click listener from setListClick open Main7Activity for the map at the tapped position.
 * getAreaName resolves an area id through the area table to a localized string. The lifecycle
 * methods manage the banner ad and the loading panel.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class NineteenFragment extends Fragment {
    private View fragmentView = null;
    private ListView listView = null;
    private TabItemAdapter tabItemAdapter = null;
    private ItemInfoAgent itemInfoAgent = null;
    private MapInfoAgent mapInfoAgent = null;
    /**
     * Holds map ids in row order, parallel to the adapter's rows. It stays null until an item is
     * found.
     */
    private List<Long> displayList = null;
    private AdView mAdView;

    /**
     * Creates the adapter over an empty list. displayItemLocationList attaches it only when the
     * item is found.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        List<TabItem> listItems = new ArrayList<TabItem>();
        tabItemAdapter = new TabItemAdapter(
                fragmentView.getContext(),
                R.layout.tab_item,
                listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The null and size checks ignore taps before the list is built. Position indexes
                // displayList directly because a map id is added exactly when a row is.
                if ((null != displayList) && (position < displayList.size())) {
                    long mapId = displayList.get(position);

                    // Intent
                    Intent intent = new Intent(getActivity(), Main7Activity.class);
                    // The map id is passed to Main7Activity under the "mapId" extra.
                    intent.putExtra("mapId", mapId);
                    startActivity(intent);
                }
            }
        });
    }

    private void displayItemLocationList() {
        // Title
        String CLASS_NAME_LOW_LEVEL = getString(R.string.lgc0001);
        String CLASS_NAME_HIGH_LEVEL = getString(R.string.lgc0002);
        String TYPE_NAME_RARE = getString(R.string.lgt0002);
        String TYPE_NAME_FLOURISHING = getString(R.string.lgt0003);
        String TYPE_NAME_UPSURGE = getString(R.string.lgt0004);

        // Value
        long itemId = ((Main3Activity)fragmentView.getContext()).getItemId();
        // The view's context is cast to Main3Activity, so the fragment must be hosted there. Its
        // item id selects the detailed item info.
        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(
                fragmentView.getContext(), itemId);
        if (null == itemInfo) {
            Log.d("19F","displayItemLocationList with null itemInfo.");
        } else {
            // This starting value only matters once a row exists, since the heading test below
            // also fires for the first row added.
            ItemLocationInfo.GATHER_CLASS preGatherClass = ItemLocationInfo.GATHER_CLASS.LOW_LEVEL;

            displayList = new ArrayList<Long>();
            List<TabItem> listItems = new ArrayList<TabItem>();

            //------------------
            // 素材の入手方法
            //------------------
            List<ItemLocationInfo> listInfo = itemInfo.getLocationList();
            // An entry gets no row if it is null, its map is null, or its type or class is
            // unknown. Each skip happens before either list is appended, so rows and displayList
            // stay aligned.
            for (int i=0; i<listInfo.size(); i++) {
                ItemLocationInfo locationInfo = listInfo.get(i);
                if (null == locationInfo) {
                    Log.d("19F","displayItemFromList with null locationInfo.");
                    continue;
                }

                long mapId = locationInfo.getMapId();
                ItemLocationInfo.GATHER_CLASS gatherClass = locationInfo.getGatherClass();
                ItemLocationInfo.GATHER_TYPE gatherType = locationInfo.getGatherType();

                MapInfo mapInfo = mapInfoAgent.getMapInfo(
                        fragmentView.getContext(), mapId);
                if (null == mapInfo) {
                    Log.d("19F","displayItemLocationList with null location mapInfo.");
                } else {
                    int nameId = mapInfo.getNameId();
                    long areaId = mapInfo.getAreaId();
                    int smallImageId = mapInfo.getSmallImageId();
                    String text02;
                    String text03;

                    // 大区分テキスト作成
                    switch (gatherType) {
                        // The type label is only appended to the area text. NON adds nothing.
                        case NON:
                            text03 = null;
                            break;
                        case RARE:
                            text03 = TYPE_NAME_RARE;
                            break;
                        case FLOURISHING:
                            text03 = TYPE_NAME_FLOURISHING;
                            break;
                        case UPSURGE:
                            text03 = TYPE_NAME_UPSURGE;
                            break;
                        default:
                            Log.d("19F","displayItemLocationList with invalid gatherType : " + gatherType);
                            // A continue inside this switch moves on to the next location entry,
                            // not just out of the switch.
                            continue;
                    }

                    // 索引作成
                    try {
                        // Any exception while resolving the names, such as an unknown string
                        // resource, lands in the catch, which sets the whole label to " - ".
                        String itemLocation = getString(nameId);
                        String itemArea = getAreaName(areaId);
                        // An area id with no area row has no name, which then shows as " - ".
                        if (itemArea == null) {
                            itemArea = " - ";
                        }
                        // The gathering type joins the area after a small comma, giving
                        // "<location> (<area>﹐<type>)". For NON it is just "<location> (<area>)".
                        if (text03 != null){
                            itemArea = itemArea + "\ufe50" + text03;
                        }

                        text02 = String.format("%s (%s)", itemLocation, itemArea);
                    } catch (Exception e) {
                        e.printStackTrace();
                        text02 = " - ";
                    }

                    // 大見出しの作成
                    switch (gatherClass) {
                        // text03 is reused here. Its type label is already folded into text02, so
                        // it now takes the class name used as the heading.
                        case LOW_LEVEL:
                            text03 = CLASS_NAME_LOW_LEVEL;
                            break;
                        case HIGH_LEVEL:
                            text03 = CLASS_NAME_HIGH_LEVEL;
                            break;
                        default:
                            Log.d("19F","displayItemLocationList with invalid gatherClass : " + gatherClass);
                            continue;
                    }
                    // 大見出しの表示
                    String title03 = null;
                    // A heading appears on the first added row and whenever the class differs from
                    // the previously added row, so entries are expected to arrive grouped by class.
                    if ((listItems.size() == 0) || (preGatherClass != gatherClass)) {
                        title03 = String.format("%s", text03);
                    }

                    // Add listItems
                    TabItem item = new TabItem(
                            smallImageId,
                            title03, null,
                            0, text02, null);
                    listItems.add(item);

                    // Remembered so the next row gets a heading only if its class differs. It is
                    // updated only for rows actually added.
                    preGatherClass = gatherClass;
                    // Added together with the row above so that a list position maps to its map
                    // id.
                    displayList.add(mapId);
                }
            }

            //------------------
            // 描画
            //------------------
            listView.setAdapter(tabItemAdapter);
            tabItemAdapter.clear();
            tabItemAdapter.addAll(listItems);
            tabItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the area row's nameId column, uses it as a string resource name and returns that
     * string. Returns null when no row matches. getIdentifier gives 0 for an unknown name, so
     * getString then throws, which the caller catches.
     */
    @Nullable
    private String getAreaName(long areaId) {
        String nameId = null;
        String areaName = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // SELECT
        String query = "SELECT nameId FROM area WHERE _id='%s'";
        // areaId is a long, so the formatted query holds only digits, compared against a quoted
        // value.
        query = String.format(query, areaId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            // setting
            int KEY_NAME = cursor.getColumnIndex("nameId");

            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                nameId = cursor.getString(KEY_NAME);

                int resourceId = getResources().getIdentifier(
                        nameId, "string", fragmentView.getContext().getPackageName());
                areaName = getString(resourceId);
            }

            // close
            cursor.close();
        }

        return areaName;
    }

    @Override
    public void onResume() {
        // The language preference is reapplied on each return. The loading panel that onPause
        // showed is then hidden, using fragmentView set in onCreateView.
        super.onResume();

        // アプリケーションの全体的な言語設定
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        // 広告の表示を再開
        if (mAdView != null) {
            mAdView.resume();
        }

        // Loading画面を消す
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Loading画面を表示する
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        // 広告の表示を停止
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    /**
     * mAdView is null-checked because it is only assigned at the end of onCreateView.
     */
    @Override
    public void onDestroy() {
        // すべての広告を破棄
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        // Both agents and the adapter from initialListView must exist before
        // displayItemLocationList runs. The ad is looked up and loaded only after the list is
        // filled.
        mapInfoAgent = MapInfoAgent.getInstance();
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();
        displayItemLocationList();

        // 広告
        mAdView = (AdView)fragmentView.findViewById(R.id.adView);
        AdRequest ad = new AdRequest.Builder().build();
        mAdView.loadAd(ad);

        return fragmentView;
    }
}
