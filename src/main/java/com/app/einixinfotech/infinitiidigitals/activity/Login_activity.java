/*
 * Entry screen. If SAVELOGINDETAILS already holds a mobile, it forwards to DashBoard before any
 * layout is set. Otherwise it shows the login form, checks the fields locally and posts the
 * trimmed mobile and password through the shared Volley queue. A non-empty JSON array in reply
 * counts as success: the account's role type, signup ID and token, plus the mobile, go into
 * SAVEROLETYPE, the mobile also goes into SAVELOGINDETAILS, and DashBoard opens. The sign-up link
 * opens Sign_Up_Activity.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The views are looked up only after the saved-login check, so they stay null when onCreate
     * forwards early.
     */
    EditText et_LoginMobile, etLoginPassword;
    TextView tv1_signup;
    Button btn_Login;

    public static final String LOGIN = "https://service.example/DigitalAPI" +
                                       ".asmx/CheckSignupLogin";

    ProgressDialog pd;
    /**
     * SAVEROLETYPE receives role, signup ID, mobile and token. SAVELOGINDETAILS holds only the
     * mobile, and whether that value is empty alone decides auto-login.
     */
    SharedPreferences sp_role, sp_loginsave;
    SharedPreferences.Editor ed_role, ed_loginsave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp_role = getSharedPreferences("SAVEROLETYPE", MODE_PRIVATE);
        ed_role = sp_role.edit();
        sp_loginsave = getSharedPreferences("SAVELOGINDETAILS", MODE_PRIVATE);
        ed_loginsave = sp_loginsave.edit();

        // A saved login goes straight to the dashboard until Log out clears it
        if (!sp_loginsave.getString("loginMOBILE", "").isEmpty()) {
            startActivity(new Intent(this, DashBoard.class));
            finish();
            // Returning here skips setContentView and the listeners, so the finishing activity
            // never shows its form.
            return;
        }

        setContentView(R.layout.activity_login);
        setTitle("Login");

        pd = new ProgressDialog(this);

        et_LoginMobile = findViewById(R.id.et_LoginMobile);
        etLoginPassword = findViewById(R.id.etLoginPassword);
        btn_Login = findViewById(R.id.btn_Login);
        tv1_signup = findViewById(R.id.tv1_signup);

        tv1_signup.setOnClickListener(this);

        btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run as an else-if chain, so only the first failing case sets errors:
                // both fields empty, mobile empty, password empty, then mobile length.
                if (et_LoginMobile.getText().toString().isEmpty() &&
                    etLoginPassword.getText().toString().isEmpty()) {
                    et_LoginMobile.setError("Enter mobile");
                    etLoginPassword.setError("Enter password");
                    et_LoginMobile.requestFocus();
                    etLoginPassword.requestFocus();
                }
                else if (et_LoginMobile.getText().toString().isEmpty()) {
                    et_LoginMobile.setError("Enter mobile");
                    et_LoginMobile.requestFocus();
                }
                else if (etLoginPassword.getText().toString().isEmpty()) {
                    etLoginPassword.setError("Enter password");
                    etLoginPassword.requestFocus();
                }
                else if (et_LoginMobile.getText().toString().length() < 10) {
                    et_LoginMobile.setError("Enter 10 digit no");
                    et_LoginMobile.requestFocus();
                }
                else {
                    loginAPI();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // This listener serves only the sign-up link, because the login button has its own.
        if (v.getId() == R.id.tv1_signup) {
            Intent in = new Intent(this, Sign_Up_Activity.class);
            startActivity(in);
        }
    }

    private void loginAPI() {
        pd.setMessage("Wait..");
        // Either listener dismisses the dialog before doing anything else.
        pd.show();
        RequestQueue requestQueue = VolleyQueue.get(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                try {
                    // The reply must be a JSON array. An empty one means the mobile and password
                    // matched no account.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        Toast.makeText(Login_activity.this, "Invalid mobile or password", Toast.LENGTH_SHORT).show();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The role, ID and token come from the matched account. The mobile comes
                        // from the field, trimmed, not from the reply.
                        ed_role.putString("rolee", jsonObject.getString("RoleType"));
                        ed_role.putString("loginSignId", jsonObject.getString("SignupID"));
                        ed_role.putString("loginMOBILE", et_LoginMobile.getText().toString().trim());
                        ed_role.putString("adminTOKEN", jsonObject.getString("TokenKey"));
                        // commit writes synchronously, so the values are stored before DashBoard
                        // is started.
                        ed_role.commit();
                        // onCreate checks this key, so the next launch goes straight to DashBoard.
                        ed_loginsave.putString("loginMOBILE", et_LoginMobile.getText().toString().trim());
                        ed_loginsave.commit();

                        Intent in = new Intent(Login_activity.this, DashBoard.class);
                        startActivity(in);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that isn't the expected JSON is only logged. The dialog is already
                    // gone, and no message is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(Login_activity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields. Both values are trimmed, so spaces around what the user
                // typed are not sent.
                Map<String, String> Map = new HashMap<String, String>();
                Map.put("SignupMobile", et_LoginMobile.getText().toString().trim());
                Map.put("SignupPassword", etLoginPassword.getText().toString().trim());
                return Map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
