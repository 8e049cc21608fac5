/*
 * Home screen that chooses what to show from the role code saved in the SAVEROLETYPE preferences:
 * customers see the default tiles, staff see their ticket lists and admins see the admin tiles.
 * For staff, one POST fetches every request, and the response is split into three lists using the
 * saved login id and the ticket status. After that, the radio group only swaps which RecyclerView
 * and list are on screen. Tile clicks and menu items open other activities, logout clears the
 * saved login details, and a ticket edit raised by the staff adapter is passed on through the
 * RESOLVESTATUS preferences.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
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
import com.app.einixinfotech.infinitiidigitals.adapter.StaffViewTicket;
import com.app.einixinfotech.infinitiidigitals.modelclass.Viewticketmodelclass;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every dashboard tile, and as the EditStatus callback handed to
 * each StaffViewTicket adapter.
 */
public class DashBoard extends AppCompatActivity implements View.OnClickListener,EditStatus {
    LinearLayout ll_OurProducts, ll_Issues, ll_RequestView, ll_Dealership,layout_customer,layout_staff,admin_dealership,admin_create,admin_view,admin_tickets_view,layout_admin;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    Intent i;
    ProgressDialog pd;
    SharedPreferences sp_role,sp_loginsave,sp_resolveStatus;
    SharedPreferences.Editor ed_role,ed_loginsave,ed_resolvestatus;
    RecyclerView rv_viewtickets3,rv_resolvedtickets3,rv_alltickets3;
    RadioGroup radiogroup3;
    RadioButton radio_pending3,radio_resolved3,radio_all3;
    String x="false";
    public static final String VIEW_TICKET="https://helpdesk.example/ServiceAPI.asmx/GetAllRequestDetail";
    /**
     * Pending tickets assigned to the logged-in user; vmc1 holds that user's tickets of any status
     * and vmc2 the resolved ones, and all three are filled only by pendingRequestsAPI.
     */
    ArrayList<Viewticketmodelclass> vmc=new ArrayList<>();
    public static final String ASSIGN_TO1="https://helpdesk.example/ServiceAPI.asmx/GetRequestDetail";
    /**
     * Label text of the radio button picked last; it starts as the pending label because staff
     * first land on the pending list.
     */
    String r;
    StaffViewTicket svt;
    ArrayList<Viewticketmodelclass> vmc1=new ArrayList<>();
    ArrayList<Viewticketmodelclass> vmc2=new ArrayList<>();
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        setTitle("DashBoard");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        ll_OurProducts = findViewById(R.id.ll_OurProducts);
        ll_Issues = findViewById(R.id.ll_Issues);
        ll_RequestView = findViewById(R.id.ll_RequestView);
        ll_Dealership = findViewById(R.id.ll_Dealership);
        layout_customer=findViewById(R.id.layout_customer);
        layout_staff=findViewById(R.id.layout_staff);

        pd = new ProgressDialog(this);
        rv_viewtickets3=findViewById(R.id.rv_viewtickets3);
        rv_resolvedtickets3=findViewById(R.id.rv_resolvedtickets3);
        rv_alltickets3=findViewById(R.id.rv_alltickets3);
        radio_pending3=findViewById(R.id.radio_pending3);
        radio_resolved3=findViewById(R.id.radio_resolved3);
        radio_all3=findViewById(R.id.radio_all3);
        radiogroup3=findViewById(R.id.radiogroup3);

        // Three preference files are used: the role and login id, the login details that logout
        // clears, and the ticket fields handed to the resolve screen.
        sp_role=getSharedPreferences("SAVEROLETYPE",MODE_PRIVATE);
        ed_role=sp_role.edit();

        sp_loginsave=getSharedPreferences("SAVELOGINDETAILS",MODE_PRIVATE);
        ed_loginsave=sp_loginsave.edit();

        sp_resolveStatus=getSharedPreferences("RESOLVESTATUS",MODE_PRIVATE);
        ed_resolvestatus=sp_resolveStatus.edit();

        r=radio_pending3.getText().toString();

        ll_OurProducts.setOnClickListener(this);
        ll_Issues.setOnClickListener(this);
        ll_RequestView.setOnClickListener(this);
        ll_Dealership.setOnClickListener(this);
        layout_customer.setOnClickListener(this);

        admin_dealership=findViewById(R.id.admin_dealership);
        admin_create=findViewById(R.id.admin_create);
        admin_view=findViewById(R.id.admin_view);
        admin_tickets_view=findViewById(R.id.admin_tickets_view);
        layout_admin=findViewById(R.id.layout_admin);

        admin_create.setOnClickListener(this);
        admin_view.setOnClickListener(this);
        admin_tickets_view.setOnClickListener(this);
        admin_dealership.setOnClickListener(this);
        layout_admin.setOnClickListener(this);
        layout_staff.setOnClickListener(this);

