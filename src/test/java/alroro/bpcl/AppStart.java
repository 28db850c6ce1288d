/*
 * Chains the first-launch screens by hand. Robolectric records each intent an activity starts
 * without launching it, so the test resolves the recorded component with classOf and builds that
 * activity from the same intent. The output is printed rather than asserted: the tile titles come
 * from the grid adapter's maps, and the row counts come from Database queries once the sync dialog
 * has closed.
 */
package alroro.bpcl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.layout.TermsConditions;

/**
 * The start command (mvn -B test -Pstart): Robolectric plays the Android host. It launches the
 * app's launcher screen, accepts the terms and the mobile policy, waits for the dashboard's data
 * sync, prints the tiles and the synced tables' row counts and saves a picture to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity terms = start(TermsConditions.class);
        terms.findViewById(R.id.accept).performClick();
        Intent policyIntent = shadowOf(terms).getNextStartedActivity();
        // Building the activity from the recorded intent keeps any extras the previous screen put
        // on it.
        Activity policy = start(classOf(policyIntent), policyIntent);
        policy.findViewById(R.id.accept).performClick();
        Intent mainIntent = shadowOf(policy).getNextStartedActivity();
        Activity main = start(classOf(mainIntent), mainIntent);
        waitFor("the data sync", () -> {
            // The latest dialog is looked up again on each poll. Null also counts as done, for the
            // case where no progress dialog was shown.
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress == null || !progress.isShowing();
        });

        System.out.println("Dashboard (" + main.getClass().getSimpleName() + ") tiles:");
        ListAdapter tiles = ((GridView) main.findViewById(R.id.main_grid)).getAdapter();
        // Each adapter item is one of the dashboard's tile maps, so the count includes the ninth,
        // login or logout, tile.
        for (int i = 0; i < tiles.getCount(); i++)
            System.out.println("  " + ((Map) tiles.getItem(i)).get(Constants.ArgumentKeys.TITLE1));
        // Reads back the tables the dashboard's sync filled, through the app's own query methods.
        Database db = new Database(main);
        System.out.println("Synced rows: fuel stations " + db.getFuelLocator().getCount() + ", ATF prices " + db.getAtfPrices().getCount()
                + ", airlines " + db.getAirlinesList().getCount() + ", countries " + db.getCountryList().getCount()
                + ", airports " + db.getAirportList().getCount() + ", effective dates " + db.getLatestEffecitveDates().getCount()
                + ", documents " + db.getDocumentList().getCount() + ", customers " + db.getCustomer().getCount()
                + ", employees " + db.getEmployee().getCount());

        View screen = main.getWindow().getDecorView();
        // With native graphics and the fixed screen qualifier, the decor view has a laid-out size
        // to draw into.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the dashboard: target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a component that is not an Activity would only fail later,
        // when start uses the class.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
