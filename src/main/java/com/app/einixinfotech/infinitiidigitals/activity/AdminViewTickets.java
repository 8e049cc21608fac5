/*
 * Shows support tickets to an admin in three views chosen by radio buttons: pending, resolved and
 * all. Each view POSTs to one endpoint that returns every ticket, filters by Status on the device,
 * and fills its own list and RecyclerView, while the other two views are hidden. A single progress
 * dialog covers each fetch, and a response is dropped if its radio button is no longer checked
 * when it arrives. The adapters call back through EditStatus; those callbacks save the chosen
 * ticket's fields into the RESOLVESTATUS preferences and then start the resolve or chat screen.
 * onRestart rebuilds the activity so the lists reload.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.Interface.EditStatus;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;
import com.app.einixinfotech.infinitiidigitals.adapter.AdminviewticketsAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements EditStatus so the ticket adapters, which receive this activity, can send edit and
 * chat taps back here.
 */
public class AdminViewTickets extends AppCompatActivity implements EditStatus {
    AdView adView11;
    RecyclerView rv_viewtickets1,rv_resolvedtickets1,rv_alltickets1;
    RadioButton radio_pending1, radio_resolved1,radio_all1;
    RadioGroup radiogroup1;
    /**
     * Returns all tickets in one call; the pending, resolved and all views each filter it on the
     * device.
     */
    public static final String VIEW_TICKETS="https://portal.example/ServiceAPI.asmx/GetAllRequestDetail";
    /**
     * Pending tickets. vmc1 holds all tickets and vmc2 holds resolved ones, so each RecyclerView
     * keeps its own data.
     */
    ArrayList<Viewticketmodelclass> vmc = new ArrayList<>();
    ArrayList<Viewticketmodelclass> vmc1 = new ArrayList<>();
    ArrayList<Viewticketmodelclass> vmc2 = new ArrayList<>();

