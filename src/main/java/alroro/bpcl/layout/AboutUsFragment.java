/*
 * Activity that only inflates the fragment_about_us layout and adds no behaviour of its own.
 */
package alroro.bpcl.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import alroro.bpcl.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AboutUsFragment extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_us);
    }
}
