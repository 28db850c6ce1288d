/*
 * Shows the refuel requests stored on the device in a list and lets the user act on each one from
 * a long-press menu: accept it, assign it to an employee, or record a refuel with quantity,
 * arrival flag and photos. makeList rebuilds the list from the database and fills the parallel
 * lists alRefuelId and alStatus, whose indexes match the list positions the menu handlers receive.
 * makeHttp sends status changes, and a successful reply deletes the local row and rebuilds the
 * list. Recording a refuel runs showSpecific_dialog, camera capture through onActivityResult into
 * multipleImages, then one of the two makeHttpRequestCancelled overloads, whose successful reply
 * starts one photo upload per captured image. Fields such as status, refule_id, quantity,
 * rdoArrived and fueltaken_value carry values from the menu and dialog into these requests, so the
 * menu and dialog must run before the request is sent.
 */
package alroro.bpcl.layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.Camera.ImageUtil;
import alroro.bpcl.R;
import alroro.bpcl.adapter.ViewRefuleReqAdapter;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.xml.ParseResponse;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

/**
 * Registers itself as the adapter's cancellation listener, so cancellations and approvals made in
 * list rows come back through the callbacks below.
 */
public class ViewFuelReqResultActivity extends AppBaseActivity implements ViewRefuleReqAdapter.OnRequestCancellationListener {
    /**
     * Each header map holds one row of refuel-request columns. The search copies are what the
     * adapter displays and are rebuilt from the originals on every makeList call. The child lists
     * stay empty here.
     */
    private ArrayList<HashMap<String, Object>> searchResultsChild, originalValuesHeader, originalValuesChild, searchResultsHeader;
    /**
     * alRefuelId and alStatus run parallel to originalValuesHeader, so index i in all three
     * describes list position i. multipleImages holds the file paths of photos captured in the
     * current refuel dialog.
     */
    private ArrayList<String> alRefuelId, alStatus,multipleImages;
    private ProgressDialog progressDialog;
    private ViewRefuleReqAdapter listAdapter;
    private Context context;
    /**
     * status is the row status saved when the context menu opens, and it later picks which refuel
     * request variant is sent. refule_id is the ID of the selected row. rid is the ID returned by
     * the Open Refuel reply and is used by uploadImage.
     */
    private String status; private String refule_id, rid;
    private ListView listView;
    private Database database;
    /**
     * Contact ID of the employee picked in showEmployeeList, read later by the Yes button in
     * showYesNo.
     */
    private int selected_employee_id;
    /**
     * Six parallel lists with one entry per employee row for the chosen airport, filled together
     * by getEmployee.
     */
    private ArrayList<String> alContactId, alContactName, alParentID, alParentName, alAirportID, alMobileNo;
    private RadioButton specific_refuel3, specific_refuel4, rdoArrived, rdoNotArrived;
    /**
     * fueltaken_value is 1 or 2 depending on the radio button chosen, and it goes out as
     * FuelTaken. It starts at 0, but the Next button refuses to submit until one of the two is
     * checked. count tallies successful photo uploads and is reset whenever a refuel dialog opens.
     */
    private int fueltaken_value, count = 0;
    private EditText quantity;
    private Button fuel_request_btnNext, fuel_request_btnSubmit2;
    /**
     * captureForMainImage decides whether the next captured photo goes into the fixed preview or
     * into the most recently added row. isAccepted is set by onApproveItemPressed.
     */
    private boolean captureForMainImage = false, isAccepted;
    private ImageView camera_image_imgVw, dynamic_imgVw;

