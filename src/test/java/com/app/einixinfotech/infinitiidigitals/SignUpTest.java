/*
 * Exercises sign-up against the server, whose log in target/server.log records each OTP it sends
 * by SMS. The tests cover a full sign-up followed by login, a wrong OTP then a resent one, field
 * checks, an offline attempt and a mobile used twice. otp reads the last code logged for a mobile,
 * so a resend replaces the earlier code.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;
import com.app.einixinfotech.infinitiidigitals.activity.Sign_Up_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Test
    public void signUpWithTheOtpTheServerSentRegistersTheCustomer() throws Exception {
        String mobile = newMobile();
        signUp("Asha", mobile, "pw1");
        // Logging in with the new mobile and password and seeing the customer layout proves the
        // account exists with the customer role.
        assertEquals(View.VISIBLE, logIn(mobile, "pw1").findViewById(R.id.layout_customer).getVisibility());
    }

    @Test
    public void wrongOtpIsRefusedAndAResentOtpRegisters() throws Exception {
        String mobile = newMobile();
        Sign_Up_Activity signUp = signUpForm("Vijay", mobile, "pw1");
        waitForOtpDialog();
        String first = otp(mobile);
        // Picks a code sure to differ from the real one: 1111 if the sent OTP is 0000, otherwise
        // 0000.
        submitOtp(first.equals("0000") ? "1111" : "0000");
        // After settling, no toast and a still-open dialog mean the wrong code was refused without
        // ending the sign-up.
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_resendotp).performClick();
        // Splitting on "SMS to <mobile>" gives 3 pieces when it appears twice, e.g. "a SMS to X b
        // SMS to X c", so this waits for the resend's SMS.
        waitFor(() -> serverLog().split("SMS to " + mobile).length == 3);
        // otp returns the last match, which is the resent code.
        submitOtp(otp(mobile));
        waitForToast("Registered Successfully");
        next(signUp, Login_activity.class);
    }

    @Test
    public void formAsksForEveryFieldAndTenDigits() {
        // Empty strings should raise all three "Enter …" errors in one submit.
        Sign_Up_Activity signUp = signUpForm("", "", "");
        assertEquals("Enter name", error(signUp, R.id.etUserFirstname));
        assertEquals("Enter mobile", error(signUp, R.id.et_Mobile));
        assertEquals("Enter password", error(signUp, R.id.etPassword));

        signUp = signUpForm("Asha", "98765", "pw1");
        assertEquals("Enter 10 digit no", error(signUp, R.id.et_Mobile));
        // No dialog at all shows validation stopped before any OTP request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerIsToldAndTheWaitEnds() throws Exception {
        // offline points the default proxy at an unreachable local port and restores it
        // afterwards, even if the step throws.
        offline(() -> {
            signUpForm("Asha", newMobile(), "pw1");
            waitForToast("Try Again..");
            return null;
        });
        // The latest dialog must be closed after the failure, not left waiting.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mobileAlreadyRegisteredIsTold() throws Exception {
        String mobile = newMobile();
        signUp("Asha", mobile, "pw1");
        // The second sign-up reuses the registered mobile with another password.
        signUpForm("Asha", mobile, "pw2");
        waitForToast("Mobile already existing..");
    }
}
