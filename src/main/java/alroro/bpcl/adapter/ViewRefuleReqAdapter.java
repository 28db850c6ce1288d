/*
 * Binds refuel requests, each a map of field values, to expandable cards coloured by request
 * status, and lets the user cancel a request on the server. getView fills the card's text fields,
 * collapses the detail section, then picks the colour, the cancel icon's visibility and the
 * handlers from the status string. Tapping the cancel icon opens a yes/no dialog; Yes calls
 * makeHttp, which sends a GET request and on success reports the parsed status to the
 * OnRequestCancellationListener before showing the server message. A long press on an Accepted
 * card also goes to that listener, so it must be set before the list is used.
 */
package alroro.bpcl.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.constants.Constants;
import alroro.bpcl.layout.SearchRefillingRequestActivity;
import alroro.bpcl.utils.Logger;
import alroro.bpcl.utils.ShowDialog;
import alroro.bpcl.xml.ParseSearchFuleStationResponse;

public class ViewRefuleReqAdapter extends BaseAdapter {

    public static String fuel_req;

    private LayoutInflater inflater;
    private Context _context;
    ArrayList<HashMap<String, Object>> _listHeader;
    private final ProgressDialog progressDialog;
    /**
     * Receives cancellation results and approve long presses; it must be non-null before either
     * callback fires.
     */
    private OnRequestCancellationListener listener;

    public ViewRefuleReqAdapter(Context context, ArrayList<HashMap<String, Object>> alData)
    {
        this._context=context;
        this._listHeader=alData;

        progressDialog = new ProgressDialog(_context);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
    }

    public void setOnRequestCancellationListener(OnRequestCancellationListener listener)
    {   this.listener = listener;
    }

    public int getCount() {
        return _listHeader.size();
    }

