/*
 * Shows the skills of the item chosen in the hosting Main3Activity and opens Main4Activity for a
 * tapped skill. onCreateView inflates the layout, fetches the SkillInfoAgent and ItemInfoAgent
 * singletons, prepares the list and click handler, fills the list, then loads a banner ad.
 * displayList holds the skill id of each shown row at the same position, which is how a click
 * becomes a skill id. The lifecycle methods show a loading panel while paused and pass pause,
 * resume and destroy on to the ad view.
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

public class TenFragment extends Fragment {
    private View fragmentView;
    private ListView listView;
    private ItemAdapter itemAdapter;

    private ItemInfoAgent itemInfoAgent;
    private SkillInfoAgent skillInfoAgent;

    private AdView mAdView;

    /**
     * Null until a list is built; rows and ids are appended together, so index i of this list is
     * the skill id of row i.
     */
    private List<Long> displayList;

    /**
     * Fields stay null until onCreateView; the lifecycle methods below use fragmentView and so
     * depend on it having run.
     */
    public TenFragment() {
        // Required empty public constructor
        fragmentView = null;
        listView = null;
        itemAdapter = null;

        itemInfoAgent = null;
        skillInfoAgent = null;

        displayList = null;
    }

    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);
        List<Item> listItems = new ArrayList<>();
        // The adapter starts empty and is attached to the list only once displayItemSkillList has
        // its rows ready; if the item is not found it is never attached.
        itemAdapter = new ItemAdapter(fragmentView.getContext(), R.layout.item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long rowId) {
                // Covers the case where the item lookup failed and no ids were recorded, and any
                // position past the recorded ids.
                if ((displayList == null)
                        || (position >= displayList.size())) {
                    return;
                }

                long id = displayList.get(position);

                Intent intent = new Intent(getActivity(), Main4Activity.class);
                intent.putExtra("skillId", id);
                startActivity(intent);
            }
        });
    }

    private void displayItemSkillList() {
        String ATTRIBUTE_NAME_LEVEL = getString(R.string.sa0001);

        // get itemid from main 3 activity
        Main3Activity main3Activity = (Main3Activity)fragmentView.getContext();
        long itemId = main3Activity.getItemId();

        ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);

        if (itemInfo == null) {
            Log.d("10F", "displayItemSkillList with null itemInfo.");
            return;
        }

        displayList = new ArrayList<>();

        List<Item> listItems = new ArrayList<>();
        List<ItemSkillInfo> itemSkillInfos = itemInfo.getSkillList();

        for (int i = 0; i < itemSkillInfos.size(); ++i) {
            ItemSkillInfo itemSkillInfo = itemSkillInfos.get(i);

            if (itemSkillInfo == null) {
                Log.d("10F", "displayItemSkillList with null itemSkillInfo.");
                continue;
            }

            long skillId = itemSkillInfo.getSkillId();
            SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), skillId);

            // Skills that cannot be loaded are skipped before either list is touched, which keeps
            // row positions and displayList aligned.
            if (skillInfo == null) {
                Log.d("10F", "displayItemSkillList with null skillInfo.");
                continue;
            }

            int nameId = skillInfo.getNameId();
            int typeNameId = skillInfo.getTypeNameId();
            int descriptionNameId = skillInfo.getDescriptionNameId();
            int maxLevel = skillInfo.getMaxLevel();

            String name = getString(nameId);
            String type = getString(typeNameId);
            String description = getString(descriptionNameId);

            // A max level of 0 or less shows " - "; a max level of 3 shows the sa0001 string, " :
            // " and 3.
            String levelText = " - ";
            if (maxLevel > 0) {
                levelText = String.format("%s : %s", ATTRIBUTE_NAME_LEVEL, maxLevel);
            }

            String text01 = String.format("%s", name);
            String text02 = String.format("%s", levelText);
            String text03 = String.format("%s", type);
            String text04 = String.format("%s", description);

            Item item = new Item(0,0, text01, text02, text03, text04);
            listItems.add(item);

            displayList.add(skillId);
        }

        // clear and addAll replace any earlier rows, so a second call does not duplicate entries.
        listView.setAdapter(itemAdapter);
        itemAdapter.clear();
        itemAdapter.addAll(listItems);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        if (mAdView != null) {
            mAdView.resume();
        }
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // The panel covers the fragment while paused and is hidden again in onResume.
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

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        // The agents are fetched before displayItemSkillList, which uses both; the list view and
        // adapter are set up first for the same reason.
        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();

        displayItemSkillList();

        // load ad
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
