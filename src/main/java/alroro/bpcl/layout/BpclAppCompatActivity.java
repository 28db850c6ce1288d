package alroro.bpcl.layout;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import alroro.bpcl.R;
import alroro.bpcl.mLayouts.AppBaseActivity;

/**
 * Base of the detail screens; initLayout(), called after setContentView, sets up the layout's
 * toolbar as the action bar.
 */
public class BpclAppCompatActivity extends AppBaseActivity {

    protected void initLayout() {
        // The layout must already be set and must contain R.id.toolbar, or toolbar is null and the
        // next line throws.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above, so these
        // two lines must stay in this order.
        getSupportActionBar().setIcon(R.drawable.logonn);
    }
}
