// Stands in for android.support.v7.app.AppCompatActivity (appcompat-v7): the platform's own action bar does the work.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the platform ActionBar, not appcompat's own ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
