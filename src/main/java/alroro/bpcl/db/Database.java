/*
 * Opens the app's SQLite file through SQLiteOpenHelper and hands schema creation and version
 * changes to CreateDB. Callers go through synchronized methods that each forward to a per-table
 * helper class, passing this helper so the table code can reach the database. Because these
 * methods are synchronized on the instance, calls through one Database object run one at a time.
 * Lookups keyed by an IATA code upper-case it before querying. getGanevaInfo and
 * getPlattAndAirportFees read cursors themselves and return plain String arrays.
 */
package alroro.bpcl.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import alroro.bpcl.db.tables.AirlinesList;
import alroro.bpcl.db.tables.AirportList;
import alroro.bpcl.db.tables.AtfPrices;
import alroro.bpcl.db.tables.CountryList;
import alroro.bpcl.db.tables.Customer;
import alroro.bpcl.db.tables.CustomerAirportPrice;
import alroro.bpcl.db.tables.DocumentList;
import alroro.bpcl.db.tables.Employee;
import alroro.bpcl.db.tables.Feedback;
import alroro.bpcl.db.tables.FuelLocator;
import alroro.bpcl.db.tables.LatestEffectiveDates;
import alroro.bpcl.db.tables.Url;
import alroro.bpcl.db.tables.ViewContact;
import alroro.bpcl.db.tables.ViewRefuelReq;
import alroro.bpcl.utils.Logger;

public class Database extends SQLiteOpenHelper implements Runnable {

	/**
	 * The file name SQLiteOpenHelper creates or opens in the app's database directory.
	 */
	private static final String DB_NAME = "bpcl.sqlite";
	/**
	 * When this number is raised, SQLiteOpenHelper calls onUpgrade on the next open, which wipes
	 * every table through CreateDB. For example, an installed version 12 with this set to 13 gives
	 * onUpgrade(db, 12, 13).
	 */
	private static final int DB_VERSION = 13;

	/* Thread responsible for the database management */
	private Thread thDatabase;

	public Database(Context context) {
		// SQLiteOpenHelper defers opening the file until the first getReadableDatabase or
		// getWritableDatabase call. onCreate or onUpgrade runs at that point, not here.
		super(context, DB_NAME, null, DB_VERSION);
		if (thDatabase != null) {
			if (!thDatabase.isAlive()) {
				thDatabase = new Thread(this, "Database Thread Started");
				thDatabase.start();
			}
		} else {
			thDatabase = new Thread(thDatabase, "Database Thread");
			thDatabase.start();
		}
	}

	/**
	 * Intentionally keeps the database open.
	 */
	@Override
	public void close() {
	}

	/**
	 * In the OnCreate method we call the CreateDB.onCreate
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the file has no schema version yet, so CreateDB's
		// plain CREATE TABLE statements do not collide with existing tables.
		CreateDB.onCreate(db);
		Logger.v("Database Created !");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers only reach CreateDB's log message; every upgrade path drops and
		// rebuilds all tables.
		CreateDB.onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Does nothing.
	 */
	@Override
	public void run() {

	}

	// ********************************** Url Table ********************************
	public synchronized boolean insertUrl(int type, String account_number,
			String booking_id, String url, byte[] image, String ImagePath) {
		// Returns the insert result exactly as Url.insertURL reports it.
		return Url.insertURL(type, account_number, booking_id, url, image,
				ImagePath, this);
	}

	public synchronized Cursor getUrl() {
		return Url.getURL(this);
	}

	public synchronized void updateUrl(int id) {
		Url.updateURL(id, this);
	}

	public synchronized void deleteUrl() {
		Url.deleteURL(this);
	}

	// ********************************** FuelLocator Table ********************************
	public synchronized boolean insertFuelLocator(String[] data) {
		return FuelLocator.insertFuelLocator(data, this);
	}

	public synchronized Cursor getFuelLocator() {
		return FuelLocator.getFuelLocator(this);
	}

	public synchronized void deleteFuelLocator() {
		FuelLocator.deleteFuelLocator(this);
	}

	// ********************************** AtfPrices Table ********************************
	public synchronized boolean insertAtfPrices(String[] data) {
		return AtfPrices.insertAtfPrices(data, this);
	}

	public synchronized Cursor getAtfPrices() {
		return AtfPrices.getAtfPrices(this);
	}

	public synchronized void deleteAtfPrices() {
		AtfPrices.deleteAtfPrices(this);
	}

	// ********************************** AirlinesList Table ********************************
	public synchronized boolean insertAirlinesList(String[] data) {
		return AirlinesList.insertAirlinesList(data, this);
	}

	public synchronized Cursor getAirlinesList() {
		return AirlinesList.getAirlinesList(this);
	}
	
	/**
	 * Passes aircraft_no through unchanged, unlike the IATA lookups below, which upper-case their
	 * key.
	 */
	public synchronized Cursor getAirlinesList(String aircraft_no) {
		return AirlinesList.getAirlinesList(aircraft_no, this);
	}

