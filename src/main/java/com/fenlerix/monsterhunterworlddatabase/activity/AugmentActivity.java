/*
 * Shows the detail screen for one augment or augment group, chosen by two intent extras. onCreate
 * reads the extras into fields, builds a title from AugmentRepository data, and sets up a one-tab
 * view pager holding an AugmentFragment. The parsed values are exposed through getAugmentGroup and
 * getAugmentId.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import shared.core.app.fragment.AugmentFragment;
import shared.core.app.model.AugmentGroupInfo;
import shared.core.app.model.AugmentInfo;
import shared.core.app.util.AugmentRepository;

import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class AugmentActivity extends BaseDetailActivity {
    /**
     * Chooses the lookup in onCreate: 0 reads one AugmentInfo, 1 reads an AugmentGroupInfo, and
     * any other value leaves the title null.
     */
    private int augmentGroup = 0;
    /**
     * Stays -1 when the intent lacks the extra; the value goes unchanged to whichever repository
     * lookup runs.
     */
    private int augmentId = -1;

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
    }

    @Override
    public int getLayoutNoAds() {
        return R.layout.activity_augment_no_ads;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_augment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String rankString = getString(R.string.aua0003);
        String effectHint = getString(R.string.ia0001);

        Intent intent = getIntent();

        if (intent != null) {
            augmentGroup = intent.getIntExtra("augmentGroup", 0);
            augmentId = intent.getIntExtra("augmentId", -1);
        }

        setupToolbar();

        String titleString = null;

        AugmentRepository repo = AugmentRepository.getInstance();

        switch (augmentGroup) {
            case 0:
                AugmentInfo augmentInfo = repo.getAugmentInfo(this, augmentId);
                if (augmentInfo != null) {
                    String categoryName = repo.getCategoryName(this, augmentInfo.getCategoryId());
                    // With category "X" and rank 3 this gives "X " + rankString + "3"; with rank 0
                    // or less it is just "X". The next line appends " (" + effectHint + " " +
                    // value + ")".
                    String rankNameWithPrefix = (augmentInfo.getRank() > 0 ? categoryName + " " + rankString + augmentInfo.getRank() : categoryName);
                    titleString = rankNameWithPrefix + " (" + effectHint + " " + augmentInfo.getValue() + ")";
                }
                break;
            case 1:
                AugmentGroupInfo groupInfo = repo.getAugmentGroupInfo(this, augmentId);
                if (groupInfo != null) {
                    String categoryName = getString(groupInfo.getNameResId());
                    // the group title is only set when it has a rank
                    if (groupInfo.getRank() > 0) {
                        titleString = categoryName + " " + rankString + groupInfo.getRank();
                    }
                }
                break;
        }

        // titleString is still null here if the lookup returned null or the group matched neither
        // case.
        setTitleString(titleString);

        List<TabEntry.TabInfo> tabInfoList = new ArrayList<>();

        tabInfoList.add(new TabEntry.TabInfo(new AugmentFragment(), R.string.tab_title_augment, R.drawable.ic_action_craft));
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
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);

            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
            // task instead of stacking a new one on this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public int getAugmentGroup() {
        return augmentGroup;
    }

    public int getAugmentId() {
        return augmentId;
    }
}
