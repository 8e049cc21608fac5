package com.app.einixinfotech.infinitiidigitals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.einixinfotech.infinitiidigitals.activity.CreateStaff;
import com.app.einixinfotech.infinitiidigitals.activity.CreateTickets;
import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;
import com.app.einixinfotech.infinitiidigitals.activity.Login_activity;
import com.app.einixinfotech.infinitiidigitals.activity.Sign_Up_Activity;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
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

    /** Lets the app run for a while when nothing is to be seen to change. */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Waits for a toast with this text, then forgets it, so that the next wait needs a new one. */
    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    public static void waitForRows(RecyclerView list, int rows) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    public static void waitForLog(String line) throws Exception {
        waitFor(() -> serverLog().contains(line));
    }

    /** The activity that the given one started, created as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a view and opens the activity that this starts. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(from, type);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    public static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** A list's row as the list shows it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of a list whose view with this id shows this text, or null. */
    public static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, id).equals(text)) {
                return row;
            }
        }
        return null;
    }

    /** Types a query in the search box of the activity's action bar. */
    public static void search(Activity activity, String query) {
        find(activity.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Does a step with the server out of reach, as on a phone without a network. */
    public static void offline(Callable<?> step) throws Exception {
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            step.call();
        } finally {
            ProxySelector.setDefault(network);
        }
    }

    public static String serverLog() throws Exception {
        return new String(Files.readAllBytes(Paths.get("target/server.log")));
    }

    /** The last OTP the server sent to a mobile by SMS (it prints them). */
    public static String otp(String mobile) throws Exception {
        Matcher m = Pattern.compile("SMS to " + mobile + ": OTP (\\d+)").matcher(serverLog());
        String otp = null;
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }

    /** Fills in Sign_Up_Activity and sends it. */
    public static Sign_Up_Activity signUpForm(String name, String mobile, String password) {
        Sign_Up_Activity signUp = Robolectric.buildActivity(Sign_Up_Activity.class).setup().get();
        type(signUp, R.id.etUserFirstname, name);
        type(signUp, R.id.et_Mobile, mobile);
        type(signUp, R.id.etPassword, password);
        click(signUp, R.id.btn_SignUp);
        return signUp;
    }

    public static void waitForOtpDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ed_pin) != null);
    }

    /** Submits an OTP in the sign-up dialog. */
    public static void submitOtp(String otp) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_pin)).setText(otp);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    /** Signs a customer up with the OTP the server sent. */
    public static void signUp(String name, String mobile, String password) throws Exception {
        Sign_Up_Activity signUp = signUpForm(name, mobile, password);
        waitForOtpDialog();
        submitOtp(otp(mobile));
        waitForToast("Registered Successfully");
        next(signUp, Login_activity.class);
    }

    public static DashBoard logIn(String mobile, String password) throws Exception {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        if (login.isFinishing()) {
            // still logged in as someone else, so the app opened the dashboard: log out there first
            shadowOf(next(login, DashBoard.class)).clickMenuItem(R.id.action_logout);
            login = Robolectric.buildActivity(Login_activity.class).setup().get();
        }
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

    public static DashBoard logInAdmin() throws Exception {
        return logIn(ADMIN_MOBILE, ADMIN_PASSWORD);
    }

    /** The admin creates a staff member in CreateStaff; returns the staff member's mobile. */
    public static String newStaff(DashBoard admin, String name) throws Exception {
        String mobile = newMobile();
        CreateStaff createStaff = open(admin, R.id.admin_create, CreateStaff.class);
        type(createStaff, R.id.ed_staffname, name);
        type(createStaff, R.id.ed_staffmobile, mobile);
        type(createStaff, R.id.ed_staffpass, "staff1");
        click(createStaff, R.id.btn_staffcreate);
        waitForToast("Successfully created..");
        return mobile;
    }

    /** A customer raises a ticket in CreateTickets. */
    public static void createTicket(DashBoard customer, int product, String bill, String issue) throws Exception {
        CreateTickets createTickets = open(customer, R.id.ll_Issues, CreateTickets.class);
        ((Spinner) createTickets.findViewById(R.id.Sp_ProductType)).setSelection(product);
        ((Spinner) createTickets.findViewById(R.id.Sp_requestType)).setSelection(1);
        type(createTickets, R.id.ed_bill, bill);
        type(createTickets, R.id.ed_issues, issue);
        type(createTickets, R.id.ed_city, "Pune");
        type(createTickets, R.id.ed_dealer, "City Electronics");
        type(createTickets, R.id.ed_address, "12 MG Road");
        click(createTickets, R.id.btn1_createticket);
        waitForToast("Created Successfully");
    }
}