	public synchronized void deleteAirlinesList() {
		AirlinesList.deleteAirlinesList(this);
	}

	// ********************************** CountryList Table ********************************
	public synchronized boolean insertCountryList(String[] data) {
		return CountryList.insertCountryList(data, this);
	}

	public synchronized Cursor getCountryList() {
		return CountryList.getCountryList(this);
	}

	public synchronized void deleteCountryList() {
		CountryList.deleteCountryList(this);
	}

	// ********************************** AirportList Table ********************************
	public synchronized boolean insertAirportList(String[] data) {
		return AirportList.insertAirportList(data, this);
	}

	public synchronized Cursor getAirportList() {
		return AirportList.getAirportList(this);
	}

	public synchronized void deleteAirportList() {
		AirportList.deleteAirportList(this);
	}

	// ********************************** LatestEffectiveDate Table ********************************
	public synchronized boolean insertLatestEffecitveDates(String[] data) {
		return LatestEffectiveDates.insertLatestEffectiveDates(data, this);
	}

	public synchronized Cursor getLatestEffecitveDates() {
		return LatestEffectiveDates.getLatestEffectiveDates(this);
	}

	public synchronized void deleteLatestEffecitveDates() {
		LatestEffectiveDates.deleteLatestEffectiveDates(this);
	}

	// ********************************** DocumentList Table ********************************

	public synchronized boolean insertDocumentList(String[] data) {
		return DocumentList.insertDocumentList(data, this);
	}

	public synchronized Cursor getDocumentList(int segment) {
		return DocumentList.getDocumentList(segment, this);
	}

	public synchronized Cursor getDocumentList() {
		return DocumentList.getDocumentList(this);
	}

	public synchronized void deleteDocumentList() {
		DocumentList.deleteDocumentList(this);
	}

	// ********************************** ViewRefuelReq Table ********************************

	public synchronized boolean insertRefuelReq(String[] data) {
		return ViewRefuelReq.insertViewRefuelReq(data, this);
	}

	public synchronized Cursor getViewRefuelReq() {
		return ViewRefuelReq.getViewRefuelReq(this);
	}

	public synchronized void deleteViewRefuelReq() {
		ViewRefuelReq.deleteViewRefuelReq(this);
	}

	/**
	 * Unlike the no-argument overload, this one removes only the entries for the given refuel id.
	 */
	public synchronized void deleteViewRefuelReq(String refule_id) {
		ViewRefuelReq.deleteViewRefuelReq(refule_id, this);
	}	
	
	
	public synchronized boolean isValidIATACode(String iata_code) {
		// Upper-casing first makes "bom" and "BOM" resolve to the same airport. A null code throws
		// NullPointerException before any query runs.
		return AirportList.isValidIATACode(iata_code.toUpperCase(), this);
	}
	
	public synchronized boolean isGaneva(String iata_code) {
		return AirportList.isGaneva(iata_code.toUpperCase(), this);
	}
	
	/**
	 * Passes the country code through as given; only the IATA code is upper-cased.
	 */
	public synchronized boolean isGaneva(String iata_code, String countryCode) {
		return AirportList.isGaneva(iata_code.toUpperCase(), countryCode, this);
	}
	
	public synchronized String getCountryCode(String iata_code) {
		return AirportList.getCountryCode(iata_code.toUpperCase(), this);
	}
	
