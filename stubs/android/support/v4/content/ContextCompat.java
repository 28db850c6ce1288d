// Stands in for android.support.v4.content.ContextCompat (support-v4): hands on to Context.getColor.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Needs API 23; support-v4 falls back to the resources on older releases.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
