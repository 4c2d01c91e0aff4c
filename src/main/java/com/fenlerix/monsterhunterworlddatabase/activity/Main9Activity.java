package com.fenlerix.monsterhunterworlddatabase.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import lib.mhw.core.model.CustomInfo;
import lib.mhw.core.model.ItemInfo;
import lib.mhw.core.model.TypeInfo;
import lib.mhw.core.util.CustomRepository;
import lib.mhw.core.util.DebugLog;
import lib.mhw.core.util.MonsterDataSource;
import lib.mhw.core.util.ThemeUtil;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.widget.HeaderItem;
import com.fenlerix.monsterhunterworlddatabase.widget.ItemAdapter;
import com.fenlerix.monsterhunterworlddatabase.widget.SafiItem;
import com.fenlerix.monsterhunterworlddatabase.widget.list.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker screen: lists items matching a search within typeId; a tap is handled by SelectItemTask
 * for the given custom entry and element index.
 */
public class Main9Activity extends AppCompatActivity {

    private SearchView searchView = null;
    RecyclerView recyclerView;
    ItemAdapter itemAdapter;
    private TextView emptyView;
    private View loadingPanel;
    /**
     * Static, so the last submitted query outlives this activity instance and is put back into the
     * search view when the menu is built.
     */
    static String lastQuery = "";
    private MonsterDataSource database = null;
    CustomRepository customRepository = null;
    long customId;
    long typeId;
    private int elementIndex;
    /**
     * Counts the loads started on the UI thread, so only the latest one shows its rows.
     */
    private int loadCount = 0;

    // overrides or interfaces
    @Override
    protected void attachBaseContext(Context base) {
        Context newContext = ThemeUtil.wrapContext(base);
        super.attachBaseContext(newContext != null ? newContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init theme
        setTheme(ThemeUtil.isDarkThemeEnabled(this) ? R.style.AppThemeDark : R.style.AppTheme);

        // create view
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main9);

        // get database instance
        database = MonsterDataSource.getInstance();

        // get custom repository
        customRepository = CustomRepository.getInstance(this);

        // get custom info from parent intent
        Intent intent = getIntent();
        // A missing intent and missing extras both leave the ids and index at -1.
        if (intent != null) {
            customId = intent.getLongExtra("customId", -1L);
            typeId = intent.getLongExtra("typeId", -1L);
            elementIndex = intent.getIntExtra("elementIndex", -1);
        } else {
            customId = -1L;
            typeId = -1L;
            elementIndex = -1;
        }

        // setup toolbar
        setupToolbar();

        // setup loadingPanel
        setupLoadingPanel();

        // setup list
        setupList();

        // setup list on click listener
        handleListClick();

        // handle search
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // configure the action bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // initializing searchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_bar_hint_custom));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new ItemQueryListener(this));

        // restore last query
        if (searchView != null) {
            // Shows the query from an earlier search, which handleIntent could not set while the
            // view did not exist yet.
            searchView.setQuery(lastQuery, false);
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // handle the up button
        if (id == android.R.id.home) {
            // Up finishes this screen and returns to whichever activity opened it, unlike the
            // other screens that restart MainActivity.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // private methods
    private void loadItems(List<Long> itemIds, boolean hasRemoveEquip) {
        // Resource text is read before the thread starts; the list is built off the UI thread and
        // handed back to it, where updateList and hideLoading run.
        String removeEquip = getString(R.string.result_list_remove_equip);
        final int load = ++loadCount;
        showLoading();

        // get items in background
        new Thread(() -> {
            // prepare list
            List<ListItem> items = new ArrayList<>();

            if (hasRemoveEquip) {
                // A header with id -1 comes first, only for the empty-key listing.
                items.add(new HeaderItem(-1L, 0, removeEquip));
            }

            // get item info
            for (long id : itemIds) {
                ItemInfo info = database.getItemInfo(this, id);
                // Ids without item info are skipped.
                if (info != null) {
                    items.add(new SafiItem(this, id, info));
                }
            }

            // update list and hide loading, unless a later search has started meanwhile
            runOnUiThread(() -> {
                if (load == loadCount) {
                    updateList(items);
                    hideLoading();
                }
            });
        }).start();
    }

    /**
     * typeId here receives the type from TypeInfo, not the activity's typeId field.
     */
    private void selectItem(CustomInfo customInfo, long typeId, int elementIndex) {
        // update list
        itemAdapter.setItemClickListener(new SelectItemTask(this, typeId, customInfo, elementIndex));
    }

    /**
     * A null key shows the empty view without a query. An empty key still queries and adds the
     * remove-equip header. With no results the adapter keeps its old rows behind the empty view.
     */
    private void searchItems(String searchKey) {
        // null searchKey
        if (searchKey == null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        // get item ids matching the search key
        List<Long> itemIds = customRepository.searchItemIds(this, searchKey, typeId);

        // update items
        if (itemIds != null && itemIds.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // empty searchKey
            if (searchKey.length() == 0) {
                loadItems(itemIds, true);
            } else {
                loadItems(itemIds, false);
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Becomes null when the extra is absent; searchItems handles null.
            lastQuery = intent.getStringExtra(SearchManager.QUERY);

            // Null before onCreateOptionsMenu has run, for example when called from onCreate.
            if (searchView != null) {
                searchView.setQuery(lastQuery, false);
            }
            searchItems(lastQuery);
        }
    }

    private void setupLoadingPanel() {
        loadingPanel = findViewById(R.id.loadingPanel);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
    }

    private void setupList() {
        recyclerView = findViewById(R.id.list);
        emptyView = findViewById(R.id.listComment);

        // init adapter
        itemAdapter = new ItemAdapter();

        // init recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * If either lookup fails no click listener is installed, so taps on items do nothing.
     */
    private void handleListClick() {
        // get type info
        TypeInfo typeInfo = database.getTypeInfo(this, typeId);
        if (typeInfo == null) {
            DebugLog.log("M9A", "setListClick with invalid type info: " + typeId);
            return;
        }
        long type = typeInfo.getType();

        // get custom info
        CustomInfo customInfo = customRepository.getCustomInfo(customId);
        if (customInfo == null) {
            DebugLog.log("M9A", "setListClick with invalid custom info: " + customId);
            return;
        }

        // on click behavior
        selectItem(customInfo, type, elementIndex);
    }

    // show loading
    final void showLoading() {
        // Callable from any thread; the change is posted to the UI thread and skipped if the panel
        // was not found.
        runOnUiThread(() -> {
            if (loadingPanel != null) {
                loadingPanel.setVisibility(View.VISIBLE);
            }
        });
    }

    // hide loading
    final void hideLoading() {
        runOnUiThread(() -> {
            if (loadingPanel != null) {
                loadingPanel.setVisibility(View.GONE);
            }
        });
    }

    // update list
    protected void updateList(List<ListItem> items) {
        // Runs on the UI thread; replaces all rows and drops null entries.
        runOnUiThread(() -> {
            itemAdapter.clearItems();

            for (ListItem item : items) {
                if (item != null) {
                    itemAdapter.addItem(item);
                }
            }

            itemAdapter.notifyDataSetChanged();
        });
    }
}
