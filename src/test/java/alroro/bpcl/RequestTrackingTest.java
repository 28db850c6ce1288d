/*
 * Tests request tracking against a back-end reached over HTTP. createRequest posts a fuel request
 * straight to the back-end's method URL and returns the id it reads from the reply. search then
 * fills the search form with today's dates and a status position, and opens the results screen.
 * card finds a request's row by the "RefuelID" entry of its list item and forces a layout so the
 * row's view exists. colour, chooseAction and clickOk read and drive that row and its dialogs.
 * Each test logs in before calling search, because the form shows a customer-type picker for some
 * users and search picks "All" when it is shown.
 */
package alroro.bpcl;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import alroro.bpcl.layout.FeedbackActivity;
import alroro.bpcl.layout.SearchRefillingRequestActivity;
import alroro.bpcl.layout.ViewFeedbackDataActivity;
import alroro.bpcl.layout.ViewFuelReqResultActivity;

/** Request search, cancel, the staff's actions on a request, and feedback on a refuelled one. */
public class RequestTrackingTest extends AppTestBase {

    /**
     * Each call appends a method number and its query parameters to this prefix.
     */
    static final String BACKEND = "https://fuel-service.example/mobilelistener.aspx?method=";
    /**
     * search passes these values to pick as list positions, so they must follow the order of the
     * status picker; position 2 has no constant.
     */
    static final int PENDING = 0, ACCEPTED = 1, ASSIGNED = 3, REFUELED = 4, CANCELLED = 5; // items of the status picker

