/*
 * Builds a tabbed detail screen for one map, whose id comes from the "mapId" intent extra.
 * GatherRepository decides which tabs exist. Detail, monster list, master, high and low gather
 * tabs are added in that order, each only when its check passes. The list is handed to setupTabs,
 * and tab 0 is selected.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import lib.mhw.core.model.MapInfo;
import lib.mhw.core.fragment.DetailFragment;
import lib.mhw.core.fragment.GatherFragment;
import lib.mhw.core.fragment.MonsterListFragment;
import lib.mhw.core.util.GatherRepository;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class Main7Activity extends BaseDetailActivity {

    /**
     * Holds -1 when the intent is null or lacks the extra; that value is still passed to every
     * repository check.
     */
    private long mapId;

    // interfaces or overrides
    @Override
    public int getNoAdsLayoutId() {
        return R.layout.activity_main7_no_ads;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main7;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This method sets no content view itself, so the toolbar lookup below relies on one being
        // in place once super.onCreate returns.
        super.onCreate(savedInstanceState);

        // get map id from intent
        Intent intent = getIntent();
        mapId = intent != null ? intent.getLongExtra("mapId", -1L) : -1L;

        // setup toolbar
        setupToolbar();

        // get params
        boolean hasDetail = false;
        boolean hasLowGather = false;
        boolean hasHighGather = false;
        boolean hasMasterGather = false;
        boolean hasMonsters = false;

        // check condition
        GatherRepository repository = GatherRepository.getInstance();
        hasLowGather = repository.hasLowGather(this, mapId);
        hasHighGather = repository.hasHighGather(this, mapId);
        hasMasterGather = repository.hasMasterGather(this, mapId);
        hasMonsters = repository.hasMonsters(this, mapId);
        MapInfo mapInfo = repository.getMapInfo(this, mapId);

        // set title and has detail
        if (mapInfo != null) {
            // A null mapInfo leaves hasDetail false and sets no title, so that map gets no detail
            // tab.
            hasDetail = mapInfo.hasDetail();
            int mapNameId = mapInfo.getNameId();
            String mapName = null;
            try {
                // getString throws for an unknown resource id; mapName then stays null and
                // setTitleText receives null.
                mapName = getString(mapNameId);
            } catch (Exception e) {
                // ignore
            }
            setTitleText(mapName);
        }

        // construct tab
        List<TabEntry.TabInfo> tabInfos = new ArrayList<>();

        // Insertion order is tab order: a map with only monsters and low gather gets tabs
        // [monster, low gather], so tab 0 is the monster list.
        if (hasDetail) {
            tabInfos.add(new TabEntry.TabInfo(new DetailFragment(), R.string.tab_title_detail, R.drawable.ic_action_detail));
        }

        if (hasMonsters) {
            tabInfos.add(new TabEntry.TabInfo(new MonsterListFragment(), R.string.tab_title_monster, R.drawable.ic_action_monster));
        }

        if (hasMasterGather) {
            // Each gather tab gets its own GatherFragment instance, configured with its own
            // GatherType before it is added.
            GatherFragment gatherFragment = new GatherFragment();
            gatherFragment.setGatherType(GatherFragment.GatherType.MASTER);
            tabInfos.add(new TabEntry.TabInfo(gatherFragment, R.string.tab_title_master_gather, R.drawable.ic_action_item));
        }

        if (hasHighGather) {
            GatherFragment gatherFragment = new GatherFragment();
            gatherFragment.setGatherType(GatherFragment.GatherType.HIGH);
            tabInfos.add(new TabEntry.TabInfo(gatherFragment, R.string.tab_title_high_level_gather, R.drawable.ic_action_item));
        }

        if (hasLowGather) {
            GatherFragment gatherFragment = new GatherFragment();
            gatherFragment.setGatherType(GatherFragment.GatherType.LOW);
            tabInfos.add(new TabEntry.TabInfo(gatherFragment, R.string.tab_title_low_level_gather, R.drawable.ic_action_item));
        }

        // setup tab layout
        setupTabs(tabInfos);

        // default tab position
        selectTab(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // handle the home item
        if (id == R.id.home) {
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
    }

    /**
     * Returns the id read in onCreate, or -1 when none was supplied.
     */
    public long getMapId() {
        return mapId;
    }
}
