package com.fenlerix.monsterhunterworlddatabase.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.m;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.q;
import android.view.KeyEvent;

import lib.mhw.core.billing.BillingManager;
import lib.mhw.core.util.DebugLog;
import lib.mhw.core.util.DialogUtil;
import lib.mhw.core.util.ThemeUtil;

import com.fenlerix.monsterhunterworlddatabase.R;

/**
 * Settings screen; SettingsFragment fills the whole content view.
 */
public class Main6Activity extends m {

    @Override
    protected void attachBaseContext(Context base) {
        Context newContext = ThemeUtil.wrapContext(base);
        super.attachBaseContext(newContext != null ? newContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log("M6A", "onCreate called.");
        // init theme
        setTheme(ThemeUtil.isDarkThemeEnabled(this) ? R.style.AppThemeDark : R.style.AppTheme);

        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        f()
                .a()
                .a(android.R.id.content, new SettingsFragment())
                .a();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the Back key was pressed ...
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns to MainActivity with CLEAR_TOP and consumes the key, so the
            // default back behavior does not run.
            Intent backIntent = new Intent(this, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This fragment shows a preference when it is attached to the preference activity.
     * Monitoring and handling changes in preferences, and reflecting those changes by displaying
     * the preference values as the preference summaries.
     */
    public static class SettingsFragment extends q
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        BillingManager billingManager;

        static {
            android.support.v7.app.o.a(true);
        }

        int pendingRequestCode = -1;

        /**
         * Counts as false until the "isAdsRemoved" key has been written.
         */
        final boolean isAdsRemoved() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(l());
            return prefs.getBoolean("isAdsRemoved", false);
        }

        final void showAdsAlreadyRemovedDialog() {
            String messageText = a(R.string.dialog_message_text_ads_already_removed);

            // The dialog is skipped when l() returns null.
            if (l() != null) {
                DialogUtil.showMessageDialog(l(), messageText, new AdsAlreadyRemovedListener(this));
            }
        }

        final void showBillingDisconnectedDialog() {
            String messageText = a(R.string.dialog_message_text_billing_disconnected);

            if (l() != null) {
                DialogUtil.showMessageDialog(l(), messageText, new BillingDisconnectedListener(this));
            }

        }

        final void showBillingUnavailableDialog() {
            String messageText = a(R.string.dialog_message_text_billing_unavailable);

            if (l() != null) {
                DialogUtil.showMessageDialog(l(), messageText, new BillingUnavailableListener(this));
            }
        }

        /**
         * Releases the billing manager and clears the field, so the next a(Bundle, String) call
         * builds a fresh one.
         */
        @Override
        public void M() {
            super.M();
            DebugLog.log("P1F", "onDestroy called.");
            if (billingManager != null) {
                billingManager.destroy();
                billingManager = null;
            }
        }

        /**
         * Paired with the registration in R(), so preference changes are handled only between R()
         * and Q().
         */
        @Override
        public void Q() {
            super.Q();

            // Stop listening for preference changes
            ia().q().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void R() {
            super.R();

            // Set up a listener whenever a key changes
            ia().q().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void a(Bundle savedInstanceState, String rootKey) {
            String languageKey = a(R.string.preference_key_language);
            String gameVersionKey = a(R.string.preference_key_game_version);
            String questRankKey = a(R.string.preference_key_quest_rank);
            String removeAdsKey = a(R.string.preference_key_remove_ads);
            String restorePurchaseKey = a(R.string.preference_key_restore_purchase);

            DebugLog.log("P1F", "onCreatePreferences called.");
            // Created once per fragment instance, but start() runs on every call.
            if (billingManager == null) {
                billingManager = new BillingManager(l(), new BillingCallback(this));
            }

            billingManager.start();

            // Load the preferences from an XML resource
            a(R.xml.preferences, rootKey);

            // Initialize summary of preferences
            Preference pref = null;
            // Each of these keys must belong to a ListPreference; any other type throws
            // ClassCastException on the cast.
            pref = a(languageKey);
            ListPreference p = (ListPreference) pref;
            pref.a(p.P());

            pref = a(gameVersionKey);
            p = (ListPreference) pref;
            pref.a(p.P());

            pref = a(questRankKey);
            p = (ListPreference) pref;
            pref.a(p.P());

            // add click listener in removeAds preference
            a(removeAdsKey).a(new RemoveAdsClickListener(this));

            // add click listener in restorePurchase preference
            a(restorePurchaseKey).a(new RestorePurchaseClickListener(this));
        }

        /**
         * Language and dark theme changes recreate the host activity; game version and quest rank
         * only refresh their summaries; other keys are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String languageKey = a(R.string.preference_key_language);
            String gameVersionKey = a(R.string.preference_key_game_version);
            String questRankKey = a(R.string.preference_key_quest_rank);
            String darkThemeEnableKey = a(R.string.preference_key_dark_theme_enable);

            // reloading data
            if (key.equals(languageKey)) {
                Preference pref = a(key);
                ListPreference p = (ListPreference) pref;
                pref.a(p.P());

                // When e() is null there is nothing to recreate, so the change is left at the
                // summary update.
                if (e() == null) {
                    return;
                }

                // recreate the activity to apply changes
                e().recreate();
            } else if (key.equals(darkThemeEnableKey)) {
                if (e() == null) {
                    return;
                }

                // recreate the activity to apply changes
                e().recreate();
            } else if (key.equals(gameVersionKey) ||
                    key.equals(questRankKey)) {
                Preference pref = a(key);
                ListPreference p = (ListPreference) pref;
                pref.a(p.P());
            }
        }
    }
}
