/*
 * Shows every contact row from the local database in a list as soon as the activity is created:
 * onCreate sets the layout, init wires the toolbar and list view, and makeList reads the contact
 * cursor into one map per row and hands a copy of that list to ViewContactAdapter. The context
 * field must be set before makeList runs, because it is used both for the database fallback and
 * for the adapter.
 */
package alroro.bpcl.layout;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import alroro.bpcl.R;
import alroro.bpcl.adapter.ViewContactAdapter;
import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.db.Database;

public class SearchEmpResultActivity extends AppCompatActivity{

    private Database database;
    private int selected_employee_id;

    private ArrayList<String> alContactId,alName,alParentID,alParentName,alAirportID,alMobileNo;
    private ArrayList<HashMap<String, Object>> originalValuesHeader, searchResultsHeader,originalValuesChild, searchResultsChild;
    private ViewContactAdapter listAdapter;
    private Context context;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_emp_result);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logonn);
        listView =(ListView)findViewById(R.id.list);
        // This assignment has to come before makeList, which passes context to the Database
        // fallback and to ViewContactAdapter.
        context=this;
        makeList();
    }

    // make list
    public int makeList() {
        originalValuesChild = new ArrayList<HashMap<String, Object>>();
        originalValuesHeader = new ArrayList<HashMap<String, Object>>();

        // The shared application instance is preferred, and a new Database is opened only when
        // that instance is null.
        database = MyApplication.getDatabaseInstance();
        if (database == null) {
            database = new Database(context);
        }
        Cursor c = database.getContact();
        // The row count drives the loop, and moveToFirst is called only when there is at least one
        // row, so an empty table leaves the list empty.
        int no=c.getCount();
        Log.d("","--->Count:"+no);

        if(no>0) {
            c.moveToFirst();

            for (int i=0;i<no;i++) {
                HashMap<String, Object> temp = new HashMap<String, Object>();

                temp.put("ContactID",c.getString(c.getColumnIndex("ContactID")));
                temp.put("Name",c.getString(c.getColumnIndex("Name")));
                temp.put("Designation",c.getString(c.getColumnIndex("Designation")));
                temp.put("AirportName",c.getString(c.getColumnIndex("AirportName")));
                temp.put("MobileNo",c.getString(c.getColumnIndex("MobileNo")));
                temp.put("EmailID",c.getString(c.getColumnIndex("EmailID")));
                originalValuesHeader.add(temp);
                c.moveToNext();
            }
        }
        c.close();

        // The copy is a new list holding the same map objects, so originalValuesHeader keeps the
        // full set even if the adapter's list is later changed; originalValuesChild is never
        // filled here and its copy stays empty.
        searchResultsHeader = new ArrayList<HashMap<String, Object>>(originalValuesHeader);
        searchResultsChild = new ArrayList<HashMap<String, Object>>(originalValuesChild);

        listAdapter = new ViewContactAdapter(context, searchResultsHeader);
        listView.setAdapter(listAdapter);
        // Returns the number of contact rows, 0 when the table is empty.
        return no;
    }

    // get employee
    private void getEmployee(int refuel_id){
        // Fills six parallel lists from the employee cursor, so index i in each list belongs to
        // the same row; every call replaces the lists with new ones.
        alContactId=new ArrayList<String>();
        alName=new ArrayList<String>();
        alParentID=new ArrayList<String>();
        alParentName=new ArrayList<String>();
        alAirportID=new ArrayList<String>();
        alMobileNo=new ArrayList<String>();

        Cursor c=database.getEmployee();
        int no=c.getCount();
        c.moveToFirst();
        if (no>0){
            for (int i=0;i<no;i++){
                alContactId.add(c.getString(c.getColumnIndex("ContactID")));
                alName.add(c.getString(c.getColumnIndex("ContactName")));
                alParentID.add(c.getString(c.getColumnIndex("ParentID")));
                alParentName.add(c.getString(c.getColumnIndex("ParentName")));
                alAirportID.add(c.getString(c.getColumnIndex("AirportID")));
                alMobileNo.add(c.getString(c.getColumnIndex("MobileNo")));
                c.moveToNext();
            }
        }
    }
}
