/*
 * Shows one map's screen. onCreate reads the map id from the launching intent, looks up the map's
 * info and puts its name in the toolbar title. It then builds a pager of up to three pages:
 * details first, then low-level and high-level gathering pages when the map has them. The tab
 * strip is bound to the pager afterwards and gets icon views in the same order. Each page change
 * goes through setTabAsEnable, which dims every tab except the current one.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Main7Activity extends AppCompatActivity {
    /**
     * Scrollable, centred tabs apply only when more tabs than this were added.
     */
    private final int TAB_SIZE_THRESHOLD = 3;
    private long mapId;

    /**
     * Both flags decide which pages and tabs exist, so they must be set before initialViewPager
     * and initialTabLayout run.
     */
    private boolean hasLowLevelGather;
    private boolean hasHighLevelGather;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    private void initialViewPager() {
        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Fixed order: details at 0, then low-level, then high-level; initialTabLayout relies on
        // the same order for its indices.
        adapter.addFragment(new SixteenFragment());

        if (hasLowLevelGather) {
            adapter.addFragment(new SeventeenFragment());
        }

        if (hasHighLevelGather) {
            adapter.addFragment(new EighteenFragment());
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // tabLayout is null if this fires before initialTabLayout; setTabAsEnable checks
                // for that.
                setTabAsEnable(position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initialTabLayout() {
        tabLayout = findViewById(R.id.tab);
        // Tabs are created from the adapter's pages, so the pager must already hold its adapter.
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = 0;

        // Indices follow only the pages actually added: with high-level gathering alone, the
        // high-level tab gets index 1, not 2. Both gathering tabs share the item icon.
        setTabIcon(R.string.tab_title_detail, R.drawable.ic_action_detail, tabCount++);
        if (hasLowLevelGather) {
            setTabIcon(R.string.tab_title_low_level_gather, R.drawable.ic_action_item, tabCount++);
        }
        if (hasHighLevelGather) {
            setTabIcon(R.string.tab_title_high_level_gather, R.drawable.ic_action_item, tabCount++);
        }

        if (tabCount > TAB_SIZE_THRESHOLD) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // The initial highlight for page 0 is applied directly, because the page listener was
        // added after the pager was already showing that page.
        setTabAsEnable(0);
    }

    private void setTabIcon(int textResource, int imageResource, int tabIndex) {
        // Inflated against the strip but not attached; if there is no tab at tabIndex, the view is
        // dropped.
        View view = getLayoutInflater().inflate(R.layout.icon_tab, tabLayout, false);
        view.findViewById(R.id.iconTab).setBackgroundResource(imageResource);
        (view.<TextView>findViewById(R.id.iconTabText)).setText(textResource);

        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.setCustomView(view);
        }
    }

    private void setTabAsEnable(int position) {
        if (tabLayout != null) {
            int tabCount = tabLayout.getTabCount();
            // Positions at or past the tab count are ignored. With three tabs and position 2, tabs
            // 0 and 1 get alpha 0.5, tab 2 gets 1.0, and the pager moves to page 2.
            if (tabCount > position) {
                for (int index = 0; index < tabCount; ++index) {
                    TabLayout.Tab tmpTab = tabLayout.getTabAt(index);
                    if (tmpTab != null) {
                        View tmpView = tmpTab.getCustomView();
                        if (tmpView != null) {
                            if (index != position) {
                                tmpView.setAlpha(0.5f);
                            } else {
                                tmpView.setAlpha(1.0f);
                            }
                        }
                    }
                }
                viewPager.setCurrentItem(position);
            }
        }
    }

    long getMapId() {
        // Holds the value of the "mapId" extra, or 0 when it is absent.
        return mapId;
    }

    void addToolBarTitleInfo(String nameText) {
        String appNameText = getString(R.string.app_name);
        String title = appNameText;

        if (nameText != null) {
            // With app name "App" and map name "Name" the title is "App - Name"; a null name keeps
            // only the app name.
            title = String.format("%s - %s", appNameText, nameText);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
            {
                // Clears back to an existing MainActivity in the task, closing this screen,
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
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation.
        PreferenceLanguageAgent.setApplicationLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);

        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra falls back to 0 when the extra is missing.
            mapId = intent.getLongExtra("mapId", 0);
        } else {
            mapId = 0;
        }
        initialMainToolBar();

        hasLowLevelGather = false;
        hasHighLevelGather = false;
        MapInfoAgent mapInfoAgent = MapInfoAgent.getInstance();
        MapInfo mapInfo = mapInfoAgent.getMapInfo(this, mapId);
        // With no info found, both flags stay false, so only the detail page is shown and no title
        // is set here.
        if (mapInfo != null) {
            hasLowLevelGather = mapInfo.hasLowLevelGather();
            hasHighLevelGather = mapInfo.hasHighLevelGather();

            int nameId = mapInfo.getNameId();
            String nameText = null;
            try {
                // A name id with no string resource throws; nameText then stays null and the title
                // is the app name alone.
                nameText = getString(nameId);
            } catch (Exception ignore) {
            }
            addToolBarTitleInfo(nameText);
        }

        // The pager must have its adapter before the tab strip binds to it.
        initialViewPager();
        initialTabLayout();
    }
}
