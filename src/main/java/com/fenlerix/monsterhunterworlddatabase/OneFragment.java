/*
 * Shows a three-level monster browser built from SQLite data. The first level lists sizes, the
 * second lists the species of a tapped size, and the third lists the monsters of a tapped species;
 * tapping a monster opens Main2Activity with its id. The layer, sizeId and speciesId fields record
 * the current position. A tap moves down one level and onKeyDown with the back key moves up one,
 * and each move rebuilds the list and calls setTitleHintInfo to send the parent's name to
 * MainActivity's toolbar. Size and species rows are queried on the UI thread into a
 * CatalogItemAdapter, while monster rows are built on a background thread into an ItemAdapter and
 * swapped in by a post to the main looper. onCreateView must run first, because every other method
 * reads fragmentView or listView.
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

public class OneFragment extends Fragment {

    /**
     * The list now on screen. The click handler, the back key handler and the title hint all
     * branch on it.
     */
    private enum LAYER {SIZE, SPECIES, MONSTER}

    private View fragmentView = null;
    private ListView listView = null;
    private ItemAdapter itemAdapter = null;
    private CatalogItemAdapter catalogItemAdapter = null;
    private MonsterInfoAgent monsterInfoAgent = null;

    /**
     * Size chosen at the SIZE layer. It is stored on the tap so that a back key press from MONSTER
     * can rebuild the same species list.
     */
    private long sizeId = 0;
    /**
     * Species whose monsters are shown or loading. The posted monster result compares against it
     * to drop stale loads.
     */
    private long speciesId = 0;
    private LAYER layer = LAYER.SIZE;
    /**
     * Row ids parallel to the rows now shown: position i maps to displayList.get(i). Every display
     * method replaces it together with the adapter contents. It is null while the monster list
     * loads, and taps are ignored then.
     */
    private List<Long> displayList = null;

    /**
     * Set at the end of onCreateView so that setUserVisibleHint does not reach setTitleHintInfo,
     * which reads fragmentView, before the view exists.
     */
    private boolean isInitialed = false;

    /**
     * Creates both adapters empty. The display methods attach one or the other to listView, so the
     * list switches between catalog rows and monster rows by swapping adapters rather than views.
     */
    private void initialListView() {
        listView = (ListView) fragmentView.findViewById(R.id.list);
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            // Hides the loading panel after any relayout of the list, including the one that
            // follows monster rows arriving after the SPECIES tap showed the panel.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            }
        });
        List<CatalogItem> catalogListItems = new ArrayList<>();
        catalogItemAdapter = new CatalogItemAdapter(fragmentView.getContext(), R.layout.catalog_item, catalogListItems);
        List<Item> listItems = new ArrayList<>();
        itemAdapter = new ItemAdapter(fragmentView.getContext(), R.layout.item, listItems);
    }

    /**
     * Handles a tap by mapping its position through displayList to a row id. At SIZE the tap opens
     * that size's species, at SPECIES it starts loading that species' monsters, and at MONSTER it
     * opens the detail screen. setTitleHintInfo runs last, so it sees the new layer.
     */
    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // A null displayList means monsters are still loading. The size check covers a
                // position beyond the stored ids.
                if (displayList != null && position < displayList.size()) {
                    final long id = displayList.get(position);
                    switch (layer) {
                        case SIZE:
                            displayMonsterSpeciesList(id);
                            sizeId = id;
                            layer = LAYER.SPECIES;
                            break;
                        case SPECIES:
                            fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
                            // load the monster list off the UI thread, then show it on the UI thread
                            new Thread() {
                                public void run() {
                                    // Runs the database query and item building on this thread.
                                    // The swap into the adapter is handed to the main looper,
                                    // because views may only be touched there.
                                    Runnable runnable = new Runnable() {
                                        public void run() {
                                            // The database work runs on the background thread;
                                            // only the displayList and adapter swap below is
                                            // posted.
                                            final List<Long> monsterIdList = new ArrayList<>();
                                            try {
                                                final List<Item> listItems = getDisplayMonsterList(id, monsterIdList);
                                                // Adapter changes are made inside the posted
                                                // runnable. If loading or posting throws, it is
                                                // logged and the list keeps its previous rows.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Monsters of a species that is no longer
                                                        // open, after a back key, are dropped.
                                                        if (layer != LAYER.MONSTER || speciesId != id) {
                                                            return;
                                                        }
                                                        // displayList and the adapter contents are replaced
                                                        // together so that position i keeps matching
                                                        // monsterIdList.get(i).
                                                        displayList = monsterIdList;
                                                        // Switches the list from the catalog adapter to the
                                                        // monster adapter before filling it.
                                                        listView.setAdapter(itemAdapter);
                                                        itemAdapter.clear();
                                                        itemAdapter.addAll(listItems);
                                                        itemAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                            } catch (Exception ue) {
                                                Log.i("1F", "onItemClick Exception in UI thread");
                                            }
                                        }
                                    };
                                    // The runnable is invoked directly, so its body executes on
                                    // the new thread started below.
                                    runnable.run();
                                }
                            }.start();
                            // Set on the UI thread right after the load starts, without waiting
                            // for it, so the toolbar hint shows the species at once. Taps are
                            // ignored until the monsters arrive.
                            speciesId = id;
                            layer = LAYER.MONSTER;
                            displayList = null;
                            break;
                        case MONSTER:
                            // The monster id travels as a long extra under the key "monsterId".
                            Intent intent = new Intent(getActivity(), Main2Activity.class);
                            intent.putExtra("monsterId", id);
                            startActivity(intent);
                            break;
                        default:
                            Log.d("1F", "setOnItemClickListener invalid layer: " + layer);
                            break;
                    }
                    setTitleHintInfo();
                }
            }
        });
    }

    /**
     * Lists every size. Each nameId and imageId column holds a resource name that getIdentifier
     * turns into a string id or a drawable id. displayList is rebuilt to match the rows, and if
     * the cursor is null nothing on screen changes.
     */
    private void displayMonsterSizeList() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT _id,nameId,imageId FROM monsterSize";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int KEY_ID = cursor.getColumnIndex("_id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            displayList = new ArrayList<>();
            List<CatalogItem> listItems = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    final long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);

                    final String tmpNameId = cursor.getString(KEY_NAME);
                    // getIdentifier returns 0 when no string of that name exists. getString(0)
                    // then throws, and the catch shows " - " instead.
                    final int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                    String text01;
                    try {
                        text01 = getString(nameId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        text01 = " - ";
                    }

                    final String tmpImageId = cursor.getString(KEY_IMAGE);
                    final int imageId = getResources().getIdentifier(tmpImageId, "drawable", fragmentView.getContext().getPackageName());

                    final CatalogItem item = new CatalogItem(imageId, text01, null);
                    listItems.add(item);
                } while (cursor.moveToNext());
            }
            // Attaching the catalog adapter first lets a back key press from the monster list
            // return to catalog rows. clear and addAll then replace the old rows.
            listView.setAdapter(catalogItemAdapter);
            catalogItemAdapter.clear();
            catalogItemAdapter.addAll(listItems);
            catalogItemAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    /**
     * Builds the species list the same way as the size list, limited to the species whose sizeId
     * matches the tapped size.
     */
    private void displayMonsterSpeciesList(long sizeId) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT _id,nameId,imageId FROM monsterSpecies WHERE sizeId='%s'";
        // The id is formatted into the quoted literal. For example, sizeId 2 gives WHERE
        // sizeId='2'.
        query = String.format(query, sizeId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int KEY_ID = cursor.getColumnIndex("_id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            displayList = new ArrayList<>();
            List<CatalogItem> listItems = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    final long tmpId = cursor.getLong(KEY_ID);
                    displayList.add(tmpId);

                    final String tmpNameId = cursor.getString(KEY_NAME);
                    final int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                    String text01 = getString(nameId);

                    final String tmpImageId = cursor.getString(KEY_IMAGE);
                    final int imageId = getResources().getIdentifier(tmpImageId, "drawable", fragmentView.getContext().getPackageName());

                    final CatalogItem item = new CatalogItem(imageId, text01, null);
                    listItems.add(item);
                } while (cursor.moveToNext());
            }
            listView.setAdapter(catalogItemAdapter);
            catalogItemAdapter.clear();
            catalogItemAdapter.addAll(listItems);
            catalogItemAdapter.notifyDataSetChanged();
            cursor.close();
        }
    }

    /**
     * Builds the monster rows for one species and fills monsterIdList to match. It is called from
     * the background thread in the click handler.
     */
    private List<Item> getDisplayMonsterList(long speciesId, List<Long> monsterIdList) {
        // The size labels and element labels are resolved once per call and then reused for every
        // monster row.
        final String SIZE_LARGE = getString(R.string.ms0001);
        final String SIZE_SMALL = getString(R.string.ms0002);

        final String WEAK_ELEMENT_FIRE = getString(R.string.mwe0001);
        final String WEAK_ELEMENT_WATER = getString(R.string.mwe0002);
        final String WEAK_ELEMENT_THUNDER = getString(R.string.mwe0003);
        final String WEAK_ELEMENT_ICE = getString(R.string.mwe0004);
        final String WEAK_ELEMENT_DRAGON = getString(R.string.mwe0005);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT _id FROM monster WHERE speciesId='%s'";
        query = String.format(query, speciesId);
        Cursor cursor = db.rawQuery(query, null);
        List<Item> listItems = new ArrayList<>();
        if (cursor != null) {
            int KEY_ID = cursor.getColumnIndex("_id");
            if (cursor.moveToFirst()) {
                do {
                    final long tmpId = cursor.getLong(KEY_ID);
                    // Details come from monsterInfoAgent rather than from this query. A null
                    // result skips the row. Inside a do-while, continue jumps to moveToNext, so
                    // the loop moves on to the next monster.
                    final MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(fragmentView.getContext(), tmpId);
                    if (monsterInfo == null) {
                        Log.d("1F", "getDisplayMonsterList with null monsterInfo.");
                        continue;
                    }

                    // name
                    int nameId = monsterInfo.getNameId();
                    // image
                    int imageId = monsterInfo.getImageId();
                    // size
                    MonsterInfo.SIZE monsterSize = monsterInfo.getSize();
                    // species
                    int speciesNameId = monsterInfo.getSpeciesNameId();
                    // cut zone
                    int cutNameId = monsterInfo.getCutZone();
                    // impact zone
                    int impactNameId = monsterInfo.getImpactZone();
                    // shot zone
                    int shotNameId = monsterInfo.getShotZone();
                    // fire
                    MonsterInfo.WEAK_LEVEL fire = monsterInfo.getFire();
                    // water
                    MonsterInfo.WEAK_LEVEL water = monsterInfo.getWater();
                    // thunder
                    MonsterInfo.WEAK_LEVEL thunder = monsterInfo.getThunder();
                    // ice
                    MonsterInfo.WEAK_LEVEL ice = monsterInfo.getIce();
                    // dragon
                    MonsterInfo.WEAK_LEVEL dragon = monsterInfo.getDragon();
                    // mode fire
                    MonsterInfo.WEAK_LEVEL modeFire = monsterInfo.getModeFire();
                    // mode water
                    MonsterInfo.WEAK_LEVEL modeWater = monsterInfo.getModeWater();
                    // mode thunder
                    MonsterInfo.WEAK_LEVEL modeThunder = monsterInfo.getModeThunder();
                    // mode ice
                    MonsterInfo.WEAK_LEVEL modeIce = monsterInfo.getModeIce();
                    // mode dragon
                    MonsterInfo.WEAK_LEVEL modeDragon = monsterInfo.getModeDragon();

                    final String name = getString(nameId);
                    String size;
                    String weak = " - ";
                    // LARGE monsters get a weakness summary, and SMALL monsters keep " - ". Any
                    // other size is skipped with continue, so it adds neither an item nor an id.
                    switch (monsterSize) {
                        case LARGE:
                            size = SIZE_LARGE;
                            // Builds the weakness text as the three zone names joined by " / ",
                            // followed by each element whose normal or mode level is LARGE,
                            // separated by "﹐". For example, fire LARGE plus modeIce LARGE gives
                            // cut / impact / shot / fire﹐ice using the localized labels.
                            StringBuilder stringBuilder = new StringBuilder();
                            boolean hasWeakElement = false;
                            stringBuilder.append(getString(cutNameId));
                            stringBuilder.append(" / ");
                            stringBuilder.append(getString(impactNameId));
                            stringBuilder.append(" / ");
                            stringBuilder.append(getString(shotNameId));
                            stringBuilder.append(" / ");
                            if (fire == MonsterInfo.WEAK_LEVEL.LARGE || modeFire == MonsterInfo.WEAK_LEVEL.LARGE) {
                                stringBuilder.append(WEAK_ELEMENT_FIRE);
                                hasWeakElement = true;
                            }
                            if (water == MonsterInfo.WEAK_LEVEL.LARGE || modeWater == MonsterInfo.WEAK_LEVEL.LARGE) {
                                if (hasWeakElement)
                                    stringBuilder.append("﹐");
                                stringBuilder.append(WEAK_ELEMENT_WATER);
                                hasWeakElement = true;
                            }
                            if (thunder == MonsterInfo.WEAK_LEVEL.LARGE || modeThunder == MonsterInfo.WEAK_LEVEL.LARGE) {
                                if (hasWeakElement)
                                    stringBuilder.append("﹐");
                                stringBuilder.append(WEAK_ELEMENT_THUNDER);
                                hasWeakElement = true;
                            }
                            if (ice == MonsterInfo.WEAK_LEVEL.LARGE || modeIce == MonsterInfo.WEAK_LEVEL.LARGE) {
                                if (hasWeakElement)
                                    stringBuilder.append("﹐");
                                stringBuilder.append(WEAK_ELEMENT_ICE);
                                hasWeakElement = true;
                            }
                            if (dragon == MonsterInfo.WEAK_LEVEL.LARGE || modeDragon == MonsterInfo.WEAK_LEVEL.LARGE) {
                                if (hasWeakElement)
                                    stringBuilder.append("﹐");
                                stringBuilder.append(WEAK_ELEMENT_DRAGON);
                                hasWeakElement = true;
                            }
                            // When no element qualifies, the text ends with " - " after the last "
                            // / ".
                            if (!hasWeakElement)
                                stringBuilder.append(" - ");
                            weak = stringBuilder.toString();
                            break;
                        case SMALL:
                            size = SIZE_SMALL;
                            break;
                        default:
                            Log.d("1F", "getDisplayMonsterList with invalid monsterSize.");
                            continue;
                    }
                    final String species = getString(speciesNameId);

                    final String text01 = String.format("%s", name);
                    final String text02 = String.format("%s", species);
                    final String text03 = String.format("%s", size);
                    final String text04 = String.format("%s", weak);

                    final Item item = new Item(imageId, 0, text01, text02, text03, text04);
                    listItems.add(item);
                    // The id is added only after its item, so skipped monsters leave both lists
                    // the same length and order.
                    monsterIdList.add(tmpId);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return listItems;
    }

    /**
     * Returns the localized name of one size for the toolbar hint. It returns null when the cursor
     * is null or no row has that id.
     */
    @Nullable
    private String getSizeName(long sizeId) {
        String name = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT nameId FROM monsterSize WHERE _id='%s'";
        query = String.format(query, sizeId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int KEY_NAME = cursor.getColumnIndex("nameId");
            if (cursor.moveToFirst()) {
                final String tmpNameId = cursor.getString(KEY_NAME);
                final int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                name = getString(nameId);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Returns the localized name of one species for the toolbar hint. It returns null when no row
     * matches.
     */
    @Nullable
    private String getSpeciesName(long speciesId) {
        String name = null;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragmentView.getContext());
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String query = "SELECT nameId FROM monsterSpecies WHERE _id='%s'";
        query = String.format(query, speciesId);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int KEY_NAME = cursor.getColumnIndex("nameId");
            if (cursor.moveToFirst()) {
                final String tmpNameId = cursor.getString(KEY_NAME);
                final int nameId = getResources().getIdentifier(tmpNameId, "string", fragmentView.getContext().getPackageName());
                name = getString(nameId);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Picks the hint for the current layer: none at SIZE, the size name at SPECIES, and the
     * species name at MONSTER. The fragment's context must be a MainActivity, or the cast throws.
     */
    private void setTitleHintInfo() {
        String hintInfo;
        switch (layer) {
            case SIZE:
                hintInfo = null;
                break;
            case MONSTER:
                hintInfo = getSpeciesName(speciesId);
                break;
            case SPECIES:
                hintInfo = getSizeName(sizeId);
                break;
            default:
                hintInfo = null;
                Log.d("1F", "setTitleHintInfo invalid layer: " + layer);
                break;
        }
        ((MainActivity) fragmentView.getContext()).addToolBarTitleInfo(hintInfo);
    }

    /**
     * On the back key, rebuilds the parent list, moves up one layer and refreshes the hint. It
     * returns true only when it handled the key, and false at SIZE and for any other key code.
     */
    public boolean onKeyDown(int keyCode) {
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (layer) {
                case SIZE:
                    break;
                case SPECIES:
                    displayMonsterSizeList();
                    layer = LAYER.SIZE;
                    setTitleHintInfo();
                    consume = true;
                    break;
                case MONSTER:
                    // Rebuilds the species list from the stored sizeId. Leaving MONSTER also makes
                    // any pending monster load drop its result.
                    displayMonsterSpeciesList(sizeId);
                    layer = LAYER.SPECIES;
                    setTitleHintInfo();
                    consume = true;
                    break;
                default:
                    Log.d("1F", "onKeyDown invalid layer: " + layer);
                    setTitleHintInfo();
                    break;
            }
        }
        return consume;
    }

    /**
     * Refreshes the toolbar hint each time this page becomes visible, but only once the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInitialed)
            setTitleHintInfo();
    }

    /**
     * Set in onCreateView. The null checks cover lifecycle callbacks that run without a view.
     */
    private AdView mAdView;

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the stored language preference on every resume, before the panel is hidden.
        PreferenceLanguageAgent.setApplicationLanguage(getActivity());
        if (mAdView != null)
            mAdView.resume();
        // onPause shows the loading panel and this hides it again, so it is visible only while the
        // fragment is paused or monsters are loading.
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        fragmentView.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    /**
     * Creates the view and then sets up state in the order its dependencies need: the adapters and
     * listView first, then the click listener that uses listView, and then the size list that
     * fills it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container, false);

        monsterInfoAgent = MonsterInfoAgent.getInstance(fragmentView.getContext());

        // A new view always starts at the size list. sizeId and speciesId are overwritten by taps
        // before they are next read.
        layer = LAYER.SIZE;

        initialListView();

        setListClick();

        displayMonsterSizeList();

        // Ad
        mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Set last, so the toolbar hint is only refreshed once everything above has run.
        isInitialed = true;

        return fragmentView;
    }
}
