/*
 * Feeds a grid of product buttons from a list of maps, one cell per entry, and reports taps back
 * to the host by position. Each getView call reads the "title_1" and "photo" values of the entry
 * at that position, pushes them into the cell's ProductView, then wires the button's click to the
 * adapter's OnClickListener. The host must register that listener with setOnClickListener before
 * any cell is tapped. The constructor also seeds two per-position lists with one slot for each
 * finalData entry.
 */
package alroro.bpcl.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.db.Database;
import alroro.bpcl.view.ProductView;

public class GridViewAdapter extends ArrayAdapter {

    private int layoutResourceId;
    private ArrayList data = new ArrayList();
    private Context context;
    private Database db;
    private ArrayList alSelectedDish=new ArrayList();
    private ArrayList<HashMap<String,Object>> finalData;
    private ArrayList<Integer> alSelectedPosition=new ArrayList<Integer>();
    private OnClickListener onClickListener;

    /**
     * data drives the ArrayAdapter's count, while finalData supplies each cell's content; getView
     * indexes finalData by position, so finalData needs at least as many entries as data.
     */
    public GridViewAdapter(Context context, int layoutResourceId, ArrayList data, ArrayList<HashMap<String, Object>> finalData) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.finalData=finalData;
        db= MyApplication.getDatabaseInstance();

        // Falls back to a new Database for this context when the application holds none.
        if (db == null) {
            db = new Database(context);
        }

        // Every finalData index starts with 0 in alSelectedDish and -1 in alSelectedPosition.
        for(int i=0;i<finalData.size();i++) {
            alSelectedDish.add(i,0);
            alSelectedPosition.add(i,-1);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {   this.onClickListener = onClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder finalHolder;
        ViewHolder holder = null;

        if(row == null)
        {
             // The cast requires the adapter's context to be an Activity; any other Context throws
             // ClassCastException here.
             LayoutInflater inflater = ((Activity)context).getLayoutInflater();
             row = inflater.inflate(layoutResourceId, parent, false);
             row.setTag(holder);
        }
        else
            holder = (ViewHolder)row.getTag();

        finalHolder=new ViewHolder();

        finalHolder.productButton=(ProductView)row.findViewById(R.id.product_btn);
        finalHolder.productButton.setItemPrice(finalData.get(position).get("title_1").toString());
        // The "photo" value must be an integer string, or parseInt throws NumberFormatException.
        finalHolder.productButton.setImgae(Integer.parseInt(finalData.get(position).get("photo").toString()));
        finalHolder.productButton.setTag(position);

        finalHolder.productButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {   onClickListener.onClick(position);
            }
        });

        return row;
    }

    public interface OnClickListener
    {   public void onClick(int position);
    }

    static class ViewHolder
    {   ProductView productButton;

    }

}
