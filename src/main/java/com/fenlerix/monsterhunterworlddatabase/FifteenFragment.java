/*
 * Shows a two-level catalog: first every area from the area table, then the maps of a tapped area,
 * and a tap on a map opens Main7Activity with that map's id. layer and areaId record which level
 * is on screen, and displayList holds row ids in the adapter's row order so a tapped position
 * turns into an id. A map list is built on a background thread by getDisplayMapList and handed to
 * the main looper, where a result for an area no longer open is dropped. onKeyDown with the back
 * key reloads the areas and returns to the area level, and setTitleHintInfo pushes the open area's
 * name to MainActivity's toolbar. onCreateView must run first, because every other method reads
 * fragmentView, listView or the adapter it sets up.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FifteenFragment extends Fragment{
    /**
     * Created and loaded in onCreateView, then resumed, paused and destroyed along with the
     * fragment; the null checks cover lifecycle calls made before onCreateView has set it.
     */
    private AdView mAdView;

    /**
     * Which list is on screen: AREA rows are areas, and MAP rows are the maps of the area in
     * areaId.
     */
    private enum LAYER {
        AREA,
        MAP
    }

    private View fragmentView = null;
    private ListView listView = null;
    private CatalogItemAdapter catalogItemAdapter = null;
    private MapInfoAgent mapInfoAgent = null;

    /**
     * Area whose maps are shown or loading. It only has meaning while layer is MAP, and the posted
     * runnable compares it with the tapped id to throw away stale map lists.
     */
    private long areaId = 0;
    private LAYER layer = LAYER.AREA;
    /**
     * Row ids in list position order, replaced whole on each reload. It stays null until the first
     * load and while a map list loads, and in that state clicks do nothing.
     */
    private List<Long> displayList = null;

    /**
     * Set at the end of onCreateView, so setUserVisibleHint, which can arrive before the view
     * exists, touches fragmentView and the toolbar only after they are ready.
     */
    private boolean isInitialed = false;

    /**
     * Finds the list, hooks the loading-panel listener and creates an empty adapter. The adapter
     * is attached to the list later, by displayAreaList or by the posted map update.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        // The list lays itself out again after new rows arrive, so the panel shown by an area tap
        // is hidden once the maps are on screen.
        View.OnLayoutChangeListener listViewChange = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
                loadingPanel.setVisibility(View.GONE);
            }
        };
        listView.addOnLayoutChangeListener(listViewChange);

        List<CatalogItem> catalogListItems = new ArrayList<>();
        catalogItemAdapter = new CatalogItemAdapter(fragmentView.getContext(), R.layout.catalog_item, catalogListItems);
    }

    private void setListClick() {
        AdapterView.OnItemClickListener listViewClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // displayList is null while maps load, so taps in that window do nothing; the size
                // check also ignores positions past the last id.
                if (displayList != null && position < displayList.size()) {
                    long id2 = displayList.get(position);
                    switch (layer) {
                        case AREA:
                            // A final copy, because the anonymous thread and runnables below can
                            // only capture final locals.
                            final long id = id2;
                            // show loading panel before running thread
                            View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
                            loadingPanel.setVisibility(View.VISIBLE);
                            // get Map List at background
                            Thread getListThread = new Thread() {
                                @Override
                                public void run() {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // get and refresh listView
                                            final List<Long> mapIdList = new ArrayList<>();
                                            final List<CatalogItem> listItems = getDisplayMapList(id, mapIdList);
                                            try {
                                                // Views and the adapter may only be changed on the
                                                // main thread, so the finished rows and ids are
                                                // posted to the main looper.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Maps of an area that is no longer
                                                        // open, after a back key, are dropped.
                                                        if (layer != LAYER.MAP || areaId != id) {
                                                            return;
                                                        }
                                                        // displayList, the adapter and its rows
                                                        // are replaced inside the posted runnable,
                                                        // never on the worker thread.
                                                        displayList = mapIdList;
                                                        listView.setAdapter(catalogItemAdapter);
                                                        catalogItemAdapter.clear();
                                                        catalogItemAdapter.addAll(listItems);
                                                        catalogItemAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                Log.i("15F", "onItemClick Exception in UI thread");
                                            }
                                        }
                                    };
                                    runnable.run();
                                }
                            };
                            getListThread.start();
                            // change layer; taps are ignored until the maps arrive
                            areaId = id2;
                            layer = LAYER.MAP;
                            displayList = null;
                            break;
                        case MAP :
                            // A tap on a map leaves layer at MAP, so the same map list is still
                            // shown when the user comes back.
                            Intent intent = new Intent(getActivity(), Main7Activity.class);
                            intent.putExtra("mapId", id2);
                            startActivity(intent);
                            break;
                        default:
                            Log.d("15F", "setOnItemClickListener invalid layer: " + String.valueOf(layer));
                            break;
                    }

                    // After an area tap, layer is already MAP here, so the toolbar picks up the
                    // tapped area's name.
                    setTitleHintInfo();
                }
            }
        };
        listView.setOnItemClickListener(listViewClick);
    }

    /**
     * Runs on the calling thread. The area table stores resource names, not ids: nameId is
     * resolved to a string resource and imageId to a drawable through getIdentifier. An unknown
     * string name gives id 0, getString throws, and the row shows " - ". An unknown drawable name
     * passes 0 to CatalogItem.
     */
    private void displayAreaList() {
        //取得資料庫
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db =  databaseHelper.getReadableDatabase();
        //取得所有資料
        String query = "SELECT _id,nameId,imageId FROM area";
        Cursor cursor = db.rawQuery(query,null);
        if (null != cursor) {
            // get column index
            int KEY_ID = cursor.getColumnIndex("_id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            // get data
            displayList = new ArrayList<>();
            List<CatalogItem> listItems = new ArrayList<>();
            if (cursor.moveToFirst() == true) {
                do {
                    // area id
                    long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);
                    // area name string id
                    String tmpNameId = cursor.getString(KEY_NAME);
                    int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                    String text01;
                    try {
                        text01 = getString(nameId);
                    } catch (Exception ex) {
                        text01 = " - ";
                        ex.printStackTrace();
                    }
                    // area image id
                    String tmpImageId = cursor.getString(KEY_IMAGE);
                    int imageId = getResources().getIdentifier(tmpImageId, "drawable", fragmentView.getContext().getPackageName());
                    // created list item
                    CatalogItem item = new CatalogItem(imageId, text01, null);
                    listItems.add(item);
                } while (cursor.moveToNext() == true);
            }

            // refresh listView
            listView.setAdapter(catalogItemAdapter);

            // clear allItems
            catalogItemAdapter.clear();
            // add items.
            catalogItemAdapter.addAll(listItems);
            // update listView
            catalogItemAdapter.notifyDataSetChanged();

            // close cursor
            cursor.close();
        }
    }

    /**
     * Called on the background thread. It fills mapIdList with the ids of the maps it keeps.
     * A map with no MapInfo is skipped and its id is not added, so rows and ids stay aligned. For
     * example, maps 3, 5 and 8 with no info for 5 give mapIdList [3, 8].
     */
    private List<CatalogItem> getDisplayMapList(long areaId, List<Long> mapIdList) {
        //取得資料庫
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db =  databaseHelper.getReadableDatabase();
        //取得所有資料
        String query = "SELECT _id FROM map WHERE areaId='%s'";
        query = String.format(query, areaId);
        Cursor cursor = db.rawQuery(query,null);
        List<CatalogItem> listItems = new ArrayList<>();
        if (null != cursor) {
            // get column index
            int KEY_ID = cursor.getColumnIndex("_id");
            // get data
            if (cursor.moveToFirst() == true) {
                do {
                    // map id
                    long tmpId = cursor.getLong(KEY_ID);
                    // get map info
                    MapInfo mapInfo = mapInfoAgent.getMapInfo(fragmentView.getContext(), tmpId);
                    if (null == mapInfo) {
                        Log.d("15F", "getDisplayMapList with null mapInfo.");
                        continue;
                    }
                    // map name string id and image id
                    int nameId = mapInfo.getNameId();
                    int smallImageId = mapInfo.getSmallImageId();
                    String text01;
                    try {
                        // An invalid name id makes getString throw; the row then shows " - " and
                        // is still kept.
                        text01 = getString(nameId);
                    } catch (Exception ex) {
                        text01 = " - ";
                        ex.printStackTrace();
                    }
                    // created list item
                    CatalogItem item = new CatalogItem(smallImageId, text01, null);
                    listItems.add(item);
                    mapIdList.add(tmpId);
                } while (cursor.moveToNext() == true);
            }
            // close cursor
            cursor.close();
        }

        return listItems;
    }

    @Nullable
    private String getAreaName(long areaId) {
        // Returns null when the area row is missing or its name resource cannot be resolved.
        String name = null;
        //取得資料庫
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db =  databaseHelper.getReadableDatabase();
        //取得所有資料
        String query = "SELECT nameId FROM area WHERE _id='%s'";
        query = String.format(query, areaId);
        Cursor cursor = db.rawQuery(query,null);
        if (null != cursor) {
            // get column index
            int KEY_NAME = cursor.getColumnIndex("nameId");
            // get data
            if (cursor.moveToFirst() == true) {
                // area name string id
                String tmpNameId = cursor.getString(KEY_NAME);
                int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                // An unknown name gives 0 and getString(0) throws. The name then stays null and the
                // title shows only the app name.
                try {
                    name = getString(nameId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // close cursor
            cursor.close();
        }
        return name;
    }


    /**
     * At AREA a null hint is passed; at MAP the open area's name is passed, and that can also be
     * null. The context is cast to MainActivity, so this fragment must be hosted by MainActivity.
     */
    private void setTitleHintInfo() {
        String hintInfo = null;
        switch(layer) {
            case AREA:
                break;
            case MAP:
                hintInfo = getAreaName(areaId);
                break;
            default:
                hintInfo = null;
                Log.d("15F", "setTitleHintInfo invalid layer: " + layer);
                break;
        }
        MainActivity mainActivity = (MainActivity)fragmentView.getContext();
        mainActivity.addToolBarTitleInfo(hintInfo);
    }

    /**
     * Returns true only for a back key at the MAP level, so at the area level the caller can carry
     * on with its own back handling. The areas are reloaded synchronously, so displayList is
     * non-null again and taps work at once. Switching layer to AREA also makes any map list still
     * in flight discard itself when it is posted.
     */
    public boolean onKeyDown(int keyCode) {
        boolean bConsume = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            switch (layer) {
                case AREA:
                    break;
                case MAP:
                    displayAreaList();
                    layer = LAYER.AREA;
                    bConsume = true;
                    setTitleHintInfo();
                    break;
                default:
                    Log.d("15F", "onKeyDown invalid layer: " + layer);
                    bConsume = false;
                    setTitleHintInfo();
                    break;
            }
        }
        return bConsume;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Retitles the toolbar each time this page becomes visible, but only once onCreateView has
        // finished.
        if (isVisibleToUser && isInitialed) {
            setTitleHintInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the stored language preference on every resume, before anything new is shown.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (null != mAdView) {
            mAdView.resume();
        }

        // The panel is shown in onPause and hidden again here, so it covers the list while the
        // fragment is paused.
        View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        View loadingPanel = fragmentView.findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.VISIBLE);

        if (null != mAdView) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mAdView) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The order matters: the view and MapInfoAgent come first, then the list and adapter that
        // setListClick and displayAreaList use. layer is reset to AREA because a recreated view
        // starts from the area list.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);
        mapInfoAgent = MapInfoAgent.getInstance();

        layer = LAYER.AREA;

        // initial listView
        initialListView();

        // set listView OnItemClickListener
        setListClick();

        // display list
        displayAreaList();

        // adView
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set last, so a visibility change only retitles after the view is built.
        isInitialed = true;

        return fragmentView;
    }
}
