/*
 * Builds the dashboard grid and routes each tile to a screen, and starts the data sync when the
 * screen is created. init creates one map per tile, one more than TITLES has, and hands the list
 * to GridViewAdapter; onResume rewrites that extra last tile for the current login state; onClick
 * maps a grid position to a screen or to the login screen. The progress dialog is created before
 * sync.start, because the onStarted and onCompleted callbacks show and dismiss it.
 */
package alroro.bpcl.layout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.adapter.GridViewAdapter;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.sync.Sync;
import alroro.bpcl.utils.ShowDialog;

/**
 * The dashboard: a tile per screen, the last one login or logout, and the data sync on create.
 */
public class MainActivity extends AppBaseActivity implements GridViewAdapter.OnClickListener, Sync.OnSyncListener {

    /**
     * TITLES, SCREENS and photos are parallel arrays indexed by grid position. Position 8
     * (TITLES.length) has no entry in any of them and is the login or logout tile.
     */
    private static final String[] TITLES = {"Fuel Station Locator", "ATF Prices", "Fuel Request", "Open Refuel Request",
            "Refuelling Requests", "Feedback", "Contacts", "About Us"};
    private static final Class[] SCREENS = {SearchFuelStationActivity.class, SearchAtfPricesActivity.class, SubmitFuelRequestActivity1.class,
            OpenRefuelActivity.class, SearchRefillingRequestActivity.class, ViewFeedbackDataActivity.class, SearchEmpListActivity.class,
            AboutUsFragment.class};
    private final int[] photos = {R.drawable.tile_station, R.drawable.tile_atf, R.drawable.tile_fuel_request, R.drawable.tile_open_refuel,
            R.drawable.tile_requests, R.drawable.tile_feedback, R.drawable.tile_contacts, R.drawable.tile_about};

    private ArrayList<HashMap<String, Object>> tiles = new ArrayList<>();
    private GridViewAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // A caller can pass a message to show over the dashboard as it opens, with an optional
        // title extra.
        String message = getIntent().getStringExtra("message");
        if (message != null)
            handleDialog(getIntent().getStringExtra("title"), message, this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("syncing data please wait...");
        progressDialog.setCancelable(false);
        Sync sync = new Sync(this, 1);
        // The listener is attached before start so that onStarted can show the progress dialog.
        sync.setOnSyncListener(this);
        sync.start(false);
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        // The loop uses <= and so adds nine maps for eight titles. The second loop leaves the
        // ninth map empty until onResume fills it.
        for (int i = 0; i <= TITLES.length; i++)
            tiles.add(new HashMap<String, Object>());
        for (int i = 0; i < TITLES.length; i++) {
            tiles.get(i).put(Constants.ArgumentKeys.TITLE1, TITLES[i]);
            tiles.get(i).put(Constants.ArgumentKeys.PHOTO, photos[i]);
        }
        adapter = new GridViewAdapter(this, R.layout.grid_item_layout, tiles, tiles);
        adapter.setOnClickListener(this);
        ((GridView) findViewById(R.id.main_grid)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The last tile follows the login state each time the dashboard shows.
        HashMap<String, Object> tile = tiles.get(TITLES.length);
        tile.put(Constants.ArgumentKeys.TITLE1, MyApplication.isLogin() ? "Logout" : "Login");
        tile.put(Constants.ArgumentKeys.PHOTO, MyApplication.isLogin() ? R.drawable.tile_logout : R.drawable.tile_login);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int position) {
        // Position 8 reads the login state at click time, matching what onResume last drew.
        // Positions 0, 1 and 7 always open their screen directly, while 2 to 6 need a login first.
        // For example, position 3 while logged out opens LoginActivity with CalledActivity set to
        // "OpenRefuelActivity".
        if (position == TITLES.length) {
            if (MyApplication.isLogin())
                ShowDialog.showDialogLogOff("Logout", "Do you want to logout ?", this);
            else
                // Named so that LoginActivity returns here instead of opening a second dashboard.
                startActivity(new Intent(this, LoginActivity.class).putExtra("CalledActivity", "MainActivity"));
        } else if (position >= 2 && position <= 6 && !MyApplication.isLogin()) {
            // The screens from fuel request to contacts work on the user's account.
            startActivity(new Intent(this, LoginActivity.class).putExtra("CalledActivity", SCREENS[position].getSimpleName()));
        } else {
            startActivity(new Intent(this, SCREENS[position]));
        }
    }

    @Override
    public void onStarted() {
        progressDialog.show();
    }

    @Override
    public void onCompleted(int status) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // Only statuses 2 and 4 produce the connection message; any other status just closes the
        // progress dialog.
        if (status == 2 || status == 4)
            handleDialog("Info", "Data sync failed ! Please check your internet connection.", this);
    }
}
