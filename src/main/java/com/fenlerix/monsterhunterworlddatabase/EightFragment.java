/*
 * Shows a two-level list in one ListView: first the skill types from the skillType table, then,
 * after a tap, the skills of that type. A tap on a skill opens Main4Activity with its id. The
 * field layer says which level is on screen, and displayList maps each visible row to a database
 * id for the click handler. Skill rows are built on a worker thread and swapped in on the main
 * thread, while onKeyDown with the back key returns to the type list at its last scroll position.
 * onCreateView must run first, since every other method reads fragmentView.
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

//================================================================================================//
public class EightFragment extends Fragment
{
    /**
     * The two levels of the list: TYPE shows skill types, and SKILL shows the skills of the type
     * in typeId.
     */
    private enum LAYER
    {
        TYPE,
        SKILL
    }

    /**
     * Root view inflated in onCreateView and null until then; every view lookup and Context in
     * this class goes through it.
     */
    private View fragmentView = null;
    private ListView listView = null;
    /**
     * Both adapters are made once in initialListView and swapped onto listView: catalogItemAdapter
     * for the type list and itemAdapter for the skill list.
     */
    private ItemAdapter itemAdapter = null;
    private CatalogItemAdapter catalogItemAdapter = null;
    /**
     * Set in onCreateView and read by getDisplaySkillList on the worker thread.
     */
    private SkillInfoAgent skillInfoAgent = null;
    /**
     * Id of the type whose skills are shown or loading; a finished load compares it with the id it
     * was started for.
     */
    private long typeId = 0;
    private LAYER layer = LAYER.TYPE;
    /**
     * Row ids in the same order as the rows of the adapter on screen, so a click position maps to
     * an id. Each display method rebuilds it. It is null until the first list loads and while a
     * skill list loads, and clicks are ignored then.
     */
    private List<Long> displayList = null;
    /**
     * Set at the end of onCreateView; setUserVisibleHint checks it so the title is not touched
     * before fragmentView exists.
     */
    private boolean isInitialed = false;
    /**
     * First visible row of the type list, updated only while layer is TYPE, so scrolling the skill
     * list leaves it alone and back can restore it.
     */
    private int listFirstPosition = 0;

    /**
     * Set in onCreateView; the lifecycle methods check it for null before use.
     */
    private AdView mAdView;

//------------------------------------------------------------------------------------------------//
    public EightFragment()
    {

    }

//------------------------------------------------------------------------------------------------//
    private void initialListView()
    {
        listView = (ListView) fragmentView.findViewById(R.id.list);
        // Any layout change of the list, such as new skill rows arriving, hides the loading panel
        // that a type tap shows.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i)
            {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                switch(layer)
                {
                    case TYPE:
                        listFirstPosition = firstVisibleItem;
                        break;
                    case SKILL:
                        break;
                    default:
                        Log.d("2F", "initialListView onScroll invalid layer: " + layer);
                        break;
                }
            }
        });

        // Both adapters start empty, and the display code clears and refills them.
        List<CatalogItem> catalogListItems = new ArrayList<CatalogItem>();
        catalogItemAdapter = new CatalogItemAdapter(fragmentView.getContext(), R.layout.catalog_item, catalogListItems);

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

                // A position past the end of displayList is ignored instead of throwing
                // IndexOutOfBoundsException.
                if(position >= displayList.size())
                {
                    return;
                }

                // Final because the worker thread and the runnable it posts both read it.
                final long id = displayList.get(position);

                switch(layer)
                {
                    case TYPE:
                        // load the skills of the chosen type off the UI thread
                        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
                        // The skill query and string lookups run on this thread. Only the adapter
                        // and displayList change is posted to the main thread.
                        Thread thread = new Thread()
                        {
                            @Override public void run()
                            {
                                // This Runnable is called directly with run(), so its body
                                // executes on the worker thread, not on the main thread.
                                Runnable runnable = new Runnable()
                                {
                                    @Override public void run()
                                    {
                                        // This gets the ids of the skills that produced a row.
                                        // displayList is replaced with them on the UI thread only.
                                        final List<Long> skillIdList = new ArrayList<Long>();

                                        try
                                        {
                                            final List<Item> listItems = getDisplaySkillList(id, skillIdList);

                                            // Adapter and ListView changes must happen on the main
                                            // thread, so they are posted to the main looper.
                                            new Handler(Looper.getMainLooper()).post(new Runnable()
                                            {
                                                @Override public void run()
                                                {
                                                    // Rows of a type that is no longer open, after
                                                    // a back key, are dropped.
                                                    if(layer != LAYER.SKILL || typeId != id)
                                                    {
                                                        return;
                                                    }

                                                    // The list switches to itemAdapter only here, not at
                                                    // tap time, so the type rows stay on screen until
                                                    // the skills are ready.
                                                    displayList = skillIdList;
                                                    listView.setAdapter(itemAdapter);
                                                    itemAdapter.clear();
                                                    itemAdapter.addAll(listItems);
                                                    itemAdapter.notifyDataSetChanged();
                                                }
                                            });
                                        }
                                        catch(Exception e)
                                        {
                                            // A failure is only logged: layer stays SKILL with
                                            // displayList null, so taps are ignored until back
                                            // returns to the type list.
                                            Log.i("8F", "onItemClick Exception in UI thread");
                                        }
                                    }
                                };
                                runnable.run();
                            }
                        };
                        thread.start();

                        // The layer changes as soon as the thread starts, not when the rows
                        // arrive. The title and a following back key therefore already act on the
                        // skill layer, and taps are ignored until the rows arrive.
                        typeId = id;
                        layer = LAYER.SKILL;
                        displayList = null;
                        break;
                    case SKILL:
                        // In the skill layer a tap starts Main4Activity, passing the row's skill
                        // id under the key skillId.
                        Intent intent = new Intent(getActivity(), Main4Activity.class);
                        intent.putExtra("skillId", id);
                        startActivity(intent);
                        break;
                    default:
                        Log.d("8F", "setOnItemClickListener invalid layer: " + layer);
                        break;
                }

                // Runs for both layers; after a type tap the layer is already SKILL, so the title
                // shows the chosen type's name.
                setTitleHintInfo();
            }
        });
    }

