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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//reagent list of item.
public class TwelveFragment extends Fragment
{
    private View fragmentView = null;

    //list view of reagent list.
    private ListView listView = null;
    //adapter of reagent list.
    private TabItemAdapter tabItemAdapter = null;
    //item info agent.
    private ItemInfoAgent itemInfoAgent = null;
    //display item id list for list item click.
    private List<Long> displayList = null;

    private AdView mAdView = null;

    //initial list view.
    private void initialListView()
    {
        // The adapter is created empty here but attached to listView only in displayRecipeList.
        listView = fragmentView.findViewById(R.id.list);
        List<TabItem> listItems = new ArrayList<TabItem>();
        tabItemAdapter = new TabItemAdapter(fragmentView.getContext(), R.layout.tab_item, listItems);
    }

    //list click.
    private void setListClick()
    {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions map one to one onto displayList, because each row and its id are added
                // together. Taps before the list is built or past its end are ignored.
                if (displayList == null || i >= displayList.size())
                    return;

                //get item id from display list.
                long id = displayList.get(i);

                Intent intent = new Intent(TwelveFragment.this.getActivity(), Main3Activity.class);
                //set item id to Main3Activity for later.
                intent.putExtra("itemId", id);
                startActivity(intent);
            }
        });
    }

    //display item material list.
    private void displayRecipeList()
    {
        String TAB_TITLE_MAIN = getString(R.string.item_tab_recipe);

        //item id is sent from parent activity.
        long itemId = ((Main3Activity)fragmentView.getContext()).getItemId();

        ItemInfo itemInfo = itemInfoAgent.getDetailedItemInfo(fragmentView.getContext(), itemId);
        // With no item the adapter is never attached and the list stays empty.
        if (itemInfo == null) {
            Log.d("12F", "displayRecipeList with null itemInfo.");
            return;
        }
        //main item name.
        int itemNameId = itemInfo.getNameId();

        //ids of displayed items.
        displayList = new ArrayList<Long>();
        //item list display on screen.
        List<TabItem> listItems = new ArrayList<TabItem>();

        //item recipe.
        //variable name with "r" indicates recipe.
        List<RecipeInfo> recipeInfoList = itemInfo.getRecipeList();
        for (int r=0; r<recipeInfoList.size(); r++)
        {
            RecipeInfo recipeInfo = recipeInfoList.get(r);
            if (recipeInfo == null) {
                Log.d("12F", "displayRecipeList with null recipeInfo.");
                continue;
            }
            //make count.
            int itemCount = recipeInfo.getCount();

            //item reagent.
            //variable name with "m" indicates reagent.
            List<ReagentInfo> reagentList = recipeInfo.getReagentList();
            // A recipe with no reagents adds no rows and does not refresh the adapter.
            if (reagentList == null || reagentList.size() <= 0) {
                Log.d("8F", "displayRecipeList with null regent list.");
                continue;
            }

            for (int m=0; m<reagentList.size(); m++)
            {
                ReagentInfo reagentInfo = reagentList.get(m);
                if (reagentInfo == null) {
                    Log.d("12F", "displayRecipeList with null reagentInfo.");
                    continue;
                }
                //item id.
                long reagentId = reagentInfo.getItemId();
                //reagent count.
                int count = reagentInfo.getCount();

                //get detail reagent info.
                ItemInfo reagentItemInfo = itemInfoAgent.getItemInfo(fragmentView.getContext(), reagentId);
                if (reagentItemInfo == null) {
                    Log.d("12F", "displayRecipeList with null reagentItemInfo.");
                    continue;
                }
                //name id.
                int nameId = reagentItemInfo.getNameId();
                //image id.
                int imageId = reagentItemInfo.getImageId();

                //String format.
                //item name.
                String name = " - ";
                try {
                    // An unresolvable name id leaves " - " in place instead of failing the whole
                    // list.
                    name = getString(nameId);
                } catch (Exception e) {}//do nothing.
                //count.
                DecimalFormat df2 = new DecimalFormat("#,##0.##");
                String countSt = " - ";
                if (count > 0)
                    countSt = df2.format(count);

                //text.
                String text01 = String.format("%s", name);
                String text02 = String.format("%s", countSt);

                //add tab title for only first pair.
                String textTab = null;
                // Only the row at reagent index 0 of each recipe gets a title, e.g. "title
                // (name)", or "title (namex3)" when the recipe makes 3. If the name lookup throws,
                // the partial text is dropped and " - " is used.
                if (m == 0) {
                    StringBuilder sb = new StringBuilder();
                    //main item name.
                    String mainName = " - ";
                    try {
                        sb.append(getString(itemNameId));
                        if (itemCount > 1)
                            sb.append("x").append(itemCount);
                        mainName = sb.toString();
                    } catch (Exception e) {}//do nothing.
                    textTab = String.format("%s (%s)", TAB_TITLE_MAIN, mainName);
                }

                //make the tab item.
                TabItem tabItem = new TabItem(imageId, textTab, null, 0, text01, text02);
                //add list.
                listItems.add(tabItem);
                //store item id to display list.
                displayList.add(reagentId);
            }

            // This runs after every recipe. listItems is cumulative, so clearing first stops
            // earlier rows from appearing twice.
            listView.setAdapter(tabItemAdapter);
            tabItemAdapter.clear();
            tabItemAdapter.addAll(listItems);
            tabItemAdapter.notifyDataSetChanged();
        }
    }

    //fragment life cycle method.
    @Override
    public void onResume() {
        super.onResume();
        //set language before display UI.
        PreferenceLanguageAgent.setApplicationLanguage(this.getActivity());
        //AdMob
        if (mAdView != null)
            mAdView.resume();

        //hide loading image.
        View loadingImage = fragmentView.findViewById(R.id.loadingPanel);
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        //show loading image.
        View loadingImage = fragmentView.findViewById(R.id.loadingPanel);
        loadingImage.setVisibility(View.VISIBLE);
        //AdMob
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //AdMob
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. listView and tabItemAdapter must exist before the click listener is
        // set and before displayRecipeList fills them, and itemInfoAgent must be set first.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        //get item info agent.
        itemInfoAgent = ItemInfoAgent.getInstance(fragmentView.getContext());

        //initial list view.
        initialListView();

        //set click listener.
        setListClick();

        //display recipe list.
        displayRecipeList();

        //AdMob
        mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }
}
