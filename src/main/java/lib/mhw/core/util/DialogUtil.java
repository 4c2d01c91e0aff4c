package lib.mhw.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;

import com.fenlerix.monsterhunterworlddatabase.R;

/**
 * Dialogs shared by screens outside the main package.
 */
public class DialogUtil {

    /**
     * A message with one OK button; the button color is set in onShow, once the button exists.
     */
    public static void showMessageDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        final int buttonColor = ThemeUtil.isDarkThemeEnabled(context) ? Color.LTGRAY : Color.DKGRAY;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_button_text_ok, listener);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
            }
        });
        dialog.show();
    }
}
