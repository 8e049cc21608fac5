package com.app.einixinfotech.infinitiidigitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;
import com.app.einixinfotech.infinitiidigitals.activity.Sign_Up_Activity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the phone, against the stand-in server that stubs/server/start runs. */
public class Ui {

    public static final String ADMIN_MOBILE = System.getenv("ADMIN_MOBILE");
    public static final String ADMIN_PASSWORD = System.getenv("ADMIN_PASSWORD");

    /** A mobile number no test has used yet. */
    public static String newMobile() {
        return String.valueOf(6000000000L + System.nanoTime() / 1000 % 4000000000L);
    }

    /** Lets the app run, its requests reach the server and their replies come back, until ready. */
    public static void waitFor(Callable<Boolean> ready) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ready.call()) {
                return;
            }
        }
        fail("timed out");
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void waitForRows(RecyclerView list, int rows) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /** The activity that the given one started, created as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The text of a view in a list's row. */
    public static String text(RecyclerView list, int row, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((TextView) list.getLayoutManager().findViewByPosition(row).findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(row);
    }

    /** The last OTP the server sent to a mobile by SMS (it prints them). */
    public static String otp(String mobile) throws Exception {
        Matcher m = Pattern.compile("SMS to " + mobile + ": OTP (\\d+)")
                .matcher(new String(Files.readAllBytes(Paths.get("target/server.log"))));
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** Fills in Sign_Up_Activity and waits for the OTP dialog. */
    public static Sign_Up_Activity signUpForm(String name, String mobile, String password) throws Exception {
        Sign_Up_Activity signUp = Robolectric.buildActivity(Sign_Up_Activity.class).setup().get();
        type(signUp, R.id.etUserFirstname, name);
        type(signUp, R.id.et_Mobile, mobile);
        type(signUp, R.id.etPassword, password);
        click(signUp, R.id.btn_SignUp);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ed_pin) != null);
        return signUp;
    }

    /** Submits an OTP in the sign-up dialog. */
    public static void submitOtp(String otp) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_pin)).setText(otp);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** Signs a customer up with the OTP the server sent. */
    public static void signUp(String name, String mobile, String password) throws Exception {
        Sign_Up_Activity signUp = signUpForm(name, mobile, password);
        submitOtp(otp(mobile));
        waitForToast("Registered Successfully");
        next(signUp, Login_activity.class);
    }

    public static DashBoard logIn(String mobile, String password) throws Exception {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        type(login, R.id.et_LoginMobile, mobile);
        type(login, R.id.etLoginPassword, password);
        click(login, R.id.btn_Login);
        waitFor(login::isFinishing);
        return next(login, DashBoard.class);
    }

    /** A new customer, signed up and logged in. */
    public static DashBoard newCustomer(String name) throws Exception {
        String mobile = newMobile();
        signUp(name, mobile, "pass1");
        return logIn(mobile, "pass1");
    }
}