    ProgressDialog pd;
    /**
     * Adapter from the most recent completed load; the search box filters this one.
     */
    AdminviewticketsAdapter ra;
    /**
     * Label text of the radio button that is currently selected, updated on each switch.
     */
    String r;
    /**
     * The RESOLVESTATUS preferences file carries the selected ticket's fields to the screen
     * started from edit() or chat(). One editor is kept for the activity's lifetime.
     */
    SharedPreferences sp_resolveStatus;
    SharedPreferences.Editor ed_resolvestatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_view_tickets);
        setTitle("View Tickets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // One dialog is shared by all three loaders. Each loader shows it before queueing its
        // request, and its callbacks dismiss it.
        pd=new ProgressDialog(this);
        rv_viewtickets1=findViewById(R.id.rv_viewtickets1);
        rv_resolvedtickets1=findViewById(R.id.rv_resolvedtickets1);
        rv_alltickets1=findViewById(R.id.rv_alltickets1);
        radio_pending1 = findViewById(R.id.radio_pending1);
        radio_resolved1 = findViewById(R.id.radio_resolved1);
        radio_all1 = findViewById(R.id.radio_all1);
        radiogroup1 = findViewById(R.id.radiogroup1);
        adView11=findViewById(R.id.adView11);
        AdRequest a=new AdRequest.Builder().build();
        adView11.loadAd(a);
        sp_resolveStatus=getSharedPreferences("RESOLVESTATUS",MODE_PRIVATE);
        ed_resolvestatus=sp_resolveStatus.edit();

        // The pending listener drops its result unless radio_pending1 is checked, so this first
        // load only shows if the layout starts with that button checked.
        r = radio_pending1.getText().toString();
        pendingRequestsAPI();

        radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button, and each case starts the matching load.
                switch (i) {
                    case R.id.radio_all1:
                        r = radio_all1.getText().toString();
                        allRequests();
                        break;
                    case R.id.radio_pending1:
                        r = radio_pending1.getText().toString();
                        radio_pending1.setChecked(true);
                        pendingRequestsAPI();
                        break;
                    case R.id.radio_resolved1:
                        r = radio_resolved1.getText().toString();
                        resolvedRequestsAPI();
                        break;
                }
            }
        });

    }

    /**
     * Shows only rv_alltickets1 and loads every ticket with no status filter. For example, a
     * response of five rows puts five entries in vmc1.
     */
    private void allRequests() {
        rv_alltickets1.setVisibility(View.VISIBLE);
        rv_viewtickets1.setVisibility(View.GONE);
        rv_resolvedtickets1.setVisibility(View.GONE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEW_TICKETS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Drops the result if the user has since picked another radio. The early
                        // return skips dismiss, so the dialog stays until the newer request
                        // finishes.
                        if (!radio_all1.isChecked()) return;
                        // Cleared first so a reload replaces rows rather than duplicating them.
                        vmc1.clear();
                        try {
                            JSONArray ja = new JSONArray(s);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo1 = ja.getJSONObject(i);
                                    Viewticketmodelclass v = new Viewticketmodelclass(jo1.getString("RequestID"),
                                            jo1.getString("fSignupID"),
                                            jo1.getString("SignupName"),
                                            jo1.getString("CurrentDate"),
                                            jo1.getString("ProductType"),
                                            jo1.getString("RequestType"),
                                            jo1.getString("BillNo"),
                                            jo1.getString("Issues"),
                                            jo1.getString("Status"),
                                            jo1.getString("AssignTo"),
                                            jo1.getString("AssignName"),
                                            jo1.getString("CityPurchase"),
                                            jo1.getString("DealerName"),
                                            jo1.getString("UserPhone"),
                                            jo1.getString("RequestAddress"),
                                            jo1.getString("TokenKey"));
                                    vmc1.add(v);
                            }
                            // Set once after the loop, so an empty array still attaches an adapter
                            // over an empty list.
                            rv_alltickets1.setLayoutManager(new LinearLayoutManager(AdminViewTickets.this, LinearLayoutManager.VERTICAL, false));
                            // The activity is passed as the EditStatus so taps inside this list
                            // call edit() or chat() below.
                            ra = new AdminviewticketsAdapter(AdminViewTickets.this, vmc1,AdminViewTickets.this);
                            rv_alltickets1.setAdapter(ra);
                        } catch (JSONException e) {
                            // A malformed body or a missing key lands here. No new adapter is
                            // attached, and rows parsed before the failure stay in vmc1.
                            e.printStackTrace();
                            Toast.makeText(AdminViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                        // Reached after both a successful parse and a parse failure, so the dialog
                        // always closes once a fresh response is handled.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // This runs whichever radio is checked now, so a failed stale request also closes
                // the dialog.
                Toast.makeText(AdminViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminViewTickets.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows only rv_resolvedtickets1 and keeps rows whose Status is exactly "Resolved". For
     * example, statuses Pending, Resolved and Closed leave one entry in vmc2.
     */
    private void resolvedRequestsAPI() {
        rv_alltickets1.setVisibility(View.GONE);
        rv_viewtickets1.setVisibility(View.GONE);
        rv_resolvedtickets1.setVisibility(View.VISIBLE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEW_TICKETS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Drops the result if the resolved view is no longer selected.
                        if (!radio_resolved1.isChecked()) return;
                        vmc2.clear();
                        try {
                            JSONArray ja = new JSONArray(s);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo1 = ja.getJSONObject(i);
                                // Case-sensitive match: "resolved" or any other status is skipped.
                                if(jo1.getString("Status").equals("Resolved")){
                                    Viewticketmodelclass v = new Viewticketmodelclass(jo1.getString("RequestID"),
                                            jo1.getString("fSignupID"),
                                            jo1.getString("SignupName"),
                                            jo1.getString("CurrentDate"),
                                            jo1.getString("ProductType"),
                                            jo1.getString("RequestType"),
                                            jo1.getString("BillNo"),
                                            jo1.getString("Issues"),
                                            jo1.getString("Status"),
                                            jo1.getString("AssignTo"),
                                            jo1.getString("AssignName"),
                                            jo1.getString("CityPurchase"),
                                            jo1.getString("DealerName"),
                                            jo1.getString("UserPhone"),
                                            jo1.getString("RequestAddress"),
                                            jo1.getString("TokenKey"));
                                    vmc2.add(v);
                                }


                            }
                            rv_resolvedtickets1.setLayoutManager(new LinearLayoutManager(AdminViewTickets.this, LinearLayoutManager.VERTICAL, false));
                            ra = new AdminviewticketsAdapter(AdminViewTickets.this, vmc2,AdminViewTickets.this);
                            rv_resolvedtickets1.setAdapter(ra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AdminViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminViewTickets.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows only rv_viewtickets1 and keeps rows whose Status is exactly "Pending". This view is
     * also loaded at startup.
     */
    private void pendingRequestsAPI() {
        rv_alltickets1.setVisibility(View.GONE);
        rv_viewtickets1.setVisibility(View.VISIBLE);
        rv_resolvedtickets1.setVisibility(View.GONE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEW_TICKETS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Drops the result if the pending view is no longer selected. This
                        // includes the startup load when the button is not yet checked.
                        if (!radio_pending1.isChecked()) return;
                        vmc.clear();
                        try {
                            JSONArray ja = new JSONArray(s);
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo1 = ja.getJSONObject(i);
                                if (jo1.getString("Status").equals("Pending")) {
                                    Viewticketmodelclass v = new Viewticketmodelclass(jo1.getString("RequestID"),
                                            jo1.getString("fSignupID"),
                                            jo1.getString("SignupName"),
                                            jo1.getString("CurrentDate"),
                                            jo1.getString("ProductType"),
                                            jo1.getString("RequestType"),
                                            jo1.getString("BillNo"),
                                            jo1.getString("Issues"),
                                            jo1.getString("Status"),
                                            jo1.getString("AssignTo"),
                                            jo1.getString("AssignName"),
                                            jo1.getString("CityPurchase"),
                                            jo1.getString("DealerName"),
                                            jo1.getString("UserPhone"),
                                            jo1.getString("RequestAddress"),
                                            jo1.getString("TokenKey"));
                                    vmc.add(v);
                                }
                            }
                            rv_viewtickets1.setLayoutManager(new LinearLayoutManager(AdminViewTickets.this, LinearLayoutManager.VERTICAL, false));
                            ra = new AdminviewticketsAdapter(AdminViewTickets.this, vmc,AdminViewTickets.this);
                            rv_viewtickets1.setAdapter(ra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AdminViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminViewTickets.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Every menu item is treated as Up and closes the screen; the item id is not checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Called by the adapter for a ticket row. It stores the ticket's fields under fixed keys and
     * then opens AdminResolvedStatus.
     */
    @Override
    public void edit(String requestid,
                     String fSignupID,
                     String product,
                     String requesttype,
                     String billno,
                     String issues,
                     String status,
                     String assignto,
                     String citypurchase,
                     String dealername,
                     String requestaddress) {
        ed_resolvestatus.putString("REQUESTID",requestid);
        ed_resolvestatus.putString("SIGNUPID",fSignupID);
        ed_resolvestatus.putString("PRODUCT",product);
        ed_resolvestatus.putString("REQUESTTYPE",requesttype);
        ed_resolvestatus.putString("BILLNO",billno);
        ed_resolvestatus.putString("ISSUE",issues);
        ed_resolvestatus.putString("STATUS",status);
        ed_resolvestatus.putString("ASSIGNTO",assignto);
        ed_resolvestatus.putString("CITYPURCHASE",citypurchase);
        ed_resolvestatus.putString("DEALERNAME",dealername);
        ed_resolvestatus.putString("ADDRESS",requestaddress);
        // commit() writes synchronously, so the values are saved before the next screen is
        // started.
        ed_resolvestatus.commit();
        Intent i = new Intent(AdminViewTickets.this,AdminResolvedStatus.class);
        startActivity(i);
    }

    /**
     * Stores the chat target under keys separate from those edit() uses, so the two flows do not
     * overwrite each other's request id. It then opens Chat.
     */
    @Override
    public void chat(String requestid, String fSignupId, String productname,String token,String Signupname) {
        ed_resolvestatus.putString("REQUEST_ID1",requestid);
        ed_resolvestatus.putString("SIGNUP_ID1",fSignupId);
        ed_resolvestatus.putString("PRODUCT_NAME1",productname);
        ed_resolvestatus.putString("TOKEN_CUSTOMER",token);
        ed_resolvestatus.putString("SIGNUP_NAME",Signupname);
        ed_resolvestatus.commit();
        Intent i = new Intent(AdminViewTickets.this, Chat.class);
        startActivity(i);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);

        // getting search view of our xml file.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search1));

        search(searchView);
        return true;
    }

    private void search(SearchView searchView) {
        // calling method to get on query text listener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // ra is the adapter from the last completed load. While a new view's request is
                // still pending, typing filters the previous view's list.
                if (ra != null) {
                    ra.getFilter().filter(newText);
                }
                return true;
            }
        });
    }

    // Reload the ticket lists when coming back to this screen.
    @Override
    protected void onRestart() {
        // Finishing and restarting with the same intent runs onCreate again. This resets the
        // selection to the layout's default and reloads pending tickets, so edits made on the
        // resolve or chat screen show on return.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }
}
