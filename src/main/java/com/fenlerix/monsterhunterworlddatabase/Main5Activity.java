/*
 * Runs a text search over a local "search" table, lists the matches, and opens a detail screen
 * when a match is tapped. A query arrives either from a search intent, at creation or through
 * onNewIntent, or from submitting the toolbar SearchView. Both paths go through doSearch, which
 * refills the adapter from getSearchResults. getSearchResults also rebuilds displayList, which
 * stays index-aligned with the adapter rows so that a click position maps to an id and a type. The
 * click handler then starts the skill, item or monster activity and passes that id as an extra.
 * The list and a comment view swap visibility depending on whether anything matched.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Main5Activity extends AppCompatActivity {
    /**
     * Set only in onCreateOptionsMenu, so it is still null while onCreate handles the first
     * intent.
     */
    private SearchView searchView = null;

    private ListView listView = null;
    /**
     * Created empty in initialListView, but attached to the list only when doSearch runs with a
     * non-empty query.
     */
    private ResultItemAdapter resultItemAdapter = null;
    /**
     * Runs parallel to the adapter rows: entry i holds the id and type for row i. Replaced on
     * every search and null before the first one.
     */
    private List<ResultInfo> displayList = null;

    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    private void initialListView() {
        listView = findViewById(R.id.list);

        List<ResultItem> listItems = new ArrayList<>();
        resultItemAdapter = new ResultItemAdapter(this, R.layout.result_item, listItems);
    }

    private void setListClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Ignores clicks made before any search, and clicks on a position past the end of
                // displayList.
                if ( (displayList != null) && (position < displayList.size()) ) {
                    ResultInfo resultInfo = displayList.get(position);
                    if (resultInfo != null) {
                        long id = resultInfo.getId();
                        ResultInfo.TYPE type = resultInfo.getType();

                        // Each type opens a different screen under the extra name that screen
                        // reads; for example, a SKILL row with id 12 starts Main4Activity with
                        // skillId 12.
                        switch (type) {
                            case SKILL:
                                {
                                    Intent intent = new Intent(Main5Activity.this, Main4Activity.class);
                                    intent.putExtra("skillId", id);
                                    startActivity(intent);
                                }
                                break;

                            case ITEM:
                                {
                                    Intent intent = new Intent(Main5Activity.this, Main3Activity.class);
                                    intent.putExtra("itemId", id);
                                    startActivity(intent);
                                }
                                break;

                            case MONSTER:
                                {
                                    Intent intent = new Intent(Main5Activity.this, Main2Activity.class);
                                    intent.putExtra("monsterId", id);
                                    startActivity(intent);
                                }
                                break;

                            default:
                                Log.d("M5A", "setListClick onItemClick invalid type : " + type);
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the display rows and, as a side effect, replaces displayList, so the two must always
     * be used together. Type labels reuse the strings that serve as tab titles.
     */
    private List<ResultItem> getSearchResults(@NonNull String query) {
        String TAB_TITLE_ITEM = getString(R.string.tab_title_item);
        String TAB_TITLE_MONSTER = getString(R.string.tab_title_monster);
        String TAB_TITLE_SKILL = getString(R.string.tab_title_skill);

        final String[] QUERY_COLUMNS = {
                "id",
                "nameId",
                "imageId",
                "type"
        };

        // The query is wrapped in % on both sides and bound once per placeholder, so a row matches
        // if any of its three key columns contains the text. For example, "bo" becomes "%bo%"
        // three times. Binding through ? keeps the typed text out of the SQL string itself.
        final String[] QUERY_ARGUMENTS = new String[]{
                "%" + query + "%",
                "%" + query + "%",
                "%" + query + "%"
        };

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(Main5Activity.this);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("search");
        Cursor cursor = builder.query(
                db,
                QUERY_COLUMNS,
                "keyZhTw LIKE ?" +
                        " OR keyJaJp LIKE ?" +
                        " OR keyEnUs LIKE ?",
                QUERY_ARGUMENTS,
                null,
                null,
                null
        );

        displayList = new ArrayList<>();
        List<ResultItem> listItems = new ArrayList<>();
        if (cursor != null) {
            int KEY_ID = cursor.getColumnIndex("id");
            int KEY_NAME = cursor.getColumnIndex("nameId");
            int KEY_IMAGE = cursor.getColumnIndex("imageId");
            int KEY_TYPE = cursor.getColumnIndex("type");

            String nameText;
            String typeText;
            String text01;
            String text02;
            ResultItem item;

            if (cursor.moveToFirst()) {
                do {
                    ResultInfo.TYPE type;

                    long tmpId = cursor.getLong(KEY_ID);

                    String tmpNameId = cursor.getString(KEY_NAME);
                    // Names and images are stored as resource names and resolved at runtime;
                    // getIdentifier gives 0 when no such resource exists.
                    int nameId = getResources().getIdentifier(tmpNameId, "string", getPackageName());
                    nameText = " - ";
                    // getString(0) throws, so a name that does not resolve keeps the " - "
                    // placeholder instead of ending the whole search.
                    try {
                        nameText = getString(nameId);
                    } catch (Exception ignore) {
                    }

                    String tmpImageId = cursor.getString(KEY_IMAGE);
                    // imageId is 0 when the drawable name does not resolve, and it is passed to
                    // ResultItem as is.
                    int imageId = getResources().getIdentifier(tmpImageId, "drawable", getPackageName());

                    // stored type values: 0 = skill, 1 = monster, 2 = item
                    int tmpType = cursor.getInt(KEY_TYPE);
                    // Maps the stored type code to a label and a ResultInfo type through the
                    // contract's constants.
                    switch (tmpType) {
                        case DatabaseContract.TableFifteen.TYPE_SKILL:
                            typeText = TAB_TITLE_SKILL;
                            type = ResultInfo.TYPE.SKILL;
                            break;

                        case DatabaseContract.TableFifteen.TYPE_MONSTER:
                            typeText = TAB_TITLE_MONSTER;
                            type = ResultInfo.TYPE.MONSTER;
                            break;

                        case DatabaseContract.TableFifteen.TYPE_ITEM:
                            typeText = TAB_TITLE_ITEM;
                            type = ResultInfo.TYPE.ITEM;
                            break;

                        default:
                            Log.d("M5A", "getSearchResults invalid result type : " + tmpType);
                            // In a do-while loop, continue jumps to the moveToNext test, so a row
                            // with an unknown type is skipped and neither list gets an entry,
                            // keeping the two aligned.
                            continue;
                    }
                    text01 = String.format("%s", nameText);
                    text02 = String.format("%s", typeText);

                    item = new ResultItem(imageId, text01, text02);
                    listItems.add(item);
                    displayList.add(new ResultInfo(tmpId, type));

                } while (cursor.moveToNext());
            }
            // If the query gave no cursor, both lists stay empty and an empty list is returned.
            cursor.close();
        }
        return listItems;
    }

    private void showSearchComment() {
        TextView view = findViewById(R.id.listComment);
        view.setVisibility(View.VISIBLE);
    }

    private void hideSearchComment() {
        TextView view = findViewById(R.id.listComment);
        view.setVisibility(View.GONE);
    }

    private void showResultList() {
        ListView view = findViewById(R.id.list);
        view.setVisibility(View.VISIBLE);
    }

    private void hideResultList() {
        ListView view = findViewById(R.id.list);
        view.setVisibility(View.GONE);
    }

    private void doSearch(String query) {
        // A null or empty query shows the comment and hides the list without touching the adapter
        // or displayList.
        if ( (query == null) || (query.length() == 0) ) {
            hideResultList();
            showSearchComment();
            return;
        }

        List<ResultItem> listItems = getSearchResults(query);
        // Visibility depends only on whether anything matched; the adapter is refilled either way,
        // so an empty result also clears the old rows.
        if (listItems.size() > 0) {
            showResultList();
            hideSearchComment();
        } else {
            hideResultList();
            showSearchComment();
        }

        // Attached on each search; clear, addAll and notifyDataSetChanged then replace the rows in
        // one pass.
        listView.setAdapter(resultItemAdapter);
        resultItemAdapter.clear();
        resultItemAdapter.addAll(listItems);
        resultItemAdapter.notifyDataSetChanged();

        if (searchView != null) {
            // Removes focus from the search box once the results are in place.
            searchView.clearFocus();
        }
    }

    private void handleIntent(Intent intent) {
        // Other actions, such as a plain launch, leave the screen showing only the comment.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // Passing false fills the box without submitting, so the search runs once, through
            // doSearch below. searchView does not exist yet when this runs from onCreate.
            if (searchView != null) {
                searchView.setQuery(query, false);
            }
            doSearch(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow and hides the title, so the search view can take the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();
        if (searchManager != null) {
            // Links the view to this activity's searchable configuration; without a SearchManager,
            // searches still run through the listener below.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setSubmitButtonEnabled(true);
        // Keeps the view expanded and lets it fill the toolbar width.
        searchView.setIconifiedByDefault(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled, so the SearchView does not also
                // launch its own search action.
                doSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the default behaviour; a search runs only
                // on submit.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            {
                // CLEAR_TOP closes the activities above an existing MainActivity in the task
                // instead of stacking a new one.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer search intent rather than the
        // one that created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        PreferenceLanguageAgent.setApplicationLanguage(this);
        // The loading panel is visible while the activity is paused and hidden again on resume.
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);

        initialMainToolBar();
        initialListView();
        setListClick();

        // Starts with the comment visible; handleIntent replaces it with results if the launching
        // intent carries a search.
        showSearchComment();
        handleIntent(getIntent());
    }
}
