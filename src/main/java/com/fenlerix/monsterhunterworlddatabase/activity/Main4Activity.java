/*
 * Shows a skill's detail screen for the ID in the "skillId" extra. onCreate reads the SkillInfo
 * from SkillRepository for the title, adds a detail tab, and adds an item tab when hasItemData
 * reports data. getSkillId exposes the parsed ID.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import shared.core.app.fragment.SkillDetailFragment;
import shared.core.app.fragment.SkillItemFragment;
import shared.core.app.model.SkillInfo;
import shared.core.app.util.SkillRepository;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class Main4Activity extends BaseDetailActivity {
    private long skillId;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
    }

    @Override
    public int getLayoutNoAds() {
        return R.layout.activity_main4_no_ads;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // -1 when the intent is null or lacks the extra; passed unchanged to both repository
        // calls.
        skillId = intent != null ? intent.getLongExtra("skillId", -1) : -1;

        setupToolbar();

        SkillRepository manager = SkillRepository.getInstance(this);

        boolean hasItemData = manager.hasItemData(this, skillId);

        SkillInfo skillInfo = manager.getSkillInfo(this, skillId);

        if (skillInfo != null) {
            int skillNameId = skillInfo.getNameResId();
            String titleString = null;

            // getString throws for an unknown resource ID. The exception is swallowed, and the
            // null title is passed to setTitleString.
            try {
                titleString = getString(skillNameId);
            } catch (Exception ignored) {
            }
            setTitleString(titleString);
        }

        List<TabEntry.TabInfo> tabInfoList = new ArrayList<>();

        tabInfoList.add(new TabEntry.TabInfo(new SkillDetailFragment(), R.string.tab_title_detail, R.drawable.ic_action_detail));
        // With item data the pager holds two tabs, without it only detail; setTabPosition(0) opens
        // detail either way.
        if (hasItemData) {
            tabInfoList.add(new TabEntry.TabInfo(new SkillItemFragment(), R.string.tab_title_item, R.drawable.ic_action_item));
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

            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity rather
            // than stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public long getSkillId() {
        return skillId;
    }
}