//------------------------------------------------------------------------------------------------//
    private void displaySkillTypeList()
    {
        // Runs on the main thread from onCreateView and onKeyDown, reads every skillType row in
        // query order, and rebuilds displayList so that row i maps to the i-th _id.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT _id,nameId FROM skillType";
        Cursor cursor = db.rawQuery(query, null);

        if(cursor != null)
        {
            final int KEY_ID = cursor.getColumnIndex("_id");
            final int KEY_NAME = cursor.getColumnIndex("nameId");

            // displayList and the adapter are replaced only when the cursor is not null; otherwise
            // the previous list stays.
            displayList = new ArrayList<Long>();

            List<CatalogItem> listItems = new ArrayList<CatalogItem>();

            if(cursor.moveToFirst())
            {
                do
                {
                    long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);

                    String tmpNameId = cursor.getString(KEY_NAME);
                    // The nameId column holds a string resource name. getIdentifier gives 0 when
                    // no resource has that name, getString(0) then throws, and the row shows " -
                    // ".
                    int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());

                    String text01;
                    try
                    {
                        text01 = getString(nameId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        text01 = " - ";
                    }

                    // create CatalogItem for skill type
                    CatalogItem item = new CatalogItem(0, text01, null);

                    listItems.add(item);
                }
                while(cursor.moveToNext());
            }

            // The adapter is set even when the table has no rows, which leaves an empty list.
            listView.setAdapter(catalogItemAdapter);
            catalogItemAdapter.clear();
            catalogItemAdapter.addAll(listItems);
            catalogItemAdapter.notifyDataSetChanged();

            cursor.close();
        }
    }

