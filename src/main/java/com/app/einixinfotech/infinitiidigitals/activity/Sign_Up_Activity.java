/*
 * Registers a new account in two steps over HTTP POST with Volley. Tapping sign-up validates the
 * name, mobile and password fields, builds the OTP dialog and calls signUpAPI, which posts the
 * details. Unless the reply's OTP field reads "Already Registered", the dialog is shown and its
 * submit and resend controls are wired to the check and resend endpoints. The callbacks share the
 * fields signupId, d, entryEditText, Submit_button and tv1_resendotp, so the dialog must exist
 * before signUpAPI runs. A verified OTP, or the login link, opens Login_activity.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the login link; the sign-up, submit and resend controls each
 * get their own anonymous listener.
 */
public class Sign_Up_Activity extends AppCompatActivity implements View.OnClickListener {

    EditText etUserFirstname, et_Mobile, etPassword;
    TextView tv1_login,tv1_resendotp;
    Button btn_SignUp,Submit_button;

    /**
     * Each endpoint receives form parameters from getParams and is expected to answer with a JSON
     * array of objects; a body that does not parse as an array goes to the JSONException handlers.
     */
    public static final String SIGN_UP = "https://service.example/DigitalAPI" +
                                         ".asmx/CreateSignUp";
    public static final String CHECKOTP = "https://service.example/DigitalAPI" +
            ".asmx/CheckSignupOTP";
    public static final String RESENDOTP = "https://service.example/DigitalAPI" +
            ".asmx/ResendSignupOTP";

    /**
     * Covers only the first sign-up request; the OTP check and resend requests run without it.
     */
    ProgressDialog pd;
    /**
     * Created fresh on every valid sign-up tap and made non-cancelable, so neither Back nor an
     * outside touch closes it; only the OTP check callbacks dismiss it.
     */
    Dialog d;
    AdView adView2;
    PinEntryEditText entryEditText;

    /**
     * signupId comes from the sign-up reply and is sent back with both OTP requests; otp holds the
     * latest OTP value the server returned and is replaced on each resend.
     */
    String signupId,otp,otp2;

