// Stand-in for the Toasty library (es.dmoral.toasty, not served): typed toasts (normal, info,
// success, warning, error). Written from the app's calls; each returns the Toast for the caller
// to show. The type is carried by a coloured background on the toast's text.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.DKGRAY);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return info(context, message, duration, true);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        // withIcon is ignored, and no icon is ever drawn, whereas the library places an icon for
        // the toast's type beside the text when withIcon is true.
        return custom(context, message, duration, Color.rgb(0x3F, 0x51, 0xB5));
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, Color.rgb(0x38, 0x8E, 0x3C));
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return warning(context, message, duration, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, Color.rgb(0xFF, 0xA9, 0x00));
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, Color.rgb(0xD5, 0x00, 0x00));
    }

    private static Toast custom(Context context, CharSequence message, int duration, int tint) {
        Toast toast = Toast.makeText(context, message, duration);
        // For text toasts in apps that target API 30 or higher, getView() gives null, so the
        // colour is lost; the library sets its own tinted layout on the toast.
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(tint);
        }
        return toast;
    }
}
