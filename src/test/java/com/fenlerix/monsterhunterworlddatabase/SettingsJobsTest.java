/*
 * Tests the settings screen and the start-up work that depends on stored preferences. It covers
 * list summaries, language and dark-theme changes that recreate activities, and the purchase flow
 * against BillingManager's fixed answers. It also covers the update log dialog and the copy of the
 * bundled database. settingsIntent and openSettings reach Main6Activity through the home menu,
 * fragment takes its SettingsFragment from the content container, and prefs reads the default
 * SharedPreferences. A language or theme change recreates the activity, so tests call
 * settings.get() and fragment again after each idle instead of holding old references.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.TypedValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends AppFixture {

    /**
     * Home started, its update log closed, and the settings item clicked: the intent it sends.
     */
    static Intent settingsIntent() {
        MainActivity main = startMain();
        // Closing the update log first keeps it from being the latest message that the settings
        // tests read.
        clickOk();
        shadowOf(main).clickMenuItem(R.id.setting);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Main6Activity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The settings screen as the home menu opens it; the controller follows it through recreate().
     */
    static ActivityController<Main6Activity> openSettings() {
        // setup() runs the activity through resume. The following idle runs work posted to the
        // main looper, including BillingManager's connection, so later purchase clicks find
        // billing connected.
        ActivityController<Main6Activity> settings = Robolectric.buildActivity(Main6Activity.class, settingsIntent()).setup();
        idle();
        return settings;
    }

    static Main6Activity.SettingsFragment fragment(ActivityController<Main6Activity> settings) {
        // Looked up from the controller's current activity each time, since a recreate replaces
        // the activity and its fragment.
        return (Main6Activity.SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static SharedPreferences prefs() {
        // These are the default preferences the settings screen stores to, read through the
        // application context.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsOpenFromMenuShowChosenEntriesAndBackGoesHome() {
        ActivityController<Main6Activity> settings = openSettings();
        Main6Activity.SettingsFragment fragment = fragment(settings);

        // On a fresh install each summary shows its list's default entry.
        assertEquals("Device language", fragment.findPreference("pref_lang").getSummary());
        assertEquals("Latest", fragment.findPreference("pref_game_version").getSummary());
        assertEquals("All", fragment.findPreference("pref_quest_rank").getSummary());

        // backKeyDown must report the key as handled before home is checked.
        assertTrue(backKeyDown(settings.get()));
        assertReturnsToMain(settings.get());
    }

    @Test
    public void gameVersionAndQuestRankAreStoredAndShown() {
        Main6Activity.SettingsFragment fragment = fragment(openSettings());

        ((ListPreference) fragment.findPreference("pref_game_version")).setValue("1");
        ((ListPreference) fragment.findPreference("pref_quest_rank")).setValue("2");

        // Summaries follow new values at once, and the values are stored as strings: 1 shows First
        // release, 2 shows High rank.
        assertEquals("First release", fragment.findPreference("pref_game_version").getSummary());
        assertEquals("High rank", fragment.findPreference("pref_quest_rank").getSummary());
        assertEquals("1", prefs().getString("pref_game_version", null));
        assertEquals("2", prefs().getString("pref_quest_rank", null));
    }

    @Test
    public void choosingALanguageRecreatesSettingsAndHomeFollows() {
        ActivityController<Main6Activity> settings = openSettings();
        Main6Activity before = settings.get();

        ((ListPreference) fragment(settings).findPreference("pref_lang")).setValue("2");
        // Value 2 recreates the activity. After idle, the controller holds a new instance whose
        // title and summary are in Chinese.
        idle();
        assertTrue(settings.get() != before);
        assertEquals("语言", fragment(settings).findPreference("pref_lang").getTitle());
        assertEquals("中文", fragment(settings).findPreference("pref_lang").getSummary());
        // Home built after the change shows the new language in its tab title, its menu title and
        // the first row of the monster list.
        MainActivity main = back(settings);
        assertEquals("怪物", tabText(main, 1));
        assertEquals("设置", shadowOf(main).getOptionsMenu().findItem(R.id.setting).getTitle());
        assertEquals("大型", rowText(homeList(main, 1), 0, R.id.text01));

        shadowOf(main).clickMenuItem(R.id.setting);
        // The second settings screen comes from home's own started intent. Value 0 then follows
        // the device language, English here.
        settings = Robolectric.buildActivity(Main6Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        ((ListPreference) fragment(settings).findPreference("pref_lang")).setValue("0");
        idle();
        assertEquals("Language", fragment(settings).findPreference("pref_lang").getTitle());
        assertEquals("Monster", tabText(back(settings), 1));
    }

    static MainActivity back(ActivityController<Main6Activity> settings) {
        backKeyDown(settings.get());
        // Back from settings starts the home activity, and startNext returns that new instance.
        return startNext(settings.get(), MainActivity.class);
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void eachLanguageValueAndAnUnknownOneFallingBackToTheDevice() {
        // Each row holds a stored value, the expected monster tab text and the expected locale
        // language. The device is French: 0 and the unknown 9 both keep fr yet show Monster, 1
        // forces en, 2 zh and 3 ja.
        String[][] cases = {{"2", "怪物", "zh"}, {"0", "Monster", "fr"}, {"3", "モンスター", "ja"},
                {"9", "Monster", "fr"}, {"1", "Monster", "en"}};
        for (String[] c : cases) {
            // commit() writes synchronously, so the value is stored before startMain reads it.
            prefs().edit().putString("pref_lang", c[0]).commit();
            MainActivity main = startMain();
            // The stored value is the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], tabText(main, 1));
            assertEquals(c[0], c[2], main.getResources().getConfiguration().locale.getLanguage());
        }
    }

    @Test
    public void darkThemeSwitchRecreatesSettingsDarkAndBackLight() {
        ActivityController<Main6Activity> settings = openSettings();
        // Settings start light. Each switch change recreates the screen with the other theme.
        assertTrue(isLightTheme(settings.get()));

        ((SwitchPreferenceCompat) fragment(settings).findPreference("pref_dark_theme_enable")).setChecked(true);
        idle();
        assertFalse(isLightTheme(settings.get()));

        ((SwitchPreferenceCompat) fragment(settings).findPreference("pref_dark_theme_enable")).setChecked(false);
        idle();
        assertTrue(isLightTheme(settings.get()));
    }

    static boolean isLightTheme(Main6Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves isLightTheme through the activity's current theme. A non-zero data value means
        // true, which tells dark from light without reading colours.
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void removeAdsIsRefusedAndOkClosesTheMessage() {
        Main6Activity.SettingsFragment fragment = fragment(openSettings());

        // BillingManager is connected after openSettings and answers a purchase with billing
        // unavailable. That shows the refusal and leaves isAdsRemoved unset.
        fragment.findPreference("pref_remove_ads").performClick();

        assertEquals("Purchases are not available on this device.", latestMessage());
        clickOk();
        assertNull(latestMessage());
        assertFalse(prefs().getBoolean("isAdsRemoved", false));
    }

    @Test
    public void restoreFindsNothingSoRemoveAdsIsStillRefused() {
        Main6Activity.SettingsFragment fragment = fragment(openSettings());

        // A connected query finds an empty list, so no message appears and the paid flag stays
        // false.
        fragment.findPreference("pref_restore_purchase").performClick();
        idle();
        assertNull(latestMessage());
        assertFalse(prefs().getBoolean("isAdsRemoved", false));

        // With nothing restored, a purchase is still refused.
        fragment.findPreference("pref_remove_ads").performClick();
        assertEquals("Purchases are not available on this device.", latestMessage());
    }

    @Test
    public void beforeBillingConnectsRestoreSaysDisconnectedAndRemoveAdsWaits() {
        // Resumed but not yet idle: the stand-in connects on the main looper after start().
        Main6Activity.SettingsFragment fragment = fragment(Robolectric.buildActivity(Main6Activity.class, settingsIntent()).create().start().resume());

        // Before idle the posted connection has not run. Restore fails at once with the
        // disconnected message, but the remove-ads click is held. After idle, the connection lets
        // that purchase go through to the refusal.
        fragment.findPreference("pref_remove_ads").performClick();
        fragment.findPreference("pref_restore_purchase").performClick();
        assertEquals("The purchase service is disconnected. Please try again later.", latestMessage());

        idle();
        assertEquals("Purchases are not available on this device.", latestMessage());
    }

    @Test
    public void adsAlreadyRemovedWhenTheTestMarksThemPaid() {
        Main6Activity.SettingsFragment fragment = fragment(openSettings());
        // The flag is set after the screen opens, so the click must read it at click time.
        prefs().edit().putBoolean("isAdsRemoved", true).commit();

        fragment.findPreference("pref_remove_ads").performClick();

        assertEquals("Ads are already removed.", latestMessage());
    }

    @Test
    public void updateLogShowsOnceUntilOkAndAgainAfterAnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        startMain();
        // The log shows on a first start. After OK it is not shown on the next start until the
        // installed versionCode changes.
        assertEquals(app.getString(R.string.update_log_message), latestMessage());
        clickOk();

        startMain();
        assertNull(latestMessage());

        // Raising the installed versionCode to 2 through Robolectric's package manager makes the
        // next start count as an update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        startMain();
        assertEquals(app.getString(R.string.update_log_message), latestMessage());
    }

    @Test
    public void firstStartCopiesTheDatabaseAndBelowVersion87CopiesAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No database file exists at first. The first start copies it, giving two monster rows and
        // storing databaseVersion 87.
        assertFalse(app.getDatabasePath("monsterHunterWorldDatabase").exists());
        assertEquals(2, homeList(startMain(), 1).getAdapter().getCount());
        assertEquals(87, prefs().getInt("databaseVersion", 0));

        // Each round deletes one monsterSize row straight from the file, stores a version and
        // restarts. At 87 the edited file is kept and one row remains. At 86 the file is copied
        // again and two rows return.
        for (int version : new int[]{87, 86}) {
            // The app's helper connection is closed before the file is opened and edited directly.
            DatabaseHelper.getInstance(app).close();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("monsterHunterWorldDatabase").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.delete("monsterSize", "_id = ?", new String[]{"1"});
            db.close();
            prefs().edit().putInt("databaseVersion", version).commit();
            freshProcess();
            assertEquals(version == 87 ? 1 : 2, homeList(startMain(), 1).getAdapter().getCount());
        }
    }
}
