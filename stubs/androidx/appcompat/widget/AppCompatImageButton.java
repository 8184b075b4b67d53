/*
 * Stand-in for androidx.appcompat's AppCompatImageButton (an AAR no registry here serves): the
 * platform's ImageButton with the constructor this library calls.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AppCompatImageButton extends ImageButton {
    public AppCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
