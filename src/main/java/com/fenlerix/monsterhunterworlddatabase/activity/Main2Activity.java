/*
 * Shows the detail screen for the monster ID given in the "monsterId" extra. onCreate asks
 * MonsterRepository which kinds of data exist for that ID and sets the title from the monster's
 * name resource. It then builds a detail tab that is always first, plus one tab for each kind that
 * exists. getMonsterId exposes the parsed ID.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import shared.core.app.fragment.MonsterAppearFragment;
import shared.core.app.fragment.MonsterDetailFragment;
import shared.core.app.fragment.MonsterDropFragment;
import shared.core.app.fragment.MonsterLocationFragment;
import shared.core.app.fragment.MonsterZoneFragment;
import shared.core.app.model.MonsterInfo;
import shared.core.app.util.MonsterRepository;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends BaseDetailActivity {
    /**
     * -1 when the intent is null or has no extra; passed unchanged to every repository query
     * below.
     */
    private long monsterId ;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
    }

    @Override
    public int getLayoutNoAds() {
        return R.layout.activity_main2_no_ads;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        monsterId = intent != null ? intent.getLongExtra("monsterId", -1) : -1;

        setupToolbar();

        MonsterRepository manager = MonsterRepository.getInstance();

        // All six checks run before any tab is built. A monster without location data, for
        // example, gets no location tab.
        boolean hasZoneData = manager.hasZoneData(this,monsterId);
        boolean hasLowRankDrop = manager.hasLowRankDrop(this, monsterId);
        boolean hasHighRankDrop = manager.hasHighRankDrop(this, monsterId);
        boolean hasMasterRankDrop = manager.hasMasterRankDrop(this, monsterId);
        boolean hasLocationData = manager.hasLocationData(this, monsterId);
        boolean hasAppearData = manager.hasAppearData(this, monsterId);

        MonsterInfo monsterInfo = manager.getMonsterInfo(this, monsterId);

        if (monsterInfo != null) {
            int monsterNameId = monsterInfo.getNameResId();
            String titleString = null;

            // getString throws for a resource ID it cannot find. The exception is swallowed and a
            // null title is passed on, so a bad name ID does not stop the screen from opening.
            try {
                titleString = getString(monsterNameId);
            } catch (Exception ignored) {
            }

            // setTitleString is not called at all when monsterInfo is null.
            setTitleString(titleString);
        }

        List<TabEntry.TabInfo> tabInfoList = new ArrayList<>();

        // Tab order is detail, zone, appear, location, then master, high and low rank drops. With
        // only zone data and high-rank drops the pager gets three tabs: detail, zone and high
        // drop. setTabPosition(0) selects detail.
        tabInfoList.add(new TabEntry.TabInfo(new MonsterDetailFragment(), R.string.tab_title_detail, R.drawable.ic_action_detail));
        if (hasZoneData) {
            tabInfoList.add(new TabEntry.TabInfo(new MonsterZoneFragment(), R.string.tab_title_monster_zone, R.drawable.ic_action_skill));
        }
        if (hasAppearData) {
            tabInfoList.add(new TabEntry.TabInfo(new MonsterAppearFragment(), R.string.tab_title_monster_appear, R.drawable.ic_action_map));
        }
        if (hasLocationData) {
            tabInfoList.add(new TabEntry.TabInfo(new MonsterLocationFragment(), R.string.tab_title_monster_location, R.drawable.ic_action_map));
        }
        if (hasMasterRankDrop) {
            // Each drop tab gets its own MonsterDropFragment, and its level is set before it is
            // added, so the three drop tabs are kept apart.
            MonsterDropFragment masterLevelDrop = new MonsterDropFragment();

            masterLevelDrop.setLevel(MonsterDropFragment.Level.MASTER);

            tabInfoList.add(new TabEntry.TabInfo(masterLevelDrop, R.string.tab_title_master_drop, R.drawable.ic_action_item));
        }
        if (hasHighRankDrop) {
            MonsterDropFragment highLevelDrop = new MonsterDropFragment();

            highLevelDrop.setLevel(MonsterDropFragment.Level.HIGH);

            tabInfoList.add(new TabEntry.TabInfo(highLevelDrop, R.string.tab_title_high_level_drop, R.drawable.ic_action_item));
        }
        if (hasLowRankDrop) {
            MonsterDropFragment lowLevelDrop = new MonsterDropFragment();

            lowLevelDrop.setLevel(MonsterDropFragment.Level.LOW);

            tabInfoList.add(new TabEntry.TabInfo(lowLevelDrop, R.string.tab_title_low_level_drop, R.drawable.ic_action_item));
        }

        setupViewPager(tabInfoList);
        setTabPosition(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);

            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
            // task rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public long getMonsterId() {
        return monsterId;
    }
}
