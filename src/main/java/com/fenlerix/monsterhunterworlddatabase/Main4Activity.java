/*
 * Shows one skill's screen. onCreate reads the skill id from the launching intent, looks up that
 * skill's info and puts its name in the toolbar title. It then builds a pager with a detail page,
 * plus an item page when the skill has related items. The tab strip is bound to that pager
 * afterwards, and each tab gets a custom icon view. Each page change goes through setTabAsEnable,
 * which dims every tab except the current one.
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

public class Main4Activity extends AppCompatActivity {
    /**
     * The strip switches to scrollable, centred tabs only when more tabs than this were added;
     * otherwise the layout's own tab mode is kept.
     */
    private final int TAB_SIZE_THRESHOLD = 3;
    /**
     * Holds the value of the "skillId" extra, or 0 when the extra or the intent is missing;
     * getSkillId returns it.
     */
    private long skillId;

    /**
     * Decides whether the second page and tab exist; it must be set before initialViewPager and
     * initialTabLayout run, since both read it.
     */
    private boolean hasRelatedItem;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void initialMainToolBar() {
        Toolbar mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    private void initialViewPager() {
        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Page order fixes tab indices: detail is page 0 and items page 1, and initialTabLayout
        // assumes the same order when it attaches icons.
        adapter.addFragment(new NineFragment());
        if (hasRelatedItem) {
            adapter.addFragment(new ElevenFragment());
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                // Keeps tab dimming in step with swipes; tabLayout is still null if this fires
                // before initialTabLayout, which setTabAsEnable checks for.
                setTabAsEnable(position);
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initialTabLayout() {
        tabLayout = findViewById(R.id.tab);
        // setupWithViewPager creates one tab per adapter page, so the pager must already have its
        // adapter; setTabIcon fetches these tabs by index.
        tabLayout.setupWithViewPager(viewPager);
        int tabCount = 0;

        // tabCount++ passes the current index and then advances it, so the detail tab gets 0 and
        // the item tab, if present, gets 1.
        setTabIcon(R.string.tab_title_detail, R.drawable.ic_action_detail, tabCount++);
        if (hasRelatedItem) {
            setTabIcon(R.string.tab_title_item, R.drawable.ic_action_item, tabCount++);
        }

        if (tabCount > TAB_SIZE_THRESHOLD) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // The initial highlight is applied directly, because the page listener was added only
        // after the pager was already showing page 0.
        setTabAsEnable(0);
    }

    private void setTabIcon(int textResource, int imageResource, int tabIndex) {
        // Inflated against the strip for its layout params but not attached; if no tab exists at
        // tabIndex the view is simply dropped.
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
            // Out-of-range positions do nothing. With two tabs and position 1, tab 0 gets alpha
            // 0.5, tab 1 gets 1.0, and the pager moves to page 1; tabs without a custom view are
            // skipped.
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

    void addToolBarTitleInfo(String nameText) {
        String appNameText = getString(R.string.app_name);
        String title = appNameText;

        if (nameText != null) {
            // With app name "App" and nameText "Name" the title is "App - Name"; a null name
            // leaves just the app name.
            title = String.format("%s - %s", appNameText, nameText);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    long getSkillId() {
        return skillId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                {
                    // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity
                    // in the task, this one included, instead of stacking another copy on top.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only when the activity is created.
        PreferenceLanguageAgent.setApplicationLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        Intent intent = getIntent();
        if (intent != null) {
            // getLongExtra falls back to 0 when the extra is absent.
            skillId = intent.getLongExtra("skillId", 0);
        } else {
            skillId = 0;
        }
        initialMainToolBar();

        hasRelatedItem = false;
        SkillInfoAgent skillInfoAgent = SkillInfoAgent.getInstance(this);
        SkillInfo skillInfo = skillInfoAgent.getSkillInfo(this, skillId);
        // With no info found, hasRelatedItem stays false and no title is set here, so only the
        // detail page is shown.
        if (skillInfo != null) {
            hasRelatedItem = skillInfo.hasRelatedItem();

            int nameId = skillInfo.getNameId();
            String nameText = null;
            try {
                // getString throws for an id with no string resource; the catch leaves nameText
                // null, so the title falls back to the app name alone.
                nameText = getString(nameId);
            } catch (Exception ignore) {
            }
            addToolBarTitleInfo(nameText);
        }

        // The pager needs its adapter before the tab strip is bound to it, so this order must
        // hold.
        initialViewPager();
        initialTabLayout();
    }
}
