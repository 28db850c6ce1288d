/*
 * Defines the SQLite schema as CREATE TABLE statements for fourteen tables and exposes each table
 * name as a public constant for other code to use. onCreate runs every statement against a fresh
 * database. onUpgrade drops every table and then calls onCreate, so any version change rebuilds an
 * empty schema and discards all stored rows. Every table has an auto-incrementing integer ID, and
 * most data columns are TEXT, including prices and dates.
 */
package alroro.bpcl.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CreateDB {

	public static final String TABLE_URL = "tblURL";
	/**
	 * Holds both the raw Image bytes (BLOB) and an ImagePath string. Type is declared TINYINT(1),
	 * but SQLite gives it integer affinity, so it can store any integer. Status defaults to 1 when
	 * an insert leaves it out.
	 */
	private static final String CREATE_TABLE_URL = "create table "
			+ TABLE_URL
			+ " ( ID INTEGER PRIMARY KEY AUTOINCREMENT,Type TINYINT(1),AccountNumber TEXT, BookingId TEXT,  Url TEXT, Image BLOB,ImagePath TEXT"
			+ ", " + "Status INTEGER DEFAULT 1)";

	public static final String TABLE_FUEL_LOCATOR = "tblFuelLocator";
	/**
	 * Prices and the VAT percentage are TEXT columns, so SQLite compares them as strings in ORDER
	 * BY or comparisons unless they are cast. For example, "10" sorts before "9".
	 */
	private static final String CREATE_TABLE_FUEL_LOCATOR = "create table "
			+ TABLE_FUEL_LOCATOR
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, FuelStationID TEXT "
			+ ",FuelStationCode TEXT"
			+ ",FuelStationName TEXT"
			+ ",City TEXT"
			+ ",State TEXT"
			+ ",AirportName TEXT"
			+ ",DomesticAtfPrice TEXT"
			+ ",VatPerc TEXT"
			+ ",InternationalAtfPrice TEXT"
			+ ",Manager TEXT"
			+ ",MobileNo TEXT"
			+ ",EmailID TEXT"
			+ ", Status INTEGER DEFAULT 1 )";

	public static final String TABLE_ATF_PRICES = "tblAtfPrices";
	/**
	 * DomesticAtfWithVat is stored as its own column, not computed from DomesticAtfPrice and
	 * VatPerc, so it only stays consistent if the writer supplies matching values.
	 */
	private static final String CREATE_TABLE_ATF_PRICES = "create table "
			+ TABLE_ATF_PRICES
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, AirportID TEXT "
			+ ",AirportName TEXT" + ",DomesticAtfPrice TEXT"
			+ ",VatPerc TEXT" + ",DomesticAtfWithVat TEXT"
			+ ",InternationalAtfPrice TEXT" + ", Status INTEGER DEFAULT 1 )";

	public static final String TABLE_AIRLINE_LIST = "tblAirlineList";
	private static final String CREATE_TABLE_AIRLINE_LIST = "create table "
			+ TABLE_AIRLINE_LIST
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, AirlineID TEXT "
			+ ",AirlineName TEXT" + ",AirlineType TEXT"
			+ ",Status INTEGER DEFAULT 1 )";

	public static final String TABLE_COUNTRY_LIST = "tblCountryList";
	/**
	 * GenevaExists and CountryCode are read by Database.getGanevaInfo, which matches CountryCode
	 * as a prefix of an airline number.
	 */
	private static final String CREATE_TABLE_COUNTRY_LIST = "create table "
			+ TABLE_COUNTRY_LIST
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, CountryID TEXT "
			+ ",CountryName TEXT" + ",GenevaExists TEXT" + ",CountryCode TEXT"
			+ ",Status INTEGER DEFAULT 1 )";

	public static final String TABLE_AIRPORT_LIST = "tblAirportList";
	/**
	 * CountryID here is plain TEXT with no foreign-key constraint, so nothing in the schema ties
	 * it to tblCountryList.
	 */
	private static final String CREATE_TABLE_AIRPORT_LIST = "create table "
			+ TABLE_AIRPORT_LIST
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, AirportID TEXT "
			+ ",IataCode TEXT" + ",AirportCode TEXT" + ",AirportName TEXT"
			+ ",CountryID TEXT" + ",Status INTEGER DEFAULT 1 )";

	public static final String TABLE_LATEST_EFFECTIVE_DATE = "tblLatestEffectiveDate";
	/**
	 * Unlike several other tables, this one has no Status column.
	 */
	private static final String CREATE_TABLE_LATEST_EFFECTIVE_DATE = "create table "
			+ TABLE_LATEST_EFFECTIVE_DATE
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, Stamp TEXT "
			+ ",EffectiveDate TEXT)";

	public static final String TABLE_DOCUMENT_LIST = "tblDocumentList";
	private static final String CREATE_TABLE_DOCUMENT_LIST = "create table "
			+ TABLE_DOCUMENT_LIST
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, DocumentID TEXT "
			+ ",DocumentName TEXT" + ", Segment TEXT)";

	public static final String TABLE_VIEW_REFULE_REQ = "tblViewRefuelReq";
	/**
	 * Has the widest row in the schema. Dates, times, quantities and amounts are all TEXT, so any
	 * formatting or arithmetic is left to the code that reads them.
	 */
	private static final String CREATE_TABLE_VIEW_REFULE_REQ = "create table "
			+ TABLE_VIEW_REFULE_REQ
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, RefuelID TEXT "
			+ ",Name TEXT" + ", ContactNo TEXT" + ",RefuelDate TEXT"
			+ ",RefuelTime TEXT" + ",AircraftNo TEXT" + ",AirlineName TEXT"
			+ ",CityofRefuel TEXT" + ",AtfPrice TEXT" + ",VatPerc TEXT"
			+ ",Qty TEXT" + ",Amount TEXT" + ",PaymentMode TEXT"
			+ ",RequestStatus TEXT" + ",AirportID TEXT" + ",CardnetCardNo TEXT"
			+ ",ExpiryDate TEXT" + ",AuthorisationNo TEXT"
			+ ",AircraftType TEXT" + ",ArrivalFrom TEXT" + ",Destination TEXT"
			+ ",FinalDestination TEXT" + ",SelectingPrice TEXT"
			+ ",Remarks TEXT" + ",ETDDate TEXT" + ",ETDTime TEXT"
			+ ",Stamp TEXT" + ",OpenId TEXT" + ",AdditionalQty TEXT)";

	public static final String TABLE_FEEDBACK = "tblFeedback";
	private static final String CREATE_TABLE_FEEDBACK = "create table "
			+ TABLE_FEEDBACK
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, RefuelID TEXT "
			+ ",FuelStationName TEXT" + ", AirportName TEXT"
			+ ",LastRefuelingRequestID TEXT" + ",LastRefuelDate TEXT)";

	public static final String TABLE_CUSTOMER = "tblCustomer";
	private static final String CREATE_TABLE_CUSTOMER = "create table "
			+ TABLE_CUSTOMER + " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "ContactID TEXT " + ",Name TEXT" + ", CustomerType TEXT)";

	public static final String TABLE_EMPLOYEE = "tblEmployee";
	private static final String CREATE_TABLE_EMPLOYEE = "create table "
			+ TABLE_EMPLOYEE
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, ContactID TEXT "
			+ ",ContactName TEXT" + ", ParentID TEXT" + ",ParentName TEXT"
			+ ",AirportID TEXT" + ",MobileNo TEXT)";

	public static final String TABLE_CONTACT = "tblContact";
	private static final String CREATE_TABLE_CONTACT = "create table "
			+ TABLE_CONTACT + " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "ContactID TEXT " + ",Name TEXT" + ", Designation TEXT"
			+ ",AirportName TEXT" + ",MobileNo TEXT" + ",EmailID TEXT)";

	public static final String TABLE_CUSTOMER_AIRPORT_PRICE = "tblCustomerAirportPrice";
	/**
	 * PlattPrice and AirportFees are read as a pair by Database.getPlattAndAirportFees, keyed by
	 * CustomerId and IataCode.
	 */
	private static final String CREATE_TABLE_CUSTOMER_AIRPORT_PRICE = "create table "
			+ TABLE_CUSTOMER_AIRPORT_PRICE
			+ " (  ID  INTEGER PRIMARY KEY AUTOINCREMENT, AirportID TEXT "
			+ ",IataCode TEXT" + ", PlattPrice TEXT" + ", AirportFees TEXT" + ", CustomerId TEXT)";

	/**
	 * Uses plain CREATE TABLE without IF NOT EXISTS, so it expects none of these tables to exist
	 * yet. Running it on a database that already has one throws SQLException. The order does not
	 * matter because no table references another.
	 */
	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_URL);
		db.execSQL(CREATE_TABLE_FUEL_LOCATOR);
		db.execSQL(CREATE_TABLE_ATF_PRICES);
		db.execSQL(CREATE_TABLE_AIRLINE_LIST);
		db.execSQL(CREATE_TABLE_COUNTRY_LIST);
		db.execSQL(CREATE_TABLE_AIRPORT_LIST);
		db.execSQL(CREATE_TABLE_LATEST_EFFECTIVE_DATE);
		db.execSQL(CREATE_TABLE_DOCUMENT_LIST);
		db.execSQL(CREATE_TABLE_VIEW_REFULE_REQ);
		db.execSQL(CREATE_TABLE_FEEDBACK);
		db.execSQL(CREATE_TABLE_CUSTOMER);
		db.execSQL(CREATE_TABLE_EMPLOYEE);
		db.execSQL(CREATE_TABLE_CONTACT);
		db.execSQL(CREATE_TABLE_CUSTOMER_AIRPORT_PRICE);
	}

	/**
	 * Destructive migration: whatever the old and new version numbers are, every table is dropped
	 * and recreated empty. A table added to onCreate must also be added to the drop list below, or
	 * a later upgrade will fail in onCreate with "table already exists".
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w(CreateDB.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS keeps the drop from failing when an older schema never had that table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_URL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUEL_LOCATOR);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATF_PRICES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIRLINE_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUNTRY_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AIRPORT_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_LATEST_EFFECTIVE_DATE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCUMENT_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEW_REFULE_REQ);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FEEDBACK);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMPLOYEE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER_AIRPORT_PRICE);

		// Recreates the full schema only after every drop has run, so the two lists must name the
		// same tables.
		onCreate(db);
	}
}
