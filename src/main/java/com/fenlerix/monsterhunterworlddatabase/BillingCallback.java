/*
 * Turns billing events into settings-screen actions. A connection runs the remove-ads purchase
 * that a tap parked in the fragment's pendingRequestCode, and a lost or missing billing service
 * shows the fragment's dialogs. Found purchases that include the remove-ads SKU set the stored
 * flag, and the fragment's fields are state shared with the click listeners.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import lib.mhw.core.billing.BillingManager;

/**
 * Receives the billing events of the settings screen. Only an owned "remove ads" purchase writes
 * "isAdsRemoved".
 */
class BillingCallback implements BillingManager.Listener {
    static final String SKU_REMOVE_ADS = "remove_ads";
    /**
     * RemoveAdsClickListener stores this in pendingRequestCode while billing is not connected; -1
     * means nothing is pending.
     */
    static final int REQUEST_REMOVE_ADS = 1;

    private Main6Activity.SettingsFragment fragment;

    BillingCallback(Main6Activity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs the purchase that was asked for before the connection was made.
     */
    @Override
    public void onBillingConnected() {
        if (fragment.pendingRequestCode == REQUEST_REMOVE_ADS && fragment.billingManager != null) {
            // Cleared before the launch so that a later reconnect does not start the same purchase
            // again.
            fragment.pendingRequestCode = -1;
            fragment.billingManager.launchPurchase(fragment.getActivity(), SKU_REMOVE_ADS);
        }
    }

    @Override
    public void onBillingDisconnected() {
        fragment.showBillingDisconnectedDialog();
    }

    @Override
    public void onBillingUnavailable() {
        fragment.showBillingUnavailableDialog();
    }

    @Override
    public void onPurchasesFound(List<String> skus) {
        if (skus.contains(SKU_REMOVE_ADS) && fragment.getContext() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
            prefs.edit().putBoolean("isAdsRemoved", true).apply();
        }
    }
}
