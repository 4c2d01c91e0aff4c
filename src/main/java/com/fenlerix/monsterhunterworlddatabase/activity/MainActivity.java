/*
 * Builds the main tabbed screen from a fixed list of fragments, adding the events tab only when a
 * preference allows it, and opens on the monster tab. The options menu starts the settings or
 * search screens, or the import and export of the custom data held by CustomRepository. Import and
 * export go out through startActivityForResult under two request codes. onActivityResult matches
 * those codes to load a picked document, or to copy a freshly exported file into a created
 * document, and then shows one toast. onResume stores the installed version code and flags an
 * update-log dialog when that code has grown. The Back key is offered to the visible tab first.
 */
package com.fenlerix.monsterhunterworlddatabase.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import mhw.core.ui.fragment.AugmentFragment;
import mhw.core.ui.fragment.CustomFragment;
import mhw.core.ui.fragment.EventFragment;
import mhw.core.ui.fragment.ItemFragment;
import mhw.core.ui.fragment.MapFragment;
import mhw.core.ui.fragment.MonsterFragment;
import mhw.core.ui.fragment.SkillFragment;
import mhw.core.ui.fragment.base.BaseTabFragment;
import mhw.core.ui.util.CustomRepository;
import mhw.core.ui.util.DatabaseHelper;
import mhw.core.ui.util.DebugLog;
import mhw.core.ui.util.DialogUtil;
import com.fenlerix.monsterhunterworlddatabase.R;
import com.fenlerix.monsterhunterworlddatabase.activity.base.BaseDetailActivity;
import com.fenlerix.monsterhunterworlddatabase.activity.base.TabEntry;
import com.fenlerix.monsterhunterworlddatabase.widget.TabPagerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseDetailActivity {
    /**
     * onActivityResult switches on these two values, and any other request code returns there
     * without a toast.
     */
    private static final int ACTIVITY_REQUEST_CODE_EXPORT_DOCUMENT = 9486;
    private static final int ACTIVITY_REQUEST_CODE_IMPORT_DOCUMENT = 9487;
    
    /**
     * Position of the CustomFragment tab, found by scanning in onCreate; it stays -1 when no such
     * tab exists. onActivityResult uses it to pick the page to refresh after an import.
     */
    private int customTabIndex;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before the tab fragments are created; the same call repeats on every onResume.
        DatabaseHelper.getInstance(this).initialize(this);
        setupToolbar();
        
        // Defaults to true, so the events tab shows until the preference is turned off.
        boolean eventInfoEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.preference_key_event_info_enable), true);
        
        List<TabEntry.TabInfo> tabList = new ArrayList<>();
        
        TabEntry.TabInfo augmentTab = new TabEntry.TabInfo(new AugmentFragment(), R.string.tab_title_augment, R.drawable.ic_action_craft);
        tabList.add(augmentTab);
        
        TabEntry.TabInfo customTab = new TabEntry.TabInfo(new CustomFragment(), R.string.tab_title_custom, R.drawable.ic_action_custom);
        tabList.add(customTab);
        
        // With events on, the order is augment, custom, events, monster, item, skill, map (seven
        // tabs); with it off, monster moves from index 3 to 2, which is why the indexes below are
        // found by fragment type rather than fixed.
        if (eventInfoEnabled) {
            TabEntry.TabInfo eventTab = new TabEntry.TabInfo(new EventFragment(), R.string.tab_title_events, R.drawable.ic_action_event);
            tabList.add(eventTab);
        }
        
        TabEntry.TabInfo monsterTab = new TabEntry.TabInfo(new MonsterFragment(), R.string.tab_title_monster, R.drawable.ic_action_monster);
        tabList.add(monsterTab);
        
        TabEntry.TabInfo itemTabInfo = new TabEntry.TabInfo(new ItemFragment(), R.string.tab_title_item, R.drawable.ic_action_item);
        tabList.add(itemTabInfo);
        
        TabEntry.TabInfo skillTabInfo = new TabEntry.TabInfo(new SkillFragment(), R.string.tab_title_skill, R.drawable.ic_action_skill);
        tabList.add(skillTabInfo);
        
        TabEntry.TabInfo mapTabInfo = new TabEntry.TabInfo(new MapFragment(), R.string.tab_title_map, R.drawable.ic_action_map);
        tabList.add(mapTabInfo);
        
        setTabs(tabList);
        
        customTabIndex = -1;
        int listSelectionTabIndex = -1;
        for (int i = 0; i < tabList.size(); i++) {
            TabEntry.TabInfo info = tabList.get(i);
            if (info.getFragment() instanceof CustomFragment) {
                customTabIndex = i;
            }
            
            //the monster tab is selected first when present
            if (info.getFragment() instanceof MonsterFragment) {
                listSelectionTabIndex = i;
            }
        }
        // This list always contains a MonsterFragment, so the first-tab fallback is only reached
        // if that tab is removed from the list.
        if (listSelectionTabIndex != -1) {
            selectTab(listSelectionTabIndex);
        } else {
            selectTab(0);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // checkAppVersion must run before showUpdateLogIfNeeded, because it is what clears the
        // isUpdateLogShowed flag that the second call reads; in the other order a new version's
        // log would wait until the next resume.
        DatabaseHelper.getInstance(this).initialize(this);
        
        //检查app版本
        checkAppVersion();
        
        //检查update log
        showUpdateLogIfNeeded();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        
        // The cast picks the String overload of updateToolbarTitle for the null argument.
        updateToolbarTitle((String) null);
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;
        // Handled items return true; any other item falls through to the superclass.
        switch (item.getItemId()) {
        case R.id.setting:
            intent = new Intent(this, Main6Activity.class);
            startActivity(intent);
            return true;
        case R.id.importCustom:
            String message = getString(R.string.dialog_message_text_import);
            // The picker opens only after the user confirms the dialog.
            DialogUtil.showConfirmDialog(this, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openImportDocument();
                }
            });
            
            return true;
        case R.id.exportCustom:
            // The save option uses ACTION_CREATE_DOCUMENT, which exists from API 19, so older
            // devices go straight to sharing.
            if (Build.VERSION.SDK_INT >= 19) {
                String[] items = {getString(R.string.dialog_list_item_text_import_save), getString(R.string.dialog_list_item_text_import_share)};
                DialogUtil.showListDialog(this,
                        null,
                        items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the list position: 0 saves through the document picker,
                                // 1 shares.
                                switch (which) {
                                case 0:
                                    createBackupDocument();
                                    break;
                                case 1:
                                    shareFile();
                                    break;
                                }
                            }
                        });
            } else {
                shareFile();
            }
            
            return true;
        case R.id.search:
            intent = new Intent(this, Main5Activity.class);
            startActivity(intent);
            return true;
            
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final String importSuccess = getString(R.string.toast_message_import_success);
        final String importFail = getString(R.string.toast_message_import_fail);
        final String exportSuccess = getString(R.string.toast_message_export_success);
        final String exportFail = getString(R.string.toast_message_export_fail);
        
        CustomRepository customRepository = CustomRepository.getInstance(this);
        boolean success = false;
        String exportResultString = null;
        // An import result reaches the toast for any result code, so a cancelled pick shows the
        // import-fail message, while a cancelled export returns with no toast.
        switch (requestCode) {
        
        case ACTIVITY_REQUEST_CODE_IMPORT_DOCUMENT: {
            if (resultCode == RESULT_OK) {
                Uri documentUri = data.getData();
                
                if (documentUri != null) {
                    // The boolean from importFrom alone decides between the success and fail
                    // messages.
                    success = customRepository.importFrom(this, documentUri);
                    if (success) {
                        //更新custom repository
                        customRepository.reload(this);
                        
                        // After a successful import the repository is reloaded, and the custom
                        // tab's page is refreshed when it is a BaseTabFragment and its K() call
                        // returns true, so that page shows the imported entries.
                        TabPagerAdapter adapter = getPagerAdapter();
                        if (adapter != null) {
                            // Guards against customTabIndex still being -1, or lying past the
                            // adapter's current tab count.
                            if (customTabIndex >= 0 && customTabIndex < adapter.getTabCount()) {
                                Fragment fragment = adapter.getPage(customTabIndex);
                                if (fragment instanceof BaseTabFragment && fragment.K()) {
                                    ((BaseTabFragment) fragment).refresh();
                                }
                            }
                        }
                    }
                }
            }
            // Set whether or not resultCode was RESULT_OK.
            exportResultString = success ? importSuccess : importFail;
            
        }
        break;
        case ACTIVITY_REQUEST_CODE_EXPORT_DOCUMENT:
            // Cancelling the save picker ends here, with no toast.
            if (resultCode != RESULT_OK) {
                return;
            }
            Uri destinationUri = data.getData();
            
            if (destinationUri != null) {
                File exportedFile = null;
                try {
                    // An IOException is logged and leaves exportedFile null, which ends as the
                    // export-fail toast.
                    exportedFile = customRepository.exportToFile(this);
                } catch (IOException e) {
                    DebugLog.logException(e);
                }
                
                if (exportedFile != null) {
                    OutputStream os = null;
                    try {
                        // A null stream from the content resolver skips the copy and leaves
                        // success false.
                        os = getContentResolver().openOutputStream(destinationUri);
                        if (os != null) {
                            InputStream is = null;
                            try {
                                is = new FileInputStream(exportedFile);
                                // Copies in 1024-byte chunks until read returns -1; for example, a
                                // 2500-byte file is written as 1024, 1024 and 452 bytes.
                                byte[] buffer = new byte[1024];
                                int readLen;
                                while ((readLen = is.read(buffer)) >= 0) {
                                    os.write(buffer, 0, readLen);
                                }
                            } finally {
                                if (is != null) {
                                    is.close();
                                }
                                os.close();
                            }
                            success = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DebugLog.log("MA", "onActivityResult e.toString : " + e.toString());
                    }
                }
            }
            
            exportResultString = success ? exportSuccess : exportFail;
            break;
        default:
            return;
        }
        
        Toast.makeText(this, exportResultString, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the visible tab's handleKeyDown returns true, Back is consumed there; otherwise the
        // superclass handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currentTabIndex = getViewPager().getCurrentItem();
            TabPagerAdapter adapter = getPagerAdapter();
            if (adapter != null) {
                Fragment currentPage = adapter.getPage(currentTabIndex);
                if (currentPage instanceof BaseTabFragment) {
                    boolean result = ((BaseTabFragment) currentPage).handleKeyDown(keyCode);
                    if (result) {
                        return true;
                    }
                }
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public int getNoAdsLayoutResId() {
        return R.layout.activity_main_no_ads;
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }
    
    private void setupToolbar() {
        // Makes the layout's toolBar the action bar, which is where the menu from
        // onCreateOptionsMenu appears.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
    }
    
    final void shareFile() {
        CustomRepository customRepository = CustomRepository.getInstance(this);
        Uri uri = customRepository.getShareUri(this);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("*/*");
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, null));
    }
    
    @TargetApi(19)
    final void createBackupDocument() {
        // The suggested name is base, "_", time and extension, all taken from string resources;
        // Locale.US keeps the formatted time in ASCII digits whatever the device locale.
        String fileBaseName = getString(R.string.custom_info_backup_file_name);
        String fileExtension = getString(R.string.custom_info_backup_file_extension);
        String timeFormat = getString(R.string.custom_info_backup_file_time_format);
        
        Date date = new Date();
        
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, Locale.US);
        String timeStr = dateFormat.format(date);
        
        String newFileName = fileBaseName + "_" + timeStr + "." + fileExtension;
        
        Intent createDocumentIntent = new Intent();
        createDocumentIntent.setAction(Intent.ACTION_CREATE_DOCUMENT);
        createDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        createDocumentIntent.setType("*/*");
        createDocumentIntent.putExtra(Intent.EXTRA_TITLE, newFileName);
        // The created document's Uri comes back to onActivityResult under the export code, where
        // the exported file is copied into it.
        startActivityForResult(createDocumentIntent, ACTIVITY_REQUEST_CODE_EXPORT_DOCUMENT);
    }
    
    final void openImportDocument() {
        // The picked Uri comes back under the import code and is handed to
        // CustomRepository.importFrom.
        Intent importCustomIntent = new Intent();
        importCustomIntent.setAction(Intent.ACTION_GET_CONTENT);
        importCustomIntent.setType("*/*");
        startActivityForResult(importCustomIntent,
                ACTIVITY_REQUEST_CODE_IMPORT_DOCUMENT);
    }
    
    /**
     * The default of true means nothing shows until checkAppVersion writes false. The flag turns
     * true again only in the button's click handler, so until that handler runs, each resume shows
     * the dialog again.
     */
    private void showUpdateLogIfNeeded() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isUpdateLogShowed = preferences.getBoolean("isUpdateLogShowed", true);
        if (!isUpdateLogShowed) {
            String message = getString(R.string.update_log_message);
            DialogUtil.showMessageDialog(this,
                    message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                            editor.putBoolean("isUpdateLogShowed", true);
                            editor.apply();
                        }
                    });
        }
    }
    
    /**
     * Example: with a stored 0 and an installed version code of 12, it writes 12 and sets the log
     * flag false. On the next resume 12 < 12 fails, so nothing changes. A NameNotFoundException
     * skips the update and is only printed.
     */
    private void checkAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int packageNewVersion = info.versionCode;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            int versionCode = preferences.getInt("appVersion", 0);
            if (versionCode < packageNewVersion) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("appVersion", packageNewVersion);
                editor.putBoolean("isUpdateLogShowed", false);
                editor.apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
