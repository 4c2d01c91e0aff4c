package lib.mhw.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.fenlerix.monsterhunterworlddatabase.R;

import java.util.Locale;

/**
 * Theme and language of screens outside the main package, read from the same preferences that
 * the settings screen writes.
 */
public class ThemeUtil {

    /**
     * The context in the language chosen by "pref_lang" ("1" English, "2" Chinese, "3" Japanese),
     * else in the device language, which the app's resources may no longer carry.
     */
    public static Context wrapContext(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Locale locale;
        switch (prefs.getString("pref_lang", "0")) {
            case "1":
                locale = new Locale("en");
                break;
            case "2":
                locale = new Locale("zh");
                break;
            case "3":
                locale = new Locale("ja");
                break;
            default:
                locale = Resources.getSystem().getConfiguration().locale;
                break;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static boolean isDarkThemeEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.preference_key_dark_theme_enable), false);
    }
}
