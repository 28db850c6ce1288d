/*
 * Lets the user photograph each KYC document required for the current segment, upload it, and then
 * confirm that all were uploaded. getDocumentList builds one row per document from the local
 * database. When that table is empty, it syncs the list from the server, and the sync callbacks
 * rebuild the rows without fetching again. Tapping a row records its index, image name and
 * document ID and launches the camera. onActivityResult then decodes the photo, and uploadImage
 * posts it as Base64 JPEG and marks the row done or failed. Submit passes only when the count of
 * status-1 uploads equals the number of rows.
 */
package alroro.bpcl.layout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import alroro.bpcl.Camera.ImageUtil;
import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.db.Database;
import alroro.bpcl.mLayouts.AppBaseActivity;
import alroro.bpcl.sync.Sync;
import alroro.bpcl.sync.SyncDocumentList;
import alroro.bpcl.utils.HttpResult;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.Preferences;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.view.KVCListItems;
import alroro.bpcl.xml.ParseResponse;

public class KYCDetailActivity extends AppBaseActivity implements View.OnClickListener, Sync.OnSyncListener, SyncDocumentList.OnDocumentListSyncCompletedListener {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final String IMAGE_DIRECTORY_NAME = "bpcl";
    private Button btnSubmit;
    private Context context;
    private Preferences preferences;

    /**
     * Static message shown in the completion dialog on submit. This class only reads it.
     */
    public static String Msg;
    /**
     * Static segment filter passed to the database query when the rows are built.
     */
    public static int segment = 0;
    private ImageView[] imgPreview;
    private ImageView[] imgStatus;
    private LinearLayout layoutMain;
    private ProgressDialog progressDialog;
    /**
     * Position of the row tapped last. It picks which status icon the upload result updates, and
     * it is kept across recreation.
     */
    private int index;
    /**
     * Number of document rows built. Submit compares it with UploadedImagesCount.
     */
    private int TotalImage;
    /**
     * File path returned by ImageUtil.takePhoto and read back after the camera returns. It is
     * cleared on cancel or failure.
     */
    private String fileUri;

    private String fileName = "img";

    /**
     * Document ID and JPEG name for the row being photographed. Both are sent with the upload and
     * saved across recreation.
     */
    private String docId;
    private String imageName;

    /**
     * Parallel lists filled in cursor order, so position i of each list matches row i of
     * imgPreview and imgStatus.
     */
    private ArrayList<String> alDocumentId = new ArrayList<>();
    private ArrayList<String> alDocumentName = new ArrayList<>();
    private ArrayList<String> alSegment = new ArrayList<>();

