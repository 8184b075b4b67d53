/*
 * Stand-in for androidx.core's ContextCompat (an AAR no registry here serves): only the member
 * this library calls, handing on to the platform's Context.getDrawable.
 */
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
