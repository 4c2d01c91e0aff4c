/*
 * Shows the high-level drop list of the monster whose id the host Main2Activity reports. Each kept
 * drop becomes a row with the item's image, name and rarity, and a group header is added whenever
 * the drop type changes. A tap opens Main3Activity with that row's item id. The list is built
 * once, synchronously, in onCreateView.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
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

public class FiveFragment extends Fragment{
    /**
     * Loaded in onCreateView; the null checks cover pause, resume or destroy calls made before
     * that.
     */
    private AdView mAdView;

    private View fragmentView = null;
    private ListView listView = null;
    private TabItemAdapter tabItemAdapter = null;
    private MonsterInfoAgent monsterInfoAgent = null;
    private ItemInfoAgent itemInfoAgent = null;
    /**
     * Item ids in row order. It stays null when the monster info is missing, and then every tap is
     * ignored.
     */
    private List<Long> displayList = null;

    /**
     * The adapter starts empty and is attached in displayMonsterDropList; if the monster info is
     * missing it is never attached and the list stays blank.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        List<TabItem> listItems = new ArrayList<>();
        tabItemAdapter = new TabItemAdapter(fragmentView.getContext(), R.layout.tab_item, listItems);
    }

    private void setListClick() {
        AdapterView.OnItemClickListener listViewClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before the list is built and positions with no id.
                if (displayList != null && position < displayList.size()) {
                    long id2 = displayList.get(position);
                    Intent intent = new Intent(getActivity(), Main3Activity.class);
                    intent.putExtra("itemId", id2);
                    startActivity(intent);
                }
            }
        };
        listView.setOnItemClickListener(listViewClick);
    }

    /**
     * Needs a Main2Activity host because of the cast. A null drop, or a drop whose item info is
     * missing, is skipped, and neither a row nor an id is added for it.
     */
    private void displayMonsterDropList() {
        final String TAB_TITLE_SUB = getString(R.string.drop_tab_rarity);
        // get monster info
        long monsterId = ((Main2Activity)fragmentView.getContext()).getMonsterId();
        MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(fragmentView.getContext(), monsterId);
        if (null == monsterInfo) {
            Log.d("5F", "displayMonsterDropList with null monsterInfo.");
            return;
        }
        // get and display drop list
        int preDropTypeId = -1;
        displayList = new ArrayList<>();
        List<TabItem> listItems = new ArrayList<>();
        List<MonsterDropInfo> dropList = monsterInfo.getHighLevelDropList();
        for (int i = 0; i < dropList.size(); ++i) {
            MonsterDropInfo dropInfo = dropList.get(i);
            if (null == dropInfo) {
                Log.d("5F", "displayMonsterDropList with null dropInfo.");
                continue;
            }
            long itemId = dropInfo.getItemId();
            int dropTypeId = dropInfo.getTypeNameId();
            int dropRarityId = dropInfo.getRarityNameId();
            ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);
            if (null == itemInfo) {
                Log.d("5F", "displayMonsterDropList with null drop item info.");
                continue;
            }
            int nameId = itemInfo.getNameId();
            int imageId = itemInfo.getImageId();

            // getString throws on an invalid resource id; the name, rarity and type texts then
            // keep " - ".
            String nameText = " - ";
            try {
                nameText = getString(nameId);
            } catch(Exception ex) {}
            String rarityText = " - ";
            try {
                rarityText = getString(dropRarityId);
            } catch(Exception ex) {}

            String text01 = String.format("%s", nameText);
            String text02 = String.format("%s", rarityText);
            // Rows that continue a group keep both header texts null.
            String textTab = null;
            String textTabSub = null;

            if (preDropTypeId != dropTypeId) {
                preDropTypeId = dropTypeId;
                String typeText = " - ";
                try {
                    typeText = getString(dropTypeId);
                } catch(Exception ex) {}
                textTab = String.format("%s", typeText);
                textTabSub = TAB_TITLE_SUB;
            }
            TabItem item = new TabItem(imageId, textTab, textTabSub, 0, text01, text02);
            listItems.add(item);
            // The id is appended in the same pass as its row, so positions match.
            displayList.add(itemId);
        }

        // refresh listView
        listView.setAdapter(tabItemAdapter);

        // clear allItems
        tabItemAdapter.clear();
        // add items.
        tabItemAdapter.addAll(listItems);
        // update listView
        tabItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if (null != mAdView) {
            mAdView.resume();
        }

        // Hidden on resume and shown on pause, so the panel covers the list while paused.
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
        // Both agents must exist before the drop list is built, and the list and adapter must
        // exist before the click listener and display calls.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);
        monsterInfoAgent = MonsterInfoAgent.getInstance(fragmentView.getContext());
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        // initial listView
        initialListView();

        // set listView OnItemClickListener
        setListClick();

        // display list
        displayMonsterDropList();

        // adView
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