        // A missing role reads as the empty string and matches no branch, so the layout stays as
        // inflated, exactly as for "C".
        if(sp_role.getString("rolee","").equals("C")){
            // customers keep the default layout

        }else if(sp_role.getString("rolee","").equals("S")){
            layout_admin.setVisibility(View.GONE);
            layout_customer.setVisibility(View.GONE);
            layout_staff.setVisibility(View.VISIBLE);
            // The first fetch runs before the listener is attached, so staff open on the pending
            // list already loaded.
            pendingRequestsAPI();

            radiogroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Only the pending choice hits the network again, which refreshes all three
                    // lists; the all and resolved choices reuse whatever the last fetch stored.
                    switch (i){
                        case R.id.radio_all3:
                                r=radio_all3.getText().toString();
                                allRequests();
                            break;
                        case R.id.radio_pending3:
                                r=radio_pending3.getText().toString();
                                radio_pending3.setChecked(true);
                                pendingRequestsAPI();
                            break;
                        case R.id.radio_resolved3:
                                r=radio_resolved3.getText().toString();
                                resolvedRequestsAPI();
                            break;
                    }
                }
            });

        }
        else if(sp_role.getString("rolee","").equals("A")){
            layout_admin.setVisibility(View.VISIBLE);
            layout_customer.setVisibility(View.GONE);
            layout_staff.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pending RecyclerView, fetches every request and sorts the records into vmc, vmc2
     * and vmc1. The adapter is attached only to the pending view; the other two views get theirs
     * when selected.
     */
    private void pendingRequestsAPI() {
        rv_alltickets3.setVisibility(View.GONE);
        rv_viewtickets3.setVisibility(View.VISIBLE);
        rv_resolvedtickets3.setVisibility(View.GONE);

        // The dialog stays up until either the success or the error listener dismisses it.
        pd.setMessage("Loading..");
        pd.show();

        RequestQueue rq=VolleyQueue.get(this);
        // No getParams override, so the POST carries no form fields; the server returns all
        // requests and the filtering happens here on the client.
        StringRequest sr=new StringRequest(Request.Method.POST, VIEW_TICKET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // All three lists are cleared first, so a repeated fetch replaces the old records
                // instead of appending duplicates.
                vmc.clear();
                vmc2.clear();
                vmc1.clear();
                try {
                    JSONArray ja=new JSONArray(response);
                    for(int i=0;i<ja.length();i++){
                        JSONObject jo=ja.getJSONObject(i);
                        // A record enters a list only when AssignTo equals the saved loginSignId.
                        // For example, three such records with statuses Pending, Resolved and
                        // Pending give vmc 2 items, vmc2 1 item and vmc1 3 items.
                        if(jo.getString("AssignTo").equals(sp_role.getString("loginSignId","")) && jo.getString("Status").equals("Pending")) {
                            Viewticketmodelclass vmc0=new Viewticketmodelclass(jo.getString("RequestID"),jo.getString("fSignupID"),jo.getString("SignupName"),jo.getString("CurrentDate"),jo.getString("ProductType"),jo.getString("RequestType"),jo.getString("BillNo"),jo.getString("Issues"),jo.getString("Status"),jo.getString("AssignTo"),jo.getString("AssignName"),jo.getString("CityPurchase"),jo.getString("DealerName"),jo.getString("UserPhone"),jo.getString("RequestAddress"),jo.getString("TokenKey"));
                            vmc.add(vmc0);
                        }
                        if(jo.getString("AssignTo").equals(sp_role.getString("loginSignId","")) && jo.getString("Status").equals("Resolved")) {
                            Viewticketmodelclass vmc0=new Viewticketmodelclass(jo.getString("RequestID"),jo.getString("fSignupID"),jo.getString("SignupName"),jo.getString("CurrentDate"),jo.getString("ProductType"),jo.getString("RequestType"),jo.getString("BillNo"),jo.getString("Issues"),jo.getString("Status"),jo.getString("AssignTo"),jo.getString("AssignName"),jo.getString("CityPurchase"),jo.getString("DealerName"),jo.getString("UserPhone"),jo.getString("RequestAddress"),jo.getString("TokenKey"));
                            vmc2.add(vmc0);
                        }
                        // No status check here, so this list receives every record assigned to the
                        // user, including ones already added above.
                        if(jo.getString("AssignTo").equals(sp_role.getString("loginSignId",""))) {
                            Viewticketmodelclass vmc0=new Viewticketmodelclass(jo.getString("RequestID"),jo.getString("fSignupID"),jo.getString("SignupName"),jo.getString("CurrentDate"),jo.getString("ProductType"),jo.getString("RequestType"),jo.getString("BillNo"),jo.getString("Issues"),jo.getString("Status"),jo.getString("AssignTo"),jo.getString("AssignName"),jo.getString("CityPurchase"),jo.getString("DealerName"),jo.getString("UserPhone"),jo.getString("RequestAddress"),jo.getString("TokenKey"));
                            vmc1.add(vmc0);
                        }
                    }

                    rv_viewtickets3.setLayoutManager(new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false));
                    svt = new StaffViewTicket(DashBoard.this, vmc, DashBoard.this);
                    rv_viewtickets3.setAdapter(svt);
                }catch (JSONException j){
                    j.printStackTrace();
                    Toast.makeText(DashBoard.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DashBoard.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();

                pd.dismiss();
            }
        });
        rq.add(sr);
    }
    /**
     * Makes no network call and shows vmc1 from the last pending fetch, so the list is empty if
     * that fetch failed.
     */
    private void allRequests() {
        rv_alltickets3.setVisibility(View.VISIBLE);
        rv_viewtickets3.setVisibility(View.GONE);
        rv_resolvedtickets3.setVisibility(View.GONE);

        rv_alltickets3.setLayoutManager(new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false));
        svt = new StaffViewTicket(DashBoard.this, vmc1, DashBoard.this);
        rv_alltickets3.setAdapter(svt);
    }
    /**
     * Same as allRequests but with vmc2, the resolved tickets from the last pending fetch.
     */
    private void resolvedRequestsAPI() {
        rv_alltickets3.setVisibility(View.GONE);
        rv_viewtickets3.setVisibility(View.GONE);
        rv_resolvedtickets3.setVisibility(View.VISIBLE);

        rv_resolvedtickets3.setLayoutManager(new LinearLayoutManager(DashBoard.this, LinearLayoutManager.VERTICAL, false));
        svt = new StaffViewTicket(DashBoard.this, vmc2, DashBoard.this);
        rv_resolvedtickets3.setAdapter(svt);
    }

    /**
     * Maps tile ids to the activities they open; the layout containers also registered as
     * listeners match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Dealership:
                i = new Intent(this, DealershipActivity.class);
                startActivity(i);
                break;
            case R.id.ll_Issues:
                i = new Intent(this, CreateTickets.class);
                startActivity(i);
                break;
            case R.id.ll_RequestView:
                i = new Intent(this, ViewTickets.class);
                startActivity(i);
                break;
            case R.id.ll_OurProducts:
                i = new Intent(this, OurProducts.class);
                startActivity(i);
                break;
            case R.id.admin_create:
                i = new Intent(this, CreateStaff.class);
                startActivity(i);
                break;
            case R.id.admin_dealership:
                i = new Intent(this, AdminDealership.class);
                startActivity(i);
                break;
            case R.id.admin_tickets_view:
                i = new Intent(this, AdminViewTickets.class);
                startActivity(i);
                break;
            case R.id.admin_view:
                i = new Intent(this, AdminViewStaff.class);
                startActivity(i);
                break;
        }

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if(id==R.id.action_changepass){
            Intent il=new Intent(DashBoard.this,Changepassword.class);
            startActivity(il);
            return true;
        }
        // Clears only SAVELOGINDETAILS, leaving the role and login id in SAVEROLETYPE, then
        // finishAffinity closes this activity and those below it in the task.
        if(id==R.id.action_logout){
            ed_loginsave.clear();
            ed_loginsave.commit();
            finishAffinity();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes ends the whole process through System.exit, No cancels,
        // and because the dialog is cancelable, tapping outside also dismisses it.
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setMessage("Do you want to exit?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog1=alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Called by the staff adapter for a ticket. It writes eleven ticket fields to RESOLVESTATUS
     * and then opens AdminResolvedStatus; commit writes synchronously, so the values are stored
     * before that activity starts.
     */
    @Override
    public void edit(String requestId, String signupId, String productType, String requestType, String billNo, String issues, String status, String assignTo, String cityPurchase, String dealerName, String requestAddress) {
        ed_resolvestatus.putString("REQUESTID",requestId);
        ed_resolvestatus.putString("SIGNUPID",signupId);
        ed_resolvestatus.putString("PRODUCT",productType);
        ed_resolvestatus.putString("REQUESTTYPE",requestType);
        ed_resolvestatus.putString("BILLNO",billNo);
        ed_resolvestatus.putString("ISSUE",issues);
        ed_resolvestatus.putString("STATUS",status);
        ed_resolvestatus.putString("ASSIGNTO",assignTo);
        ed_resolvestatus.putString("CITYPURCHASE",cityPurchase);
        ed_resolvestatus.putString("DEALERNAME",dealerName);
        ed_resolvestatus.putString("ADDRESS",requestAddress);
        ed_resolvestatus.commit();

        Intent intent=new Intent(DashBoard.this,AdminResolvedStatus.class);
        startActivity(intent);
    }

    @Override
    public void chat(String requestId, String signupId, String productType, String tokenKey, String signupName) {

    }
}
