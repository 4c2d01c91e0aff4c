package com.fenlerix.monsterhunterworlddatabase;

import android.content.DialogInterface;

/**
 * OK of the billing message: closes it and drops the purchase kept for the connection.
 */
class BillingDisconnectedListener implements DialogInterface.OnClickListener {
    private Main6Activity.SettingsFragment fragment;

    BillingDisconnectedListener(Main6Activity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.pendingRequestCode = -1;
        dialog.dismiss();
    }
}
