/*
 * Lists dealership enquiries for an admin and lets each row be deleted or dialled. dealershipAPI
 * posts to the list endpoint, turns the returned JSON array into AdDealershipModel rows and sets a
 * new AdminDealsAdapter, passing this activity as both its DeleteDeals and its Phonecall callback.
 * A delete posts the dealership's ID and, on any reply, runs dealershipAPI again, so the list is
 * rebuilt from the server instead of being edited in place. Every request goes through the shared
 * VolleyQueue, and a network failure only shows a toast.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.Interface.DeleteDeals;
import com.app.einixinfotech.infinitiidigitals.Interface.Phonecall;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;
import com.app.einixinfotech.infinitiidigitals.adapter.AdminDealsAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.AdDealershipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter receives this activity for both row callbacks, so delete and phone below run when
 * the adapter calls them.
 */
public class AdminDealership extends AppCompatActivity implements DeleteDeals, Phonecall {

    public static final String DEALERSHIPS = "https://helpdesk.example/ServiceAPI.asmx/GetAllDealerShipDetail";
    public static final String DELETE_DEALERSHIP = "https://helpdesk.example/ServiceAPI.asmx/DeleteDealerShipDetail";
    RecyclerView rv_dealership;
    AdminDealsAdapter adminDealsAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful list
     * reply, so it holds only the latest reply's rows.
     */
    List<AdDealershipModel> adc = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dealership);
        setTitle("Dealership Enquiries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rv_dealership = findViewById(R.id.rv_dealership);
        rv_dealership.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        dealershipAPI();
    }

    private void dealershipAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DEALERSHIPS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Cleared first so that a refetch after a delete replaces the rows instead
                        // of appending to them.
                        adc.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The arguments follow AdDealershipModel's constructor order, and
                                // all seven are plain strings. Each uses getString, so an object
                                // missing any key throws JSONException, and the new adapter below
                                // is not set.
                                adc.add(new AdDealershipModel(jsonObject.getString("DealerShipID"),
                                        jsonObject.getString("DealerName"),
                                        jsonObject.getString("DealerMobile"),
                                        jsonObject.getString("DealerEmailID"),
                                        jsonObject.getString("DealerAddress"),
                                        jsonObject.getString("DealerNarration"),
                                        jsonObject.getString("CurrentDate")));
                            }
                            // A fresh adapter on every reply instead of notifying the old one; the
                            // same adc list is passed each time.
                            adminDealsAdapter = new AdminDealsAdapter(AdminDealership.this, adc, AdminDealership.this, AdminDealership.this);
                            rv_dealership.setAdapter(adminDealsAdapter);
                        } catch (JSONException e) {
                            // A parse error is only logged, and the screen gets no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminDealership.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminDealership.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void delete(final String DealerShipID) {
        // The reply body is never read, so any successful response counts as deleted.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, DELETE_DEALERSHIP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Toast.makeText(AdminDealership.this, "Deleted", Toast.LENGTH_SHORT).show();
                        // Refetch so that the removed row disappears.
                        dealershipAPI();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminDealership.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("DealerShipID", DealerShipID);
                return parms;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(AdminDealership.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void phone(String DealerMobile) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DealerMobile));
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including the Up arrow enabled in onCreate, acts as back.
        onBackPressed();
        return true;
    }
}