	/**
	 * Returns {countryCode, GenevaExists} for the first country whose upper-cased CountryCode is a
	 * prefix of the upper-cased airlineNo, or null when nothing matches, the table is empty, or
	 * airlineNo is null. For example, airlineNo "vt-abc" matches a row with code "VT" and returns
	 * {"VT", that row's GenevaExists}.
	 */
	public synchronized String[] getGanevaInfo(String airlineNo) {
		String[] info = null;
		// The row order of this cursor decides which country wins when several codes are prefixes
		// of the same airline number, because the loop returns on the first match.
		Cursor cursor = CountryList.getCountryListByCodeOrder(this);
		int count = cursor.getCount();
		Log.d("", "--->Count:" + count);
		if (count > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				String ccode = cursor.getString(cursor
						.getColumnIndex("CountryCode"));

				// Rows with a null CountryCode are skipped, not treated as matching.
				if (ccode != null) {
					ccode = ccode.toUpperCase();
				}

				if (ccode != null && airlineNo != null
						&& airlineNo.toUpperCase().startsWith(ccode)) {
					String isGaneva = cursor.getString(cursor
							.getColumnIndex("GenevaExists"));

					// The cursor is closed before this early return because the close at the end
					// of the method is not reached on this path.
					info = new String[] { ccode, isGaneva };
					cursor.close();
					return info;
				}
				cursor.moveToNext();
			}

			
		}
		// Reached when no row matched; info is still null here.
		cursor.close();
		return info;
	}
	
	public synchronized boolean isInternationalIATACode(String iata_code) {
		return AirportList.isInternationalIATACode(iata_code.toUpperCase(), this);
	}
	
	/**
	 * Returns whatever string AirportList supplies; no parsing or conversion happens here.
	 */
	public synchronized String getDomesticPrice(String iata_code) {		
		return AirportList.getDomesticPrice(iata_code.toUpperCase(), this);
	}
	
	public synchronized String getDomesticVatPer(String iata_code) {		
		return AirportList.getDomesticVatPer(iata_code.toUpperCase(), this);
	}
	
	public synchronized String getInternationalPrice(String iata_code) {		
		return AirportList.getInternationalPrice(iata_code.toUpperCase(), this);
	}
	
	public synchronized String getInternationalVatPer(String iata_code) {		
		return AirportList.getInternationalVatPer(iata_code.toUpperCase(), this);
	}
	
	// ********************************** Feedback Table ********************************
		public synchronized boolean insertFeedback(String[] data) {
			return Feedback.insertFeedback(data, this);
		}

		public synchronized Cursor getFeedback() {
			return Feedback.getFeedback(this);
		}

		public synchronized void deleteFeedback() {
			Feedback.deleteFeedback(this);
		}
		
		// ********************************** Customer Table ********************************
		public synchronized boolean insertCustomer(String[] data) {
			return Customer.insertCustomer(data, this);
		}

		public synchronized Cursor getCustomer() {
			return Customer.getCustomer(this);
		}
		
		public synchronized Cursor getCustomer(int type) {
			return Customer.getCustomer(type, this);
		}

		public synchronized void deleteCustomer() {
			Customer.deleteCustomer(this);
		}
		
		// ********************************** CustomerAirportPrice Table ********************************
		
		public synchronized boolean insertCustomerAirportPrice(String[] data, String customerId) {
			// The customer id is passed separately from the data row, so one row array can be
			// stored under the id the caller supplies.
			return CustomerAirportPrice.insertCustomerAirportPrice(data, customerId, this);
		}

		public synchronized Cursor getCustomerAirportPrice() {
			return CustomerAirportPrice.getCustomerAirportPrice(this);
		}
		
		/**
		 * Returns {PlattPrice, AirportFees} from the first matching row, or null when no row
		 * matches. Extra matching rows are ignored.
		 */
		public synchronized String[] getPlattAndAirportFees(String customerId, String iataCode) {
			String[] info = null;
			// Unlike the AirportList lookups, iataCode is passed without upper-casing, so the
			// match depends on the case the caller supplies.
			Cursor cursor = CustomerAirportPrice.getCustomerAirportPrice(customerId, iataCode, this);
			int count = cursor.getCount();
			Log.d("", "--->Count:" + count);
			if (count > 0) {
				cursor.moveToFirst();
				String pp = cursor.getString(cursor
						.getColumnIndex("PlattPrice"));
				String af = cursor.getString(cursor
						.getColumnIndex("AirportFees"));

				info = new String[] { pp, af };
				
			}
			// Closed on both paths, so callers get plain strings and never hold this cursor.
			cursor.close();
			return info;
			
		}
		
		public synchronized Cursor getCustomerAirportPrice(String customerId, String iataCode) {
			return CustomerAirportPrice.getCustomerAirportPrice(customerId, iataCode, this);
		}

		public synchronized void deleteCustomerAirportPrice() {
			CustomerAirportPrice.deleteCustomerAirportPrice(this);
		}
		
		/**
		 * Removes only the price rows for this customer; the no-argument overload clears every
		 * customer.
		 */
		public synchronized void deleteCustomerAirportPrice(String customerId) {
			CustomerAirportPrice.deleteCustomerAirportPrice(customerId, this);
		}
		
		// ********************************** Employee Table ********************************
		
		public synchronized boolean insertEmployee(String[] data) {
			return Employee.insertEmployee(data, this);
		}

		public synchronized Cursor getEmployee() {
			return Employee.getEmployee(this);
		}
		
		
		/**
		 * Each Employee overload adds a filter: airport only here, parent and airport in the next
		 * one.
		 */
		public synchronized Cursor getEmployee(String airport_id) {
			return Employee.getEmployee(airport_id,this);
		}
		
		public synchronized Cursor getEmployee(String parent_id, String airport_id) {
			return Employee.getEmployee(parent_id, airport_id, this);
		}

		public synchronized void deleteEmployee() {
			Employee.deleteEmployee(this);
		}
		
		// ********************************** Contact Table ********************************
		
		public synchronized boolean insertContact(String[] data) {
			// Contact rows are handled by the ViewContact helper, not a class named after the
			// table.
			return ViewContact.insertContact(data, this);
		}

		public synchronized Cursor getContact() {
			return ViewContact.getContact(this);
		}

		public synchronized void deleteContact() {
			ViewContact.deleteContact(this);
		}

}
