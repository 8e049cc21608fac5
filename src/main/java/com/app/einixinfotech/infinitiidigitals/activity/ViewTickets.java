/*
 * Shows the logged-in user's support tickets in one of three lists, chosen with a radio group:
 * pending, resolved or all. Each choice hides the other two RecyclerViews, shows a loading dialog
 * and posts to the same endpoint. The response is discarded if its radio button is no longer
 * checked. Otherwise only rows whose fSignupID equals the loginSignId stored in SAVEROLETYPE are
 * kept, and the pending and resolved lists also filter on Status. The adapter built by the latest
 * load is kept in ra for the toolbar search to filter, and the chat callback stores a ticket's
 * identifiers in RESOLVESTATUS before opening Chat.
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
import com.app.einixinfotech.infinitiidigitals.adapter.ViewTicketsAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTickets extends AppCompatActivity implements EditStatus{

    /**
     * All three loaders post here without setting any request parameters, so the full list comes
     * back and every filter runs on the device.
     */
    public static final String VIEW_TICKETS = "https://support.example/DigitalAPI.asmx/GetAllRequestDetail";

    /**
     * Only one of these is visible at a time; rv_viewtickets holds the pending tickets.
     */
    RecyclerView rv_viewtickets,rv_alltickets,rv_resolvedtickets;
    /**
     * The adapter from whichever load last parsed successfully, so the search box filters that
     * list and not the others.
     */
    ViewTicketsAdapter ra;
    ProgressDialog pd;
    /**
     * vmc backs the pending list, vmc1 the all list and vmc2 the resolved list; each is cleared
     * before it is refilled, so reloading a tab never duplicates rows.
     */
    ArrayList<Viewticketmodelclass> vmc = new ArrayList<>();
    ArrayList<Viewticketmodelclass> vmc1 = new ArrayList<>();
    ArrayList<Viewticketmodelclass> vmc2 = new ArrayList<>();
    RadioGroup radiogroup;
    RadioButton radio_pending, radio_resolved, radio_all;
    /**
     * Text of the radio button last selected, taken from its label rather than its id.
     */
    String r;
    SharedPreferences.Editor ed_resolvestatus,ed_role;
    SharedPreferences sp_resolveStatus,sp_role;
    AdView adView4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tickets);

        setTitle("View Tickets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView4= findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView4.loadAd(adRequest);


        pd = new ProgressDialog(this);
        rv_viewtickets=findViewById(R.id.rv_viewtickets);
        rv_resolvedtickets=findViewById(R.id.rv_resolvedtickets);
        rv_alltickets=findViewById(R.id.rv_alltickets);

        radio_pending=findViewById(R.id.radio_pending);
        radio_resolved=findViewById(R.id.radio_resolved);
        radio_all=findViewById(R.id.radio_all);

        radiogroup = findViewById(R.id.radiogroup);

        sp_resolveStatus = getSharedPreferences("RESOLVESTATUS", MODE_PRIVATE);
        ed_resolvestatus = sp_resolveStatus.edit();

        sp_role = getSharedPreferences("SAVEROLETYPE",MODE_PRIVATE);
        ed_role = sp_role.edit();
        // The first load is called directly because the change listener below fires only when the
        // selection changes; its response is kept only if the pending button is already checked by
        // the layout.
        r= radio_pending.getText().toString();

        pendingRequestsAPI();

        // Every change of selection reloads from the network, even for a list that was loaded
        // before.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_pending:
                        r= radio_pending.getText().toString();
                        radio_pending.setChecked(true);
                        pendingRequestsAPI();
                        break;
                    case R.id.radio_resolved:
                        r= radio_resolved.getText().toString();
                        resolvedRequestsAPI();
                        break;
                    case R.id.radio_all:
                        r= radio_all.getText().toString();
                        allRequests();
                        break;
                }
            }
        });

    }

    /**
     * Loads the user's tickets of every status into rv_alltickets.
     */
    private void allRequests() {
        rv_alltickets.setVisibility(View.VISIBLE);
        rv_viewtickets.setVisibility(View.GONE);
        rv_resolvedtickets.setVisibility(View.GONE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.POST, VIEW_TICKETS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // If the user switched tabs before this response arrived, it is dropped without
                // dismissing the dialog, leaving that to the request for the now-selected tab.
                if (!radio_all.isChecked()) return;
                vmc1.clear();
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        // With no stored id the default is "", so only rows whose fSignupID is an
                        // empty string would match.
                        if(jo.getString("fSignupID").equals(sp_role.getString("loginSignId","")))
                        {
                            // getString throws if any of these keys is missing, which jumps to the
                            // catch for the whole response, so no new adapter is attached for this
                            // load.
                            Viewticketmodelclass cm = new Viewticketmodelclass(jo.getString("RequestID"), jo.getString("fSignupID"), jo.getString("SignupName"), jo.getString("CurrentDate"), jo.getString("ProductType"), jo.getString("RequestType"), jo.getString("BillNo"), jo.getString("Issues"), jo.getString("Status"), jo.getString("AssignTo"), jo.getString("AssignName"),jo.getString("CityPurchase"), jo.getString("DealerName"), jo.getString("UserPhone"), jo.getString("RequestAddress"),jo.getString("TokenKey"));
                            vmc1.add(cm);
                        }

                    }
                    // A new layout manager and adapter are created on every load, and ra is
                    // replaced so that search targets this list.
                    rv_alltickets.setLayoutManager(new LinearLayoutManager(ViewTickets.this, LinearLayoutManager.VERTICAL, false));
                    ra = new ViewTicketsAdapter(ViewTickets.this, vmc1,ViewTickets.this);
                    rv_alltickets.setAdapter(ra);
                }catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(ViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }
                // Reached after both a successful parse and a parse failure, so the dialog closes
                // either way.
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including an HTTP error status, shows this same message,
                // whichever tab is selected now.
                Toast.makeText(ViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        // Queues the request; Volley delivers the listeners above later on the main thread, so
        // this method returns while the dialog is still showing.
        RequestQueue rq = VolleyQueue.get(this);
        rq.add(sr);
    }

    /**
     * Loads the user's resolved tickets into rv_resolvedtickets.
     */
    private void resolvedRequestsAPI() {
        rv_alltickets.setVisibility(View.GONE);
        rv_viewtickets.setVisibility(View.GONE);
        rv_resolvedtickets.setVisibility(View.VISIBLE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.POST, VIEW_TICKETS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!radio_resolved.isChecked()) return;
                vmc2.clear();
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        // The status match is exact and case-sensitive, so a row whose Status is
                        // "resolved" is left out of this list.
                        if (jo.getString("Status").equals("Resolved") && jo.getString("fSignupID").equals(sp_role.getString("loginSignId",""))) {
                            Viewticketmodelclass cm = new Viewticketmodelclass(jo.getString("RequestID"), jo.getString("fSignupID"), jo.getString("SignupName"), jo.getString("CurrentDate"), jo.getString("ProductType"), jo.getString("RequestType"), jo.getString("BillNo"), jo.getString("Issues"), jo.getString("Status"), jo.getString("AssignTo"), jo.getString("AssignName"), jo.getString("CityPurchase"), jo.getString("DealerName"), jo.getString("UserPhone"), jo.getString("RequestAddress"), jo.getString("TokenKey"));
                            vmc2.add(cm);
                        }

                    }
                    rv_resolvedtickets.setLayoutManager(new LinearLayoutManager(ViewTickets.this, LinearLayoutManager.VERTICAL, false));
                    ra = new ViewTicketsAdapter(ViewTickets.this, vmc2,ViewTickets.this);
                    rv_resolvedtickets.setAdapter(ra);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(ViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        RequestQueue rq = VolleyQueue.get(this);
        rq.add(sr);
    }

    /**
     * Loads the user's pending tickets into rv_viewtickets, the list shown when the screen opens.
     */
    private void pendingRequestsAPI() {
        rv_alltickets.setVisibility(View.GONE);
        rv_viewtickets.setVisibility(View.VISIBLE);
        rv_resolvedtickets.setVisibility(View.GONE);
        pd.setMessage("Loading..");
        pd.show();
        StringRequest sr = new StringRequest(Request.Method.POST, VIEW_TICKETS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!radio_pending.isChecked()) return;
                vmc.clear();
                try {
                    JSONArray ja = new JSONArray(response);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        // Tickets with a status other than exactly "Pending" or "Resolved" appear
                        // only in the all list.
                        if(jo.getString("Status").equals("Pending") && jo.getString("fSignupID").equals(sp_role.getString("loginSignId","")))
                        {
                            Viewticketmodelclass cm = new Viewticketmodelclass(jo.getString("RequestID"), jo.getString("fSignupID"), jo.getString("SignupName"), jo.getString("CurrentDate"), jo.getString("ProductType"), jo.getString("RequestType"), jo.getString("BillNo"), jo.getString("Issues"), jo.getString("Status"), jo.getString("AssignTo"), jo.getString("AssignName"), jo.getString("CityPurchase"), jo.getString("DealerName"), jo.getString("UserPhone"), jo.getString("RequestAddress"),jo.getString("TokenKey"));
                            vmc.add(cm);
                        }
                    }
                    rv_viewtickets.setLayoutManager(new LinearLayoutManager(ViewTickets.this, LinearLayoutManager.VERTICAL, false));
                    ra = new ViewTicketsAdapter(ViewTickets.this, vmc,ViewTickets.this);
                    rv_viewtickets.setAdapter(ra);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(ViewTickets.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ViewTickets.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
        RequestQueue rq = VolleyQueue.get(this);
        rq.add(sr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the toolbar menu and wires its search item's action view to the current
        // adapter's filter.
        getMenuInflater().inflate(R.menu.toolbar, menu);

        SearchView view = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search1));
        search(view);
        return true;
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // ra stays null until the first load parses, so text typed before then filters
                // nothing.
                if (ra != null)
                    ra.getFilter().filter(newText);

                return true;
            }
        });

    }

    /**
     * Part of EditStatus; editing a ticket does nothing on this screen.
     */
    @Override
    public void edit(String RequestId, String SignupId, String ProductType, String RequestType, String BillNo, String Issues, String Status, String AssignTo, String CityPurchase, String DealerName, String RequestAddress) {

    }

    /**
     * Saves the chosen ticket's identifiers and opens Chat; commit writes synchronously, so the
     * values are stored before startActivity runs.
     */
    @Override
    public void chat(String RequestID, String SignupID, String ProductType, String TokenKey,String SignupName) {
        ed_resolvestatus.putString("REQUEST_ID1", RequestID);
        ed_resolvestatus.putString("SIGNUP_ID1", SignupID);
        ed_resolvestatus.putString("PRODUCT_NAME1", ProductType);
        ed_resolvestatus.putString("TOKEN_CUSTOMER", TokenKey);
        ed_resolvestatus.putString("SIGNUP_NAME", SignupName);
        ed_resolvestatus.commit();
        Intent i = new Intent(this, Chat.class);
        startActivity(i);
    }

    /**
     * Every selected item is handled as the Up button and closes the screen through back
     * navigation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
