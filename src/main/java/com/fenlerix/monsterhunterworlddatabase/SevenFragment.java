/*
 * Lists the monsters that drop the item chosen in the hosting Main3Activity, one row per source,
 * and opens Main2Activity for a tapped row. onCreateView inflates the layout, gets the two agent
 * singletons, builds the list and its click handler, fills the rows, then loads a banner ad.
 * displayItemFromList appends to displayList and to the adapter rows together, so a row's position
 * indexes the monster id that the click handler passes on. Rows next to each other with the same
 * drop type share one tab header, placed only on the first row of each run.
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

public class SevenFragment extends Fragment
{
    private View              fragmentView       = null;
    private ListView          listView           = null;
    private TabItemAdapter   itemAdapter       = null;
    private MonsterInfoAgent  monsterInfoAgent   = null;
    private ItemInfoAgent    itemInfoAgent     = null;
    /**
     * Monster ids in the same order as the adapter rows. It stays null until displayItemFromList
     * finds the item info, so clicks do nothing before then.
     */
    private List<Long>        displayList        = null;

    private AdView mAdView;

    //-------------------------------------------------------------------------
    private void initialListView()
    {
        listView = fragmentView.findViewById(R.id.list);
        List<TabItem> listItems = new ArrayList<>();
        // The adapter starts empty and is not attached here; displayItemFromList attaches it and
        // fills it.
        itemAdapter = new TabItemAdapter(fragmentView.getContext(), R.layout.tab_item, listItems);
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
                        long monsterId = displayList.get(position);
                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        // The id travels as a long extra under the "monsterId" key.
                        intent.putExtra("monsterId", monsterId);
                        startActivity(intent);
                    }
                }
            }
        );
    }

    //-------------------------------------------------------------------------
    private void displayItemFromList()
    {
        String CLASS_NAME_LOW_LEVEL  = getString(R.string.mdc0001);
        String CLASS_NAME_HIGH_LEVEL = getString(R.string.mdc0002);
        String TAB_TITLE_SUB         = getString(R.string.drop_tab_rarity);

        // Requires the host to be a Main3Activity; any other host makes this cast throw
        // ClassCastException.
        long itemId = ((Main3Activity)fragmentView.getContext()).getItemId();

        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(fragmentView.getContext(), itemId);
        if (itemInfo == null)
        {
            Log.d("7F", "displayItemFromList with null itemInfo.");
        }
        else
        {
            // Starting at -1 makes the first kept row get a header, unless its type id is itself
            // -1.
            int preDropTypeId = -1;
            displayList = new ArrayList<>();
            List<TabItem> listItems = new ArrayList<>();
            List<ItemFromInfo> fromList = itemInfo.getFromList();
            for (int i = 0; i < fromList.size(); i++)
            {
                ItemFromInfo fromInfo = fromList.get(i);
                // Each skipped source adds nothing to either list, which keeps row positions and
                // ids aligned.
                if (fromInfo == null)
                {
                    Log.d("7F", "displayItemFromList with null fromInfo.");
                    continue;
                }

                long monsterId = fromInfo.getMonsterId();
                ItemFromInfo.DROP_CLASS dropClass = fromInfo.getDropClass();
                int dropTypeId = fromInfo.getTypeNameId();
                int dropRarityId = fromInfo.getRarityNameId();

                MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(fragmentView.getContext(), monsterId);
                if (monsterInfo == null)
                {
                    Log.d("7F", "displayItemFromList with null from monster info.");
                    continue;
                }

                int nameId = monsterInfo.getNameId();
                int imageId = monsterInfo.getImageId();

                String nameText = " - ";
                // getString throws when the id has no string resource; the empty catch keeps the "
                // - " placeholder instead of failing the whole list.
                try
                {
                    nameText = getString(nameId);
                }
                catch (Exception e)
                {
                }

                String classText;
                int classColor;
                switch (dropClass)
                {
                    case LOW_LEVEL:
                        classText = CLASS_NAME_LOW_LEVEL;
                        classColor = R.color.colorDropClassLowLevel;
                        break;
                    case HIGH_LEVEL:
                        classText = CLASS_NAME_HIGH_LEVEL;
                        classColor = R.color.colorDropClassHighLevel;
                        break;
                    default:
                        Log.d("7F", "displayItemFromList with invalid dropClass : " + dropClass);
                        // continue skips to the next source, so an unknown drop class adds no row
                        // and no id.
                        continue;
                }

                String rarityText = " - ";
                try
                {
                    rarityText = getString(dropRarityId);
                }
                catch (Exception e)
                {
                }

                // For example, a monster name and the high-level class label give "Name (label)".
                String text01 = String.format("%s (%s)", nameText, classText);
                String text02 = String.format("%s", rarityText);

                String textTab = null;
                String textTabSub = null;

                // show a tab header only when the drop type changes
                if (preDropTypeId != dropTypeId)
                {
                    String typeText = " - ";
                    try
                    {
                        typeText = getString(dropTypeId);
                    }
                    catch (Exception e)
                    {
                    }

                    // For drop types A, A, B, only rows 1 and 3 get a header; the other rows pass
                    // a null title and subtitle to TabItem.
                    textTab = String.format("%s", typeText);
                    textTabSub = TAB_TITLE_SUB;
                }

                TabItem item = new TabItem(imageId, textTab, textTabSub, classColor, text01, text02);
                listItems.add(item);
                // This is updated only for kept rows, so a skipped source does not split a run of
                // equal types.
                preDropTypeId = dropTypeId;

                displayList.add(monsterId);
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
        // Inflated first because every later step reads its context or looks up views inside it.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        monsterInfoAgent = MonsterInfoAgent.getInstance(fragmentView.getContext());
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        initialListView();
        // Must follow initialListView, which creates the listView this handler is set on.
        setListClick();
        // Fills the rows once, when the view is created; onResume does not refill them.
        displayItemFromList();

        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is loaded after the list is filled, so the rows do not wait on the ad request.
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
