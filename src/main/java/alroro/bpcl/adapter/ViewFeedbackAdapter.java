/*
 * Lists refuel records as text cards and, for app type 1, opens FeedbackActivity for the tapped
 * record. getView reads five fields from the map at the position, replaces the sentinel values "0"
 * and "NA" with "N.A.", and writes a five-line summary into the card body. The click handler
 * captures the record's RefuelID, FuelStationName and AirportName and hands them to the new
 * activity as Bundle extras. getItem and getItemId return the fixed values null and 0.
 */
package alroro.bpcl.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.layout.FeedbackActivity;

public class ViewFeedbackAdapter extends BaseAdapter {


    private final ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private  Context _context;
    ArrayList<HashMap<String, Object>> _listHeader;

    public ViewFeedbackAdapter(Context _context, ArrayList<HashMap<String, Object>> alData)
    {
        this._context=_context;
        this._listHeader=alData;

        progressDialog = new ProgressDialog(_context);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
    }

    public int getCount()
    {   return _listHeader.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i)
    {   return 0;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup)
    {   final String RefuelID= _listHeader.get(i).get("RefuelID").toString();
        final String FuelStationName= _listHeader.get(i).get("FuelStationName").toString();
        final String AirportName= _listHeader.get(i).get("AirportName").toString();
        String LastRefuelingRequestID= _listHeader.get(i).get("LastRefuelingRequestID").toString();
        String LastRefuelDate= _listHeader.get(i).get("LastRefuelDate").toString();

        if(inflater == null)
        {inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);}

        if(convertView == null)
        {convertView = inflater.inflate(R.layout.view_feedback_list_item_layout, null);}

        // Only a request ID of exactly "0" becomes "N.A."; values such as "00" or " 0" are shown
        // unchanged.
        if(LastRefuelingRequestID.equals("0"))
        LastRefuelingRequestID="N.A.";

        if(LastRefuelDate.equals("NA"))
            LastRefuelDate="N.A.";

        StringBuffer data=new StringBuffer();

        data.append("Refuel ID: " + RefuelID + "\n");
        // The line labelled Aircraft No shows the FuelStationName value.
        data.append("Aircraft No: " + FuelStationName + "\n");
        data.append("Airport Name: " + AirportName + "\n");
        data.append("Last Refueling Request ID: " + LastRefuelingRequestID + "\n");
        data.append("Last Refuel Date: " + LastRefuelDate + "\n");

        final CardView layout=(CardView)convertView.findViewById(R.id.list_layout);
        final TextView lblBody=(TextView) convertView.findViewById(R.id.list_feedback_body);
        lblBody.setText(data.toString());

        // Only app type 1 gets a card click listener; no handler is set here for other app types.
        if(MyApplication.getAppType()==1)
        {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The three captured strings travel under the same key names they were read
                    // from.
                    Bundle bundle = new Bundle();

                    bundle.putString("RefuelID", RefuelID);
                    bundle.putString("FuelStationName", FuelStationName);
                    bundle.putString("AirportName", AirportName);

                    _context.startActivity(new Intent(_context, FeedbackActivity.class).putExtras(bundle));
                }
            });
        }

        return convertView;
    }
}
