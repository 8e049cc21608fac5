/*
 * Drives the dealership enquiry screens as a user would, using the shared Ui helpers. Each test
 * first signs up a new customer and opens the enquiry form from that customer's dashboard. The
 * first test sends two enquiries, then logs in as admin. On the admin list it checks one row's
 * fields, deletes the other enquiry and taps call on the remaining one. The second test submits
 * empty and malformed forms, expects an error on each field, and expects no toast.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.app.einixinfotech.infinitiidigitals.activity.AdminDealership;
import com.app.einixinfotech.infinitiidigitals.activity.DealershipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Dealership enquiries: a customer sends them, the admin lists, deletes and calls. */
@RunWith(RobolectricTestRunner.class)
public class DealershipTest {

    /**
     * Address and narration are fixed, so the admin row can be checked against known text. Name,
     * mobile and email vary, so two enquiries can be told apart and the form test can pass bad
     * values. The submit tap comes only after every field is typed.
     */
    static void fill(DealershipActivity dealership, String name, String mobile, String email) {
        type(dealership, R.id.ed_name, name);
        type(dealership, R.id.ed_mobile, mobile);
        type(dealership, R.id.ed_address, "4 Station Road");
        type(dealership, R.id.ed_email, email);
        type(dealership, R.id.ed_narration, "Dealership for our town");
        click(dealership, R.id.btn_submitdealership);
    }

    @Test
    public void enquiriesShowForTheAdminWhoDeletesOneAndCallsTheOther() throws Exception {
        DealershipActivity dealership = open(newCustomer("Asha"), R.id.ll_Dealership, DealershipActivity.class);
        // Names and mobile come from newMobile, so rowWith finds this test's rows even if the
        // admin list holds other enquiries.
        String first = "Dealer " + newMobile(), second = "Dealer " + newMobile(), mobile = newMobile();
        fill(dealership, first, newMobile(), "one@shop.example");
        // waitForToast resets the toast after matching, so the wait after the second submit needs
        // a new toast from that submit.
        waitForToast("Thanks for contact us..\n We'll get back to you soon..");
        // An empty name field after the confirmation shows the form was cleared for the next
        // enquiry.
        assertEquals("", ((EditText) dealership.findViewById(R.id.ed_name)).getText().toString());
        fill(dealership, second, mobile, "two@shop.example");
        waitForToast("Thanks for contact us..\n We'll get back to you soon..");

        AdminDealership admin = open(logInAdmin(), R.id.admin_dealership, AdminDealership.class);
        RecyclerView enquiries = list(admin, R.id.rv_dealership);
        // The admin list fills only after the server replies, so this polls the main looper for up
        // to 20 seconds. rowWith builds a fresh bound view on each call, so the row is fetched
        // again below.
        waitFor(() -> rowWith(enquiries, R.id.tv_d_namee, second) != null);
        View row = rowWith(enquiries, R.id.tv_d_namee, second);
        assertEquals(mobile, text(row, R.id.tv_d_mobile));
        assertEquals("two@shop.example", text(row, R.id.tv_d_email));
        assertEquals("4 Station Road", text(row, R.id.tv_d_address));
        assertEquals("Dealership for our town", text(row, R.id.tv_d_narration));

        // The deleted row must vanish from a reloaded list; the second row is looked up afresh
        // because positions can shift after the delete.
        rowWith(enquiries, R.id.tv_d_namee, first).findViewById(R.id.iv_delete).performClick();
        waitFor(() -> rowWith(enquiries, R.id.tv_d_namee, first) == null);
        rowWith(enquiries, R.id.tv_d_namee, second).findViewById(R.id.iv_call).performClick();
        // Call is expected to open the dialer with the number, not place the call; the data is
        // "tel:" followed by the second enquiry's mobile.
        Intent dial = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + mobile, dial.getData().toString());
    }

    @Test
    public void formAsksForEveryFieldTenDigitsAndAValidEmail() throws Exception {
        DealershipActivity dealership = open(newCustomer("Asha"), R.id.ll_Dealership, DealershipActivity.class);
        // An empty submit should flag name and narration together.
        click(dealership, R.id.btn_submitdealership);
        assertEquals("Enter name", error(dealership, R.id.ed_name));
        assertEquals("Enter Query", error(dealership, R.id.ed_narration));

        // "98765" has 5 digits, so the length check fails on mobile.
        fill(dealership, "Dealer", "98765", "one@shop.example");
        assertEquals("Enter 10 digit no", error(dealership, R.id.ed_mobile));
        fill(dealership, "Dealer", newMobile(), "not an email");
        assertEquals("Enter valid email", error(dealership, R.id.ed_email));
        // settle lets the app run 1.5 seconds; a null toast shows none of the rejected forms
        // produced a confirmation.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
