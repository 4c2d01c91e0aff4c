/*
 * Lists the maps where the monster chosen in the hosting Main2Activity appears, grouped by
 * location type, and opens Main7Activity for a tapped map. onCreateView fetches the map and
 * monster agents, creates an empty adapter, installs the click handler and fills the list once.
 * displayList holds the map id of each row in row order, so a click position maps back to a map.
 * Each row shows the map's small image and "map (area)" text, with the area name read from the
 * area table through DatabaseHelper.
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

public class TwentyOneFragment extends Fragment {

    private View fragmentView = null;
    private ListView listView = null;
    private TabItemAdapter tabItemAdapter = null;
    private MapInfoAgent mapInfoAgent = null;
    private MonsterInfoAgent monsterInfoAgent = null;
    /**
     * Map ids in the same order as the adapter rows; stays null when the monster was not found.
     */
    private List<Long> displayList = null;
    private AdView mAdView;

    private void initialListView() {
        listView = fragmentView.findViewById(R.id.list);
        List<TabItem> listItems = new ArrayList<>();
        tabItemAdapter = new TabItemAdapter(fragmentView.getContext(), R.layout.tab_item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // A null or shorter displayList makes the click do nothing instead of throwing.
                if (displayList == null || position >= displayList.size())
                    return;
                long mapId = displayList.get(position);
                Intent intent = new Intent(getActivity(), Main7Activity.class);
                intent.putExtra("mapId", mapId);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the rows only when the monster is found; otherwise the adapter is never attached and
     * the list stays empty. Entries that are null, have no map info or have an unknown type are
     * skipped before anything is added, so displayList and the rows stay aligned.
     */
    private void displayMonsterLocationList() {
        final String TYPE_NAME_START = getString(R.string.mlt0001);
        final String TYPE_NAME_MOVE = getString(R.string.mlt0002);
        final String TYPE_NAME_REST = getString(R.string.mlt0003);

        // The context is cast to Main2Activity, which supplies the monster id, so this fragment
        // must be hosted there.
        Main2Activity main2Activity = (Main2Activity) fragmentView.getContext();
        long monsterId = main2Activity.getMonsterId();
        MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(fragmentView.getContext(), monsterId);
        if (monsterInfo == null) {
            Log.d("21F", "displayMonsterLocationList with null monsterInfo.");
        } else {
            // The START seed does not decide the first header, because the empty-list check below
            // always gives the first added row a header.
            MonsterLocationInfo.TYPE preLocationType = MonsterLocationInfo.TYPE.START;
            displayList = new ArrayList<>();
            List<TabItem> listItems = new ArrayList<>();
            List<MonsterLocationInfo> locationList = monsterInfo.getLocationList();
            for (int i = 0; i < locationList.size(); ++ i) {
                MonsterLocationInfo locationInfo = locationList.get(i);
                if (locationInfo == null) {
                    Log.d("21F", "displayMonsterLocationList with null locationInfo.");
                } else {
                    long mapId = locationInfo.getMapId();
                    MonsterLocationInfo.TYPE tmpLocationType = locationInfo.getType();
                    MapInfo mapInfo = mapInfoAgent.getMapInfo(fragmentView.getContext(), mapId);
                    if (mapInfo == null) {
                        Log.d("21F", "displayMonsterLocationList with null location mapInfo.");
                    } else {
                        int mapNameId = mapInfo.getNameId();
                        long areaId = mapInfo.getAreaId();
                        String title = null;
                        // The " - " placeholder stays when a name lookup throws, for example on an
                        // unknown string resource.
                        String text01 = " - ";
                        int icon01 = mapInfo.getSmallImageId();
                        try {
                            String mapName = getString(mapNameId);
                            String areaName = getAreaName(areaId);
                            text01 = String.format("%s (%s)", mapName, areaName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String typeName = null;
                        switch (tmpLocationType) {
                            case START: typeName = TYPE_NAME_START; break;
                            case MOVE: typeName = TYPE_NAME_MOVE; break;
                            case REST: typeName = TYPE_NAME_REST; break;
                            default:
                                Log.d("21F", "displayMonsterLocationList with invalid locationType : " + tmpLocationType);
                                continue;
                        }
                        // A type header appears on the first added row and when the type changes,
                        // so consecutive rows of one type share it. For example, START, MOVE, MOVE,
                        // REST puts headers on rows 0, 1 and 3.
                        if (listItems.size() == 0 || preLocationType != tmpLocationType) {
                            title = String.format("%s", typeName);
                        }
                        final TabItem listItem = new TabItem(icon01, title, null, 0, text01, null);
                        listItems.add(listItem);
                        preLocationType = tmpLocationType;
                        displayList.add(mapId);
                    }
                }
            }
            listView.setAdapter(tabItemAdapter);
            tabItemAdapter.clear();
            tabItemAdapter.addAll(listItems);
            tabItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the nameId text of the area row with this _id, resolves it as a string resource name
     * in this package and returns that string, or null when no row matches. An unknown resource
     * name gives id 0, and getString then throws, which the caller catches.
     */
    @Nullable
    private String getAreaName(long areaId) {
        String areaName = null;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // areaId is a long, so formatting it into the query inserts only digits.
        String sql = "SELECT nameId FROM area WHERE _id='%s'";
        sql = String.format(sql, areaId);
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex("nameId");
            if (cursor.moveToFirst()) {
                String areaNameId = cursor.getString(columnIndex);
                int areaNameResId = this.getResources().getIdentifier(areaNameId, "string", fragmentView.getContext().getPackageName());
                areaName = getString(areaNameResId);
            }
            cursor.close();
        }
        return areaName;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chosen app language is applied again on every resume.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (mAdView != null) {
            mAdView.resume();
        }

        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Showing the panel here pairs with hiding it in onResume.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The agents must exist and initialListView must run before displayMonsterLocationList,
        // which uses both the agents and the adapter.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);
        mapInfoAgent = MapInfoAgent.getInstance();
        monsterInfoAgent = MonsterInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();
        displayMonsterLocationList();

        // Loads an ad with a default request; the lifecycle methods above forward resume, pause
        // and destroy to this view.
        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
