package com.fenlerix.monsterhunterworlddatabase;

import android.content.DialogInterface;

/**
 * OK of the "ads already removed" message: closes it.
 */
class AdsAlreadyRemovedListener implements DialogInterface.OnClickListener {
    AdsAlreadyRemovedListener(Main6Activity.SettingsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