    @Test
    public void searchListsRequestsOfTheDateRangeWithStatusColourAndMoreDetails() throws Exception {
        // search keeps today's date in both fields, so a request for tomorrow must be left out of
        // the results.
        String today = createRequest(0), later = createRequest(1);
        login("airline@skyline.example", "Sky@1234");
        ViewFuelReqResultActivity results = search(PENDING);
        assertNull(later + " is outside the range", card(results, later));
        View card = card(results, today);
        assertNotNull(today + " listed", card);
        assertEquals(results.getColor(R.color.colorPrimary), colour(card));
        TextView more = card.findViewById(R.id.txtMore);
        // One click on the toggle changes its label to "less" and shows the hidden part of the
        // card.
        more.performClick();
        assertEquals("less", more.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.moreContent).getVisibility());
    }

    @Test
    public void customerCancelsAPendingRequest() throws Exception {
        String id = createRequest(0);
        login("airline@skyline.example", "Sky@1234");
        ViewFuelReqResultActivity results = search(PENDING);
        card(results, id).findViewById(R.id.list_imgCancelRequest).performClick();
        // The confirmation dialog's OK sends the cancel; clickOk then idles the main looper so the
        // reply is handled.
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Request " + id + " cancelled", waitForDialog());
        // The card leaves the pending list already on screen, without a new search.
        assertNull(card(results, id));
        View card = card(search(CANCELLED), id);
        // A cancelled card has a fixed background, given here as an ARGB literal, and no cancel
        // icon.
        assertEquals(0xFFFFB6C1, colour(card));
        assertEquals(View.GONE, card.findViewById(R.id.list_imgCancelRequest).getVisibility());
    }

    @Test
    public void staffAcceptsAssignsAndMarksRefuelledWithAPhoto() throws Exception {
        // Two pending requests let one run both accept and assign.
        String accepted = createRequest(0), assigned = createRequest(0);
        login("staff@fuel-service.example", "Staff@1234");
        syncTables();
        ViewFuelReqResultActivity results = search(PENDING);
        chooseAction(results, accepted, "Accept");
        assertEquals("Request " + accepted + " accepted", waitForDialog());
        // The accept result dialog is dismissed first, so getLatestAlertDialog then returns the
        // next context menu.
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        chooseAction(results, assigned, "Assign");
        // The assign step opens a list whose first item is taken; its OK then confirms the
        // assignment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Request " + assigned + " assigned to Suresh Patil", waitForDialog());
        assertEquals(results.getColor(R.color.White), colour(card(search(ACCEPTED), accepted)));

        results = search(ASSIGNED);
        assertEquals(results.getColor(R.color.orange), colour(card(results, assigned)));
        chooseAction(results, assigned, "Refueled");
        // The refuel form is a plain Dialog and not an AlertDialog, so it is fetched with
        // getLatestDialog.
        Dialog refuel = ShadowDialog.getLatestDialog();
        refuel.findViewById(R.id.capture_imgVw).performClick();
        // The camera result is handled by the results activity, which started the capture for the
        // dialog.
        playCamera(results);
        refuel.findViewById(R.id.radio3).performClick();
        refuel.findViewById(R.id.rdoArrived).performClick();
        refuel.findViewById(R.id.fuel_request_btnNext).performClick();
        // String.valueOf turns a missing toast into the text "null", so the wait keeps polling
        // until the photo toast appears.
        waitFor("the photo upload", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Photo"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("saved for request " + assigned));
        assertEquals(results.getColor(R.color.darkgreen), colour(card(search(REFUELED), assigned)));
    }

    @Test
    public void staffSwitchingTheCustomerTypePicksTheNameAgain() {
        login("staff@fuel-service.example", "Staff@1234");
        syncTables();
        SearchRefillingRequestActivity screen = start(SearchRefillingRequestActivity.class);
        EditText name = screen.findViewById(R.id.search_refilling_req_txtName);
        // The to-date field is filled later, so picks are held until it has text and cannot race
        // that fill.
        waitFor("the latest refuel date", () -> ((EditText) screen.findViewById(R.id.search_refilling_req_txtToDate)).length() > 0);
        pick(screen.findViewById(R.id.search_refilling_req_txtType), 1); // Airline
        pick(name, 1);
        // The type is switched after a name was picked; submit must then flag the name again.
        pick(screen.findViewById(R.id.search_refilling_req_txtType), 2); // Reseller
        pick(screen.findViewById(R.id.search_refilling_req_txtStatus), PENDING);
        screen.findViewById(R.id.search_refilling_req_btnSubmit).performClick();
        assertEquals("please select customer name !", String.valueOf(name.getError()));
        // A null next activity means the results screen was never opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void feedbackOnARefuelledRequestIsSentAndLeavesTheList() throws Exception {
        String id = createRequest(0);
        // Two direct back-end calls move the request on to refuelled; each reply must report
        // Status 1 before the customer side is checked.
        for (String step : new String[]{"14&status=1", "21&status=5&FuelTaken=1&Qty=900&aircraftarrived=1"})
            assertTrue(get(BACKEND + step + "&contactid=10&refuelid=" + id).contains("<Status>1</Status>"));
        login("airline@skyline.example", "Sky@1234");
        ViewFeedbackDataActivity list = start(ViewFeedbackDataActivity.class);
        View row = feedbackRow(list, id);
        assertNotNull(id + " awaits feedback", row);
        row.findViewById(R.id.list_layout).performClick();
        // The row click only starts an intent, so the test takes it from the shadow and starts
        // FeedbackActivity with it.
        FeedbackActivity feedback = start(FeedbackActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.feedback_txtRemarks)).setText("Quick and clean refuelling");
        feedback.findViewById(R.id.review_rbRating4).performClick();
        feedback.findViewById(R.id.feedback_btnSubmit).performClick();
        // The 4/5 in the reply comes from the fourth rating button clicked above.
        assertEquals("Thank you, your feedback (4/5) on request " + id + " is saved", waitForDialog());
        clickOk(ShadowAlertDialog.getLatestAlertDialog());
        // A fresh list screen is opened, so the check reads data from the back-end and not the old
        // adapter.
        assertNull(feedbackRow(start(ViewFeedbackDataActivity.class), id));
    }

    /** Sends the back-end the fuel request SubmitFuelRequestActivity2 sends for Skyline (1) at BOM, days from today; returns its id. */
    static String createRequest(int days) throws Exception {
        // The date is formatted MM/dd/yyyy, shifted by days; for example, 0 gives today and 1
        // gives tomorrow.
        String date = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        // The "~" and "|" separated values are URL-encoded, so their separators reach the back-end
        // unchanged.
        String answer = get(BACKEND + "8&aircraftno=VT-TRK&airlineid=1&sourceiatacode=BOM"
                + "&destinationiatacode=DEL&atfprice=95430.25&vatperc=25&fuelqty=1000&amount=119287&refueldatetime="
                + URLEncoder.encode(date + "~10:30~09:30|", "UTF-8") + "&etdDate=" + URLEncoder.encode(date + "|", "UTF-8")
                + "&customerid=1&paymentmode=1&ano=&from=MAA&finaldestination=DEL&pricetype=1&aircrafttype=A320&remarks=");
        // The id is read from the reply text. Passing the reply as the assertion message shows it
        // whenever no id is found.
        Matcher m = Pattern.compile("request (\\d+) submitted").matcher(answer);
        assertTrue(answer, m.find());
        return m.group(1);
    }

    static String get(String url) throws Exception {
        // The whole reply body is read and decoded as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), UTF_8);
    }

    /** Searches today's requests with the picked status, as the logged-in user, and opens the results. */
    static ViewFuelReqResultActivity search(int status) {
        SearchRefillingRequestActivity screen = start(SearchRefillingRequestActivity.class);
        EditText to = screen.findViewById(R.id.search_refilling_req_txtToDate);
        waitFor("the latest refuel date", () -> to.length() > 0);
        // Each date field opens a picker when touched; OK keeps its preset date, which these tests
        // rely on being today.
        for (int field : new int[]{R.id.search_refilling_req_txtFromDate, R.id.search_refilling_req_txtToDate}) {
            touch(screen.findViewById(field));
            clickOk((AlertDialog) ShadowDialog.getLatestDialog());
        }
        // The type picker is shown only for some logins; when it is shown, position 0 selects
        // every customer type.
        if (screen.findViewById(R.id.typeContainer).getVisibility() == View.VISIBLE) {
            pick(screen.findViewById(R.id.search_refilling_req_txtType), 0); // All
        }
        pick(screen.findViewById(R.id.search_refilling_req_txtStatus), status);
        screen.findViewById(R.id.search_refilling_req_btnSubmit).performClick();
        return start(ViewFuelReqResultActivity.class, waitForStarted(screen));
    }

    /** The card of that request, scrolled into view, or null when it is not listed. */
    static View card(ViewFuelReqResultActivity results, String id) {
        ListView list = results.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // List items are maps, and the request id is compared with their "RefuelID" value.
            if (!id.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("RefuelID"))) continue;
            list.setSelection(i);
            // Without a window the list has no child views, so it is measured and laid out at a
            // fixed size after setSelection scrolls to the row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // Child views are indexed from the first visible position; for example, row 7 with
            // first visible 5 is child 2.
            return list.getChildAt(i - list.getFirstVisiblePosition());
        }
        return null;
    }

    static int colour(View card) {
        // The cast assumes the card's background is a solid colour drawable.
        return ((ColorDrawable) card.findViewById(R.id.list_layout).getBackground()).getColor();
    }

    /** Opens the context menu of the request's card, as a long press does, and picks the action. */
    static void chooseAction(ViewFuelReqResultActivity results, String id, String action) {
        View card = card(results, id);
        ((ListView) results.findViewById(R.id.list)).showContextMenuForChild(card);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (action.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        // An action missing from the menu fails the test and names the request.
        throw new AssertionError(action + " not offered for " + id);
    }

    /** Waits for the feedback list and returns the row of that request, or null. */
    static View feedbackRow(ViewFeedbackDataActivity screen, String id) {
        ListView list = screen.findViewById(R.id.list);
        // The wait ends when an adapter is set or the progress dialog is gone; an empty result can
        // leave the adapter null.
        waitFor("the feedback list", () -> list.getAdapter() != null || !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The trailing newline keeps id 12 from matching a row for request 123.
            if (((TextView) row.findViewById(R.id.list_feedback_body)).getText().toString().startsWith("Refuel ID: " + id + "\n"))
                return row;
        }
        return null;
    }

    static void clickOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
