/*
 * Checks the retailer home screen against canned replies: the transfer history that opens first
 * and pages in ten rows at a time when the scroll view reaches its end, the received and dispute
 * lists behind their buttons, the products screen, and the logout on an expired token. Every test
 * starts from a stored retailer profile whose token, tok1, the posted forms are checked for. rows
 * builds the list replies and rowCount reads how many rows the shared recyclerView's adapter
 * holds; most tests wait on that count, because the rows arrive only after the request is
 * answered.
 */
package com.pay.richvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.richvision.activity.LoginActivity;
import com.pay.richvision.activity.retailers.MoneyTransferReceived;
import com.pay.richvision.activity.retailers.RetailerHomeActivity;
import com.pay.richvision.fragments.retailers.MoneyTransferHistoryFragment;
import com.pay.richvision.helpers.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 7 to 10 and the retailer home: transfer history, received money, disputes and products.
 */
public class RetailerHomeActivityTest extends ApiTest {

    @Before
    public void logIn() {
        // Stores the profile before any activity is built, since the home screen sends the stored
        // token in the history request it makes on opening.
        storeProfile("RETAILER");
    }

    /**
     * A reply listing rows first to first + count - 1, under the list key.
     */
    private static String rows(String head, String key, int first, int count) {
        // Example: rows("\"status\":1", "list", 1, 2) gives a list of two objects, ids T1 and T2
        // with amounts 100 and 200; the amount is always 100 times the row number, which the
        // received-details test relies on when it expects 200 for the second row.
        StringBuilder json = new StringBuilder("{" + head + ",\"" + key + "\":[");
        for (int i = first; i < first + count; i++) {
            // The comma goes before every row but the first, so the array stays valid JSON; count
            // 0 gives an empty array.
            json.append(i == first ? "" : ",").append("{\"id\":\"T").append(i)
                    .append("\",\"name\":\"Asha ").append(i).append("\",\"amount\":\"").append(100 * i)
                    .append("\",\"date\":\"2026-12-01\",\"status\":\"SUCCESS\"}");
        }
        return json.append("]}").toString();
    }

    private RetailerHomeActivity open() {
        return Robolectric.buildActivity(RetailerHomeActivity.class).setup().get();
    }

    private static int rowCount(RetailerHomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // An adapter not yet set counts as zero rows, so waitFor can poll this before the first
        // reply has been handled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void historyShowsFirstAndAppendsNextPage() throws Exception {
        replies.put("getDmtTransferLog", rows("\"ERROR_CODE\":0", "DATA", 1, 10));
        RetailerHomeActivity home = open();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MoneyTransferHistoryFragment);
        String form = form("getDmtTransferLog");
        // The first page is page 0 with limit 10, sent with the stored token.
        assertTrue(form, form.contains("page=0") && form.contains("limit=10") && form.contains("token=tok1"));
        waitFor(() -> rowCount(home) == 10);

