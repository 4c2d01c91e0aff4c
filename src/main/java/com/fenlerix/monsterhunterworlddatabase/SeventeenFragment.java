/*
 * Lists the items gathered on the map chosen in the hosting Main7Activity and opens Main3Activity
 * for a tapped item. onCreateView inflates the layout, gets the map and item agent singletons,
 * builds the list and its click handler, fills rows from the map's low-level gather list, then
 * loads a banner ad. displayLocationGatherList appends to displayList and to the adapter rows
 * together, so a row position indexes the item id that the click handler sends. Only items in the
 * OTHERS group become rows; items in other groups are logged and dropped. The lifecycle methods
 * toggle a loading panel and pass pause, resume and destroy on to the ad view.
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

public class SeventeenFragment extends Fragment
{
    private View               fragmentView = null;
    private ListView           listView = null;
    private ItemAdapter        itemAdapter = null;
    private MapInfoAgent       mapInfoAgent = null;
    private ItemInfoAgent     itemInfoAgent = null;
    /**
     * Item ids kept in step with the adapter rows. It is null until map info is found, so clicks
     * do nothing before then.
     */
    private List<Long>         displayList = null;

    private AdView mAdView;

    //-------------------------------------------------------------------------
    private void initialListView()
    {
        listView = fragmentView.findViewById(R.id.list);
        List<Item> listItems = new ArrayList<>();
        itemAdapter = new ItemAdapter(fragmentView.getContext(), R.layout.item, listItems);
    }

    //-------------------------------------------------------------------------
    private void setListClick()
    {
        listView.setOnItemClickListener
        (
            new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The null and size checks turn a click into a no-op when no ids were built
                    // for that position.
                    if (displayList != null && position < displayList.size())
                    {
                        long itemId = displayList.get(position);
                        Intent intent = new Intent(getActivity(), Main3Activity.class);
                        // The id travels as a long extra under the "itemId" key.
                        intent.putExtra("itemId", itemId);
                        startActivity(intent);
                    }
                }
            }
        );
    }

    //-------------------------------------------------------------------------
    private void displayLocationGatherList()
    {
        String ATTRIBUTE_NAME_RARITY = getString(R.string.ia0001);
        String ATTRIBUTE_NAME_HOLD   = getString(R.string.ia0002);
        String ATTRIBUTE_NAME_SELL   = getString(R.string.ia0003);

        // Requires the host to be a Main7Activity; any other host makes this cast throw
        // ClassCastException.
        long mapId = ((Main7Activity)fragmentView.getContext()).getMapId();

        MapInfo mapInfo = mapInfoAgent.getMapInfo(fragmentView.getContext(), mapId);
        if (mapInfo == null)
        {
            Log.d("17F", "displayLocationGatherList with null mapInfo.");
        }
        else
        {
            displayList = new ArrayList<>();
            List<Item> listItems = new ArrayList<>();
            // Only the low-level gather list is read here.
            List<Long> itemIds = mapInfo.getLowLevelGatherList();
            for (int i = 0; i < itemIds.size(); i++)
            {
                long itemId = itemIds.get(i);
                ItemInfo itemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), itemId);
                if (itemInfo == null)
                {
                    Log.d("17F", "displayLocationGatherList with null itemInfo.");
                    continue;
                }

                int nameId = itemInfo.getNameId();
                int imageId = itemInfo.getImageId();
                ItemTypeInfo.GROUP group = itemInfo.getGroup();
                int typeNameId = itemInfo.getTypeNameId();
                int rarity = itemInfo.getRarity();
                int holdLimit = itemInfo.getHoldLimit();
                int sellPrice = itemInfo.getSellPrice();

                String nameText = getString(nameId);
                String rarityText = " - ";
                // A rarity of 0 or less shows " - "; a rarity of 3 shows the rarity label followed
                // by 3.
                if (rarity > 0)
                    rarityText = String.format("%s %s", ATTRIBUTE_NAME_RARITY, rarity);

                switch (group)
                {
                    case OTHERS:
                    {
                        String statusText = String.format("%s", getString(typeNameId));
                        String infoText = " - ";
                        // The info line is built only when there is something to show; with a hold
                        // limit of 0 and a sell price of 0 it stays " - ".
                        if (holdLimit > 0 || sellPrice > 0)
                        {
                            StringBuilder stringBuilder = new StringBuilder();
                            if (holdLimit > 0)
                            {
                                stringBuilder.append(String.format("%s : %s", ATTRIBUTE_NAME_HOLD, holdLimit));
                                // The separator goes in only when a sell price follows, so a lone
                                // hold or a lone sell value has none; hold 10 with sell 0 gives
                                // just the hold label, " : " and 10.
                                if (sellPrice > 0)
                                    stringBuilder.append("\ufe50");
                            }

                            if (sellPrice > 0)
                            {
                                // The sell price gets a trailing " z", for example the sell label,
                                // " : 50 z".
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

                        // The id is added in the same branch as the row, so the default branch
                        // leaves both lists unchanged and positions stay aligned.
                        displayList.add(itemId);
                        break;
                    }
                    default:
                    {
                        Log.d("17F", "displayLocationGatherList invalid group : " + group);
                        break;
                    }
                }
            }

            // The adapter is attached before it is filled, and clear then addAll replaces the rows
            // of any earlier fill instead of appending to them.
            listView.setAdapter(itemAdapter);
            itemAdapter.clear();
            itemAdapter.addAll(listItems);
            itemAdapter.notifyDataSetChanged();
        }
    }

    //-------------------------------------------------------------------------
    public void onResume()
    {
        super.onResume();
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        if (mAdView != null)
            mAdView.resume();
        // fragmentView is set in onCreateView, which the lifecycle runs before onResume.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    //-------------------------------------------------------------------------
    public void onPause()
    {
        // The loading panel is shown on pause and hidden again in onResume.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    //-------------------------------------------------------------------------
    public void onDestroy()
    {
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    //-------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // This uses the same fragment_one layout that SevenFragment inflates, so both look up the
        // same list, ad and loading panel ids.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        // Unlike ItemInfoAgent, MapInfoAgent.getInstance takes no context.
        mapInfoAgent = MapInfoAgent.getInstance();
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        setListClick();
        // Must follow initialListView, which creates the listView and itemAdapter that this fills.
        displayLocationGatherList();

        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
