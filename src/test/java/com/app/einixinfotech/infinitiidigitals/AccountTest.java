/*
 * Robolectric tests of the account menu on DashBoard: changing the password, the errors that
 * change reports, and logging out. The login test relies on Login_activity finishing at once while
 * SAVELOGINDETAILS holds a mobile, and on log out emptying that file.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.app.einixinfotech.infinitiidigitals.activity.Changepassword;
import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dashboard menu: change password and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opens Change password from the dashboard menu, fills the old, new and confirm fields,
     * presses change, and returns the screen so the caller can check its errors.
     */
    Changepassword changePassword(DashBoard dashBoard, String old, String password, String confirm) {
        shadowOf(dashBoard).clickMenuItem(R.id.action_changepass);
        Changepassword changepassword = next(dashBoard, Changepassword.class);
        type(changepassword, R.id.ed_oldpass, old);
        type(changepassword, R.id.ed_newpass, password);
        type(changepassword, R.id.ed_confirmpass, confirm);
        click(changepassword, R.id.btn_change);
        return changepassword;
    }

    @Test
    public void changedPasswordIsTheOneToLogInWith() throws Exception {
        String mobile = newMobile();
        signUp("Asha", mobile, "old1");
        changePassword(logIn(mobile, "old1"), "old1", "new1", "new1");
        waitForToast("Your password has been changed");
        // A login with the new password is the check that the change took effect.
        logIn(mobile, "new1");
    }

    @Test
    public void wrongOldPasswordAndPasswordsThatDifferAreTold() throws Exception {
        DashBoard dashBoard = newCustomer("Asha");
        Changepassword changepassword = changePassword(dashBoard, "pass1", "new1", "new2");
        // Mismatched new and confirm passwords are read back at once as a field error, without
        // waiting. A wrong old password is reported only by a toast, so the test waits for it.
        assertEquals("Password not match", error(changepassword, R.id.ed_confirmpass));

        changePassword(dashBoard, "wrong", "new1", "new1");
        waitForToast("Incorrect old password");
    }

    @Test
    public void loginStaysUntilLogOutThenTheLoginScreenShows() throws Exception {
        DashBoard dashBoard = newCustomer("Asha");
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // A saved login makes Login_activity finish during setup and hand over to DashBoard.
        assertTrue(login.isFinishing());
        next(login, DashBoard.class);

        shadowOf(dashBoard).clickMenuItem(R.id.action_logout);
        assertTrue(dashBoard.isFinishing());
        // Log out must leave SAVELOGINDETAILS empty, which is what lets the next Login_activity
        // stay open.
        assertTrue(dashBoard.getSharedPreferences("SAVELOGINDETAILS", Context.MODE_PRIVATE).getAll().isEmpty());
        assertFalse(Robolectric.buildActivity(Login_activity.class).setup().get().isFinishing());
    }
}
