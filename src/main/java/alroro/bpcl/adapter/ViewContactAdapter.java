/*
 * Shows a list of contact records, each a map of values, as one text block per card. getView pulls
 * the fields from the map at the given position, builds a five-line labelled string and sets it on
 * the row's body TextView, reusing a recycled row when one is passed in. getItem returns null and
 * getItemId returns 0 for every position.
 */
package alroro.bpcl.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;

public class ViewContactAdapter extends BaseAdapter {

    private final ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private Context _context;
    ArrayList<HashMap<String, Object>> _listHeader;

    public ViewContactAdapter(Context _context, ArrayList<HashMap<String, Object>> alData)
    {
        this._context=_context;
        // The list is kept by reference, not copied, so getCount reflects later changes made to
        // it.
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

    public View getView(final int i, View convertView, ViewGroup viewGroup)
    {
        // Each of these six keys must be present with a non-null value, or toString throws
        // NullPointerException.
        String contact_id= _listHeader.get(i).get("ContactID").toString();
        String name= _listHeader.get(i).get("Name").toString();
        String email_id= _listHeader.get(i).get("EmailID").toString();
        String mobile= _listHeader.get(i).get("MobileNo").toString();
        String airport= _listHeader.get(i).get("AirportName").toString();
        String designation= _listHeader.get(i).get("Designation").toString();

        if(inflater == null)
        {inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);}

        if(convertView == null)
        {convertView = inflater.inflate(R.layout.view_search_contact_list_item_layout, null);}

        // Every line ends with a newline, so for name "A" and designation "B" the text starts
        // "Name: A\nDesignation: B\n" and ends after the email line.
        StringBuffer data=new StringBuffer();

        data.append("Name: " + name + "\n");
        data.append("Designation: " + designation + "\n");
        data.append("Airport Name: " + airport + "\n");
        data.append("Mobile Number: " + mobile + "\n");
        data.append("Email Id: " + email_id + "\n");

        final CardView layout=(CardView)convertView.findViewById(R.id.list_layout);
        final TextView lblBody=(TextView) convertView.findViewById(R.id.list_search_contact_body);
        lblBody.setText(data.toString());


        return convertView;
    }
}