    /**
     * Counts only uploads answered with status 1. Status 2 marks a row done without adding to this
     * count.
     */
    private int UploadedImagesCount;
    /**
     * CalledActivity extra, null when the launching intent lacks it. It decides which completion
     * dialog submit shows.
     */
    private String called_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kycdetail);
        init();
    }

    private void init() {

        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);

        context = this;
        preferences = new Preferences(context);
        btnSubmit = (Button) findViewById(R.id.kyc_btnSumbit);
        btnSubmit.setOnClickListener(this);
        layoutMain = (LinearLayout) findViewById(R.id.kyc_layout_main);
        // Passing true lets an empty local list trigger a server sync.
        getDocumentList(true);

        if(getIntent() != null)
        {
            called_activity = getIntent().getStringExtra("CalledActivity");
        }
    }


    /**
     * Launching camera app to capture image
     */
    private void captureImage(int id) {

        // The returned path is stored so that onActivityResult can decode the photo.
        fileUri = ImageUtil.takePhoto(this);
    }


    /**
     * Keeps the file path, the current index and the document being photographed across recreation
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("file_uri", fileUri);
        outState.putInt("cur_index", index);
        outState.putString("doc_id", docId);
        outState.putString("image_name", imageName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getString("file_uri");
        index = savedInstanceState.getInt("cur_index");
        docId = savedInstanceState.getString("doc_id");
        imageName = savedInstanceState.getString("image_name");
    }

    /**
     * Receiving activity result method will be called after closing the camera
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == ImageUtil.CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // On success, the photo at fileUri is decoded and uploaded for the row at index.
                previewCapturedImage();
            } else if (resultCode == RESULT_CANCELED) {

                // user cancelled Image capture
                fileUri = null;
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();

            } else {
                fileUri = null;
                // failed to capture image
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Decodes the captured image and uploads it
     */
    private void previewCapturedImage() {

        try {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, so a 4000x3000 photo becomes
            // 2000x1500 before upload.
            bmOptions.inSampleSize = 2;
            Bitmap decodedBitmap = BitmapFactory.decodeFile(fileUri, bmOptions);
            // decodeFile returns null when the path does not hold a readable image, for example
            // when the file is missing.
            if (decodedBitmap == null) {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadImage(decodedBitmap,index);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * uploading Image
     *
     * @param bitmap
     */
    private void uploadImage(final Bitmap bitmap,final int id) {
        // Local dialog captured by the callbacks below. It is separate from the progressDialog
        // field used by the list sync.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("uploading please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The image is compressed to JPEG at quality 80 and then Base64-encoded, so it can travel
        // as a form field with the other params.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bao);
        byte[] ba = bao.toByteArray();
        String encodedImage = Base64.encodeToString(ba, Base64.DEFAULT);

        String url = "https://api.service.example/mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method", "10");
        params.put("imagename", imageName);
        params.put("documentid", docId);
        params.put("customerid", MyApplication.getCustomerID());
        params.put("image", encodedImage);
        Constants.getClient().post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                Logger.d("---->" + new String(bytes));
                ParseResponse p = new ParseResponse();
                String res[] = p.Parse(new String(bytes));
                // Status is compared as a string. "1" counts the upload and marks the row done.
                // "2" marks it done without counting. Anything else marks it failed and shows the
                // server's message.
                String status = res[p.STATUS];
                if (status.equals("1")) {
                    UploadedImagesCount++;
                    imgStatus[id].setVisibility(View.VISIBLE);
                    imgStatus[id].setImageResource(R.drawable.ic_done);
                    alroro.bpcl.utils.Toast.show(res[p.RESPONSE]);

                } else if (status.equals("2")) {
                    imgStatus[id].setVisibility(View.VISIBLE);
                    imgStatus[id].setImageResource(R.drawable.ic_done);
                    alroro.bpcl.utils.Toast.show(res[p.RESPONSE]);
                } else {
                    imgStatus[id].setVisibility(View.VISIBLE);
                    imgStatus[id].setImageResource(R.drawable.ic_failed);
                    handleDialog("Info", res[p.RESPONSE], context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A transport failure marks the row failed. Tapping the row again starts a new
                // capture and upload.
                imgStatus[id].setVisibility(View.VISIBLE);
                imgStatus[id].setImageResource(R.drawable.ic_failed);
                handleDialog("Info", "Document Uploading Failed, Please Retry!", context);
            }
        });
    }

    /**
     * Sync.OnSyncListener callbacks. This screen takes no action on them.
     */
    @Override
    public void onStarted() {

    }

    @Override
    public void onCompleted(int status) {

    }

    /**
     * Synchronized, like both sync callbacks that call it. It appends to the lists and the layout
     * without clearing them, and the callback path only runs after a pass that found no rows.
     */
    private synchronized void getDocumentList(boolean fetchFromServer) {
        Database db;

        // Uses the application's shared database when one exists, otherwise opens a new one.
        db = MyApplication.getDatabaseInstance();
        if (db == null)
            db = new Database(context);

        Cursor cursor = db.getDocumentList(segment);

        int count = cursor.getCount();
        // Arrays are sized from the cursor count, so an empty list gives zero-length arrays and a
        // TotalImage of 0.
        TotalImage = count;
        imgPreview = new ImageView[count];
        imgStatus = new ImageView[count];
        Logger.d("--->" + count);

        cursor.moveToFirst();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                alDocumentId.add(cursor.getString(cursor.getColumnIndex("DocumentID")));
                alDocumentName.add(cursor.getString(cursor.getColumnIndex("DocumentName")));
                alSegment.add(cursor.getString(cursor.getColumnIndex("Segment")));
                KVCListItems item = new KVCListItems(context);
                item.setTitle(alDocumentName.get(i));
                imgPreview[i] = item.getPreviweImage();
                imgStatus[i] = item.getStatusImage();
                layoutMain.addView(item);
                // The row's tag and ID are its child position in layoutMain. onClick uses the tag
                // as an index into the lists, so the two match only while the layout holds nothing
                // but these rows.
                int id = layoutMain.indexOfChild(item);
                item.setTag(id);
                item.setId(id);
                item.setOnClickListener(this);

                cursor.moveToNext();
            }
        } else {
            // fetchFromServer is false on the callback path, so a list that is still empty after a
            // successful sync does not start another sync.
            if (fetchFromServer) {
                showProgress();
                // This activity is passed as the listener, so the result arrives in one of the
                // onDocumentListSyncCompleted overloads.
                SyncDocumentList sync = new SyncDocumentList(getApplicationContext(), new Database(getApplicationContext()), true, this);
                sync.makeHttp();
            }
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnSubmit.getId()) {
            // With zero rows, TotalImage and UploadedImagesCount are both 0, so submit counts as
            // complete.
            if (TotalImage == UploadedImagesCount) {
                // The completion flag is stored under this preference key before the dialog is
                // shown.
                preferences.recordBoolean("PREF_KYC_UPLOAD_COMPELETED", true);
                // Without a CalledActivity extra, the dialog is given an intent for MainActivity.
                // Otherwise it uses the finish-activity dialog type.
                if(called_activity == null) {
                    ShowDialog.showDialogOK("Info", Msg, context, new Intent(context, MainActivity.class));
                    finishActivity(RESULT_OK);
                }else{
                    ShowDialog.showDialogOK("Info",Msg,context,ShowDialog.DIALOG_TYPE_FINISH_ACTIVITY);
                }
            } else {
                ShowDialog.showDialogOK("Info", "Please Upload All KYC Document First !", context, ShowDialog.DIALOG_TYPE_DISMIS);
            }
        } else {
            // The tag set in getDocumentList is the row index. Spaces are stripped from the
            // document name, so "PAN Card" becomes "PANCard.jpg".
            index = (Integer) v.getTag();
            imageName = alDocumentName.get(index).replaceAll(" ", "") + ".jpg";
            docId = alDocumentId.get(index);
            captureImage(index);
        }
    }


    /**
     * Status 1 means the sync succeeded, so the rows are rebuilt from the database without another
     * fetch. Both branches dismiss the dialog opened by showProgress.
     */
    @Override
    public synchronized void onDocumentListSyncCompleted(int status, boolean forceToDownload) {
        if (status == 1) {
            getDocumentList(false);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            showDialogRetryNo();
        }
    }

    /**
     * Same handling for listeners that report an HttpResult status code; only SUCCESS rebuilds the
     * rows.
     */
    @Override
    public synchronized void onDocumentListSyncCompleted(HttpResult.HttpResultStatusCode status, boolean forceToDownload) {
        if (status == HttpResult.HttpResultStatusCode.SUCCESS) {
            getDocumentList(false);
            progressDialog.dismiss();
        } else {
            progressDialog.dismiss();
            showDialogRetryNo();
        }
    }

    /**
     * Retry restarts the whole fetch and opens a new progress dialog. Back only closes the dialog
     * and leaves the screen without rows.
     */
    public void showDialogRetryNo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Info");
        builder.setIcon(R.drawable.ic_action_info);
        builder.setMessage("Downloading failed because of internet not available. Do You Want To Retry ?");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                getDocumentList(true);
            }
        });

        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stored in the field so the sync callbacks can dismiss it. It is not cancelable, so it stays
     * up until a callback runs.
     */
    public void showProgress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading documents list. please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
