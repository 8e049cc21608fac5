/*
 * Covers a customer's service tickets. createTicket fills CreateTickets with a product spinner
 * position and a fixed request type, city, dealer and address. The tests then read ViewTickets'
 * pending, resolved and all lists, search them, and chat on a ticket. Pushes to the admin are
 * checked as lines in the server log. The last test binds ChatAdapter directly, with the logged-in
 * id stored in shared preferences, so it needs no server.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.activity.Chat;
import com.app.einixinfotech.infinitiidigitals.activity.CreateTickets;
import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.ViewTickets;
import com.app.einixinfotech.infinitiidigitals.adapter.ChatAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.AllMessages;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A customer's tickets: creating one, the three lists and search, and the chat on one. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    @Test
    public void createdTicketPushesToTheAdminAndShowsUnderPending() throws Exception {
        DashBoard customer = newCustomer("Meena");
        String issue = "No picture " + newMobile();
        // Spinner position 1 comes back in the row as "24 Full HD Non Smart Led Tv".
        createTicket(customer, 1, "B-100", issue);
        // The issue carries a newMobile value, so a log line from another ticket cannot satisfy
        // this wait.
        waitForLog("Push to Admin (" + ADMIN_MOBILE + "): Customer Requested for Service - Issue: " + issue);

        ViewTickets viewTickets = open(customer, R.id.ll_RequestView, ViewTickets.class);
        waitForRows(list(viewTickets, R.id.rv_viewtickets), 1);
        View row = row(list(viewTickets, R.id.rv_viewtickets), 0);
        assertEquals("B-100", text(row, R.id.tv_billno));
        assertEquals("24 Full HD Non Smart Led Tv", text(row, R.id.tv_product));
        assertEquals("Pending", text(row, R.id.tv_status));
        // The dealer text is the one createTicket types.
        assertEquals("City Electronics", text(row, R.id.tv1_dealerr));
    }

    @Test
    public void ticketFormAsksForProductServiceBillAndIssue() throws Exception {
        CreateTickets createTickets = open(newCustomer("Kiran"), R.id.ll_Issues, CreateTickets.class);
        // An empty submit flags bill and issue on their fields; the unselected spinners are
        // reported by toast instead.
        click(createTickets, R.id.btn1_createticket);
        assertEquals("Enter Bill no", error(createTickets, R.id.ed_bill));
        assertEquals("Enter some issue", error(createTickets, R.id.ed_issues));
        waitForToast("Select product and service");
    }

    @Test
    public void viewTicketsShowsPendingResolvedAllAndSearches() throws Exception {
        DashBoard customer = newCustomer("Ravi");
        // Products 1 and 11 give two pending tickets; the search for "4K" below is expected to
        // match only the second, B-2.
        createTicket(customer, 1, "B-1", "No sound");
        createTicket(customer, 11, "B-2", "Remote dead");
        ViewTickets viewTickets = open(customer, R.id.ll_RequestView, ViewTickets.class);
        waitForRows(list(viewTickets, R.id.rv_viewtickets), 2);

        ((RadioButton) viewTickets.findViewById(R.id.radio_resolved)).performClick();
        // Waiting for 0 rows still needs an adapter set, so the resolved list must load even when
        // empty.
        waitForRows(list(viewTickets, R.id.rv_resolvedtickets), 0);
        // Choosing resolved hides the pending list.
        assertEquals(View.GONE, viewTickets.findViewById(R.id.rv_viewtickets).getVisibility());

        ((RadioButton) viewTickets.findViewById(R.id.radio_all)).performClick();
        waitForRows(list(viewTickets, R.id.rv_alltickets), 2);

        search(viewTickets, "4K");
        waitForRows(list(viewTickets, R.id.rv_alltickets), 1);
        assertEquals("B-2", text(row(list(viewTickets, R.id.rv_alltickets), 0), R.id.tv_billno));
        // An empty query restores both tickets.
        search(viewTickets, "");
        waitForRows(list(viewTickets, R.id.rv_alltickets), 2);
    }

    @Test
    public void chatSendsTheMessageAndReadsItBack() throws Exception {
        DashBoard customer = newCustomer("Sunil");
        createTicket(customer, 2, "B-7", "Flicker");
        ViewTickets viewTickets = open(customer, R.id.ll_RequestView, ViewTickets.class);
        waitForRows(list(viewTickets, R.id.rv_viewtickets), 1);
        row(list(viewTickets, R.id.rv_viewtickets), 0).findViewById(R.id.iv_chat).performClick();
        Chat chat = next(viewTickets, Chat.class);
        // The double space is matched as displayed for product 2.
        assertEquals("32  Full HD Non Smart Led Tv", ((TextView) chat.findViewById(R.id.tv_chatproduct)).getText().toString());

        String message = "When will you come " + newMobile();
        type(chat, R.id.ed_chatmsg, message);
        click(chat, R.id.iv_chatsend);
        // Sending finishes Chat and starts it again, so the reloaded instance is built from its
        // intent with next.
        waitFor(chat::isFinishing);
        // The push names the customer and carries the exact message.
        waitForLog("Push to Admin (" + ADMIN_MOBILE + "): Chat Notification of Sunil - " + message);
        chat = next(chat, Chat.class);
        waitForRows(list(chat, R.id.rv_chat), 1);
        assertEquals(message, text(row(list(chat, R.id.rv_chat), 0), R.id.tv2_sendmsg));

        // Refresh also restarts Chat; the one-second idle lets a delayed start run before next
        // looks for it.
        click(chat, R.id.iv_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForRows(list(next(chat, Chat.class), R.id.rv_chat), 1);
    }

    @Test
    public void unreachableServerIsTold() throws Exception {
        offline(() -> {
            // Loading ViewTickets with the server out of reach must report the connection failure
            // by toast.
            Robolectric.buildActivity(ViewTickets.class).setup();
            waitForToast("Check Internet Connection");
            return null;
        });
    }

    @Test
    public void chatRowReboundToTheOtherSideShowsOnlyThatMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // loginSignId 5 matches the third field of the first message, which is expected in the
        // sent bubble; the second, with 1, is expected in the received bubble.
        app.getSharedPreferences("SAVEROLETYPE", Context.MODE_PRIVATE).edit().putString("loginSignId", "5").commit();
        ChatAdapter adapter = new ChatAdapter(app, Arrays.asList(new AllMessages("1", "7", "5", "Sunil", "d1", "Mine"),
                new AllMessages("2", "7", "1", "Admin", "d2", "Theirs")));
        // One holder rebound to each position in turn checks that every bind clears the other
        // side's text instead of keeping it from the previous message.
        ChatAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Theirs", text(holder.itemView, R.id.tv1_frommsg));
        assertEquals("", text(holder.itemView, R.id.tv2_sendmsg));
        adapter.bindViewHolder(holder, 0);
        assertEquals("Mine", text(holder.itemView, R.id.tv2_sendmsg));
        assertEquals("", text(holder.itemView, R.id.tv1_frommsg));
    }
}
