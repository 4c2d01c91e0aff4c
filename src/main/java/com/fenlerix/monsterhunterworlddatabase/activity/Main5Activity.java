/*
 * Searches a local SQLite table named "search" for the typed text across four language key columns
 * and lists the matches. Each search arrives as an ACTION_SEARCH intent, from onCreate or
 * onNewIntent, and flows through handleIntent, showSearchResults and queryResults. queryResults
 * turns each row into a display ResultItem and a parallel SearchResult. The ListView and the
 * "listComment" text view are swapped so exactly one of them is visible after a search, and the
 * loading panel is shown while paused and hidden on resume.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lib.mhw.core.model.SearchResult;
import lib.mhw.core.util.DatabaseHelper;
import lib.mhw.core.util.DebugLog;
import lib.mhw.core.util.ThemeUtil;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.widget.ResultAdapter;
import com.fenlerix.monsterhunterworlddatabase.widget.ResultItem;

import java.util.ArrayList;
import java.util.List;

public class Main5Activity extends AppCompatActivity {

    private SearchView searchView = null;
    private ListView listView = null;
    private ResultAdapter resultAdapter = null;
    /**
     * Replaced by a new list on every queryResults call, with one entry per displayed row in the
     * same order as the adapter items, since rows with an unknown type are skipped before either
     * list is added to.
     */
    List<SearchResult> searchResults = null;

    // overrides or interfaces
    @Override
    protected void attachBaseContext(Context base) {
        // wrapContext may return null, in which case the unwrapped base context is used.
        Context newContext = ThemeUtil.wrapContext(base);
        super.attachBaseContext(newContext != null ? newContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init theme
        setTheme(ThemeUtil.isDarkThemeEnabled(this) ? R.style.AppThemeDark : R.style.AppTheme);

        // create view
        super.onCreate(savedInstanceState);
        // The layout must be in place before any findViewById below; initList must run before
        // setItemClickListener, which uses listView, and before handleIntent, which may fill the
        // adapter.
        setContentView(R.layout.activity_main5);

        // setup toolbar
        setupToolbar();

        // init list
        initList();

        // set list on click
        setItemClickListener();

        // show comment
        showListComment();

        // handle search
        handleIntent(getIntent());
    }

    /**
     * searchView stays null until this menu is built, which is why handleIntent and
     * showSearchResults check it before use.
     */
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
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        // Integer.MAX_VALUE removes the width cap so the expanded field can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return the latest search instead of
        // the one that started the activity.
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
            // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
            // activities above it, this one included, are finished, instead of a new copy being
            // stacked.
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The panel is visible while paused; onResume hides it again.
        View loadingPanel = findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.VISIBLE);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        View loadingPanel = findViewById(R.id.loadingPanel);
        loadingPanel.setVisibility(View.GONE);
    }


    /**
     * A null or empty key hides the list and shows the comment but leaves the adapter's previous
     * contents in place.
     */
    private void showSearchResults(String searchKey) {
        // no keys nothing to show
        if (searchKey == null || searchKey.length() == 0) {
            hideList();
            showListComment();
            return;
        }

        // fetch results
        List<ResultItem> items = queryResults(searchKey);

        // show results
        if (items.size() > 0) {
            showList();
            hideListComment();
        } else {
            hideList();
            showListComment();
        }

        // set adapter
        listView.setAdapter(resultAdapter);

        // add items
        resultAdapter.clear();
        // The adapter is always emptied and refilled, so zero matches leave it empty behind the
        // visible comment view.
        resultAdapter.addAll(items);
        resultAdapter.notifyDataSetChanged();


        // clear search focus
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @SuppressWarnings("RedundantStringFormatCall")
    private List<ResultItem> queryResults(String text) {
        // get string by tab
        String itemString = getString(R.string.tab_title_item);
        String monsterString = getString(R.string.tab_title_monster);
        String skillString = getString(R.string.tab_title_skill);

        String[] projectionIn = {"id", "nameId", "imageId", "type"};
        // The same pattern fills all four placeholders; the surrounding % wildcards match the text
        // anywhere in a key, so "rath" matches a key "Rathalos". A % or _ typed by the user also
        // acts as a wildcard.
        String[] search = {"%" + text + "%", "%" + text + "%", "%" + text + "%", "%" + text + "%"};
        SQLiteDatabase db = DatabaseHelper.getInstance(this).getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String sqlTables = "search";
        queryBuilder.setTables(sqlTables);
        // The OR makes a row match when any one language column contains the text. No ordering is
        // given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = queryBuilder.query(db, projectionIn, "keyZhTw LIKE ? OR keyJaJp LIKE ? OR keyEnUs LIKE ? OR keyZhCn LIKE ?", search, null, null, null);
        searchResults = new ArrayList<>();
        List<ResultItem> resultItems = new ArrayList<>();
        if (cursor != null) {
            int index0 = cursor.getColumnIndex("id");
            int index1 = cursor.getColumnIndex("nameId");
            int index2 = cursor.getColumnIndex("imageId");
            int index3 = cursor.getColumnIndex("type");

            if (cursor.moveToFirst()) {
                do {
                    long resultID = cursor.getLong(index0);
                    String resultNameIdStr = cursor.getString(index1);
                    // getIdentifier returns 0 when no string resource has that name; getString(0)
                    // then throws, and the catch keeps the " - " placeholder.
                    int resultNameId = getResources().getIdentifier(resultNameIdStr, "string", getPackageName());
                    String resultName = " - ";
                    try {
                        resultName = getString(resultNameId);
                    } catch (Exception e) {
                        // ignore
                    }
                    String resultImageIdStr = cursor.getString(index2);
                    // An unknown drawable name yields 0, which is passed to ResultItem unchanged.
                    int resultImageId = getResources().getIdentifier(resultImageIdStr, "drawable", getPackageName());
                    int resultType = cursor.getInt(index3);

                    // check result type
                    SearchResult.ResultType searchResultType;
                    String searchResultTypeName;
                    // Type codes map 0 to skill, 1 to monster and 2 to item; any other value is
                    // logged and the row skipped. The continue jumps to the moveToNext()
                    // condition, so the loop still advances.
                    switch (resultType) {
                        case 0:
                            searchResultType = SearchResult.ResultType.SKILL;
                            searchResultTypeName = skillString;
                            break;
                        case 1:
                            searchResultType = SearchResult.ResultType.MONSTER;
                            searchResultTypeName = monsterString;
                            break;
                        case 2:
                            searchResultType = SearchResult.ResultType.ITEM;
                            searchResultTypeName = itemString;
                            break;
                        default:
                            DebugLog.log("M5A", "getSearchResults invalid result type : " + resultType);
                            continue;
                    }

                    // for displaying
                    resultName = String.format("%s", resultName);
                    searchResultTypeName = String.format("%s", searchResultTypeName);
                    resultItems.add(new ResultItem(resultImageId, resultName, searchResultTypeName));

                    // for fetching data
                    searchResults.add(new SearchResult(resultID, searchResultType));
                } while (cursor.moveToNext());
            }
            // Closed only after both lists are built; a null cursor yields two empty lists.
            cursor.close();
        }
        return resultItems;
    }

    private void handleIntent(Intent intent) {
        // Intents without ACTION_SEARCH, such as a plain launch, are ignored, leaving the comment
        // view that onCreate showed.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (searchView != null) {
                // Passing false updates the text without submitting it again, so the search is not
                // run a second time through the query listener.
                searchView.setQuery(query, false);
            }
            showSearchResults(query);
        }
    }

    private void hideList() {
        ListView list = findViewById(R.id.list);
        list.setVisibility(View.GONE);
    }

    private void hideListComment() {
        TextView listComment = findViewById(R.id.listComment);
        listComment.setVisibility(View.GONE);
    }

    private void initList() {
        listView = findViewById(R.id.list);

        // init adapter
        List<ResultItem> resultItems = new ArrayList<>();
        // The adapter is not attached to listView here; showSearchResults sets it on each search
        // that has a non-empty key.
        resultAdapter = new ResultAdapter(this, R.layout.result_item, resultItems);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    private void showList() {
        ListView list = findViewById(R.id.list);
        list.setVisibility(View.VISIBLE);
    }

    private void showListComment() {
        TextView listComment = findViewById(R.id.listComment);
        listComment.setVisibility(View.VISIBLE);
    }
}
