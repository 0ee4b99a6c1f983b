/*
 * Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The served 1.2.29 AAR
 * was tried first: inflating its GifImageView with a src under Robolectric here fails with
 * "Could not find 'libpl_droidsonroids_gif.so'", since its decoder is native code built only for
 * Android devices. This stand-in is a plain ImageView that shows the first frame.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
