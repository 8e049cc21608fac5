/*
 * Collects a product and a service request from the user and submits them to a remote service as a
 * support ticket, then notifies the admin device through Firebase Cloud Messaging. Spinner
 * listeners keep selectedProduct and selectedRequest current. The button handler checks those
 * selections and the bill and issue fields, stores the notification text in msg and title, and
 * calls createTicketAPI. That method's form POST reads the fields again when Volley builds the
 * body. Only after each parsed response element does sendFCMPush run and the form reset, so the
 * push uses whatever msg and title held at the last valid click.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateTickets extends AppCompatActivity {
    /**
     * Backing lists for the two spinners; index 0 of each is a placeholder whose exact text the
     * click handler compares against to detect "nothing chosen".
     */
    List<String> ProductType = new ArrayList<>();
    List<String> requestType = new ArrayList<>();
    Spinner Sp_ProductType, Sp_requestType;
    EditText ed_issues, ed_city, ed_dealer, ed_address, ed_bill;
    Button btn1_createticket;
    /**
     * Endpoint that receives the ticket as form-encoded POST parameters built in getParams.
     */
    public static final String CREATE_TICKET = "https://api.example/ServiceAPI.asmx/CreateRequestDetail";
    SharedPreferences sp_loginsave,sp_role;
    SharedPreferences.Editor ed_loginsave,ed_role;
    /**
     * signupId and admintoken come from the SAVEROLETYPE preferences in onCreate; msg and title
     * are set on a valid click and read later by sendFCMPush.
     */
    String token, signupId,admintoken,msg,title;
    FirebaseDatabase database;
    DatabaseReference myRef;

    SharedPreferences sp_notification_request;
    SharedPreferences.Editor ed_notification_request;
    AdView adView9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tickets);
        setTitle("Create Ticket");
        // The up arrow this enables is handled by onOptionsItemSelected, which simply goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("users");

        Sp_ProductType = findViewById(R.id.Sp_ProductType);
        Sp_requestType = findViewById(R.id.Sp_requestType);
        ed_issues = findViewById(R.id.ed_issues);
        ed_bill=findViewById(R.id.ed_bill);
        ed_dealer = findViewById(R.id.ed_dealer);
        ed_city = findViewById(R.id.ed_city);
        ed_address = findViewById(R.id.ed_address);
        btn1_createticket = findViewById(R.id.btn1_createticket);
        adView9=findViewById(R.id.adView9);
        // Builds a default ad request with no targeting and loads it into the banner.
        AdRequest adRequest9 = new AdRequest.Builder()

                .build();
        adView9.loadAd(adRequest9);

        sp_notification_request=getSharedPreferences("SAVE_REQUEST", Context.MODE_PRIVATE);
        ed_notification_request=sp_notification_request.edit();

        sp_role = getSharedPreferences("SAVEROLETYPE", Context.MODE_PRIVATE);
        ed_role= sp_role.edit();
        // Both lookups fall back to "" when the key is absent, and that value is sent as-is in
        // fSignupID and the push "to" field.
        signupId = sp_role.getString("loginSignId", "");
        admintoken = sp_role.getString("adminTOKEN", "");

        // This placeholder string must stay identical to the literal checked in the click handler,
        // including spacing, or an unselected spinner would pass validation.
        ProductType.add("-- Select Product--");
        ProductType.add("24 Full HD Non Smart Led Tv");
        ProductType.add("32  Full HD Non Smart Led Tv");
        ProductType.add("40 Full HD Non Smart Led Tv");
        ProductType.add("43 Full HD Non Smart Led Tv");
        ProductType.add("32  Full HD Smart LED Tv");
        ProductType.add("40  Full HD Smart LED Tv");
        ProductType.add("43  Full HD Smart LED Tv");
        ProductType.add("50  Full HD Smart LED Tv");
        ProductType.add("55  Full HD Smart LED Tv");
        ProductType.add("65  Full HD Smart LED Tv");
        ProductType.add("32 4K SMART");
        ProductType.add("40 4K SMART");
        ProductType.add("46 4K SMART");
        ProductType.add("50 4K SMART");
        ProductType.add("55 4K SMART");
        ProductType.add("65 4K SMART");
        ProductType.add("1 Tone  Air Conditioner  Non Inverter split AC");
        ProductType.add("1.5 Ton   Air Conditioner Non Inverter split AC");
        requestType.add("-- Select request --");
        requestType.add("Service");
        requestType.add("Installation");
        // The same support layout is used for the closed spinner and its dropdown rows.
        ArrayAdapter productAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, ProductType);
        productAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        Sp_ProductType.setAdapter(productAdapter);
        ArrayAdapter requestAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, requestType);
        requestAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        Sp_requestType.setAdapter(requestAdapter);


        // Seeds both selections with the placeholders, so a click before any listener fires
        // compares real strings instead of null.
        selectedProduct = String.valueOf(Sp_ProductType.getSelectedItem());
        selectedRequest = String.valueOf(Sp_requestType.getSelectedItem());

        Sp_ProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the display text itself, so the server receives the visible label, e.g.
                // "40 4K SMART".
                selectedProduct = parent.getItemAtPosition(position).toString();


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Sp_requestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedRequest = parent.getItemAtPosition(position).toString();


            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Validation runs as an ordered chain and stops at the first failing check; only the final
        // else submits.
        btn1_createticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fires only when all four inputs are missing at once; it then marks both text
                // fields and shows one toast, while any single gap falls to a later branch.
                if(selectedProduct.equals("-- Select Product--")&& selectedRequest.equals("-- Select request --")&& ed_bill.getText().toString().isEmpty()&&ed_issues.getText().toString().isEmpty()) {

                    ed_issues.setError("Enter some issue");
                    ed_bill.setError("Enter Bill no");
                    Toast.makeText(CreateTickets.this,"Select product and service",Toast.LENGTH_SHORT).show();

                }

                else if(selectedProduct.equals("-- Select Product--")) {

                    // Reached when the product is still the placeholder but at least one other
                    // input is filled.
                    Toast.makeText(CreateTickets.this,"Select product",Toast.LENGTH_SHORT).show();

                }

                else if(selectedRequest.equals("-- Select request --")) {

                    Toast.makeText(CreateTickets.this,"Select service",Toast.LENGTH_SHORT).show();

                }

                else if(ed_bill.getText().toString().isEmpty()) {

                    // Showing the error and moving focus points the user to the exact field to
                    // fill.
                    ed_bill.setError("Enter Bill no");
                    ed_bill.requestFocus();

                }

                else if(ed_issues.getText().toString().isEmpty()) {

                    ed_issues.setError("Enter some issue");
                    ed_issues.requestFocus();
                }

                else{

                    // Saved in fields because sendFCMPush runs later from the network callback;
                    // choosing Installation gives the title "Customer Requested for Installation".
                    msg="Issue: "+ed_issues.getText().toString().trim();
                    title="Customer Requested for "+selectedRequest;

                    createTicketAPI();
                }

            }
        });

    }


    /**
     * Written by the spinner listeners and by onCreate, and read by the click handler and
     * getParams.
     */
    String selectedProduct, selectedRequest;


    /**
     * Sends the ticket as a form POST; success handling, the push and the form reset all happen
     * only inside the response callback.
     */
    private void createTicketAPI() {
        // Takes the request queue from VolleyQueue.get, and sendFCMPush does the same.
        RequestQueue queue = VolleyQueue.get(CreateTickets.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CREATE_TICKET,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The body must parse as a JSON array; an object or plain text throws
                            // JSONException, which is only printed, so the user sees no message.
                            JSONArray ja = new JSONArray(response);

                            // Each array element triggers a push and a form reset, so a
                            // two-element reply sends two notifications, and an empty array shows
                            // nothing and leaves the form filled.
                            for (int i = 0; i < ja.length(); i++) {


                                JSONObject jo = ja.getJSONObject(i);

                               sendFCMPush();

                                Toast.makeText(CreateTickets.this,"Created Successfully",Toast.LENGTH_SHORT).show();
                                // Returning both spinners to index 0 puts them back on the
                                // placeholders, so the next submission must pass validation again.
                                Sp_ProductType.setSelection(0);
                                Sp_requestType.setSelection(0);
                                ed_bill.setText("");
                                ed_issues.setText("");
                                ed_city.setText("");
                                ed_dealer.setText("");
                                ed_address.setText("");




                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();


                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Covers network failures and HTTP error statuses; the form is left intact
                        // so the user can retry.
                        Toast.makeText(CreateTickets.this,"Try Again..",Toast.LENGTH_SHORT).show();

                    }
                })
        {

            // Volley calls this when it builds the body, so the values are read at send time, and
            // text fields are trimmed while spinner labels are sent unchanged.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("fSignupID", signupId);
                params.put("ProductType",selectedProduct);
                params.put("RequestType", selectedRequest);
                params.put("BillNo", ed_bill.getText().toString().trim());
                params.put("Issues", ed_issues.getText().toString().trim());
                params.put("CityPurchase",ed_city.getText().toString().trim());
                params.put("DealerName", ed_dealer.getText().toString().trim());
                params.put("RequestAddress", ed_address.getText().toString().trim());


                return params;

            }
        };
        queue.add(stringRequest);

    }

    /**
     * Builds a legacy FCM message addressed to the admin token and posts it in a fire-and-forget
     * way, since both callbacks are empty.
     */
    private void sendFCMPush() {

        JSONObject rootObject = null;
        try {
            rootObject = new JSONObject();
            JSONObject notifyObject = new JSONObject();
            // The body and title reuse the msg and title strings set on the last valid click.
            notifyObject.put("body", msg);
            notifyObject.put("title", title);
            notifyObject.put("sound","default");
            notifyObject.put("icon", "icon_name");
            // Using the admin token as the tag means that, under FCM notification tag rules, each
            // new ticket notification replaces the previous one on the admin device.
            notifyObject.put("tag", admintoken);
            notifyObject.put("priority","high");
            // The data payload repeats title and text so the receiving app gets them even when it
            // handles the message itself.
            JSONObject extraObject = new JSONObject();
            extraObject.put("title", title);
            extraObject.put("text", msg);
            // Sends to the single device token stored as adminTOKEN, not to a topic.
            rootObject.put("to", admintoken);
            rootObject.put("notification", notifyObject);
            rootObject.put("data", extraObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the JSON to the legacy FCM send endpoint; the reply and any error are ignored.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, "https://fcm.googleapis.com/fcm/send", rootObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        // The legacy endpoint expects the server key in an Authorization header of
                        // the form key=..., with a JSON content type.
                        params.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                        params.put("Content-Type", "application/json");
                        return params;
                    }
                };
        RequestQueue requestQueue = VolleyQueue.get(this);

        requestQueue.add(jsObjRequest);

    }




    /**
     * Every menu item, including the home/up arrow, just triggers back navigation and reports the
     * event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }




}