    /**
     * Returns null for a null or empty list; any other out-of-range position still throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int i) {

        if (_listHeader == null || _listHeader.size() == 0)
        {
            return null;
        } else {
            return _listHeader.get(i);
        }
    }

    /**
     * The row id is simply the position.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * txtId must name a TextView inside rootView; a missing id makes findViewById return null and
     * this call throw NullPointerException.
     */
    private void setText(View rootView, int txtId, String text)
    {   ((TextView)rootView.findViewById(txtId)).setText(text);
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {


        String name = _listHeader.get(i).get("Name").toString();
        final String mobile = _listHeader.get(i).get("ContactNo").toString();
        // The branch chain below tests this status by substring, first match wins, in the order
        // Pending, Accepted, Assigned, Open Refuel, Cancelled, Declined; a status such as
        // "Accepted Pending" therefore gets the Pending styling.
        String status = _listHeader.get(i).get("RequestStatus").toString();
        final String refule_id = _listHeader.get(i).get("RefuelID").toString();


        if (inflater == null)
            inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = inflater.inflate(R.layout.view_refuel_req_list_item_layout, null);

        final CardView layout = (CardView) convertView.findViewById(R.id.list_layout);
        final ImageView imgCancel = (ImageView) convertView.findViewById(R.id.list_imgCancelRequest);
        final TextView from_date = (TextView) convertView.findViewById(R.id.list_from_date);
        final TextView to_date = (TextView) convertView.findViewById(R.id.list_to_date);
        final TextView lblMobile = (TextView) convertView.findViewById(R.id.list_mobile);
        final TextView lblName = (TextView) convertView.findViewById(R.id.list_name);


        // Each of these 24 keys must map to a non-null value, or toString throws
        // NullPointerException.
        setText(convertView, R.id.txtRefuelId, _listHeader.get(i).get("RefuelID").toString());
        setText(convertView, R.id.list_aircraft_no, _listHeader.get(i).get("AircraftNo").toString());
        setText(convertView, R.id.list_airport, _listHeader.get(i).get("AirlineName").toString());
        setText(convertView, R.id.txtStatus, _listHeader.get(i).get("RequestStatus").toString());
        setText(convertView, R.id.txtAuthorizationNo, _listHeader.get(i).get("AuthorisationNo").toString());
        setText(convertView, R.id.txtAircraftType, _listHeader.get(i).get("AircraftType").toString());
        setText(convertView, R.id.txtArrivalFrom, _listHeader.get(i).get("ArrivalFrom").toString());
        setText(convertView, R.id.txtRefuelLocation, _listHeader.get(i).get("CityofRefuel").toString());
        setText(convertView, R.id.txtDestination, _listHeader.get(i).get("Destination").toString());
        setText(convertView, R.id.txtFinalDest, _listHeader.get(i).get("FinalDestination").toString());
        setText(convertView, R.id.txtVatPerc, _listHeader.get(i).get("VatPerc").toString());
        setText(convertView, R.id.txtQty, _listHeader.get(i).get("Qty").toString());
        setText(convertView, R.id.txtSelectedPrice, _listHeader.get(i).get("SelectingPrice").toString());
        setText(convertView, R.id.list_atf_prices, _listHeader.get(i).get("AtfPrice").toString());
        setText(convertView, R.id.txtAmount, _listHeader.get(i).get("Amount").toString());
        setText(convertView, R.id.txtMode, _listHeader.get(i).get("PaymentMode").toString());
        setText(convertView, R.id.txtRemarks, _listHeader.get(i).get("Remarks").toString());
        setText(convertView, R.id.txtContactNo, _listHeader.get(i).get("ContactNo").toString());
        setText(convertView, R.id.txtETADate, _listHeader.get(i).get("RefuelDate").toString());
        setText(convertView, R.id.txtETATime, _listHeader.get(i).get("RefuelTime").toString());
        setText(convertView, R.id.txtETDDate, _listHeader.get(i).get("ETDDate").toString());
        setText(convertView, R.id.txtETDTime, _listHeader.get(i).get("ETDTime").toString());
        setText(convertView, R.id.txtOpenId, _listHeader.get(i).get("OpenId").toString());
        setText(convertView, R.id.txtAddQty, _listHeader.get(i).get("AdditionalQty").toString());

        final TextView txtMore = (TextView) convertView.findViewById(R.id.txtMore);
        // A recycled row may carry the approve listener of an Accepted request shown in it before
        layout.setOnLongClickListener(null);
        // Long press stays off unless the Accepted branch below installs a new listener, which
        // turns it back on.
        layout.setLongClickable(false);

        // Both date labels come from static fields of SearchRefillingRequestActivity, so every row
        // shows the same search range.
        from_date.setText(SearchRefillingRequestActivity.from_date);
        to_date.setText(SearchRefillingRequestActivity.to_date);

        lblName.setText("CUSTOMER: " + name);
        lblMobile.setText("Mobile: " + mobile);

        final View moreContent = convertView.findViewById(R.id.moreContent);
        // Each bind starts collapsed with the label reset to more, so a recycled row does not keep
        // the expanded state of the request it showed before.
        moreContent.setVisibility(View.GONE);

        txtMore.setText(R.string.more);
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The toggle keys off the shown text: it expands only when the label reads "more"
                // in any letter case, and otherwise collapses.
                if (txtMore.getText().toString().equalsIgnoreCase("more"))
                {   txtMore.setText(R.string.less);
                    moreContent.findViewById(R.id.moreContent).setVisibility(View.VISIBLE);
                }
                else
                {   txtMore.setText(R.string.more);
                    moreContent.findViewById(R.id.moreContent).setVisibility(View.GONE);
                }
            }
        });

        /** If status are Pending or waiting for staff assignment, then display cancel request icon */
        if (status.toString().contains("Pending"))
        {

            // Only app type 1 sees the cancel icon; every status branch hides it for other app
            // types.
            if(MyApplication.getAppType()==1) {
                imgCancel.setVisibility(View.VISIBLE);
            }
            else {
                imgCancel.setVisibility(View.GONE);
            }

            // Pending cards use the primary colour; the other cancellable states use white, orange
            // and dark green.
            layout.setBackgroundColor(_context.getResources().getColor(R.color.colorPrimary));

            // The listener is set even when the icon is hidden and captures this row's refule_id;
            // a rebind in any of the four cancellable branches replaces it with one for the new
            // ID.
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {   showYesNo("Do You Really Want To Cancel Request?", refule_id);
                }
            });
        }
        else if (status.toString().contains("Accepted"))
        {

            if(MyApplication.getAppType()==1) {
                imgCancel.setVisibility(View.VISIBLE);
            }
            else {
                imgCancel.setVisibility(View.GONE);
            }

            layout.setBackgroundColor(_context.getResources().getColor(R.color.White));

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {   showYesNo("Do You Really Want To Cancel Request?", refule_id);
                }
            });

            // A long press on an Accepted card passes its refuel ID to the listener's approve
            // callback; returning false reports the event as not consumed.
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view)
                {
                    listener.onApproveItemPressed(refule_id);
                    return false;
                }
            });

        }
        else if(status.toString().contains("Assigned"))
        {

        if(MyApplication.getAppType()==1) {
            imgCancel.setVisibility(View.VISIBLE);
        }
        else {
            imgCancel.setVisibility(View.GONE);
        }


            layout.setBackgroundColor(_context.getResources().getColor(R.color.orange));

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {   showYesNo("Do You Really Want To Cancel Request?", refule_id);
                }
            });

        }
        else if(status.toString().contains("Open Refuel"))
        {
            if(MyApplication.getAppType()==1) {
                imgCancel.setVisibility(View.VISIBLE);
            }
            else {
                imgCancel.setVisibility(View.GONE);
            }

            layout.setBackgroundColor(_context.getResources().getColor(R.color.darkgreen));

            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {   showYesNo("Do You Really Want To Cancel Request?", refule_id);
                }
            });

        }
        else if (status.toString().contains("Cancelled"))
        {
            imgCancel.setVisibility(View.GONE);
            // Cancelled and Declined use literal colours rather than colour resources, and neither
            // offers cancellation.
            layout.setBackgroundColor(Color.parseColor("#FFB6C1"));
        }
        else if(status.toString().contains("Declined"))
        {
            layout.setBackgroundColor(Color.parseColor("#FF0000"));
            imgCancel.setVisibility(View.GONE);
        }
        else {
            // Any status matching none of the above, including an empty one, gets the Open Refuel
            // colour with no cancel icon.
            layout.setBackgroundColor(_context.getResources().getColor(R.color.darkgreen));
            imgCancel.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void showYesNo(String msg, final String refuel_id)
    {
        // Back presses cannot dismiss the dialog; only Yes sends the cancellation, while No,
        // having a null listener, just closes it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setTitle("Info");
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                makeHttp(refuel_id);
            }
        });

        alertDialog.setNegativeButton("No", null);
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    private void makeHttp(final String id)
    {

        // A new dialog is made for each request, separate from the progressDialog field, so each
        // response dismisses its own.
        final ProgressDialog progressDialog=new ProgressDialog(_context);
        progressDialog.setMessage("searching please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringBuffer url=new StringBuffer();

        url=url.append("https://fuel-service.example/mobilelistener.aspx?method=13");

        // Values are appended without URL encoding; for customer 12 and refuel ID 345 the query
        // ends "method=13&contactid=12&refuelid=345".
        String params="&contactid="+ MyApplication.getCustomerID() + "&refuelid=" +id;

        url=url.append(params);

        Logger.d("---->" + url);
        // The GET runs asynchronously through the shared client from Constants; either callback
        // below dismisses the spinner if it is still showing.
        Constants.getClient().get(_context, url.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                if(progressDialog.isShowing())
                {   progressDialog.dismiss();
                }

                Logger.d("---->" + new String(bytes));

                ParseSearchFuleStationResponse parse=new ParseSearchFuleStationResponse();

                // The body is decoded with the platform default charset, and the parser's result
                // array is read at its Status and Response index constants.
                String []res=parse.Parse(new String(bytes));

                Logger.d("---->Size:" + res.length);

                String status, msg;

                status=res[ParseSearchFuleStationResponse.Status];
                msg=res[ParseSearchFuleStationResponse.Response];

                // The listener gets the raw server status, whatever it is, before the message
                // dialog opens; deciding whether the cancellation succeeded is left to it.
                listener.onCancellationCompleted(status, id);

                ShowDialog.showDialogOK("Info", msg, _context, ShowDialog.DIALOG_TYPE_DISMIS);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                if(progressDialog.isShowing())
                {   progressDialog.dismiss();
                }
                // On failure the listener is not told, so the host's list stays as it was; only
                // the throwable's message is shown.
                ShowDialog.showDialogOK("Info", throwable.getMessage(), _context, ShowDialog.DIALOG_TYPE_DISMIS);
            }
        });

    }

    /**
     * Implemented by the host: cancellation results and approve long presses arrive here, keyed by
     * refuel ID.
     */
    public interface OnRequestCancellationListener
    {   public void onCancellationCompleted(String status, String refuelId);
        public void showRequestDetail(HashMap<String, Object> requestDetail);
        public void onApproveItemPressed(String refuelId);
    }

}
