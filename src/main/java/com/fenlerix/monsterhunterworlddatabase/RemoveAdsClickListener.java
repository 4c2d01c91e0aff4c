package com.fenlerix.monsterhunterworlddatabase;

import android.support.v7.preference.Preference;

/**
 * Starts the "remove ads" purchase, or keeps it for the connection when billing is not connected
 * yet. Once removed, only tells so.
 */
class RemoveAdsClickListener implements Preference.OnPreferenceClickListener {
    private Main6Activity.SettingsFragment fragment;

    RemoveAdsClickListener(Main6Activity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (fragment.isAdsRemoved()) {
            fragment.showAdsAlreadyRemovedDialog();
        } else if (fragment.billingManager.isConnected()) {
            fragment.billingManager.launchPurchase(fragment.getActivity(), BillingCallback.SKU_REMOVE_ADS);
        } else {
            fragment.pendingRequestCode = BillingCallback.REQUEST_REMOVE_ADS;
        }
        return true;
    }
}
