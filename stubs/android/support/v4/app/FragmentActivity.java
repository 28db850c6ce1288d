// Stands in for android.support.v4.app.FragmentActivity (support-v4): an Activity using the platform's fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /**
     * Wraps the platform manager anew on each call; support-v4 returns the activity's single
     * manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
