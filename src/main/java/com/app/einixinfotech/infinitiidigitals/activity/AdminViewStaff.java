/*
 * Shows an admin list of signed-up users, split into a customers tab and a staff tab. Both tabs
 * POST to the same endpoint, which returns every user, and each keeps only its own role:
 * viewCustAPI keeps RoleType "C" for rv_customers, and viewStaffAPI keeps "S" for rv_staff. Both
 * loads share one backing list and one adapter field, so the response handled last owns them, and
 * the toolbar search filters that adapter. The customers tab loads once at startup, and each tab
 * tap fetches that tab again.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;
import com.app.einixinfotech.infinitiidigitals.adapter.AdminViewCustomersAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.ViewStaffCustomers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminViewStaff extends AppCompatActivity{
    AdView adView13;
    RecyclerView rv_customers,rv_staff;
    TextView tv_view_customers,tv_view_staff;
    LinearLayout layout_customers,layout_staff;
    /**
     * Returns all users in one call; splitting them by role happens on the device, not on the
     * server.
     */
    public static final String VIEWUSERS = "https://portal.example/ServiceAPI.asmx/GetAllSignUpDetail";
    /**
     * Shared by both tabs: each response clears and refills this same list object, and every
     * adapter built here is given this same instance.
     */
    ArrayList<ViewStaffCustomers> viewStaffCustomersList = new ArrayList<>();
    /**
     * Adapter most recently built by either loader. It stays null until the first row with a
     * matching role is parsed, and search() checks for that.
     */
    AdminViewCustomersAdapter customeradapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_view_staff);
        setTitle("View Users");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        adView13=findViewById(R.id.adView13);
        AdRequest a=new AdRequest.Builder().build();
         adView13.loadAd(a);
        rv_customers=findViewById(R.id.rv_customers);
        rv_staff=findViewById(R.id.rv_staff);
        tv_view_customers=findViewById(R.id.tv_view_customers);
        tv_view_staff=findViewById(R.id.tv_view_staff);
        layout_customers=findViewById(R.id.layout_customers);
        layout_staff=findViewById(R.id.layout_staff);
        // These starting colours mark customers as the selected tab (appcolor) and staff as
        // unselected (red), matching the customer load started just below.
        tv_view_customers.setTextColor(getResources().getColorStateList(R.color.appcolor));
        tv_view_staff.setTextColor(getResources().getColorStateList(R.color.red));
        // First fetch for the default tab. The result arrives later on Volley's response callback.
        viewCustAPI();
        // Each tap on a tab swaps the highlight colours, shows that tab's layout, hides the other
        // and fetches fresh data, even if the tab is already selected.
        tv_view_customers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_view_customers.setTextColor(getResources().getColorStateList(R.color.appcolor));
                tv_view_staff.setTextColor(getResources().getColorStateList(R.color.red));
                layout_customers.setVisibility(View.VISIBLE);
                layout_staff.setVisibility(View.GONE);
                viewCustAPI();
            }
        });
        tv_view_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_view_customers.setTextColor(getResources().getColorStateList(R.color.red));
                tv_view_staff.setTextColor(getResources().getColorStateList(R.color.appcolor));
                layout_customers.setVisibility(View.GONE);
                layout_staff.setVisibility(View.VISIBLE);
                viewStaffAPI();
            }
        });
    }

    /**
     * Posts with no parameters and parses the body as a JSON array, keeping rows whose RoleType is
     * exactly "C". For example, rows with roles C, S, C give a list of two entries.
     */
    private void viewCustAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEWUSERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Cleared first so a reload replaces the rows rather than appending a
                        // second copy.
                        viewStaffCustomersList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // The match is case-sensitive, so "c" is skipped. A row missing
                                // any of the keys read here throws JSONException, which jumps to
                                // the catch with earlier rows already added.
                                if(jsonObject.getString("RoleType").equals("C")) {
                                    ViewStaffCustomers vs = new ViewStaffCustomers(jsonObject.getString("SignupID"),
                                            jsonObject.getString("SignupName"),
                                            jsonObject.getString("SignuMobile"),
                                            jsonObject.getString("SignupPassword"),
                                            jsonObject.getString("OTP"),
                                            jsonObject.getString("Registered"),
                                            jsonObject.getString("RoleType"));
                                    viewStaffCustomersList.add(vs);
                                    // This runs once per matching row, so the last adapter built
                                    // holds the full list. If no row matches, rv_customers keeps
                                    // its previous adapter and customeradapter keeps its previous
                                    // value.
                                    rv_customers.setLayoutManager(new LinearLayoutManager(AdminViewStaff.this, LinearLayoutManager.VERTICAL,false));
                                    customeradapter=new AdminViewCustomersAdapter(AdminViewStaff.this,viewStaffCustomersList);
                                    rv_customers.setAdapter(customeradapter);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key lands here. Rows added before the
                            // failure stay in the shared list.
                            e.printStackTrace();
                            Toast.makeText(AdminViewStaff.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as no network, a timeout or an error status, ends here.
                // The list and adapters are left as they were.
                Toast.makeText(AdminViewStaff.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // The request goes on the queue from VolleyQueue.get. Volley delivers the listener
        // callbacks on the main thread, which is why they can touch views directly.
        RequestQueue requestQueue = VolleyQueue.get(AdminViewStaff.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Same flow as viewCustAPI, but it keeps rows with RoleType exactly "S" and fills rv_staff.
     * Because the list is shared, a staff response replaces customer rows in it.
     */
    private void viewStaffAPI() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, VIEWUSERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        viewStaffCustomersList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if(jsonObject.getString("RoleType").equals("S")) {
                                    ViewStaffCustomers vs = new ViewStaffCustomers(jsonObject.getString("SignupID"),
                                            jsonObject.getString("SignupName"),
                                            jsonObject.getString("SignuMobile"),
                                            jsonObject.getString("SignupPassword"),
                                            jsonObject.getString("OTP"),
                                            jsonObject.getString("Registered"),
                                            jsonObject.getString("RoleType"));
                                    viewStaffCustomersList.add(vs);
                                    rv_staff.setLayoutManager(new LinearLayoutManager(AdminViewStaff.this, LinearLayoutManager.VERTICAL,false));
                                    customeradapter=new AdminViewCustomersAdapter(AdminViewStaff.this,viewStaffCustomersList);
                                    rv_staff.setAdapter(customeradapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AdminViewStaff.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(AdminViewStaff.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = VolleyQueue.get(AdminViewStaff.this);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar, menu);

        // getting search view of our xml file.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search1));

        search(searchView);
        return true;
    }

    /**
     * Filtering goes to customeradapter, which belongs to whichever tab's response was handled
     * last. Typing before any matching row has loaded is ignored.
     */
    private void search(SearchView searchView) {
        // calling method to get on query text listener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on each text change below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (customeradapter != null) {
                    customeradapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }
}