//------------------------------------------------------------------------------------------------//
    private List<Item> getDisplaySkillList(long typeId, List<Long> skillIdList)
    {
        // Called on the worker thread. skillIdList is filled in step with the returned rows, so
        // row i and skillIdList.get(i) belong to the same skill; the typeId parameter here shadows
        // the field.
        final String ATTRIBUTE_NAME_LEVEL = getString(R.string.sa0001);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT _id FROM skill WHERE typeId='%s'";
        // The id is formatted into the query as a quoted literal; for example typeId 3 gives WHERE
        // typeId='3'.
        query = String.format(query, typeId);
        Cursor cursor = db.rawQuery(query, null);

        List<Item> listItems = new ArrayList<Item>();

        if(cursor != null)
        {
            final int KEY_ID = cursor.getColumnIndex("_id");

            if(cursor.moveToFirst())
            {
                do
                {
                    long tmpId = cursor.getLong(KEY_ID);

                    SkillInfo skillInfo = skillInfoAgent.getSkillInfo(fragmentView.getContext(), tmpId);
                    // A skill with no SkillInfo is skipped in both the rows and skillIdList, so
                    // positions stay aligned.
                    if (skillInfo == null)
                    {
                        Log.d("8F", "getDisplaySkillList with null skillInfo.");
                        continue;
                    }

                    int nameId = skillInfo.getNameId();

                    int typeNameId = skillInfo.getTypeNameId();

                    int descriptionNameId = skillInfo.getDescriptionNameId();

                    int maxLevel = skillInfo.getMaxLevel();

                    // Unlike the type name, the name and description lookups have no catch here,
                    // so an unknown id throws out of this method and the caller's catch drops the
                    // whole list.
                    String name = getString(nameId);

                    // A type whose name is unknown has typeNameId 0, and getString(0) throws. The
                    // row then shows " - " as the type, as the type list does.
                    String type;
                    try
                    {
                        type = getString(typeNameId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        type = " - ";
                    }

                    String description = getString(descriptionNameId);

                    // Level example: maxLevel 7 gives the sa0001 text followed by " : 7", while 0
                    // or less shows " - ".
                    String levelText = " - ";
                    if (maxLevel > 0)
                    {
                        levelText = String.format("%s : %s", ATTRIBUTE_NAME_LEVEL, maxLevel);
                    }

                    String text01 = String.format("%s", name);
                    String text02 = String.format("%s", levelText);
                    String text03 = String.format("%s", type);
                    String text04 = String.format("%s", description);

                    Item item = new Item(0, 0, text01, text02, text03, text04);

                    listItems.add(item);

                    skillIdList.add(tmpId);
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }

        return listItems;
    }

//------------------------------------------------------------------------------------------------//
    @Nullable
    private String getTypeName(long typeId)
    {
        // Runs on the calling thread, which is the main thread via setTitleHintInfo, and returns
        // null when the cursor is null or no skillType row has this _id.
        String name = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT nameId FROM skillType WHERE _id='%s'";
        query = String.format(query, typeId);
        Cursor cursor = db.rawQuery(query, null);

        if(cursor != null)
        {
            final int KEY_NAME = cursor.getColumnIndex("nameId");

            if(cursor.moveToFirst())
            {
                String tmpNameId = cursor.getString(KEY_NAME);
                int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());

                // An unknown name gives 0 and getString(0) throws. The name then stays null and the
                // title shows only the app name.
                try
                {
                    name = getString(nameId);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            cursor.close();
        }

        return name;
    }

//------------------------------------------------------------------------------------------------//
    private void setTitleHintInfo()
    {
        // TYPE gives a null hint and SKILL gives the name of typeId's type. The host must be
        // MainActivity, because the Context is cast to it below.
        String hintInfo = null;

        switch(layer)
        {
            case TYPE:
                hintInfo = null;
                break;
            case SKILL:
                hintInfo = getTypeName(typeId);
                break;
            default:
                Log.d("8F", "setTitleHintInfo invalid layer: " + layer);
                break;
        }

        ((MainActivity)fragmentView.getContext()).addToolBarTitleInfo(hintInfo);
    }

//------------------------------------------------------------------------------------------------//
    public boolean onKeyDown(int keyCode)
    {
        // back key returns from the skill list to the skill type list
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returns true only when back leaves the skill layer, and false in every other case.
            switch (layer)
            {
                case TYPE:
                    return false;
                case SKILL:
                    // displaySkillTypeList also replaces displayList with type ids, which ends the
                    // null state of a pending skill load, and the layer change makes a
                    // still-running load drop its rows.
                    displaySkillTypeList();
                    layer = LAYER.TYPE;

                    // Restores the scroll position saved in the type layer: listFirstPosition 12
                    // with 20 types selects row 12, while a list of 12 or fewer rows is left
                    // unchanged.
                    if(listFirstPosition < listView.getCount())
                    {
                        listView.setSelection(listFirstPosition);
                    }

                    setTitleHintInfo();
                    return true;
                default:
                    Log.d("8F", "onKeyDown invalid layer: " + layer);
                    setTitleHintInfo();
                    return false;
            }
        }

        return false;
    }

//------------------------------------------------------------------------------------------------//
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Refreshes the title when this page becomes visible. fragmentView is null before
        // onCreateView, so isInitialed guards the call.
        if(isVisibleToUser == true)
        {
            if(isInitialed == true)
            {
                setTitleHintInfo();
            }
        }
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
        // The loading panel stays visible while paused and is hidden again in onResume.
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
        // fragmentView is set first because initialListView, setListClick and displaySkillTypeList
        // all read it; the type list is then loaded synchronously.
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        skillInfoAgent = SkillInfoAgent.getInstance(fragmentView.getContext());

        layer = LAYER.TYPE;

        initialListView();

        setListClick();

        displaySkillTypeList();

        // ad
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set last, so setUserVisibleHint only updates the title once the view and list exist.
        isInitialed = true;

        return fragmentView;
    }
}
//================================================================================================//
