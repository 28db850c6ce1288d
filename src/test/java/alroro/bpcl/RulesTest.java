/*
 * Checks the rules the jobs rest on without going through screens. These are the date and time
 * validators, the two XML readers, and lookups in the app's shared local database. Each test runs
 * with the default time zone shifted so that the local clock reads 12:xx, and the zone is restored
 * afterwards. In the date checks, true means a value is refused. The database tests insert rows as
 * positional string arrays and then query them.
 */
package alroro.bpcl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import android.database.Cursor;

import alroro.bpcl.appmanager.MyApplication;
import alroro.bpcl.db.Database;
import alroro.bpcl.db.tables.Customer;
import alroro.bpcl.utils.DateUtils;
import alroro.bpcl.utils.ValidateDateField;
import alroro.bpcl.xml.ParseLoginHttpResponse;
import alroro.bpcl.xml.PullParser;

/** The rules the jobs rest on: date and time checks, the XML readers, the local lookups. */
public class RulesTest extends AppTestBase {

    /**
     * One day in milliseconds, used to step now back and forward a calendar day.
     */
    private static final long DAY = 86400000L;
    /**
     * The zone is captured when the test object is built, before midday changes it, so restoreZone
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Local time pinned to 12:xx, so "before now" and "today" have room on both sides. */
    @Before
    public void midday() {
        // For example, at 03:xx UTC the offset is +9, and at 20:xx UTC it is -8; both give 12:xx
        // local time. Offsets run from -11 to +12, inside the range ZoneOffset accepts.
        int offset = 12 - LocalTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A date as the schedule screens read it: shown dd/MM/yyyy, converted to MM/dd/yyyy. */
    private static String field(long millis) {
        // The screens' pattern "dd/MM/yyy" is kept; the literal check below shows it still gives a
        // four-digit year.
        return DateUtils.changeDateFromat(DateUtils.convertLongDateDDMMYYYY(millis), "dd/MM/yyy", "MM/dd/yyyy");
    }

    @Test
    public void scheduleDateAndTimeChecks() {
        long now = System.currentTimeMillis();
        assertEquals("05/21/2027", DateUtils.changeDateFromat("21/05/2027", "dd/MM/yyy", "MM/dd/yyyy"));
        String yesterday = field(now - DAY), today = field(now), tomorrow = field(now + DAY);
        // DATE_EQUAL_TO_GREATER_THAN_TODAY is true (refused) only for a past date
        assertTrue(ValidateDateField.dateVadidation(yesterday, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY));
        assertFalse(ValidateDateField.dateVadidation(today, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY));
        assertFalse(ValidateDateField.dateVadidation(tomorrow, ValidateDateField.DATE_EQUAL_TO_GREATER_THAN_TODAY));
        // DATE_EQUAL_TO_TODAY: only today asks for the time-of-day check
        assertTrue(ValidateDateField.dateCurrent(today, ValidateDateField.DATE_EQUAL_TO_TODAY));
        assertFalse(ValidateDateField.dateCurrent(tomorrow, ValidateDateField.DATE_EQUAL_TO_TODAY));
        // a refuelling time before now is refused, a later one accepted
        assertTrue(ValidateDateField.timeValidation("10:00", ValidateDateField.TIME_LESS_THAN_CURRENT_TIME));
        assertFalse(ValidateDateField.timeValidation("14:00", ValidateDateField.TIME_LESS_THAN_CURRENT_TIME));
        // ETD before ETA is refused; equal or later passes
        assertTrue(ValidateDateField.timeBeforeSecond("10:00", "09:30"));
        assertFalse(ValidateDateField.timeBeforeSecond("10:00", "10:00"));
        assertFalse(ValidateDateField.timeBeforeSecond("10:00", "21:15"));
    }

    @Test
    public void passwordMustNotStartWithASpecialCharacter() {
        // The returned message is matched exactly as the validator spells it.
        assertEquals("Passwod must not start with special character!", ValidateDateField.passwordValidation("#Sky1234"));
        // null means the password is accepted.
        assertNull(ValidateDateField.passwordValidation("Sky@1234"));
    }

    @Test
    public void searchDateRangeCheck() {
        // 10 March read as dd/MM/yyyy comes out as 03/10/2027.
        String from = DateUtils.changeDateFromat("10/03/2027", "dd/MM/yyyy", "MM/dd/yyyy");
        assertEquals("03/10/2027", from);
        // END_DATE_GREATER_OR_EQUAL_TO_START_DATE is true (refused) only when the to date comes before the from date
        assertTrue(ValidateDateField.dateVadidation(from, "03/09/2027", ValidateDateField.END_DATE_GREATER_OR_EQUAL_TO_START_DATE));
        // Equal from and to dates are accepted.
        assertFalse(ValidateDateField.dateVadidation(from, from, ValidateDateField.END_DATE_GREATER_OR_EQUAL_TO_START_DATE));
        assertFalse(ValidateDateField.dateVadidation(from, "04/01/2027", ValidateDateField.END_DATE_GREATER_OR_EQUAL_TO_START_DATE));
    }

    @Test
    public void pullParserRowsAndColumns() {
        PullParser parser = new PullParser();
        // Each element with the row tag "Detail" becomes one list of its child texts in document
        // order, and an empty element gives "".
        java.util.ArrayList<String>[] rows = parser.Parse("<NewDataSet><Detail><ContactID>7</ContactID><Name>Asha</Name>"
                + "<MobileNo></MobileNo></Detail><Detail><ContactID>8</ContactID><Name>Ravi</Name>"
                + "<MobileNo>98200</MobileNo></Detail></NewDataSet>", "Detail", null);
        assertEquals(2, parser.getRowCount());
        // The column count is the number of child elements in a row, here 3.
        assertEquals(3, parser.getColCount());
        assertEquals(Arrays.asList("7", "Asha", ""), rows[0]);
        assertEquals(Arrays.asList("8", "Ravi", "98200"), rows[1]);
        // white space between elements and an element after the last row add no columns
        rows = new PullParser().Parse("<R>\n<Detail>\n<A>1</A>\n<B>2</B>\n</Detail>\n<Status>1</Status>\n</R>", "Detail", null);
        assertEquals(Arrays.asList("1", "2"), rows[0]);
    }

    @Test
    public void parsersLeaveMissingFieldsEmpty() {
        // Only Status and Response are present, so every other slot reads as an empty string.
        String[] res = ParseLoginHttpResponse.Parse("<Root><Detail><Status>0</Status>"
                + "<Response>Invalid password</Response></Detail></Root>");
        assertEquals("0", res[ParseLoginHttpResponse.Status]);
        assertEquals("Invalid password", res[ParseLoginHttpResponse.Response]);
        assertEquals("", res[ParseLoginHttpResponse.CustomerID]);
        assertEquals("", res[ParseLoginHttpResponse.DocExists]);
        // A document cut off mid-element makes Parse return null rather than throw.
        assertNull(ParseLoginHttpResponse.Parse("<Root><Detail>"));
    }

    @Test
    public void airportAndPriceLookups() {
        // All rows go into the shared instance, so these values sit alongside anything else held
        // in it.
        Database db = MyApplication.getDatabaseInstance();
        db.insertCountryList(new String[] {"1", "India", "0", "VT"});
        db.insertCountryList(new String[] {"2", "Emirates", "0", "A6"});
        db.insertAirportList(new String[] {"1", "BOM", "VABB", "Mumbai", "1"});
        db.insertAirportList(new String[] {"5", "DXB", "OMDB", "Dubai", "2"});
        db.insertAtfPrices(new String[] {"1", "Mumbai", "95430.25", "25", "119287.81", "812.40"});
        db.insertCustomerAirportPrice(new String[] {"1", "BOM", "780.5", "12"}, "1");
        // The IATA lookup ignores case, so "bom" matches BOM.
        assertTrue(db.isValidIATACode("bom"));
        assertFalse(db.isValidIATACode("XYZ"));
        assertFalse(db.isInternationalIATACode("BOM"));
        assertTrue(db.isInternationalIATACode("dxb"));
        // BOM's prices come from the price row for Mumbai: 95430.25 domestic, 812.40
        // international, and VAT 25 for both.
        assertEquals("95430.25", db.getDomesticPrice("BOM"));
        assertEquals("25", db.getDomesticVatPer("BOM"));
        assertEquals("812.40", db.getInternationalPrice("BOM"));
        assertEquals("25", db.getInternationalVatPer("BOM"));
        // DXB has no price row and gives "0" rather than null.
        assertEquals("0", db.getDomesticPrice("DXB"));
        // Fees are keyed by customer id and airport code, and an unknown customer "4" gives null.
        assertArrayEquals(new String[] {"780.5", "12"}, db.getPlattAndAirportFees("1", "BOM"));
        assertNull(db.getPlattAndAirportFees("4", "BOM"));
    }

    @Test
    public void genevaMatchesRegistrationPrefix() {
        Database db = MyApplication.getDatabaseInstance();
        db.insertCountryList(new String[] {"1", "India", "0", "VT"});
        db.insertCountryList(new String[] {"4", "Short", "0", "H"});
        db.insertCountryList(new String[] {"3", "Switzerland", "1", "HB"});
        // the longer code wins over a shorter one that is also a prefix
        assertArrayEquals(new String[] {"HB", "1"}, db.getGanevaInfo("hb-jfk"));
        // HZ matches only the one-letter code H.
        assertArrayEquals(new String[] {"H", "0"}, db.getGanevaInfo("HZ-123"));
        assertArrayEquals(new String[] {"VT", "0"}, db.getGanevaInfo("VT-ABC"));
        // When no code is a prefix of the registration, the lookup returns null.
        assertNull(db.getGanevaInfo("ZS-123"));
    }

    @Test
    public void deleteCustomerByContactId() {
        Database db = MyApplication.getDatabaseInstance();
        db.insertCustomer(new String[] {"7", "Asha Air", "1"});
        db.insertCustomer(new String[] {"8", "Ravi Jets", "1"});
        // Deleting by the first field, "7", leaves only the row for "8".
        Customer.deleteCustomer("7", db);
        Cursor left = db.getCustomer();
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals("8", left.getString(left.getColumnIndex("ContactID")));
        left.close();
    }
}