    /**
     * Holds a file path rather than a URI string, because previewCapturedImage and the uploads
     * pass it straight to BitmapFactory.decodeFile.
     */
    private String fileUri;
    /**
     * Sent as photoname with every upload. It changes only when getOutputMediaFile builds a new
     * name.
     */
    private String fileName="img123";
    private LinearLayout add_more_layout;
    /**
     * Only this type value makes getOutputMediaFile produce a file.
     */
    public final static int MEDIA_TYPE_IMAGE = 1;
    public static final String IMAGE_DIRECTORY_NAME = "bpcl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fuel_req_result);
        init();
    }

    /**
     * Sets up the toolbar, then builds the list. The context menu is registered only when
     * MyApplication.getAppType() returns 2, so in any other mode a long press on a row opens no
     * menu.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        listView = (ListView) findViewById(R.id.list);
        // context must be assigned before makeList runs, because makeList passes it to the
        // Database fallback and to the adapter.
        context = this;
        multipleImages = new ArrayList<String>();

        if (MyApplication.getAppType() == 2)
            registerForContextMenu(listView);
        makeList();
    }

    /**
     * Builds the long-press menu from the row's status. Assigned, Accepted, Refueled, Refuelled
     * and Open Refuel each get a single Refueled item with ID 0. Declined and Cancelled get no
     * items. Pending gets Accept with ID 0 and Assign with ID 2. The matches ignore case, so
     * "PENDING" behaves like "Pending".
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.list) {
            menu.setHeaderTitle("Actions");
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // Stored in the field rather than a local, because the refuel dialog and showDialogOK
            // read it later to choose between the two makeHttpRequestCancelled overloads.
            status = alStatus.get(info.position);
            if ("Assigned".equalsIgnoreCase(status)) {
                menu.add(0, 0, 0, "Refueled");
            } else if ("Accepted".equalsIgnoreCase(status))
                menu.add(0, 0, 0, "Refueled");
            else if ("Refueled".equalsIgnoreCase(status))
                menu.add(0, 0, 0, "Refueled");
            else if ("Refuelled".equalsIgnoreCase(status))
                menu.add(0, 0, 0, "Refueled");
            else if ("Open Refuel".equalsIgnoreCase(status))
                menu.add(0, 0, 0, "Refueled");
            else if ("Declined".equalsIgnoreCase(status) || "Cancelled".equalsIgnoreCase(status)) {

            } else if ("Pending".equalsIgnoreCase(status)) {
                menu.add(0, 0, 0, "Accept");
                menu.add(0, 2, 2, "Assign");
            }
        }
    }

    /**
     * Acts on the row's status and the chosen item ID. For rows ready for refuelling, item 0 opens
     * the refuel dialog. For the remaining rows, in practice Pending ones, item 0 sends status 1
     * and item 2 starts employee assignment. info.position indexes the parallel lists built by
     * makeList.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        Logger.d("--->" + menuItemIndex);
        Logger.d("--->" + info.position);
        // A local copy taken from alStatus at selection time, separate from the field set when the
        // menu was built.
        String status = alStatus.get(info.position);

        if ("Accepted".equalsIgnoreCase(status) || "Assigned".equalsIgnoreCase(status) || "Open Refuel".equalsIgnoreCase(status) || "Refuelled".equalsIgnoreCase(status) || "Refueled".equalsIgnoreCase(status)) {
            if (menuItemIndex == 0) {
                refule_id = alRefuelId.get(info.position);
                // Prefills the dialog's quantity box with the Qty stored for this request.
                String qty = (String) originalValuesHeader.get(info.position).get("Qty");
                showSpecific_dialog(qty);
            } else if (menuItemIndex == 1) {
                refule_id = alRefuelId.get(info.position);
            }
        } else {
            String airport_id = "";
            if (menuItemIndex == 0) {
                // Integer.parseInt throws NumberFormatException if the stored RefuelID is not a
                // plain integer.
                makeHttp(1, Integer.parseInt(alRefuelId.get(info.position)), 0);
            } else if (menuItemIndex == 1) {
                makeHttp(2, Integer.parseInt(alRefuelId.get(info.position)), 0);
            } else if (menuItemIndex == 2) {
                // The airport ID is read from the adapter's row map. If the adapter returns no
                // item, airport_id keeps its initial value.
                if (listAdapter.getItem(info.position) != null) {
                    airport_id = (String) ((HashMap) listAdapter.getItem(info.position)).get("AirportID");
                }
                getEmployee(airport_id, Integer.parseInt(alRefuelId.get(info.position)));
            }
        }
        return true;
    }

    /**
     * Builds the refuel confirmation dialog. It resets multipleImages and count, so only photos
     * from this dialog are uploaded and counted. It then wires the two photo buttons, the two
     * fuel-taken radio buttons and the Next button, and shows the dialog. The views are kept in
     * fields because makeHttpRequestCancelled reads quantity and rdoArrived after the dialog has
     * been dismissed.
     */
    private void showSpecific_dialog(String qty) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.open_dialog);
        multipleImages=new ArrayList<>();
        count=0;

        specific_refuel3 = (RadioButton) dialog.findViewById(R.id.radio3);
        specific_refuel4 = (RadioButton) dialog.findViewById(R.id.radio4);
        rdoArrived = (RadioButton) dialog.findViewById(R.id.rdoArrived);
        rdoNotArrived = (RadioButton) dialog.findViewById(R.id.rdoNotArrived);

        quantity = (EditText) dialog.findViewById(R.id.quantity);

        fuel_request_btnSubmit2 = (Button) dialog.findViewById(R.id.fuel_request_btnSubmit2);
        fuel_request_btnNext = (Button) dialog.findViewById(R.id.fuel_request_btnNext);

        final ImageView capture_imgVw = (ImageView) dialog.findViewById(R.id.capture_imgVw);
        ImageView add_image = (ImageView) dialog.findViewById(R.id.add_image);
        camera_image_imgVw = (ImageView) dialog.findViewById(R.id.camera_image_imgVw);
        add_more_layout = (LinearLayout)dialog.findViewById(R.id.add_more_layout);

        // Each tap adds a new preview row under add_more_layout and points the next capture at
        // that row's image view. Three taps give three rows, and each row is filled when its photo
        // returns.
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureForMainImage=false;
                View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                        inflate(R.layout.add_image_adaptar, null);
                dynamic_imgVw = (ImageView) view.findViewById(R.id.dynamic_imgVw);
                add_more_layout.addView(view);
                captureImage();
            }
        });

        capture_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the next captured photo to the fixed preview instead of an added row.
                captureForMainImage=true;
                captureImage();
            }
        });
        quantity.setText(qty);
        rdoArrived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rdoNotArrived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The two fuel-taken buttons are kept exclusive by hand, each unchecking the other.
        // Choosing radio3 shows the quantity box, sets fueltaken_value to 1 and flags an empty
        // quantity at once.
        specific_refuel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity.setVisibility(View.VISIBLE);
                if (quantity.getVisibility() == View.VISIBLE && specific_refuel3.isChecked()) {
                    if ((quantity.getText().toString()).length() == 0) {
                        quantity.requestFocus();
                        quantity.setError("Please enter quantity");
                    }
                }
                specific_refuel4.setChecked(false);
                fueltaken_value = 1;
            }
        });

        // Choosing radio4 hides the quantity box, unchecks radio3 and sets fueltaken_value to 2.
        // The request then sends whatever quantity text remains, or "0" if the box is blank.
        specific_refuel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity.setVisibility(View.GONE);
                specific_refuel3.setChecked(false);
                fueltaken_value = 2;

            }

        });

        fuel_request_btnNext.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // If neither radio button is checked, only a toast appears. If radio3 is checked
                // and the quantity is empty, the field shows an error and the dialog stays open.
                // Otherwise the request is sent and the dialog closes: the Open Refuel variant
                // (code 100) or the plain variant, chosen by the status saved when the menu
                // opened.
                if (!specific_refuel3.isChecked() && !specific_refuel4.isChecked()) {
                    Toast.makeText(ViewFuelReqResultActivity.this,"Please select fuel taken",Toast.LENGTH_LONG).show();
                } else if (quantity.getVisibility()
                        == View.VISIBLE && specific_refuel3.isChecked()) {

                    if ((quantity.getText().toString()).length() == 0) {
                        quantity.requestFocus();
                        quantity.setError("Please enter quantity");
                    } else {
                        if ("Open Refuel".equalsIgnoreCase(status)) {
                            makeHttpRequestCancelled(100, refule_id);

                        } else {
                            makeHttpRequestCancelled(refule_id);
                        }
                        dialog.dismiss();
                    }
                } else {
                    if ("Open Refuel".equalsIgnoreCase(status)) {
                        makeHttpRequestCancelled(100, refule_id);

                    } else {
                        makeHttpRequestCancelled(refule_id);
                    }
                    dialog.dismiss();
                }

            }
        });

        // Closes the dialog without sending anything. Photos captured so far stay in
        // multipleImages until the next dialog resets them.
        fuel_request_btnSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reloads every refuel request from the local database, rebuilds the parallel lists and header
     * maps, and attaches a new adapter. With zero rows the lists stay empty, the list shows
     * nothing and 0 is returned. Otherwise it returns the row count.
     */
    public int makeList() {
        alRefuelId = new ArrayList<String>();
        originalValuesChild = new ArrayList<HashMap<String, Object>>();
        originalValuesHeader = new ArrayList<HashMap<String, Object>>();
        alStatus = new ArrayList<String>();

        // Falls back to a new Database built on this activity when the application holds none.
        database = MyApplication.getDatabaseInstance();
        if (database == null) {
            database = new Database(context);
        }
        int count;
        Cursor cursor = database.getViewRefuelReq();
        count = cursor.getCount();
        Log.d("", "--->Count:" + count);
        // moveToFirst is called only when rows exist. The loop then steps once per row, so with 4
        // rows the indexes 0 to 3 line up with list positions 0 to 3.
        if (count > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                HashMap<String, Object> tempHeader = new HashMap<>();
                alRefuelId.add(cursor.getString(cursor.getColumnIndex("RefuelID")));
                alStatus.add(cursor.getString(cursor.getColumnIndex("RequestStatus")));

                tempHeader.put("AircraftNo", cursor.getString(cursor.getColumnIndex("AircraftNo")));
                tempHeader.put("AirlineName", cursor.getString(cursor.getColumnIndex("AirlineName")));
                tempHeader.put("AirportID", cursor.getString(cursor.getColumnIndex("AirportID")));
                tempHeader.put("Amount", cursor.getString(cursor.getColumnIndex("Amount")));
                tempHeader.put("AtfPrice", cursor.getString(cursor.getColumnIndex("AtfPrice")));
                tempHeader.put("CityofRefuel", cursor.getString(cursor.getColumnIndex("CityofRefuel")));
                tempHeader.put("ContactNo", cursor.getString(cursor.getColumnIndex("ContactNo")));
                tempHeader.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
                tempHeader.put("PaymentMode", cursor.getString(cursor.getColumnIndex("PaymentMode")));
                tempHeader.put("Qty", cursor.getString(cursor.getColumnIndex("Qty")));
                tempHeader.put("RefuelDate", cursor.getString(cursor.getColumnIndex("RefuelDate")));
                tempHeader.put("RefuelID", cursor.getString(cursor.getColumnIndex("RefuelID")));
                tempHeader.put("RefuelTime", cursor.getString(cursor.getColumnIndex("RefuelTime")));
                tempHeader.put("RequestStatus", cursor.getString(cursor.getColumnIndex("RequestStatus")));
                tempHeader.put("VatPerc", cursor.getString(cursor.getColumnIndex("VatPerc")));
                tempHeader.put("CardnetCardNo", cursor.getString(cursor.getColumnIndex("CardnetCardNo")));
                tempHeader.put("ExpiryDate", cursor.getString(cursor.getColumnIndex("ExpiryDate")));
                tempHeader.put("AuthorisationNo", cursor.getString(cursor.getColumnIndex("AuthorisationNo")));
                tempHeader.put("AircraftType", cursor.getString(cursor.getColumnIndex("AircraftType")));
                tempHeader.put("ArrivalFrom", cursor.getString(cursor.getColumnIndex("ArrivalFrom")));
                tempHeader.put("Destination", cursor.getString(cursor.getColumnIndex("Destination")));
                tempHeader.put("FinalDestination", cursor.getString(cursor.getColumnIndex("FinalDestination")));
                tempHeader.put("SelectingPrice", cursor.getString(cursor.getColumnIndex("SelectingPrice")));
                tempHeader.put("Remarks", cursor.getString(cursor.getColumnIndex("Remarks")));
                tempHeader.put("ETDDate", cursor.getString(cursor.getColumnIndex("ETDDate")));
                tempHeader.put("ETDTime", cursor.getString(cursor.getColumnIndex("ETDTime")));
                tempHeader.put("Stamp", cursor.getString(cursor.getColumnIndex("Stamp")));
                tempHeader.put("OpenId", cursor.getString(cursor.getColumnIndex("OpenId")));
                tempHeader.put("AdditionalQty", cursor.getString(cursor.getColumnIndex("AdditionalQty")));
                originalValuesHeader.add(tempHeader);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // The adapter receives a new list object holding the same maps, while
        // originalValuesHeader, which the menu handler reads Qty from, keeps its own list.
        searchResultsHeader = new ArrayList<>(originalValuesHeader);
        searchResultsChild = new ArrayList<>(originalValuesChild);
        listAdapter = new ViewRefuleReqAdapter(context, searchResultsHeader);
        listAdapter.setOnRequestCancellationListener(this);
        listView.setAdapter(listAdapter);

        return count;
    }

    /**
     * Called by the adapter after a cancellation. Only status "1" deletes the local row and
     * rebuilds the list; any other status leaves it unchanged.
     */
    @Override
    public void onCancellationCompleted(String status, String request_id) {
        if (status.equals("1")) {
            database.deleteViewRefuelReq(request_id);
            makeList();
        }

    }

    /**
     * Only records which request was approved; no request is sent from here.
     */
    @Override
    public void onApproveItemPressed(String refule_id) {
        this.refule_id = refule_id;
        isAccepted = true;
    }

    @Override
    public void showRequestDetail(HashMap<String, Object> data) {

    }

    /**
     * Sends a status change for one request. Status 3 sends the assignment form with assignto. Any
     * other value, such as 1 from Accept, goes out as the status parameter. The server message is
     * shown either way. A parsed status of "1" also deletes the local row and rebuilds the list,
     * and failures show the error message.
     */
    private void makeHttp(int status, final int refule_id, final int assign_to) {
        // A local progress dialog, independent of the progressDialog field that the uploads share.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url;
        if (status == 3) {
            url = "https://fuel-portal.example/mobilelistener.aspx?method=16" + "&contactid=" + MyApplication.getCustomerID() + "&refuelid=" + refule_id + "&assignto=" + assign_to;
        } else {
            url = "https://fuel-portal.example/mobilelistener.aspx?method=14&contactid=" + MyApplication.getCustomerID() + "&refuelid=" + refule_id + "&status=" + status;
        }
        Log.v("", "Url1-" + url);
        Logger.d("---->" + url);
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                String[] res = parse.Parse(new String(responseBody));
                Logger.d("---->Size:" + res.length);
                // Status and message are read by fixed indexes from the parsed response array.
                String status = res[ParseSearchFuleStationResponse.Status];
                String msg = res[ParseSearchFuleStationResponse.Response];

                handleDialog("Info", msg, context);
                if (status.equals("1")) {
                    database.deleteViewRefuelReq(String.valueOf(refule_id));
                    makeList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                handleDialog("Info", error.getMessage(), context);
            }
        });
    }

    /**
     * Loads the employees for the airport into six parallel lists. The pick list is shown only
     * when at least one employee exists; with none, nothing appears.
     */
    private void getEmployee(String airport_id, int refuel_id) {
        alContactId = new ArrayList<String>();
        alContactName = new ArrayList<String>();
        alParentID = new ArrayList<String>();
        alParentName = new ArrayList<String>();
        alAirportID = new ArrayList<String>();
        alMobileNo = new ArrayList<String>();

        int count;
        Cursor cursor = database.getEmployee(airport_id);
        count = cursor.getCount();
        cursor.moveToFirst();
        if (count > 0) {

            for (int i = 0; i < count; i++) {
                alContactId.add(cursor.getString(cursor.getColumnIndex("ContactID")));
                alContactName.add(cursor.getString(cursor.getColumnIndex("ContactName")));
                alParentID.add(cursor.getString(cursor.getColumnIndex("ParentID")));
                alParentName.add(cursor.getString(cursor.getColumnIndex("ParentName")));
                alAirportID.add(cursor.getString(cursor.getColumnIndex("AirportID")));
                alMobileNo.add(cursor.getString(cursor.getColumnIndex("MobileNo")));
                cursor.moveToNext();
            }
            showEmployeeList(refuel_id);
        }
    }

    /**
     * Builds an employee-select dialog with a read-only text field, plus OK and Cancel buttons
     * whose handlers do nothing.
     */
    private void openDialog() {
        LayoutInflater subInflater = LayoutInflater.from(context);
        View subView = subInflater.inflate(R.layout.dialog_layout, null);
        final EditText subEditText = (EditText) subView.findViewById(R.id.dialogEditText);
        // A null key listener stops the field from accepting typed text.
        subEditText.setKeyListener(null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Select Employee");
        builder.setView(subView);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);

        subEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                motionEvent.getAction();
                return false;
            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Lists employee names. Picking one stores its contact ID and asks for confirmation; Yes sends
     * the assignment through makeHttp with status 3.
     */
    public void showEmployeeList(final int refuel_id) {
        // alAirportID and alContactName are filled row by row together, so their sizes match and
        // every slot of items gets a name.
        CharSequence[] items = new CharSequence[alAirportID.size()];
        for (int i = 0; i < alContactName.size(); i++) {
            items[i] = alContactName.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Employee");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selected_employee_id = Integer.parseInt(alContactId.get(item));
                showYesNo("Do You Want To Assign Request To: " + alContactName.get(item), Integer.parseInt(MyApplication.getCustomerID()), refuel_id);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Confirmation dialog that back or an outside touch cannot dismiss. No simply closes it.
     */
    private void showYesNo(String msg, int contact_id, final int refuel_d) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setTitle("Info");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                makeHttp(3, refuel_d, selected_employee_id);
            }
        });

        alertDialog.setNegativeButton("No", null);
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    /**
     * ImageUtil.takePhoto starts the capture and returns the path the photo will be written to.
     * The result arrives later in onActivityResult.
     */
    private void captureImage() {
            this.fileUri= ImageUtil.takePhoto(this);
    }

    /**
     * Keeps the pending photo path if the activity is recreated while the camera is open.
     * onRestoreInstanceState reads it back.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fileUri = savedInstanceState.getString("file_uri");
    }

    /**
     * Only the camera request code is handled. Success previews and records the photo. Cancel or
     * any other result clears fileUri and shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageUtil.CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {
                fileUri = null;
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                fileUri = null;
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the captured file at half size, records its path and shows it in the preview chosen
     * by captureForMainImage. inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes
     * to 2000x1500.
     */
    private void previewCapturedImage() {
        try {
            // make sure image is present at that path otherwise exception will
            // occur while creating bitmap from file.
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 2;
            // decodeFile returns null if the file is missing or cannot be decoded. compress then
            // throws NullPointerException, which the catch absorbs before the path is added, so a
            // failed capture never reaches multipleImages.
            Bitmap decodedBitmap = BitmapFactory.decodeFile(fileUri, bmOptions);

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            multipleImages.add(fileUri);
            if (captureForMainImage) {
                camera_image_imgVw.setImageBitmap(decodedBitmap);
            }
            else
            {
                dynamic_imgVw.setImageBitmap(decodedBitmap);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no file can be made. Each getOutputMediaFile call builds a new timestamp
     * name and updates fileName, and the returned file comes from the second call.
     */
    public Uri getOutputMediaFileUri(int type) {
        return getOutputMediaFile(type) != null ? Uri.fromFile(getOutputMediaFile(type)) : null;
    }

    /**
     * Builds a file path inside the IMAGE_DIRECTORY_NAME folder on external storage, creating the
     * folder first if it is missing. Returns null when the folder cannot be created or when type
     * is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {
// External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + IMAGE_DIRECTORY_NAME
        );
        boolean success = true;
// Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            success = mediaStorageDir.mkdir();
        }
        // Create a media file name
        File mediaFile = null;
        if (success) {

            if (type == MEDIA_TYPE_IMAGE) {
                // The name is the current time in milliseconds plus ".jpg", so calls made in
                // different milliseconds get different names. It also overwrites fileName, which
                // the uploads send.
                fileName = System.currentTimeMillis() + ".jpg";
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + fileName);
            }
        }
        return mediaFile;
    }

    /**
     * Uploads one photo under the request ID rid. The shared progressDialog is created only when
     * it is null, and it is shown on the UI thread. The image is decoded at half size,
     * recompressed as JPEG at quality 50 and sent Base64-encoded with method 22. count rises on
     * each success, and when it reaches multipleImages.size() the dialog field is cleared after 2
     * seconds so the next batch builds a fresh one.
     */
    private void uploadImage(String fileUri) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialog.show();
            }
        });

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 2;
        // If the file cannot be decoded, decodeFile returns null and compress throws on the next
        // line, before any request is sent.
        Bitmap decodedBitmap = BitmapFactory.decodeFile(fileUri, bmOptions);

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
        byte[] ba = bao.toByteArray();
        String encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);

        String url = "https://fuel-portal.example/mobilelistener.aspx";

        RequestParams params = new RequestParams();
        params.put("method", "22");
        params.put("photoname", fileName);
        params.put("refuelid", rid);
        params.put("userid", MyApplication.getCustomerID());
        params.put("photoimage", encodedImage);

        Log.v("", "Url1-" + url + params);
        Constants.getClient().post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                new ParseResponse();
                String[] res = ParseResponse.Parse(new String(responseBody));
                if (res[ParseResponse.STATUS].equals("1")) {
                    alroro.bpcl.utils.Toast.show(res[ParseResponse.RESPONSE]);
                    // With three queued photos, the successes raise count to 1, 2 and 3, and only
                    // the third schedules the dialog reset.
                    count++;
                    if (multipleImages.size() == count) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }, 2000);
                    }
                } else if (res[ParseResponse.STATUS].equals("2")) {
                    alroro.bpcl.utils.Toast.show(res[ParseResponse.RESPONSE]);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                handleDialog("Info", error.getMessage(), context);
            }
        });
    }


    /**
     * Performs the same upload as uploadImage but under refule_id, the ID of the row picked in the
     * list. It shows the dialog directly rather than through runOnUiThread, and the plain refuel
     * request uses it.
     */
    private void uploadImage1(String fileUri) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }

            progressDialog.show();

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 2;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(fileUri, bmOptions);

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
        byte[] ba = bao.toByteArray();
        String encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);

        String url = "https://fuel-portal.example/mobilelistener.aspx";

        RequestParams params = new RequestParams();
        params.put("method", "22");
        params.put("photoname", fileName);
        params.put("refuelid", refule_id);
        params.put("userid", MyApplication.getCustomerID());
        params.put("photoimage", encodedImage);

        Log.v("", "Url1-" + url + params);
        Constants.getClient().post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                new ParseResponse();
                String[] res = ParseResponse.Parse(new String(responseBody));
                if (res[ParseResponse.STATUS].equals("1")) {
                    alroro.bpcl.utils.Toast.show(res[ParseResponse.RESPONSE]);
                    count++;
                    if (multipleImages.size() == count) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }, 2000);
                    }
                } else if (res[ParseResponse.STATUS].equals("2")) {
                    alroro.bpcl.utils.Toast.show(res[ParseResponse.RESPONSE]);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                handleDialog("Info", error.getMessage(), context);
            }
        });
    }

    /**
     * Asks the user for an FDN photograph. OK sends the refuel request variant that matches the
     * stored status.
     */
    public void showDialogOK() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        builder.setIcon(R.drawable.ic_action_info);
        builder.setMessage("Please Capture FDN Photograph And Upload To Server !");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if ("Open Refuel".equalsIgnoreCase(status)) {
                    makeHttpRequestCancelled(100, refule_id);

                } else {
                    makeHttpRequestCancelled(refule_id);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the Open Refuel form of the refuel request, which adds Flag=2. The status argument
     * only decides whether a blank quantity is filled with "0". On a reply status of "1" it saves
     * the returned RID in rid, rebuilds the list and starts one upload per captured photo. Any
     * other status only shows the message.
     */
    private void makeHttpRequestCancelled(int status, String refule_id) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (status == 100) {
            // A blank quantity is written back into the field as "0", so the URL always carries a
            // value. For example, radio4 with an empty box sends Qty=0.
            if ((quantity.getText().toString()).equals("")) {
                quantity.setText("0");
            }
        }
        // "1" only when rdoArrived is checked at send time, otherwise "0".
        String aircraftarrived = "0";

        if (rdoArrived.isChecked()) {
            aircraftarrived = "1";
        }

        // Uri.encode escapes the typed quantity, so "1 500" goes out as "1%20500".
        String url = "https://fuel-portal.example/mobilelistener.aspx?method=21&contactid=" + MyApplication.getCustomerID() + "&refuelid=" + refule_id + "&status=5"
                + "&FuelTaken=" + fueltaken_value + "&Qty=" + Uri.encode(quantity.getText().toString()) + "&Flag=2"+
                "&aircraftarrived=" +aircraftarrived;

        Logger.d("---->" + url);
        Log.v("", "Url1-" + url);
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                String[] res = parse.Parse(new String(responseBody));
                Logger.d("---->Size:" + res.length);
                String status = res[ParseSearchFuleStationResponse.Status];
                String msg = res[ParseSearchFuleStationResponse.Response];
                alroro.bpcl.utils.Toast.show(msg);

                if (status.equals("1")) {
                    // rid must be set before the uploads below, because uploadImage reads it when
                    // building its parameters.
                    rid = res[ParseSearchFuleStationResponse.RID];
                    makeList();

                    // The uploads start together and may finish in any order. They share count and
                    // the progressDialog field.
                    for (int i = 0; i < multipleImages.size(); i++) {

                        uploadImage(multipleImages.get(i));
                    }
                } else if (status.equals("2")) {
                    alroro.bpcl.utils.Toast.show(msg);
                } else {
                    alroro.bpcl.utils.Toast.show(msg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                handleDialog("Info", error.getMessage(), context);
            }
        });
    }

    /**
     * Sends the refuel request for a row that is not in Open Refuel state. It uses the same
     * parameters as the other overload but without Flag, and it always fills a blank quantity with
     * "0". On status "1" it rebuilds the list and uploads each photo through uploadImage1 under
     * refule_id.
     */
    private void makeHttpRequestCancelled(String refule_id) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if ((quantity.getText().toString()).equals("")) {
            quantity.setText("0");
        }
        String aircraftarrived = "0";

        if (rdoArrived.isChecked()) {
            aircraftarrived = "1";
        }

        String url = "https://fuel-portal.example/mobilelistener.aspx?method=21&contactid=" + MyApplication.getCustomerID() + "&refuelid=" + refule_id + "&status=5"
                + "&FuelTaken=" + fueltaken_value + "&Qty=" + Uri.encode(quantity.getText().toString())+ "&aircraftarrived=" +
        aircraftarrived;
        Logger.d("---->" + url);
        Log.v("", "Url1-" + url);

        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Logger.d("---->" + new String(responseBody));
                ParseSearchFuleStationResponse parse = new ParseSearchFuleStationResponse();
                String[] res = parse.Parse(new String(responseBody));
                Logger.d("---->Size:" + res.length);
                String status = res[ParseSearchFuleStationResponse.Status];
                String msg = res[ParseSearchFuleStationResponse.Response];
                alroro.bpcl.utils.Toast.show(msg);

                if (status.equals("1")) {
                    // No local row is deleted here; makeList reloads whatever the database still
                    // holds.
                    makeList();

                    for (int i = 0; i < multipleImages.size(); i++) {

                        uploadImage1(multipleImages.get(i));
                    }
                } else if (status.equals("2")) {
                    alroro.bpcl.utils.Toast.show(msg);
                } else {
                    alroro.bpcl.utils.Toast.show(msg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                handleDialog("Info", error.getMessage(), context);
            }
        });
    }
}
