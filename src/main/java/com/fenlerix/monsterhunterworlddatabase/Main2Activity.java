/*
 * Shows one monster across swipeable pages, with a matching tab strip whose icons highlight the
 * current page. onCreate reads the monster id from the launching intent and asks MonsterInfoAgent
 * which optional pages (location, low-level drops, high-level drops) exist. It also puts the
 * monster's name into the toolbar title. It then builds the pager and the tabs, always in that
 * order and with the same page sequence, so that tab indexes line up with pages. Page swipes and
 * tab setup both go through setTabAsEnable, which dims every tab but the current one and moves the
 * pager to it.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Main2Activity extends AppCompatActivity{
    /**
     * When there are more tabs than this (that is, all four pages), the strip switches to
     * scrollable, centered mode.
     */
    private final int TAB_SIZE_THRESHOLD = 3;
    /**
     * Comes from the intent extra. It is 0 when the extra or the intent is missing, and fragments
     * can read it through getMonsterId.
     */
    private long monsterId;
    private Toolbar mainToolBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * These three flags decide which optional pages and tabs are built. They are set in onCreate
     * before either builder runs.
     */
    private boolean hasLocationInfo;
    private boolean hasLowLevelDrop;
    private boolean hasHighLevelDrop;
    private void initialMainToolBar(){
        mainToolBar = findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    private void initialViewPager(){
        viewPager = findViewById(R.id.viewPager);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The detail page is always index 0. Location, low-level drop and high-level drop follow
        // only if present, and initialTabLayout must add icons in this same order.
        vpAdapter.addFragment(new ThreeFragment());
        if(hasLocationInfo) {
            vpAdapter.addFragment(new TwentyOneFragment());
        }
        if(hasLowLevelDrop) {
            vpAdapter.addFragment(new FourFragment());
        }
        if(hasHighLevelDrop) {
            vpAdapter.addFragment(new FiveFragment());
        }
        viewPager.setAdapter(vpAdapter);
        // Keeps the tab highlighting in step with swipes. Only page selection is handled.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            }

            @Override
            public void onPageSelected(int position){
                setTabAsEnable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state){

            }
        });
    }

    private void initialTabLayout(){
        tabLayout = findViewById(R.id.tab);
        // setupWithViewPager creates one tab per adapter page, so the adapter must already be set.
        // That is why onCreate calls initialViewPager first.
        tabLayout.setupWithViewPager(viewPager);
        // Post-increment gives each icon the next tab index. Example: location absent and both
        // drops present gives indexes 0, 1 and 2, so tabCount ends at 3 and the strip stays fixed.
        int tabCount = 0;
        setTabIcon(R.string.tab_title_detail, R.drawable.ic_action_detail, tabCount++);
        if(hasLocationInfo){
            setTabIcon(R.string.tab_title_monster_location, R.drawable.ic_action_map, tabCount++);
        }
        if(hasLowLevelDrop){
            setTabIcon(R.string.tab_title_low_level_drop, R.drawable.ic_action_item, tabCount++);
        }
        if(hasHighLevelDrop){
            setTabIcon(R.string.tab_title_high_level_drop, R.drawable.ic_action_item, tabCount++);
        }
        if(tabCount > TAB_SIZE_THRESHOLD){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        // Starts with the first tab highlighted and the pager on page 0.
        setTabAsEnable(0);
    }

    private void setTabIcon(int stringId, int drawableId, int tabIndex){
        // Not attached to the tab strip here, because the view becomes the tab's custom view
        // below.
        View iconTabView = getLayoutInflater().inflate(R.layout.icon_tab, tabLayout, false);
        View iconTabChild = iconTabView.findViewById(R.id.iconTab);
        iconTabChild.setBackgroundResource(drawableId);
        TextView iconTabText = iconTabView.findViewById(R.id.iconTabText);
        iconTabText.setText(stringId);
        TabLayout.Tab currentTab = tabLayout.getTabAt(tabIndex);
        // If no tab exists at that index, the icon is dropped without error.
        if(currentTab != null){
            currentTab.setCustomView(iconTabView);
        }
    }

    private void setTabAsEnable(int position){
        // Does nothing before initialTabLayout has set tabLayout, or for a position with no tab.
        if(tabLayout != null){
            int tabCount = tabLayout.getTabCount();
            if(tabCount > position) {
                for(int i = 0; i < tabCount; ++i){
                    TabLayout.Tab tmpTab = tabLayout.getTabAt(i);
                    if(tmpTab != null) {
                        // Tabs without a custom view are skipped. Every tab set up through
                        // setTabIcon has one.
                        View tmpView = tmpTab.getCustomView();
                        if (tmpView != null) {
                            if (i != position) {
                                tmpView.setAlpha((float) 0.5);
                            }
                            else{
                                tmpView.setAlpha((float)1.0);
                            }
                        }
                    }
                }
                // When called from onPageSelected, the pager is already on this page.
                viewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * A null name gives just the app name. Otherwise the title is "<app name> - <monster name>".
     * The title is only set if the activity has an action bar.
     */
    void addToolBarTitleInfo(String monsterName){
        String baseTitle = getString(R.string.app_name);
        String title;
        if(monsterName == null){
            title = baseTitle;
        }
        else{
            title = String.format("%s - %s", baseTitle, monsterName);
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(title);
        }
    }

    long getMonsterId(){
        return monsterId;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                // CLEAR_TOP removes activities above an existing MainActivity in the task instead
                // of stacking a new one on top.
                Intent mainBackIntent = new Intent(this, MainActivity.class);
                mainBackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainBackIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-applies the saved language on every resume.
        PreferenceLanguageAgent.setApplicationLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Intent intent = getIntent();
        if(intent != null){
            monsterId = intent.getLongExtra("monsterId", 0);
        }
        else{
            monsterId = 0;
        }
        initialMainToolBar();
        // Reset before the lookup, so an unknown id leaves only the detail page and title
        // unchanged.
        hasLocationInfo = false;
        hasLowLevelDrop = false;
        hasHighLevelDrop = false;
        MonsterInfoAgent monsterInfoAgent = MonsterInfoAgent.getInstance(this);
        MonsterInfo monsterInfo = monsterInfoAgent.getMonsterInfo(this, monsterId);
        if(monsterInfo != null){
            hasLocationInfo = monsterInfo.hasLocationInfo();
            hasLowLevelDrop = monsterInfo.hasLowLevelDrop();
            hasHighLevelDrop = monsterInfo.hasHighLevelDrop();
            int monsterNameId = monsterInfo.getNameId();
            String currentName = null;
            // getString throws if the id is not a valid string resource. The name then stays null
            // and the title falls back to the app name.
            try {
                currentName = getString(monsterNameId);
            }
            catch(Exception ignored){
                ;//Intentionally ignore exception
            }
            addToolBarTitleInfo(currentName);
        }
        // Must run after the flags are known, and the pager must be built before the tabs.
        initialViewPager();
        initialTabLayout();
    }
}
