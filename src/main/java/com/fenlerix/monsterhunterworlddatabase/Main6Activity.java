package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.util.Log;
import android.view.KeyEvent;

import lib.mhw.core.billing.BillingManager;
import lib.mhw.core.util.DialogUtil;
import lib.mhw.core.util.ThemeUtil;

/**
 * Settings screen; SettingsFragment fills the whole content view.
 */
public class Main6Activity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        Context newContext = ThemeUtil.wrapContext(base);
        super.attachBaseContext(newContext != null ? newContext : base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("M6A", "onCreate called.");
        // init theme
        setTheme(ThemeUtil.isDarkThemeEnabled(this) ? R.style.AppThemeDark : R.style.AppTheme);

        super.onCreate(savedInstanceState);

        // Display the fragment as the main content.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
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
    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        BillingManager billingManager;

        static {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        int pendingRequestCode = -1;

        /**
         * Counts as false until the "isAdsRemoved" key has been written.
         */
        final boolean isAdsRemoved() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            return prefs.getBoolean("isAdsRemoved", false);
        }

        final void showAdsAlreadyRemovedDialog() {
            String messageText = getString(R.string.dialog_message_text_ads_already_removed);

            // The dialog is skipped when getContext() returns null.
            if (getContext() != null) {
                DialogUtil.showMessageDialog(getContext(), messageText, new AdsAlreadyRemovedListener(this));
            }
        }

        final void showBillingDisconnectedDialog() {
            String messageText = getString(R.string.dialog_message_text_billing_disconnected);

            if (getContext() != null) {
                DialogUtil.showMessageDialog(getContext(), messageText, new BillingDisconnectedListener(this));
            }

        }

        final void showBillingUnavailableDialog() {
            String messageText = getString(R.string.dialog_message_text_billing_unavailable);

            if (getContext() != null) {
                DialogUtil.showMessageDialog(getContext(), messageText, new BillingUnavailableListener(this));
            }
        }

        /**
         * Releases the billing manager and clears the field, so the next onCreatePreferences call
         * builds a fresh one.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.d("P1F", "onDestroy called.");
            if (billingManager != null) {
                billingManager.destroy();
                billingManager = null;
            }
        }

        /**
         * Paired with the registration in onResume(), so preference changes are handled only between onResume()
         * and onPause().
         */
        @Override
        public void onPause() {
            super.onPause();

            // Stop listening for preference changes
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();

            // Set up a listener whenever a key changes
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            String languageKey = getString(R.string.preference_key_language);
            String gameVersionKey = getString(R.string.preference_key_game_version);
            String questRankKey = getString(R.string.preference_key_quest_rank);
            String removeAdsKey = getString(R.string.preference_key_remove_ads);
            String restorePurchaseKey = getString(R.string.preference_key_restore_purchase);

            Log.d("P1F", "onCreatePreferences called.");
            // Created once per fragment instance, but start() runs on every call.
            if (billingManager == null) {
                billingManager = new BillingManager(getContext(), new BillingCallback(this));
            }

            billingManager.start();

            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // Initialize summary of preferences
            Preference pref = null;
            // Each of these keys must belong to a ListPreference; any other type throws
            // ClassCastException on the cast.
            pref = findPreference(languageKey);
            ListPreference p = (ListPreference) pref;
            pref.setSummary(p.getEntry());

            pref = findPreference(gameVersionKey);
            p = (ListPreference) pref;
            pref.setSummary(p.getEntry());

            pref = findPreference(questRankKey);
            p = (ListPreference) pref;
            pref.setSummary(p.getEntry());

            // add click listener in removeAds preference
            findPreference(removeAdsKey).setOnPreferenceClickListener(new RemoveAdsClickListener(this));

            // add click listener in restorePurchase preference
            findPreference(restorePurchaseKey).setOnPreferenceClickListener(new RestorePurchaseClickListener(this));
        }

        /**
         * Language and dark theme changes recreate the host activity; game version and quest rank
         * only refresh their summaries; other keys are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            String languageKey = getString(R.string.preference_key_language);
            String gameVersionKey = getString(R.string.preference_key_game_version);
            String questRankKey = getString(R.string.preference_key_quest_rank);
            String darkThemeEnableKey = getString(R.string.preference_key_dark_theme_enable);

            // reloading data
            if (key.equals(languageKey)) {
                Preference pref = findPreference(key);
                ListPreference p = (ListPreference) pref;
                pref.setSummary(p.getEntry());

                // When getActivity() is null there is nothing to recreate, so the change is left at the
                // summary update.
                if (getActivity() == null) {
                    return;
                }

                // recreate the activity to apply changes
                getActivity().recreate();
            } else if (key.equals(darkThemeEnableKey)) {
                if (getActivity() == null) {
                    return;
                }

                // recreate the activity to apply changes
                getActivity().recreate();
            } else if (key.equals(gameVersionKey) ||
                    key.equals(questRankKey)) {
                Preference pref = findPreference(key);
                ListPreference p = (ListPreference) pref;
                pref.setSummary(p.getEntry());
            }
        }
    }
}