        // The next reply is put before scrolling because reaching the bottom asks for page 1 at
        // once; rows 11 to 13 added to the first ten make 13.
        replies.put("getDmtTransferLog", rows("\"ERROR_CODE\":0", "DATA", 11, 3));
        NestedScrollView scroll = home.findViewById(R.id.scroll_view);
        // 100000 is far past any content height, so scrollTo lands on the bottom that the paging
        // reacts to.
        scroll.scrollTo(0, 100000);
        assertTrue(form("getDmtTransferLog").contains("page=1"));
        waitFor(() -> rowCount(home) == 13);
    }

    @Test
    public void failedPageIsAskedAgainAndRetryStartsOver() throws Exception {
        replies.put("getDmtTransferLog", rows("\"ERROR_CODE\":0", "DATA", 1, 10));
        RetailerHomeActivity home = open();
        form("getDmtTransferLog");
        waitFor(() -> rowCount(home) == 10);
        // With no reply for the path, the page-1 request fails; the screen must then show an alert
        // and hide the progress bar.
        replies.remove("getDmtTransferLog");
        NestedScrollView scroll = home.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 100000);
        assertTrue(form("getDmtTransferLog").contains("page=1"));
        // The alert's text is not checked here, only that one is shown.
        alert();
        assertEquals(View.GONE, home.findViewById(R.id.main_progress).getVisibility());

        replies.put("getDmtTransferLog", rows("\"ERROR_CODE\":0", "DATA", 11, 10));
        // Scrolling up and back down reaches the bottom again, and page 1 is asked again instead
        // of page 2, so a failed page does not count as loaded; ten more rows make 20.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertTrue(form("getDmtTransferLog").contains("page=1"));
        waitFor(() -> rowCount(home) == 20);
        // Retry starts over at page 0, and the next bottom scroll asks for page 1, which shows
        // that the page counter was reset as well.
        home.findViewById(R.id.btnRetryData).performClick();
        assertTrue(form("getDmtTransferLog").contains("page=0"));
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        assertTrue(form("getDmtTransferLog").contains("page=1"));
    }

    @Test
    public void tokenExpireLogsOut() throws Exception {
        // ERROR_CODE 1 with the message Token Expire must end the session: the home finishes, the
        // login screen starts and the stored profile is gone, so getAllData gives null.
        replies.put("getDmtTransferLog", "{\"ERROR_CODE\":1,\"MESSAGE\":\"Token Expire\"}");
        RetailerHomeActivity home = open();
        waitFor(home::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(new DBHandler(home).getAllData());
    }

    @Test
    public void offlineHistoryShowsNoConnectionAndRetryLoads() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can give the connection back later.
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With null active network info the shadow reports no connection; the home must show
        // lytNoConnection and send no request.
        shadowOf(manager).setActiveNetworkInfo(null);
        RetailerHomeActivity home = open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytNoConnection).getVisibility());
        assertEquals(0, server.getRequestCount());

        shadowOf(manager).setActiveNetworkInfo(online);
        replies.put("getDmtTransferLog", rows("\"ERROR_CODE\":0", "DATA", 1, 2));
        // Retry after the network is back must show lytSwipe and load the list, here two rows.
        home.findViewById(R.id.btnRetryConnection).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytSwipe).getVisibility());
        waitFor(() -> rowCount(home) == 2);
    }

    @Test
    public void receivedRowOpensItsDetails() throws Exception {
        replies.put("getReceiveMoneyHistory", rows("\"status\":1", "list", 1, 2));
        RetailerHomeActivity home = open();
        home.findViewById(R.id.btnReceived).performClick();
        String form = form("getReceiveMoneyHistory");
        // The received list posts user_token, not token, and type=2.
        assertTrue(form, form.contains("user_token=tok1") && form.contains("type=2"));
        waitFor(() -> rowCount(home) == 2);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // A row's view holder exists only once the RecyclerView has laid it out, so the click
        // waits for it; position 1 is the second row, with amount 200.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyTransferReceived.class.getName(), intent.getComponent().getClassName());
        // The details screen is built from the started intent, so the name and amount it shows can
        // come only from that intent.
        MoneyTransferReceived details = Robolectric.buildActivity(MoneyTransferReceived.class, intent).setup().get();
        assertEquals("Asha 2", ((TextView) details.findViewById(R.id.txtName)).getText().toString());
        assertEquals("200", ((TextView) details.findViewById(R.id.txtAmount)).getText().toString());
    }

    @Test
    public void receivedStatusZeroShowsNoData() throws Exception {
        // status 0 with no list is the empty case, which must end with lytNoData shown.
        replies.put("getReceiveMoneyHistory", "{\"status\":0}");
        RetailerHomeActivity home = open();
        home.findViewById(R.id.btnReceived).performClick();
        waitFor(() -> home.findViewById(R.id.lytNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void disputesShowAfterLoad() throws Exception {
        replies.put("getDisputeList", rows("\"status\":1", "list", 1, 3));
        RetailerHomeActivity home = open();
        home.findViewById(R.id.btnDisputes).performClick();
        assertTrue(form("getDisputeList").contains("user_token=tok1"));
        waitFor(() -> rowCount(home) == 3);
        // The rows alone are not enough; the list's layout must also be visible after the load.
        assertEquals(View.VISIBLE, home.findViewById(R.id.lytSwipe).getVisibility());
    }

    @Test
    public void disputeHttpErrorShowsInvalidServerResponse() throws Exception {
        // Only getDmtTransferLog has a reply, so the getDisputeList request gets none and the
        // screen must report Invalid Server Response.
        replies.put("getDmtTransferLog", "{\"ERROR_CODE\":0,\"DATA\":[]}");
        RetailerHomeActivity home = open();
        home.findViewById(R.id.btnDisputes).performClick();
        assertEquals("Invalid Server Response", alert());
    }

    @Test
    public void productsScreenInflatesAndHistoryReturns() {
        RetailerHomeActivity home = open();
        home.findViewById(R.id.btnProducts).performClick();
        // Idling the main looper runs the fragment change the click posted, so the products view
        // exists before it is looked up; the same is done again before the history fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.txtProducts));
        home.findViewById(R.id.btnHistory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MoneyTransferHistoryFragment);
    }
}