    AlertDialog alertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign__up_);

        // Created once and reused; signUpAPI sets its message and shows it for each sign-up
        // request.
        pd = new ProgressDialog(this);

        etUserFirstname = findViewById(R.id.etUserFirstname);
        et_Mobile = findViewById(R.id.et_Mobile);
        etPassword = findViewById(R.id.etPassword);
        tv1_login = findViewById(R.id.tv1_login);
        btn_SignUp = findViewById(R.id.btn_SignUp);

        adView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        tv1_login.setOnClickListener(this);

        btn_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When all three fields are empty, every error is shown; each requestFocus moves
                // the focus, so the password field ends up focused.
                if(etUserFirstname.getText().toString().isEmpty() &&
                   et_Mobile.getText().toString().isEmpty() &&
                   etPassword.getText().toString().isEmpty()){
                    etUserFirstname.setError("Enter name");
                    et_Mobile.setError("Enter mobile");
                    etPassword.setError("Enter password");
                    etUserFirstname.requestFocus();
                    et_Mobile.requestFocus();
                    etPassword.requestFocus();
                }
                else if (etUserFirstname.getText().toString().isEmpty()){
                    etUserFirstname.setError("Enter name");
                    etUserFirstname.requestFocus();
                }
                else if (et_Mobile.getText().toString().isEmpty()){
                    et_Mobile.setError("Enter mobile");
                    et_Mobile.requestFocus();
                }
                else  if (etPassword.getText().toString().isEmpty()){
                    etPassword.setError("Enter password");
                    etPassword.requestFocus();
                }
                else  if (et_Mobile.getText().toString().length()<10){
                    et_Mobile.setError("Enter 10 digit no");
                    et_Mobile.requestFocus();
                }
                else {
                    // The dialog and its views are looked up before signUpAPI so that the response
                    // callback can show it and attach listeners; a new Dialog replaces the
                    // reference from any earlier tap.
                    d = new Dialog(Sign_Up_Activity.this);
                    d.setContentView(R.layout.dialog_sendotp);
                    d.setCancelable(false);
                    d.setCanceledOnTouchOutside(false);
                    entryEditText = d.findViewById(R.id.ed_pin);
                    tv1_resendotp = d.findViewById(R.id.tv_resendotp);
                    Submit_button = d.findViewById(R.id.btn_submit);

                    signUpAPI();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the login link is registered with this listener, so any other id does nothing.
        if (v.getId() == R.id.tv1_login){
            Intent in = new Intent(this, Login_activity.class);
            startActivity(in);
        }
    }

    /**
     * Posts the sign-up form, and on the reply either reports an existing mobile or opens the OTP
     * dialog. Both failure paths, a network error and an unparsable reply, dismiss the progress
     * dialog and show "Try Again..".
     */
    private void signUpAPI() {
        pd.setMessage("Wait..");
        pd.show();
        RequestQueue requestQueue = VolleyQueue.get(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SIGN_UP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        pd.dismiss();

                        // The OTP key doubles as a status: the text "Already Registered" means the
                        // mobile already exists, and any other value is taken as the sent OTP,
                        // after which SignupID is read.
                        String resstatus = jsonObject.getString("OTP");
                        if (resstatus.equals("Already Registered")){
                            Toast.makeText(Sign_Up_Activity.this, "Mobile already existing..", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            d.show();
                            signupId = jsonObject.getString("SignupID");
                            otp = jsonObject.getString("OTP");

                            // setOnClickListener replaces any earlier listener, so each successful
                            // sign-up reply rebinds submit and resend; both listeners read
                            // signupId from the field when clicked.
                            Submit_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (entryEditText.getText().toString().isEmpty()){
                                        Toast.makeText(Sign_Up_Activity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                                    }
                                    else {
                                        RequestQueue requestQueue = VolleyQueue.get(Sign_Up_Activity.this);
                                        // Any reply that parses as a JSON array is handled element
                                        // by element. Each element shows the success toast, closes
                                        // the dialog and opens Login_activity without reading its
                                        // fields.
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, CHECKOTP, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    JSONArray jsonArray = new JSONArray(response);
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        Toast.makeText(Sign_Up_Activity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                                                        d.dismiss();
                                                        Intent in = new Intent(Sign_Up_Activity.this,Login_activity.class);
                                                        startActivity(in);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // A network or server error closes the OTP dialog,
                                                // so the user has to tap sign-up again to get a new
                                                // one.
                                                Toast.makeText(Sign_Up_Activity.this, "Try Again..", Toast.LENGTH_SHORT).show();
                                                d.dismiss();
                                            }
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() throws AuthFailureError {
                                                Map<String, String> Map = new HashMap<String, String>();
                                                Map.put("SignupID",signupId);
                                                Map.put("SignupMobile",et_Mobile.getText().toString().trim());
                                                Map.put("OTP",entryEditText.getText().toString().trim());
                                                return Map;
                                            }
                                        };
                                        requestQueue.add(stringRequest);
                                    }
                                }
                            });

                            // Posts only the SignupID and mobile; the dialog stays open while the
                            // request runs.
                            tv1_resendotp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RequestQueue requestQueue = VolleyQueue.get(Sign_Up_Activity.this);
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, RESENDOTP, new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                JSONArray jsonArray = new JSONArray(response);
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                   // Overwrites otp with each element's OTP, so the
                                                   // last element in the array wins.
                                                   otp = jsonObject.getString("OTP");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        // Errors on resend are ignored, and the dialog stays as it
                                        // was.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> Map = new HashMap<String, String>();
                                            Map.put("SignupID",signupId);
                                            Map.put("SignupMobile",et_Mobile.getText().toString().trim());
                                            return Map;
                                        }
                                    };
                                    requestQueue.add(stringRequest);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not a JSON array or an object lacks OTP or
                    // SignupID.
                    e.printStackTrace();
                    pd.dismiss();
                    Toast.makeText(Sign_Up_Activity.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(Sign_Up_Activity.this, "Try Again..", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // SignupName, SignupMobile and SignupPassword are trimmed copies of the inputs;
                // RoleType is always sent as "C".
                Map<String, String> Map = new HashMap<String, String>();
                Map.put("SignupName", etUserFirstname.getText().toString().trim());
                Map.put("SignupMobile", et_Mobile.getText().toString().trim());
                Map.put("SignupPassword", etPassword.getText().toString().trim());
                Map.put("RoleType","C");
                return Map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
