/*
 * Lets a user change one ticket's status and assignee. The ticket shown comes entirely from the
 * RESOLVESTATUS preferences, which must be filled before this screen opens. The status spinner
 * offers Pending and Resolved. The assignee spinner starts with a placeholder, and viewStaffAPI
 * fills it with each user whose RoleType is S. On Update, updateStatusAPI posts the request ID,
 * the chosen status and the chosen staff ID, then finishes on success or re-enables the button on
 * failure.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminResolvedStatus extends AppCompatActivity {

    public static final String VIEWUSERS = "https://portal.example/ServiceAPI.asmx/GetAllSignUpDetail";
    public static final String UPDATE_STATUS = "https://portal.example/ServiceAPI.asmx/UpdateRequestDetail";
    TextView tv_ticket;
    Spinner Sp_Status, Sp_AssignTo;
    Button btn_update;
    /**
     * The insertion order below fixes the spinner positions: Pending is 0 and Resolved is 1.
     */
    List<String> Status = new ArrayList<>();
    /**
     * staffNames and staffIds are parallel lists. Spinner position i shows staffNames[i] and sends
     * staffIds[i], so the two lists must always grow together.
     */
    List<String> staffNames = new ArrayList<>();
    List<String> staffIds = new ArrayList<>();
    SharedPreferences sp_resolveStatus;
    /**
     * Kept as a field so that viewStaffAPI can notify it after appending names.
     */
    ArrayAdapter staff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_resolved_status);
        setTitle("Update Ticket");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_ticket = findViewById(R.id.tv_ticket);
        Sp_Status = findViewById(R.id.Sp_Status);
        Sp_AssignTo = findViewById(R.id.Sp_AssignTo);
        btn_update = findViewById(R.id.btn_update);

        sp_resolveStatus = getSharedPreferences("RESOLVESTATUS", MODE_PRIVATE);

        // A key missing from the preferences shows as an empty value after its label.
        tv_ticket.setText("ID: " + sp_resolveStatus.getString("REQUESTID", "")
                + "\nProduct: " + sp_resolveStatus.getString("PRODUCT", "")
                + "\nRequest: " + sp_resolveStatus.getString("REQUESTTYPE", "")
                + "\nBill no: " + sp_resolveStatus.getString("BILLNO", "")
                + "\nIssue: " + sp_resolveStatus.getString("ISSUE", "")
                + "\nCity: " + sp_resolveStatus.getString("CITYPURCHASE", "")
                + "\nDealer: " + sp_resolveStatus.getString("DEALERNAME", "")
                + "\nAddress: " + sp_resolveStatus.getString("ADDRESS", ""));

        Status.add("Pending");
        Status.add("Resolved");
        ArrayAdapter status = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, Status);
        Sp_Status.setAdapter(status);
        // indexOf maps the saved text to its position, so "Resolved" gives 1. The match uses
        // equals, so it is exact and case-sensitive.
        Sp_Status.setSelection(Status.indexOf(sp_resolveStatus.getString("STATUS", "")));

        // The placeholder at position 0 pairs with an empty ID, so leaving it selected sends an
        // empty AssignTo.
        staffNames.add("-- Select Staff --");
        staffIds.add("");
        staff = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, staffNames);
        // The ArrayAdapter works over staffNames itself, so names appended later appear once
        // notifyDataSetChanged runs.
        Sp_AssignTo.setAdapter(staff);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that repeated taps can't queue several updates while one is
                // in flight. The error listener turns it back on.
                btn_update.setEnabled(false);
                updateStatusAPI();
            }
        });

        // Fetched only after the adapter is attached, because the reply appends to the adapter's
        // own list.
        viewStaffAPI();
    }

    private void viewStaffAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEWUSERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only users with RoleType S are offered as assignees.
                                if (jsonObject.getString("RoleType").equals("S")) {
                                    staffNames.add(jsonObject.getString("SignupName"));
                                    staffIds.add(jsonObject.getString("SignupID"));
                                }
                            }
                            staff.notifyDataSetChanged();
                            // Pre-selects the saved assignee by ID, and Math.max turns a miss into
                            // the placeholder. For example, a saved "12" that is not among the IDs
                            // gives indexOf -1, so position 0 is selected. A saved empty ID
                            // matches the placeholder's "" and also gives 0.
                            Sp_AssignTo.setSelection(Math.max(0, staffIds.indexOf(sp_resolveStatus.getString("ASSIGNTO", ""))));
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the placeholder stays
                            // selected.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminResolvedStatus.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminResolvedStatus.this);
        requestQueue.add(stringRequest);
    }

    private void updateStatusAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UPDATE_STATUS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Toast.makeText(AdminResolvedStatus.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                        // Closing returns to the previous screen. This screen does not refresh the
                        // list shown there.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminResolvedStatus.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                // Re-enabled only on failure, because success ends the activity instead.
                btn_update.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                // The same REQUESTID that the header shows.
                parms.put("RequestID", sp_resolveStatus.getString("REQUESTID", ""));
                parms.put("Status", Sp_Status.getSelectedItem().toString());
                // The spinners are read when Volley builds the body. The assignee's position
                // indexes staffIds, which works only because the two lists stay aligned.
                parms.put("AssignTo", staffIds.get(Sp_AssignTo.getSelectedItemPosition()));
                return parms;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(AdminResolvedStatus.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the Up arrow included, goes back.
        onBackPressed();
        return true;
    }
}
