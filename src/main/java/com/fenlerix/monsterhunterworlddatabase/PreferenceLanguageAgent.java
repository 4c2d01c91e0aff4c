/*
 * Applies the user's chosen app language. It reads the "pref_lang" value from the default shared
 * preferences and maps "0" to "3" onto the device language, English, Chinese or Japanese. It then
 * sets that locale as the JVM default and pushes it into the given context's resource
 * configuration, so later resource lookups through that context use it.
 */
package com.fenlerix.monsterhunterworlddatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

class PreferenceLanguageAgent {

    private final static String PREFERENCE_LANGUAGE_DEVICE = "0";
    private final static String PREFERENCE_LANGUAGE_ENGLISH = "1";
    private final static String PREFERENCE_LANGUAGE_CHINESE = "2";
    private final static String PREFERENCE_LANGUAGE_JAPANESE = "3";

    private final static String LANGUAGE_CODE_ENGLISH = "en";
    private final static String LANGUAGE_CODE_CHINESE = "zh";
    private final static String LANGUAGE_CODE_JAPANESE = "ja";

    private enum LANGUAGE {DEVICE, ENGLISH, CHINESE, JAPANESE};

    /**
     * A missing key falls back to "0", which means DEVICE. An unrecognized stored value is logged
     * and also treated as DEVICE.
     */
    private static LANGUAGE getPreferenceLanguage(Context context) {
        LANGUAGE language = LANGUAGE.DEVICE;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String preferenceLanguage = preferences.getString("pref_lang", PREFERENCE_LANGUAGE_DEVICE);
        switch (preferenceLanguage) {
            case PREFERENCE_LANGUAGE_DEVICE:
                language = LANGUAGE.DEVICE;
                break;
            case PREFERENCE_LANGUAGE_ENGLISH:
                language = LANGUAGE.ENGLISH;
                break;
            case PREFERENCE_LANGUAGE_CHINESE:
                language = LANGUAGE.CHINESE;
                break;
            case PREFERENCE_LANGUAGE_JAPANESE:
                language = LANGUAGE.JAPANESE;
                break;
            default:
                Log.d("PLA", "getPreferenceLanguage with invalid preferenceLanguage: " + preferenceLanguage);
                break;
        }
        return language;
    }

    static void setApplicationLanguage(Context context) {
        final LANGUAGE language = getPreferenceLanguage(context);
        Locale myLocale;
        switch (language) {
            case DEVICE:
                // Uses the system resources' locale rather than the context's own, so choosing
                // DEVICE undoes an earlier English, Chinese or Japanese override.
                myLocale = Resources.getSystem().getConfiguration().locale;
                break;
            case ENGLISH:
                myLocale = new Locale(LANGUAGE_CODE_ENGLISH);
                break;
            case CHINESE:
                myLocale = new Locale(LANGUAGE_CODE_CHINESE);
                break;
            case JAPANESE:
                myLocale = new Locale(LANGUAGE_CODE_JAPANESE);
                break;
            default:
                Log.d("PLA", "setApplicationLanguage with invalid language: " + language);
                return;
        }
        Locale.setDefault(myLocale);
        // The new Configuration carries only the locale. updateConfiguration applies it to this
        // context's resources with their current display metrics.
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
