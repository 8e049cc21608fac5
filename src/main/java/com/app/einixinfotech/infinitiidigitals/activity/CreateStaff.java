/*
 * Registers a staff account. The button handler checks name, mobile and password in order and,
 * once the mobile field has at least ten characters, calls createStaffAPI, which posts the trimmed
 * fields with RoleType S to the sign-up service. The reply's OTP field carries the outcome, and on
 * Success the form is cleared for the next entry. A banner ad is requested when the screen opens.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class CreateStaff extends AppCompatActivity {

    /**
     * Sign-up endpoint; it answers with a JSON array whose objects carry an OTP status field and,
     * on success, a SignupID.
     */
    public static final String STAFF = "https://api.example/ServiceAPI.asmx/CreateSignUp";
    EditText ed_staffname, ed_staffmobile, ed_staffpass;
    Button btn_staffcreate;
    AdView adView3;
    /**
     * Holds the SignupID returned by the most recent successful creation.
     */
    String staffId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_staff);
        setTitle("Create Staff");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView3 = findViewById(R.id.adView3);
        // The ad loads asynchronously and does not hold up the form.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView3.loadAd(adRequest);

        ed_staffname = findViewById(R.id.ed_staffname);
        ed_staffmobile = findViewById(R.id.ed_staffmobile);
        ed_staffpass = findViewById(R.id.ed_staffpass);
        btn_staffcreate = findViewById(R.id.btn_staffcreate);


        btn_staffcreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields are empty: each field gets an error, and focus ends on the
                // password field because that requestFocus call comes last.
                if (ed_staffname.getText().toString().isEmpty() && ed_staffmobile.getText().toString().isEmpty()
                        && ed_staffpass.getText().toString().isEmpty()) {
                    ed_staffname.setError("Enter name");
                    ed_staffmobile.setError("Enter mobile");
                    ed_staffpass.setError("Enter password");

                    ed_staffname.requestFocus();
                    ed_staffmobile.requestFocus();
                    ed_staffpass.requestFocus();

                } else if (ed_staffname.getText().toString().isEmpty()) {
                    ed_staffname.setError("Enter name");
                    ed_staffname.requestFocus();
                } else if (ed_staffmobile.getText().toString().isEmpty()) {
                    ed_staffmobile.setError("Enter mobile");
                    ed_staffmobile.requestFocus();
                } else if (ed_staffpass.getText().toString().isEmpty()) {
                    ed_staffpass.setError("Enter password");
                    ed_staffpass.requestFocus();
                } else if (ed_staffmobile.getText().toString().length() < 10) {
                    ed_staffmobile.setError("Enter 10 digit no");
                    ed_staffmobile.requestFocus();
                } else {
                    // No progress indicator is shown and the button is not disabled here, so every
                    // tap that passes validation sends its own request.
                    createStaffAPI();
                }
            }
        });
    }

    private void createStaffAPI() {
        RequestQueue requestQueue_staff = VolleyQueue.get(CreateStaff.this);

        StringRequest stringRequest_staff = new StringRequest(Request.Method.POST, STAFF,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Already Registered and Success are the only OTP values acted on;
                                // any other value is ignored without a message.
                                if (jsonObject.getString("OTP").equals("Already Registered")) {
                                    Toast.makeText(CreateStaff.this, "Mobile already existing",
                                            Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getString("OTP").equals("Success")) {
                                    // The fields are cleared only on Success, so a duplicate
                                    // mobile leaves them filled in for correction.
                                    staffId = jsonObject.getString("SignupID");
                                    ed_staffname.setText("");
                                    ed_staffmobile.setText("");
                                    ed_staffpass.setText("");
                                    Toast.makeText(CreateStaff.this, "Successfully created..",
                                            Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged, and the user gets no feedback in that
                            // case.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CreateStaff.this, "Check Internet Connection",
                        Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parms = new HashMap<>();
                parms.put("SignupName", ed_staffname.getText().toString().trim());
                parms.put("SignupMobile", ed_staffmobile.getText().toString().trim());
                parms.put("SignupPassword", ed_staffpass.getText().toString().trim());
                // The role is always S; only the name, mobile and password come from the form.
                parms.put("RoleType", "S");
                return parms;
            }
        };
        requestQueue_staff.add(stringRequest_staff);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        onBackPressed();

        return true;
    }
}
