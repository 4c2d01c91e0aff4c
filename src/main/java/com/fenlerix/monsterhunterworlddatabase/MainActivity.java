/*
 * Hosts the main screen: a toolbar, a view pager of five fragments, and a tab strip whose custom
 * icon tabs are dimmed except for the current page. onCreate sets up the database and language,
 * then builds the toolbar, the pager and the tabs in that order, because the tabs are bound to the
 * pager. The options menu exports the custom-info backup, either saved through the document picker
 * or shared, and imports one through a content picker. onActivityResult copies or loads the file
 * through CustomInfoAgent and refreshes the first page. onResume records version changes in shared
 * preferences and shows the update log until the user acknowledges it.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity{
    /**
     * Page positions of the fragments. They must match the order of the addFragment calls in
     * initialViewPager, because onKeyDown and onActivityResult cast adapter.getItem at these
     * positions to the concrete fragment classes.
     */
    private final int INDEX_FRAGMENT_TWENTY = 0;
    private final int INDEX_FRAGMENT_ONE = 1;
    private final int INDEX_FRAGMENT_TWO = 2;
    private final int INDEX_FRAGMENT_EIGHT = 3;
    private final int INDEX_FRAGMENT_FIFTEEN = 4;

    /**
     * With more tabs than this the strip scrolls. initialTabLayout adds five tabs, which is more
     * than 3, so scrollable, centered mode is used.
     */
    private final int TAB_SIZE_THRESHOLD = 3;

    /**
     * Request codes that let onActivityResult tell an export document result from an import
     * content result, so the two values must differ.
     */
    private final int GET_EXPORT_FILE_REQUEST = 9486;
    private final int GET_IMPORT_FILE_REQUEST = 9487;

    /**
     * Both are set by the init methods. setTabAsEnable checks tabLayout for null because the page
     * listener is registered before the tab layout is set up.
     */
    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;

    private void initialMainToolBar() {
        Toolbar mainToolBar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(mainToolBar);
    }

    /**
     * Fills the adapter with the five pages in index-constant order. On each page selection it
     * re-dims the tabs, so the icon state follows swipes as well as tab taps.
     */
    private void initialViewPager() {
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TwentyFragment());
        adapter.addFragment(new OneFragment());
        adapter.addFragment(new TwoFragment());
        adapter.addFragment(new EightFragment());
        adapter.addFragment(new FifteenFragment());

        viewPager.setAdapter(adapter);

        ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabAsEnable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Binds the tab strip to the pager, which rebuilds its tabs from the adapter, then replaces
     * each tab with an icon view. index counts the tabs, so count ends at 5. This runs from
     * onCreate and again from onCreateOptionsMenu, and each run reselects the second page.
     */
    private void initialTabLayout() {
        tabLayout = (TabLayout)findViewById(R.id.tab);
        tabLayout.setupWithViewPager(viewPager);

        int count = 0;
        int index = 0;
        // These calls must follow the page order, because each icon goes on the tab at the same
        // index as its fragment.
        setTabIcon(R.string.tab_title_custom, R.drawable.ic_action_custom, index++);
        setTabIcon(R.string.tab_title_monster, R.drawable.ic_action_monster, index++);
        setTabIcon(R.string.tab_title_item, R.drawable.ic_action_item, index++);
        setTabIcon(R.string.tab_title_skill, R.drawable.ic_action_skill, index++);
        setTabIcon(R.string.tab_title_map, R.drawable.ic_action_map, index++);
        count = index;

        if (count > TAB_SIZE_THRESHOLD) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }

        setTabAsEnable(INDEX_FRAGMENT_ONE);
    }

    /**
     * Inflates the icon layout without attaching it, since the tab takes it as its custom view. If
     * tabIndex has no tab, getTabAt returns null and the view is dropped.
     */
    private void setTabIcon(int textResource, int imageResource, int tabIndex) {
        View iconView = getLayoutInflater().inflate(R.layout.icon_tab, tabLayout, false);
        iconView.findViewById(R.id.iconTab).setBackgroundResource(imageResource);
        ((TextView)iconView.findViewById(R.id.iconTabText)).setText(textResource);
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.setCustomView(iconView);
        }
    }

    /**
     * Highlights the tab at position, dims the rest, then moves the pager there. Example: with 5
     * tabs and position 1, tab 1 gets alpha 1.0 and tabs 0, 2, 3 and 4 get 0.5. A position at or
     * above the tab count, or a call before tabLayout is set, changes nothing.
     */
    private void setTabAsEnable(int position) {
        if (tabLayout != null) {
            int count = tabLayout.getTabCount();
            if (count > position) {
                for (int i = 0; i < count; i++) {
                    TabLayout.Tab tmpTab = tabLayout.getTabAt(i);
                    if (tmpTab != null) {
                        View tmpView = tmpTab.getCustomView();
                        if (tmpView != null) {
                            if (i != position) {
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

    /**
     * Saves the installed versionCode when it is newer than the stored one and clears
     * isUpdateLogShowed. The stored value defaults to 0, so a first launch also counts as an
     * update. Example: stored 4 and installed 5 saves 5 and sets the flag to false; stored 5 and
     * installed 5 does nothing.
     */
    private void checkAppUpdate() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = pInfo.versionCode;
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            int prefVersion = sharedPref.getInt("appVersion", 0);
            if (prefVersion < version) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("appVersion", version);
                editor.putBoolean("isUpdateLogShowed", false);
                editor.apply();
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            // If the app's own package lookup fails, the preferences are left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag with a default of true, so nothing shows if checkAppUpdate never wrote it.
     * onResume calls checkAppUpdate first, so a new version has already set the flag to false.
     */
    private void showUpdateLog() {
        boolean isUpdateLogShowed = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isUpdateLogShowed", true);
        if (!isUpdateLogShowed) {
            String updateMessage = getString(R.string.update_log_message);
            showNotifyDialog(updateMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is set only when OK is pressed. Closing the dialog any other way
                    // leaves it false, so the log appears again on the next resume.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isUpdateLogShowed", true);
                    editor.apply();
                }
            });
        }
    }

    /**
     * OK runs listener; Cancel has no listener and only dismisses. The button colors are set in
     * the show listener because getButton returns the buttons only once the dialog is shown.
     */
    private void showConfirmDialog(@NonNull String message, @NonNull DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);
        builder.setNegativeButton(R.string.dialog_button_text_cancel, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog.show();
    }

    /**
     * Variant of showConfirmDialog with a single OK button and the same coloring after show.
     */
    private void showNotifyDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });
        dialog.show();
    }

    /**
     * Shows nothing at all when items is empty, and a null title leaves the dialog untitled. The
     * listener receives the index of the tapped item.
     */
    private void showListDialog(String title, @NonNull String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (items.length > 0) {
            builder.setItems(items, listener);
            if (title != null) {
                builder.setTitle(title);
            }
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Offers the backup file URI from CustomInfoAgent to other apps through a chooser. The
     * read-URI grant lets the receiving app open it.
     */
    private void shareBackupFileToOtherApplication() {
        CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(this);
        Uri uri = customInfoAgent.getBackupFileUri(this);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * ACTION_CREATE_DOCUMENT needs API 19, hence the KITKAT target; onOptionsItemSelected calls
     * this only after checking the SDK level.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sendGetExportFileRequest() {
        String BACKUP_FILE_NAME = getString(R.string.custom_info_backup_file_name);
        String BACKUP_FILE_EXTENSION = getString(R.string.custom_info_backup_file_extension);
        String BACKUP_FILE_TIME_FORMAT = getString(R.string.custom_info_backup_file_time_format);
        Date date = new Date();
        SimpleDateFormat timeFormat = new SimpleDateFormat(BACKUP_FILE_TIME_FORMAT);
        String datetimeText = timeFormat.format(date);
        // The suggested name takes the form name_time.extension, built from string resources, with
        // the current date formatted by the resource pattern.
        String suggestFileName = BACKUP_FILE_NAME + "_" + datetimeText + "." + BACKUP_FILE_EXTENSION;

        // Start the SAF with a suggested filename.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, suggestFileName);

        startActivityForResult(intent, GET_EXPORT_FILE_REQUEST);
    }

    /**
     * Opens a picker for any content type; the chosen URI returns to onActivityResult under
     * GET_IMPORT_FILE_REQUEST.
     */
    private void sendGetImportFileRequest() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);

        intent.setType("*/*");

        startActivityForResult(intent, GET_IMPORT_FILE_REQUEST);
    }

    /**
     * Sets the action bar title to the app name alone when nameText is null, and otherwise to "app
     * name - nameText". Without an action bar nothing changes.
     */
    void addToolBarTitleInfo(String nameText) {
        String appNameText = getString(R.string.app_name);

        String title = appNameText;
        if (nameText != null) {
            title = String.format("%s - %s", appNameText, nameText);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String TOAST_MESSAGE_IMPORT_SUCCESS = getString(R.string.toast_message_import_success);
        String TOAST_MESSAGE_IMPORT_FAIL = getString(R.string.toast_message_import_fail);
        String TOAST_MESSAGE_EXPORT_SUCCESS = getString(R.string.toast_message_export_success);
        String TOAST_MESSAGE_EXPORT_FAIL = getString(R.string.toast_message_export_fail);
        CustomInfoAgent customInfoAgent = CustomInfoAgent.getInstance(this);

        // Import succeeds only with OK, a non-null URI, a successful load and an adapter. The
        // toast appears in every case, so a cancelled pick reports failure.
        if (requestCode == GET_IMPORT_FILE_REQUEST) {
            boolean isProcessSuccess = false;
            if (resultCode == Activity.RESULT_OK) {
                Uri importFileUri = data.getData();
                if (importFileUri != null) {
                    boolean loadBackupSuccess = customInfoAgent.loadBackupFileUri(importFileUri, this);
                    if (loadBackupSuccess) {
                        // After loading, the agent is refreshed and the first page redisplays its
                        // list, so imported entries appear without a restart.
                        customInfoAgent.refreshCustomInfoAgent(this);

                        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                        if (adapter != null) {
                            TwentyFragment twentyFragment = (TwentyFragment) adapter.getItem(INDEX_FRAGMENT_TWENTY);
                            twentyFragment.displayCustomList();
                            isProcessSuccess = true;
                        }
                    }
                }
            }

            String toastMessage = TOAST_MESSAGE_IMPORT_SUCCESS;
            if (!isProcessSuccess) {
                toastMessage = TOAST_MESSAGE_IMPORT_FAIL;
            }
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
        }
        else if (requestCode == GET_EXPORT_FILE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isProcessSuccess = false;
                Uri exportFileUri = data.getData();
                if (exportFileUri != null) {
                    // With no backup file, nothing is written and the failure toast is shown.
                    File backupFile = customInfoAgent.getBackupFile(this);
                    if (backupFile != null) {
                        try {
                            OutputStream os = getContentResolver().openOutputStream(exportFileUri);
                            if (os != null) {
                                FileInputStream fis = null;
                                try {
                                    fis = new FileInputStream(backupFile);
                                    byte[] buffer = new byte[1024];
                                    int length;
                                    // read returns -1 at the end of the stream, so every chunk of
                                    // up to 1024 bytes is copied until then; a read of 0 writes
                                    // nothing and the loop continues.
                                    while ((length = fis.read(buffer)) >= 0) {
                                        os.write(buffer, 0, length);
                                    }
                                } finally {
                                    // Both streams are closed even when copying throws. The
                                    // exception still reaches the outer catch, which leaves
                                    // isProcessSuccess false.
                                    if (fis != null) {
                                        fis.close();
                                    }
                                    os.close();
                                }
                                isProcessSuccess = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("MA", "onActivityResult e.toString : " + e.toString());
                        }
                    }
                }
                String toastMessage = TOAST_MESSAGE_EXPORT_SUCCESS;
                if (!isProcessSuccess) {
                    toastMessage = TOAST_MESSAGE_EXPORT_FAIL;
                }
                Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers the back key first to the fragment on the current page, and consumes the key if that
     * fragment returns true. Page INDEX_FRAGMENT_TWENTY has no case, so on that page back goes
     * straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOverriddenByFragment = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int index = viewPager.getCurrentItem();
            ViewPagerAdapter adapter = (ViewPagerAdapter)viewPager.getAdapter();
            if (adapter != null) {
                switch (index) {
                    case INDEX_FRAGMENT_ONE: {
                        OneFragment oneFragment = (OneFragment)adapter.getItem(index);
                        isOverriddenByFragment = oneFragment.onKeyDown(keyCode);
                        break;
                    }
                    case INDEX_FRAGMENT_TWO: {
                        TwoFragment twoFragment = (TwoFragment)adapter.getItem(index);
                        isOverriddenByFragment = twoFragment.onKeyDown(keyCode);
                        break;
                    }
                    case INDEX_FRAGMENT_EIGHT: {
                        EightFragment eightFragment = (EightFragment)adapter.getItem(index);
                        isOverriddenByFragment = eightFragment.onKeyDown(keyCode);
                        break;
                    }
                    case INDEX_FRAGMENT_FIFTEEN: {
                        FifteenFragment fifteenFragment = (FifteenFragment)adapter.getItem(index);
                        isOverriddenByFragment = fifteenFragment.onKeyDown(keyCode);
                        break;
                    }
                }

                if (isOverriddenByFragment) {
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Besides inflating the menu, this resets the title to the app name and rebuilds the tabs,
     * which also reselects the second page.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        addToolBarTitleInfo(null);
        initialTabLayout();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = true;
        switch (item.getItemId()) {
            case R.id.exportCustom: {
                // Below API 19 the document picker is unavailable, so export falls back to
                // sharing. Otherwise the user picks save (item 0) or share (item 1).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String OPERATION_NAME_SAVE = getString(R.string.dialog_list_item_text_import_save);
                    String OPERATION_NAME_SHARE = getString(R.string.dialog_list_item_text_import_share);
                    String[] operationList = new String[]{OPERATION_NAME_SAVE, OPERATION_NAME_SHARE};
                    showListDialog(null, operationList, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            if (i < 2) {
                                switch (i) {
                                    case 0: {
                                        sendGetExportFileRequest();
                                        break;
                                    }
                                    case 1: {
                                        shareBackupFileToOtherApplication();
                                        break;
                                    }
                                }
                            }
                        }
                    });
                } else {
                    shareBackupFileToOtherApplication();
                }
                break;
            }
            case R.id.importCustom: {
                String msg = getString(R.string.dialog_message_text_import);
                // The import picker opens only after OK is pressed in the confirmation dialog.
                showConfirmDialog(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendGetImportFileRequest();
                    }
                });
                break;
            }
            // The search and setting items each start their own activity, and super is not
            // consulted.
            case R.id.search: {
                Intent intent = new Intent(this, Main5Activity.class);
                startActivity(intent);
                break;
            }
            case R.id.setting: {
                Intent intent = new Intent(this, Main6Activity.class);
                startActivity(intent);
                break;
            }
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }

        return isDone;
    }

    /**
     * Repeats the database and language setup on every resume. checkAppUpdate must run before
     * showUpdateLog, so that a version change clears the flag showUpdateLog reads. The loading
     * panel is hidden last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        databaseHelper.initialDatabase(this);
        PreferenceLanguageAgent.setApplicationLanguage(this);
        checkAppUpdate();
        showUpdateLog();
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The database and language are set up before the views are built, and the pager must exist
     * before initialTabLayout binds the tabs to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        databaseHelper.initialDatabase(this);
        PreferenceLanguageAgent.setApplicationLanguage(this);
        initialMainToolBar();
        initialViewPager();
        initialTabLayout();
    }
}
