// Stand-in for android-gif-drawable's GifImageButton (pl.droidsonroids.gif): its GIF decoder is
// native code for Android ABIs only, so here it is a plain ImageButton that shows the drawable's
// first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Unlike the library's button, a GIF source never becomes an animating GifDrawable here.
 */
public class GifImageButton extends ImageButton {

    public GifImageButton(Context context) {
        super(context);
    }

    public GifImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
