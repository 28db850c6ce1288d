/*
 * Gathers the app's shared constants: the server base string and the query fragments that extend
 * it, factory methods for configured loopj HTTP clients, and nested interfaces of keys for saved
 * preferences, arguments, data fields and numeric codes. Fields in the nested interfaces are
 * implicitly public static final. The String ones are compile-time constants, so their values are
 * inlined into the classes that read them, and those classes need recompiling when a value
 * changes. The SYNC_ strings show the request shape: SERVER ends in method=, a method number
 * follows, then name=value fragments.
 */
package alroro.bpcl.constants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public class Constants {

    public static final String TAG = "BPCL";

    public static final String LOG_FILE = "bpcl.txt";

    /**
     * 1000 * 60 is computed in int arithmetic as 60000 and then widened to long. The product is
     * far below the int limit, so it cannot overflow.
     */
    public static final long INTERVAL = 1000 * 60;
    public static final int DATA_SENDING_INTERVAL = 15000;
    public static final int SERVICE_IMAGE_UPLOAD = 2;

    /**
     * Ends with method= so a module number can be appended directly. For example, SERVER + "4"
     * ends in ?method=4.
     */
    public static final String SERVER = "https://service.example/mobilelistener.aspx?method=";

    public static final String NO_PROFILE_IMAGE_PATH = "/data/data/alroro.attendance/cache/no_img.png";

    public static AsyncHttpClient getClient() {
        // Returns a new client on each call, so settings changed on one client do not affect any
        // other.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(20000);
        // In loopj, setTimeout sets both the connect and the response timeouts. Because it is
        // called after setConnectTimeout, both end up at 40000 ms, and swapping these two lines
        // would change the connect timeout.
        client.setTimeout(40000);
        // Allows one retry, with 5000 ms between attempts.
        client.setMaxRetriesAndTimeout(1, 5000);
        return client;
    }

    public static SyncHttpClient getSyncClient() {
        // SyncHttpClient runs the request on the calling thread, so this client suits code already
        // off the main thread. Its timeouts and retry settings match getClient.
        SyncHttpClient client = new SyncHttpClient();
        client.setConnectTimeout(20000);
        client.setTimeout(40000);
        client.setMaxRetriesAndTimeout(1, 5000);
        return client;
    }

    /**
     * Keys for saved settings. Changing a value makes data already saved under the old key
     * unreachable, because reads then look up the new name.
     */
    public interface Preferences {
        String PREF_FIRST_TIME = "PREF_FIRST_TIME";
        String PREF_APP_TYPE = "PREF_APP_TYPE";
        String PREF_USER_TYPE = "PREF_USER_TYPE";
        String PREF_CUSTOMER_ID = "PREF_CUSTOMER_ID";
        String PREF_AGENT_ID = "PREF_AGENT_ID";
        String PREF_CONTACT_ID = "PREF_CONTACT_ID";
        String PREF_CUSTOMER_TYPE = "PREF_CUSTOMER_TYPE";
        String PREF_USER_ID = "PREF_USER_ID";
        String PREF_PASSWORD = "PREF_PASSWORD";
        String PREF_KYC_UPLOAD_COMPELETED = "PREF_KYC_UPLOAD_COMPELETED";
        String PREF_ADMISSION_NO = "PREF_ADMISSION_NO";
        String PREF_REGISTERED = "PREF_REGISTERED";
        String PREF_REMEMBER_ME = "PREF_REMEMBER_ME";
        String PREF_LOGIN_SUCCESS = "PREF_LOGIN_SUCCESS";
        String PREF_STAMP = "PREF_STAMP";
        String PREF_PRICE = "PREF_PRICE";
        String PREF_BRANCH_NAME = "PREF_BRANCH_NAME";
        String PREF_ADDRESS = "PREF_ADDRESS";

        String PREF_IMEI_NO = "PREF_IMEI_NO";
        String PREF_LAST_SYNC_AT = "PREF_LAST_SYNC_AT";
        String PREF_CUSTOMER_NAME = "PREF_CUSTOMER_NAME";
        String PREF_CONTACT_NAME = "PREF_CONTACT_NAME";
        String PREF_CONTACT_PERSON = "PREF_CONTACT_PERSON";
        String PREF_TEACHER_PHOTO = "PREF_TEACHER_PHOTO";
        /**
         * This is the only key here whose value differs from its constant name: it is stored as
         * "PREF_DESIG".
         */
        String PREF_DESIGNATION = "PREF_DESIG";
        String PREF_EMP_ID = "PREF_EMP_ID";
         String PREF_MOBILE_NO = "PREF_MOBILE_NO";
        String PREF_VIRTUAL_OFFICE_ID = "PREF_VIRTUAL_OFFICE_ID";
        String PREF_BRANCH_ID = "PREF_BRANCH_ID";
        String PREF_USER_NAME = "PREF_USER_NAME";
        String PREF_STUDENT_PHOTO = "PREF_STUDENT_PHOTO";
        String PREF_EMAIL = "PREF_EMAIL";
        String PREF_CITY = "PREF_CITY";
        String PREF_OTP = "PREF_OTP";
        String PREF_RECEIPT_NO = "PREF_RECEIPT_NO";
        String PREF_FATHER_NAME = "PREF_FATHER_NAME";
        String PREF_GENDER = "PREF_GENDER";
        String PREF_FAULTY_SPARE_PART_SERIAL_NO = "PREF_FAULTY_SPARE_PART_SERIAL_NO";
        String PREF_REPLACED_SPARE_PATH_SERIAL_NO = "PREF_REPLACED_SPARE_PATH_SERIAL_NO";

        String PREF_FAULTY_SPARE_PART_ID = "PREF_FAULTY_SPARE_PART_ID";
        String PREF_FAULTY_SPARE_PART_WARRANTY_STATUS = "PREF_FAULTY_SPARE_PART_WARRANTY_STATUS";
        String PREF_SIM_SERIAL_NO = "PREF_SIM_SERIAL_NO";

        String PREF_IS_CUSTOMER_DOMESTIC = "PREF_IS_CUSTOMER_DOMESTIC";
        /**
         * MyApplication reads and writes this key directly on the default SharedPreferences, not
         * through the Preferences helper.
         */
        String PREF_IS_FCM_REGISTERED = "PREF_IS_FCM_REGISTERED";

    }

    /**
     * PlatPrice holds "PlattPrice", the same string as
     * DatabaseFields.CustomerAirportPrice.PlattPrice. PHOTO and TITLE1 hold lower-case values.
     * Most other values equal their constant names.
     */
    public interface ArgumentKeys {
        String Name = "Name";
        String MobileNo = "MobileNo";
        String EmailID = "EmailID";
        String DomesticAtfPrice = "DomesticAtfPrice";
        String InternationalAtfPrice = "InternationalAtfPrice";
        String PlatPrice = "PlattPrice";
        String VatPerc = "VatPerc";
        String FuelStationName = "FuelStationName";
        String FuelStationCode = "FuelStationCode";
        String ContactID = "ContactID";
        String AirportFees = "AirportFees";
        String FuelStationID = "FuelStationID";
        String PHOTO = "photo";
        String TITLE1 = "title_1";
        String Designation = "Designation";
        String AirportName = "AirportName";
        String Response = "Response";
        String City = "City";
        String Manager = "Manager";
        String State = "State";
        String DoSync = "DoSync";
        /**
         * These values spell class-like names but are plain strings with no link to any class, so
         * renaming a class does not update them.
         */
        String KYCDetailActivity = "KYCDetailActivity";
        String SearchFuelStationActivity = "SearchFuelStationActivity";
        String SearchRefillingRequestActivity = "SearchRefillingRequestActivity";
        String FeedbackActivity = "FeedbackActivity";
        String RegistrationActivity = "RegistrationActivity";
        String CalledActivity = "CalledActivity";
        String SubmitFuelRequestActivity1 = "SubmitFuelRequestActivity1";
        String SubmitFuelRequestActivity2 = "SubmitFuelRequestActivity2";
        String SubmitFuelRequestActivity3 = "SubmitFuelRequestActivity3";
        String LoginActivity = "LoginActivity";
        String ATFPriceDetailActivity = "ATFPriceDetailActivity";
        String FuelSearchResultsActivity = "FuelSearchResultsActivity";
        String SearchAtfPricesActivity = "SearchAtfPricesActivity";
        String Status = "Status";

    }

    public interface HttpStatus {
        /**
         * Four distinct codes starting at 1. None is 0, so an int left at its default matches none
         * of them.
         */
        int REQUEST_COMPLETED_SUCESS = 1;
        int REQUEST_DATA_NOT_FOUND = 2;
        int REQUEST_FAILD = 3;
        int REQUEST_TIMEOUT = 4;
    }

    public interface GPSStatus {
        /**
         * Codes 1 to 3. As with HttpStatus, a default 0 matches none of them.
         */
        int FETCHING_LOCATION = 1;
        int COMPLETED = 2;
        int ERROR = 3;
    }

    public interface WebServiceModules {
        /**
         * SYNC_FUEL_LOCATOR appends method 1 with iatacode, icaocode, airportname and city sent
         * empty. SYNC_ATF_PRICES does the same for method 2 and also fixes CustomerID=0.
         */
        String SYNC_FUEL_LOCATOR = SERVER + "1&iatacode=&icaocode=&airportname=&city=";
        String SYNC_ATF_PRICES = SERVER + "2&iatacode=&icaocode=&airportname=&city=&CustomerID=0";
        /**
         * The method numbers 4, 3, 5, 6, 11, 20 and 15 in these strings are not reused by any int
         * code below.
         */
        String SYNC_COUNTRY_LIST = SERVER + "4";
        String SYNC_AIRLINES_LIST = SERVER + "3";
        String SYNC_AIRPORT_LIST = SERVER + "5";
        String SYNC_EFFECTIVE_DATES = SERVER + "6";
        String SYNC_DOCUMENT_LIST = SERVER + "11";
        String SYNC_CUSTOMER_LIST = SERVER + "20";
        String SYNC_EMPLOYEE_LIST = SERVER + "15";
        /**
         * The 18 int codes are distinct and not contiguous. Only 1 and 2 match SYNC_ numbers,
         * those of the first two strings, so a new code must avoid every number already taken in
         * this interface.
         */
        int FUEL_LOCATOR = 1;
        int ATF_PRICES = 2;

        int LOGIN = 7;
        int SUBMIT_FUEL_REQUEST = 8;
        int REGISTRATION = 9;
        int UPLOAD_IMAGE = 10;
        /**
         * REQUEST_CANCELLED is 21 and CANCEL_REQUEST is 13: the names are close but the numbers
         * differ.
         */
        int REQUEST_CANCELLED = 21;
        int CANCEL_REQUEST = 13;
        int ACCEPT_REJECT_REQUEST = 14;
        int ASSIGN_REQUEST = 16;
        int GET_FEEDBACK_DATA = 17;
        int SUBMIT_FEEDBACK = 18;
        int VIEW_CONTACT = 19;

        int FORGOT_PASSWORD = 23;

        int CUSTOMER_AIRPORT_PRICE = 25;
        int FCM_REGISTRATION = 26;
        int OPEN_FUEL_REQUEST = 27;
        int VIEW_FUEL_REQUEST_CUSTOMER = 31;

    }

    /**
     * Each fragment starts with & and ends with =, so a value follows directly and the next
     * fragment can follow that value. For example, SERVER + 7 + USER_ID + "a" + PASSWORD + "b"
     * ends in ?method=7&userid=a&password=b. These constants carry no encoding of values.
     */
    public interface WebServiceParams {
        String IMAGE_NAME = "&imagename=";
        String IMAGE = "&image=";
        String FLAG = "&Flag=";
        String USER_ID = "&userid=";
        String CUSTOMER_ID = "&customerid=";
        String PASSWORD = "&password=";
        String CONTACT_ID = "&contactid=";
        String CONTACT_PERSON = "&contactperson=";
        String CUSTOMER_NAME = "&customername=";
        String MOBILE_NUMBER = "&mobileno=";
        /**
         * USER_NAME gives the same &mobileno= parameter as MOBILE_NUMBER. The &username= parameter
         * comes from USER_NAME_PARM.
         */
        String USER_NAME = "&mobileno=";
        String EMAIL_ID = "&emailid=";
        String DISTRICT_NAME = "&districtname=";
        String USER_NAME_PARM = "&username=";
        String CUSTOMER_TYPE = "&customertype=";
        String NAME = "&name=";
        String SEGMENT = "&segment=";
        String DOCUMENT_ID = "&documentid=";
        String REFUEL_ID = "&refuelid=";
        String FUEL_QTY = "&fuelqty=";
        String REFULE_DATE_TIME = "&refueldatetime=";
        String ETD_DATE = "&etdDate=";
        String TYPE = "&type=";
        String AIRPORT_NAME = "&airportname=";
        String CITY = "&city=";
        /**
         * AND has no name or =, and EQUALS has only =. They are for pairs whose names come from
         * other strings.
         */
        String AND = "&";
        String PRICE_TYPE = "&pricetype=";
        String SOURCE_IATA_CODE = "&sourceiatacode=";
        String DESTINATION_IATA_CODE = "&destinationiatacode=";
        String STATUS = "&status=";
        String QUANTITY = "&Qty=";
        String IATA_CODE = "&iatacode=";
        String ICAO_CODE = "&icaocode=";
        String FROM_DATE = "&fromdate=";
        /**
         * FROM_DATE and FROM_DATEE differ only in letter case, while TO_DATE and TO_DATEE are the
         * same string.
         */
        String FROM_DATEE = "&fromDate=";
        String TO_DATE = "&todate=";
        String TO_DATEE = "&todate=";
        String AIRCRAFT_ARRIVED = "&aircraftarrived=";
        String AIRCRAFT_NO = "&aircraftno=";
        String AIRCRAFT_TYPE = "&aircrafttype=";
        String AIRLINE_ID = "&airlineid=";
        String FINAL_CITY = "&finaldestination=";
        String AMOUNT = "&amount=";
        String AUTHORIZATION_NO = "&ano=";
        String PAYMENT_MODE = "&paymentmode=";
        String REMARKS = "&remarks=";
        String ATF_PRICE = "&atfprice=";
        String ASSIGN_TO = "&assignto=";
        String RATING = "&rating=";
        String VAR_PER = "&vatperc=";
        String DEVICE_ID = "&deviceid=";
        String EQUALS = "=";
        String FROM_CITY = "&from=";
        /**
         * FLAG, QUANTITY, ETD_DATE and FUEL_TAKEN keep capitals in their names, unlike most
         * fragments here. The case written here is exactly what ends up in the query.
         */
        String FUEL_TAKEN = "&FuelTaken=";
    }

    /**
     * Names grouped by record type. Because each group is its own nested interface, the same name,
     * such as AirportID, can appear in several groups without clashing.
     */
    public interface DatabaseFields {
        /**
         * This group contains a constant also named Url, reached as DatabaseFields.Url.Url.
         * BookingID holds "BookingId", with a lower-case d.
         */
        interface Url {
            String ID = "ID";
            String Type = "Type";
            String BookingID = "BookingId";
            String AccountNumber = "AccountNumber";
            String ImagePath = "ImagePath";
            String Url = "Url";
            String Status = "Status";
            String Image = "Image";
        }

        interface FuelLocator {
            String FuelStationName = "FuelStationName";
            String FuelStationCode = "FuelStationCode";
            String FuelStationID = "FuelStationID";
            String EmailID = "EmailID";
            String City = "City";
            String State = "State";
            String MobileNo = "MobileNo";
            String Manager = "Manager";
            String AirportName = "AirportName";
            String DomesticAtfPrice = "DomesticAtfPrice";
            String VatPerc = "VatPerc";
            String InternationalAtfPrice = "InternationalAtfPrice";
        }

        interface AtfPrices {
            String AirportID = "AirportID";
            String AirportName = "AirportName";
            String DomesticAtfPrice = "DomesticAtfPrice";
            String InternationalAtfPrice = "InternationalAtfPrice";
            String DomesticAtfWithVat = "DomesticAtfWithVat";
            String VatPerc = "VatPerc";
        }

        interface AirlinesList {
            String AirlineID = "AirlineID";
            String AirlineName = "AirlineName";
            String AirlineType = "AirlineType";
        }

        interface CountryList {
            String CountryID = "CountryID";
            String CountryName = "CountryName";
            String CountryCode = "CountryCode";
            String GenevaExists = "GenevaExists";
        }

        interface AirportsList {
            String AirportID = "AirportID";
            String CountryID = "CountryID";
            String IataCode = "IataCode";
            String AirportName = "AirportName";
            String AirportCode = "AirportCode";
        }

        interface LatestEffectiveDate {
            String Stamp = "Stamp";
            String EffectiveDate = "EffectiveDate";
        }

        interface DocumentList {
            String DocumentID = "DocumentID";
            String DocumentName = "DocumentName";
            String Segment = "Segment";
        }

        /**
         * Each value equals its constant name, including the mixed case of OpenId and
         * CityofRefuel.
         */
        interface ViewRefuelReq {
            String RefuelID = "RefuelID";
            String OpenId = "OpenId";
            String Stamp = "Stamp";
            String Name = "Name";
            String ContactNo = "ContactNo";
            String AircraftNo = "AircraftNo";
            String ArrivalFrom = "ArrivalFrom";
            String AircraftType = "AircraftType";
            String AirlineName = "AirlineName";
            String RefuelDate = "RefuelDate";
            String Remarks = "Remarks";
            String Qty = "Qty";
            String RefuelTime = "RefuelTime";
            String CityofRefuel = "CityofRefuel";
            String AdditionalQty = "AdditionalQty";
            String ETDDate = "ETDDate";
            String ETDTime = "ETDTime";
            String Destination = "Destination";
            String AtfPrice = "AtfPrice";
            String SelectingPrice = "SelectingPrice";
            String Amount = "Amount";
            String PaymentMode = "PaymentMode";
            String AuthorisationNo = "AuthorisationNo";
            String CardnetCardNo = "CardnetCardNo";
            String ExpiryDate = "ExpiryDate";
            String VatPerc = "VatPerc";
            String FinalDestination = "FinalDestination";
            String AirportID = "AirportID";
            String RequestStatus = "RequestStatus";

        }

        interface Feedback {
            String RefuelID = "RefuelID";
            String LastRefuelDate = "LastRefuelDate";
            String FuelStationName = "FuelStationName";
            String AirportName = "AirportName";
            String LastRefuelingRequestID = "LastRefuelingRequestID";

        }

        interface CustomerAirportPrice {
            String AirportID = "AirportID";
            String IataCode = "IataCode";
            String AirportFees = "AirportFees";
            /**
             * Holds the same string as ArgumentKeys.PlatPrice.
             */
            String PlattPrice = "PlattPrice";
            String CustomerId = "CustomerId";
        }

        interface Customer {
            String Name = "Name";
            String ContactID = "ContactID";
            String CustomerType = "CustomerType";
        }

        interface Employee {
            String ContactName = "ContactName";
            String ParentName = "ParentName";
            String MobileNo = "MobileNo";
            String ContactID = "ContactID";
            String ParentID = "ParentID";
            String AirportID = "AirportID";
        }

        interface Contact {
            String ContactID = "ContactID";
            String Name = "Name";
            String Designation = "Designation";
            String AirportName = "AirportName";
            String EmailID = "EmailID";
            String MobileNo = "MobileNo";

        }

    }

    /**
     * Customer type codes 4 to 7. MyApplication.getCustomerType falls back to 0, which is none of
     * them.
     */
    public interface CustomerTypes {
        int AIRLINE = 4;
        int EMPLOYEE = 7;

        int HANDLER = 6;
        int RESELLER = 5;
    }

}
