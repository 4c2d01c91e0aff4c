/*
 * Shows the items of one map's high-level gather list in a ListView, and a tap opens Main3Activity
 * with the tapped item's id. The map id comes from the host, which must be Main7Activity because
 * the Context is cast to it. Map and item data come from MapInfoAgent and ItemInfoAgent.
 * displayLocationGatherList builds the rows and displayList together, so row i and
 * displayList.get(i) name the same item, and the click handler relies on that mapping.
 * onCreateView sets fragmentView before the other methods run, and all of them use it.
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

//================================================================================================//
public class EighteenFragment extends Fragment
{
    /**
     * Root view from onCreateView, used for every view lookup and Context.
     */
    private View fragmentView = null;
    private ListView listView = null;
    private ItemAdapter itemAdapter = null;
    private MapInfoAgent mapInfoAgent = null;
    private ItemInfoAgent itemInfoAgent = null;
    /**
     * Item ids in row order; it stays null when the map is unknown, and taps are ignored then.
     */
    private List<Long> displayList = null;

    private AdView mAdView;

//------------------------------------------------------------------------------------------------//
    public EighteenFragment()
    {

    }

//------------------------------------------------------------------------------------------------//
    private void initialListView()
    {
        listView = (ListView) fragmentView.findViewById(R.id.list);

        List<Item> listItems = new ArrayList<Item>();
        itemAdapter = new ItemAdapter(fragmentView.getContext(), R.layout.item, listItems);
    }

//------------------------------------------------------------------------------------------------//
    private void setListClick()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                if(displayList == null)
                {
                    return;
                }

                // A position past the end of displayList is ignored instead of throwing.
                if(position >= displayList.size())
                {
                    return;
                }

                long id = displayList.get(position);

                Intent intent = new Intent(getActivity(), Main3Activity.class);
                intent.putExtra("itemId", id);
                startActivity(intent);
            }
        });
    }

//------------------------------------------------------------------------------------------------//
    private void displayLocationGatherList()
    {
        // Runs once, from onCreateView, on the main thread; the three labels are read up front and
        // reused for every row.
        final String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        final String ATTRIBUTE_NAME_HOLD = getString(R.string.ia0002);
        final String ATTRIBUTE_NAME_SELL = getString(R.string.ia0003);

        long mapId = ((Main7Activity)fragmentView.getContext()).getMapId();

        MapInfo mapInfo = mapInfoAgent.getMapInfo(fragmentView.getContext(), mapId);
        if(mapInfo == null)
        {
            Log.d("18F", "displayLocationGatherList with null mapInfo.");
            // Returns before any adapter is set, so the list stays empty and displayList stays
            // null.
            return;
        }

        displayList = new ArrayList<Long>();

        List<Item> listItems = new ArrayList<Item>();

        // Items appear in gather-list order. An item that ItemInfoAgent does not know is skipped
        // in both the rows and displayList.
        List<Long> itemIds = mapInfo.getHighLevelGatherList();
        for(int i = 0; i < itemIds.size(); i++)
        {
            long itemId = itemIds.get(i);

            ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);
            if(itemInfo == null)
            {
                Log.d("18F", "displayLocationGatherList with null itemInfo.");
                continue;
            }

            int nameId = itemInfo.getNameId();

            int imageId = itemInfo.getImageId();

            final ItemTypeInfo.GROUP group = itemInfo.getGroup();

            int typeNameId = itemInfo.getTypeNameId();

            int rarity = itemInfo.getRarity();

            int holdLimit = itemInfo.getHoldLimit();

            int sellPrice = itemInfo.getSellPrice();

            String nameText = getString(nameId);

            String rarityText = " - ";
            // Rarity example: rarity 4 gives the ia0001 text, a space and 4, while 0 or less shows
            // " - ".
            if(rarity > 0)
            {
                rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);
            }

            // Only OTHERS items get a row. Any other group is logged and skipped in both lists, so
            // the positions stay aligned.
            switch(group)
            {
                case OTHERS:
                {
                    String statusText = String.format("%s", getString(typeNameId));
                    String infoText = " - ";
                    // Info example: hold 10 and sell 50 give the hold part, the separator
                    // character, then the sell part ending in " z". Hold 0 and sell 50 give only
                    // the sell part. Both 0 leave " - ".
                    if(holdLimit > 0 || sellPrice > 0)
                    {
                        StringBuilder stringBuilder = new StringBuilder();
                        if(holdLimit > 0)
                        {
                            stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_HOLD, holdLimit));
                            if(sellPrice > 0)
                            {
                                stringBuilder.append("\ufe50");
                            }
                        }
                        if(sellPrice > 0)
                        {
                            stringBuilder.append(String.format("%s : %s z", ATTRIBUTE_NAME_SELL, sellPrice));
                        }

                        infoText = stringBuilder.toString();
                    }

                    String text01 = String.format("%s", nameText);
                    String text02 = String.format("%s", rarityText);
                    String text03 = String.format("%s", statusText);
                    String text04 = String.format("%s", infoText);

                    Item item = new Item(imageId, 0, text01, text02, text03, text04);

                    listItems.add(item);

                    displayList.add(itemId);
                }
                break;

                default:
                    Log.d("18F", "displayLocationGatherList invalid group : " + group);
                    break;
            }
        }

        // Set even when no item qualified, which leaves an empty list.
        listView.setAdapter(itemAdapter);
        itemAdapter.clear();
        itemAdapter.addAll(listItems);
        itemAdapter.notifyDataSetChanged();
    }

//------------------------------------------------------------------------------------------------//
    @Override
    public void onResume()
    {
        super.onResume();

        PreferenceLanguageAgent.setApplicationLanguage(getActivity());

        if(mAdView != null)
        {
            mAdView.resume();
        }

        // Hides the loading panel that onPause shows.
        View loadingView = fragmentView.findViewById(R.id.loadingPanel);
        loadingView.setVisibility(View.GONE);
    }

//------------------------------------------------------------------------------------------------//
    @Override
    public void onPause()
    {
        View loadingView = fragmentView.findViewById(R.id.loadingPanel);
        loadingView.setVisibility(View.VISIBLE);

        if(mAdView != null)
        {
            mAdView.pause();
        }

        super.onPause();
    }

//------------------------------------------------------------------------------------------------//
    @Override
    public void onDestroy()
    {
        if(mAdView != null)
        {
            mAdView.destroy();
        }

        super.onDestroy();
    }

//------------------------------------------------------------------------------------------------//
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // fragmentView is set before the agents and the list are set up, since all of them read
        // it; the list is filled synchronously before the ad loads.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        mapInfoAgent = MapInfoAgent.getInstance();

        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();

        setListClick();

        displayLocationGatherList();

        // ad
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
//================================================================================================//
