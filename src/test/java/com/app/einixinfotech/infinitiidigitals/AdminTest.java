/*
 * Robolectric tests of the admin screens: creating staff, listing users, and the ticket list with
 * its chat and edit screens. They also cover the staff dashboard's assigned tickets. The longest
 * test follows one ticket from a customer, through assignment by the admin and resolution by
 * staff, to the resolved lists of all three roles. The update helper drives AdminResolvedStatus as
 * a user would and relies on that screen's spinner layout.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.activity.AdminResolvedStatus;
import com.app.einixinfotech.infinitiidigitals.activity.AdminViewStaff;
import com.app.einixinfotech.infinitiidigitals.activity.AdminViewTickets;
import com.app.einixinfotech.infinitiidigitals.activity.Chat;
import com.app.einixinfotech.infinitiidigitals.activity.CreateStaff;
import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.ViewTickets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The admin's screens, and the staff member's list of assigned tickets. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Test
    public void createdStaffLogsInToTheStaffDashboard() throws Exception {
        String mobile = newStaff(logInAdmin(), "Staff Raj");
        DashBoard staff = logIn(mobile, "staff1");
        // The role decides the dashboard layout: a staff account sees layout_staff, and
        // layout_customer is gone.
        assertEquals(View.VISIBLE, staff.findViewById(R.id.layout_staff).getVisibility());
        assertEquals(View.GONE, staff.findViewById(R.id.layout_customer).getVisibility());
    }

    @Test
    public void createStaffChecksTheFormAndAMobileAlreadyThere() throws Exception {
        CreateStaff createStaff = open(logInAdmin(), R.id.admin_create, CreateStaff.class);
        // An empty form fails on the name first.
        click(createStaff, R.id.btn_staffcreate);
        assertEquals("Enter name", error(createStaff, R.id.ed_staffname));
        type(createStaff, R.id.ed_staffname, "Staff");
        type(createStaff, R.id.ed_staffmobile, "98765");
        type(createStaff, R.id.ed_staffpass, "staff1");
        click(createStaff, R.id.btn_staffcreate);
        // Five digits pass the empty checks but fail the ten-digit minimum, the same rule the
        // login form applies.
        assertEquals("Enter 10 digit no", error(createStaff, R.id.ed_staffmobile));

        type(createStaff, R.id.ed_staffmobile, ADMIN_MOBILE);
        click(createStaff, R.id.btn_staffcreate);
        // A mobile already registered, here the admin's own, is refused with a toast.
        waitForToast("Mobile already existing");
    }

    @Test
    public void viewUsersShowsCustomersAndStaffAndSearches() throws Exception {
        String customer = newMobile(), unconfirmed = newMobile();
        signUp("Cust " + customer, customer, "pw1");
        // This customer is left at the OTP dialog and never confirms.
        signUpForm("Cust " + unconfirmed, unconfirmed, "pw1");
        waitForOtpDialog();
        DashBoard admin = logInAdmin();
        String staff = newStaff(admin, "Staff " + newMobile());

        AdminViewStaff users = open(admin, R.id.admin_view, AdminViewStaff.class);
        RecyclerView customers = list(users, R.id.rv_customers);
        waitFor(() -> rowWith(customers, R.id.tv_c_mobile, unconfirmed) != null);
        // The confirmed sign-up shows Activated and the unconfirmed one shows Deactivated.
        assertEquals("Activated", text(rowWith(customers, R.id.tv_c_mobile, customer), R.id.tv_c_status));
        assertEquals("Deactivated", text(rowWith(customers, R.id.tv_c_mobile, unconfirmed), R.id.tv_c_status));
        // The password column must not show the password typed at sign-up.
        assertFalse(text(rowWith(customers, R.id.tv_c_mobile, customer), R.id.tv_c_password).contains("pw1"));
        // Staff accounts stay out of the customer list.
        assertNull(rowWith(customers, R.id.tv_c_mobile, staff));

        search(users, "Cust " + customer);
        // Each name embeds a fresh mobile, so the search matches exactly one row.
        waitForRows(customers, 1);
        assertEquals("Cust " + customer, text(row(customers, 0), R.id.tv_c_name));

        // tv_view_staff switches to the staff list, which must hold the new staff member and no
        // customers.
        click(users, R.id.tv_view_staff);
        assertEquals(View.VISIBLE, users.findViewById(R.id.layout_staff).getVisibility());
        RecyclerView staffList = list(users, R.id.rv_staff);
        waitFor(() -> rowWith(staffList, R.id.tv_c_mobile, staff) != null);
        assertNull(rowWith(staffList, R.id.tv_c_mobile, customer));
    }

    @Test
    public void allTicketsShowsPendingResolvedAllSearchesAndOpensEditAndChat() throws Exception {
        String bill = "B-" + newMobile(), mobile = newMobile();
        signUp("Nisha", mobile, "pw1");
        // A bill number built from a fresh mobile lets this ticket's row be found among earlier
        // tickets.
        createTicket(logIn(mobile, "pw1"), 18, bill, "Not cooling");

        AdminViewTickets tickets = open(logInAdmin(), R.id.admin_tickets_view, AdminViewTickets.class);
        RecyclerView pending = list(tickets, R.id.rv_viewtickets1);
        waitFor(() -> rowWith(pending, R.id.tv1_billno, bill) != null);
        View row = rowWith(pending, R.id.tv1_billno, bill);
        // A new ticket is Pending with nobody assigned, so its assignee text is empty.
        assertEquals("Pending", text(row, R.id.tv1_status));
        assertEquals("Not cooling", text(row, R.id.tv1_issue));
        assertEquals("", text(row, R.id.tv_assignto));

        // Searching drops rows that don't match the term. The test polls until a known
        // non-matching product's row is gone, then checks that this ticket's row stays.
        search(tickets, "Air conditioner");
        waitFor(() -> rowWith(pending, R.id.tv1_product, "24 Full HD Non Smart Led Tv") == null);
        assertNotNull(rowWith(pending, R.id.tv1_billno, bill));

        ((RadioButton) tickets.findViewById(R.id.radio_resolved1)).performClick();
        RecyclerView resolved = list(tickets, R.id.rv_resolvedtickets1);
        waitFor(() -> resolved.getAdapter() != null);
        assertNull(rowWith(resolved, R.id.tv1_billno, bill));
        ((RadioButton) tickets.findViewById(R.id.radio_all1)).performClick();
        waitFor(() -> rowWith(list(tickets, R.id.rv_alltickets1), R.id.tv1_billno, bill) != null);

        rowWith(list(tickets, R.id.rv_alltickets1), R.id.tv1_billno, bill).findViewById(R.id.iv1_chat).performClick();
        Chat chat = next(tickets, Chat.class);
        type(chat, R.id.ed_chatmsg, "Technician on the way");
        click(chat, R.id.iv_chatsend);
        // A message sent from chat is checked through the logged push line, which names the
        // customer with their mobile and the message text.
        waitForLog("Push to Nisha (" + mobile + "): New Chat Notification - Technician on the way");

        rowWith(list(tickets, R.id.rv_alltickets1), R.id.tv1_billno, bill).findViewById(R.id.iv_edit).performClick();
        AdminResolvedStatus edit = next(tickets, AdminResolvedStatus.class);
        // Edit opens AdminResolvedStatus with this ticket's bill in the header, which that screen
        // builds from the RESOLVESTATUS preferences.
        assertTrue(((TextView) edit.findViewById(R.id.tv_ticket)).getText().toString().contains("Bill no: " + bill));
    }

    /**
     * Sets a ticket's assignee by visible name and its status, then presses Update and waits for
     * the success toast.
     */
    static void update(AdminResolvedStatus edit, String status, String staff) throws Exception {
        Spinner assignTo = edit.findViewById(R.id.Sp_AssignTo);
        // Position 0 is always the placeholder, so a count above one means the staff reply has
        // arrived.
        waitFor(() -> assignTo.getCount() > 1);
        // There is no break, so with duplicate names the last match is selected. If nothing
        // matches, the assert below fails.
        for (int i = 0; i < assignTo.getCount(); i++) {
            if (assignTo.getItemAtPosition(i).equals(staff)) {
                assignTo.setSelection(i);
            }
        }
        assertEquals(staff, assignTo.getSelectedItem());
        ((Spinner) edit.findViewById(R.id.Sp_Status)).setSelection(status.equals("Pending") ? 0 : 1);
        // The status was set by position, 0 for Pending and 1 otherwise, matching the order of
        // AdminResolvedStatus's status list.
        click(edit, R.id.btn_update);
        waitForToast("Updated Successfully");
    }

    @Test
    public void assignedTicketIsResolvedByStaffAndShowsResolvedForEveryone() throws Exception {
        // Building the staff name from the bill keeps it unique, so selecting by name hits one
        // entry.
        String bill = "B-" + newMobile(), staffName = "Staff " + bill;
        String customerMobile = newMobile();
        signUp("Gita", customerMobile, "pw1");
        createTicket(logIn(customerMobile, "pw1"), 3, bill, "Dead pixels");
        DashBoard admin = logInAdmin();
        String staffMobile = newStaff(admin, staffName);

        AdminViewTickets tickets = open(admin, R.id.admin_tickets_view, AdminViewTickets.class);
        RecyclerView pending = list(tickets, R.id.rv_viewtickets1);
        waitFor(() -> rowWith(pending, R.id.tv1_billno, bill) != null);
        rowWith(pending, R.id.tv1_billno, bill).findViewById(R.id.iv_edit).performClick();
        // The admin assigns the ticket but leaves it Pending.
        update(next(tickets, AdminResolvedStatus.class), "Pending", staffName);

        DashBoard staff = logIn(staffMobile, "staff1");
        RecyclerView assigned = list(staff, R.id.rv_viewtickets3);
        // The staff member's assigned list holds just this ticket, shown with the customer's
        // mobile.
        waitForRows(assigned, 1);
        assertEquals(bill, text(row(assigned, 0), R.id.tv_billno3));
        assertEquals(customerMobile, text(row(assigned, 0), R.id.tv6_mobile));
        row(assigned, 0).findViewById(R.id.iv_edit3).performClick();
        AdminResolvedStatus edit = next(staff, AdminResolvedStatus.class);
        // Staff opens the same edit screen from its own row and marks the ticket resolved.
        update(edit, "Resolved", staffName);

        // Logging in again builds a new dashboard, so its lists reflect the update.
        staff = logIn(staffMobile, "staff1");
        // The resolved ticket drops out of the staff pending list but shows under resolved and
        // all.
        waitForRows(list(staff, R.id.rv_viewtickets3), 0);
        ((RadioButton) staff.findViewById(R.id.radio_resolved3)).performClick();
        waitForRows(list(staff, R.id.rv_resolvedtickets3), 1);
        ((RadioButton) staff.findViewById(R.id.radio_all3)).performClick();
        waitForRows(list(staff, R.id.rv_alltickets3), 1);

        tickets = open(logInAdmin(), R.id.admin_tickets_view, AdminViewTickets.class);
        ((RadioButton) tickets.findViewById(R.id.radio_resolved1)).performClick();
        RecyclerView resolved = list(tickets, R.id.rv_resolvedtickets1);
        waitFor(() -> rowWith(resolved, R.id.tv1_billno, bill) != null);
        // The admin's resolved list shows the assignee by name.
        assertEquals(staffName, text(rowWith(resolved, R.id.tv1_billno, bill), R.id.tv_assignto));

        ViewTickets own = open(logIn(customerMobile, "pw1"), R.id.ll_RequestView, ViewTickets.class);
        ((RadioButton) own.findViewById(R.id.radio_resolved)).performClick();
        waitForRows(list(own, R.id.rv_resolvedtickets), 1);
        // The customer's own view lists the ticket under resolved with the status Resolved.
        assertEquals("Resolved", text(row(list(own, R.id.rv_resolvedtickets), 0), R.id.tv_status));
    }
}
