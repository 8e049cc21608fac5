/*
 * Checks logging in: a customer and the admin each see only their own dashboard section, and a
 * short mobile or wrong password keeps the user on the login screen with a message.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;
import com.app.einixinfotech.infinitiidigitals.activity.Sign_Up_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void eachRoleSeesItsOwnDashboard() throws Exception {
        // newCustomer leaves this customer logged in. logInAdmin then finds Login_activity
        // finishing, logs out from the dashboard menu and logs in again as admin.
        DashBoard customer = newCustomer("Asha");
        assertEquals(View.VISIBLE, customer.findViewById(R.id.layout_customer).getVisibility());
        assertEquals(View.GONE, customer.findViewById(R.id.layout_admin).getVisibility());

        DashBoard admin = logInAdmin();
        assertEquals(View.VISIBLE, admin.findViewById(R.id.layout_admin).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.layout_customer).getVisibility());
    }

    @Test
    public void wrongPasswordAndShortMobileAreTold() throws Exception {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        type(login, R.id.et_LoginMobile, "98765");
        type(login, R.id.etLoginPassword, "pw");
        click(login, R.id.btn_Login);
        // Five digits fail the 10-digit check before the password is sent.
        assertEquals("Enter 10 digit no", error(login, R.id.et_LoginMobile));

        type(login, R.id.et_LoginMobile, ADMIN_MOBILE);
        // The extra "x" makes the admin password wrong; the server's refusal shows as a toast and
        // the activity is not finished.
        type(login, R.id.etLoginPassword, ADMIN_PASSWORD + "x");
        click(login, R.id.btn_Login);
        waitForToast("Invalid mobile or password");
        assertFalse(login.isFinishing());

        // open asserts that the sign-up link starts Sign_Up_Activity.
        open(login, R.id.tv1_signup, Sign_Up_Activity.class);
    }
}
