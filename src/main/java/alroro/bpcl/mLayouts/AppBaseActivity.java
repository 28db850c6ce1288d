/*
 * Defers dialogs raised while the activity is in the background. onResume and onPause keep
 * isUIActive current; handleDialog shows the dialog at once when active, and otherwise stores the
 * title and message for onResume to replay and then clear. Only one pending pair is kept, so a
 * second call while paused overwrites the first.
 */
package alroro.bpcl.mLayouts;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import alroro.bpcl.utils.DialogUtil;
import alroro.bpcl.utils.StringUtil;

public class AppBaseActivity extends AppCompatActivity {

    protected String showDialogMsg;
    protected String msgTitle;
    protected boolean isUIActive;
    protected boolean finsihActivity;

    protected void onResume() {
        super.onResume();
        isUIActive = true;
        if (!StringUtil.isEmpty(showDialogMsg)) {
            handleDialog(msgTitle, showDialogMsg, AppBaseActivity.this);
            showDialogMsg = null;
            msgTitle = null;
        }
    }

    protected void onPause() {
        super.onPause();
        isUIActive = false;
    }

    public void handleDialog(String title, String showMsg, Context con) {
        if (isUIActive) {
            DialogUtil.showDialogOK(title, showMsg, con);
            if (finsihActivity)
                AppBaseActivity.this.finish();

        } else {
            this.showDialogMsg = showMsg;
            this.msgTitle = title;
        }
    }
    public void handleDialog(String title, String showMsg, Context con,boolean finishActivity) {
        // The flag stays set for later three-argument calls, and a deferred dialog still finishes
        // the activity when onResume replays it.
        this.finsihActivity=finishActivity;
        handleDialog(title,showMsg,con);

    }

}
