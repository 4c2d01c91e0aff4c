/*
 * Settings handler for restoring purchases; what gets recorded from the answer is decided in
 * BillingCallback.onPurchasesFound.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.support.v7.preference.Preference;

/**
 * Asks billing for the owned purchases; BillingCallback receives the answer.
 */
class RestorePurchaseClickListener implements Preference.OnPreferenceClickListener {
    private Main6Activity.SettingsFragment fragment;

    RestorePurchaseClickListener(Main6Activity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.billingManager.queryPurchases();
        // Returning true marks the preference click as handled.
        return true;
    }
}
