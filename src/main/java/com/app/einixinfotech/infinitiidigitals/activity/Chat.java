/*
 * Shows and extends the message thread of one request. onCreate reads the request id, product
 * name, customer token and signup name from the RESOLVESTATUS preferences, and the signed-in
 * signup id, role and admin token from SAVEROLETYPE. showMessages then posts the request id and
 * fills the RecyclerView from the returned array. Sending posts the trimmed text; on a Success
 * result it pushes an FCM notification to the other party, chosen by role, and restarts the
 * activity so that onCreate reloads the thread. The refresh icon restarts the activity the same
 * way after a one-second delay.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.app.einixinfotech.infinitiidigitals.adapter.ChatAdapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.AllMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both endpoints take form-encoded POST bodies and answer with JSON arrays.
     */
    public static final String SHOW_MSGS = "https://api.example/ServiceAPI.asmx/GetMessageDetail";
    public static final String SEND_MESSAGE = "https://api.example/ServiceAPI.asmx/CreateMessageDetail";
    ImageView iv_chatsend,iv_refresh;
    EditText ed_chatmsg;
    RecyclerView rv_chat;
    ChatAdapter chatAdapter;
    /**
     * Backing list shared with ChatAdapter; each load refills this same instance in place.
     */
    List<AllMessages> allMessagesList = new ArrayList<>();
    TextView tv_chatreqId, tv_chatproduct;
    SharedPreferences.Editor ed_resolvestatus;
    SharedPreferences sp_resolveStatus;
    SharedPreferences.Editor ed_role;
    SharedPreferences sp_role;
    /**
     * Read once in onCreate from RESOLVESTATUS; each defaults to an empty string when its key is
     * absent, and in that case requestId is posted as an empty fRequestID.
     */
    String requestId,signupId,productName,signname;
    String loginSignupId;
    ProgressDialog progressDialog;
    /**
     * tokencust and admintok are FCM registration tokens used as push targets. msg keeps the last
     * sent text so the push builders can still use it after the input field is cleared.
     */
    String tokencust,admintok,msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        setTitle("Chat");
        // The up arrow is handled by onOptionsItemSelected, which treats any menu item as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        iv_chatsend = findViewById(R.id.iv_chatsend);
        ed_chatmsg = findViewById(R.id.ed_chatmsg);
        rv_chat = findViewById(R.id.rv_chat);
        tv_chatreqId = findViewById(R.id.tv_chatreqId);
        tv_chatproduct = findViewById(R.id.tv_chatproduct);
        iv_refresh = findViewById(R.id.iv_refresh);

        progressDialog = new ProgressDialog(this);


        iv_chatsend.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);



        sp_resolveStatus = getSharedPreferences("RESOLVESTATUS", MODE_PRIVATE);
        ed_resolvestatus = sp_resolveStatus.edit();

        // These keys identify the thread being shown, and every request made from this screen uses
        // this same requestId.
        requestId = sp_resolveStatus.getString("REQUEST_ID1", "");
        signupId = sp_resolveStatus.getString("SIGNUP_ID1","");
        productName = sp_resolveStatus.getString("PRODUCT_NAME1","");
        tokencust = sp_resolveStatus.getString("TOKEN_CUSTOMER","");
        signname = sp_resolveStatus.getString("SIGNUP_NAME","");


        tv_chatreqId.setText("ID:"+requestId);
        tv_chatproduct.setText(productName);

        sp_role = getSharedPreferences("SAVEROLETYPE", MODE_PRIVATE);
        ed_role = sp_role.edit();
        // loginSignupId is posted as the sender of new messages; admintok is the push target when
        // the stored role is not A.
        loginSignupId = sp_role.getString("loginSignId","");
        admintok = sp_role.getString("adminTOKEN","");



        // Loading starts at once, and the list stays empty until the response arrives on the main
        // thread.
        showMessages();

    }

    private void showMessages() {
        RequestQueue requestQueue_show = VolleyQueue.get(Chat.this);

        StringRequest stringRequest_show = new StringRequest(Request.Method.POST, SHOW_MSGS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Clearing first makes a reload replace the thread instead of appending a
                        // second copy of it.
                        allMessagesList.clear();

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Every field is read with getString, so an object missing any of
                                // these keys throws, and control jumps to the catch block,
                                // skipping the adapter setup below.
                                AllMessages obj = new AllMessages(jsonObject.getString("MessageID"), jsonObject.getString("fRequestID")
                                        , jsonObject.getString("fSignupID"),
                                        jsonObject.getString("SignupName"), jsonObject.getString("CurrentDate"),
                                        jsonObject.getString("MessageData"));

                                allMessagesList.add(obj);
                            }


                            // A fresh layout manager and adapter are attached after every
                            // successful load, both wrapping the same list instance.
                            rv_chat.setLayoutManager(new LinearLayoutManager(Chat.this, LinearLayoutManager.VERTICAL, false));
                            chatAdapter = new ChatAdapter(Chat.this, allMessagesList);
                            rv_chat.setAdapter(chatAdapter);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Chat.this, "Try Again..", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Chat.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parms = new HashMap<>();
                parms.put("fRequestID", requestId);
                return parms;
            }
        };
        requestQueue_show.add(stringRequest_show);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Any menu item, including the up arrow, closes the screen the same way the back button
        // does.
        onBackPressed();

        return true;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_chatsend: {
                // The check runs on trimmed text, so input made only of whitespace is rejected
                // here.
                if (ed_chatmsg.getText().toString().trim().isEmpty()){
                    Toast.makeText(Chat.this, "Type message", Toast.LENGTH_SHORT).show();
                }
                else {

            // Captured before the request is sent so the push methods still have the text after
            // the field is cleared on success.
            msg = ed_chatmsg.getText().toString().trim();

            RequestQueue requestQueue_chat = VolleyQueue.get(Chat.this);
            StringRequest stringRequest_chat = new StringRequest(Request.Method.POST, SEND_MESSAGE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // A Result other than Success does nothing and shows no
                                    // message, and the typed text stays in the field.
                                    if (jsonObject.getString("Result").equals("Success")) {
                                        // Admins notify the customer, everyone else notifies the admin
                                        if (sp_role.getString("rolee", "").equals("A")) {
                                            sendFCMPushChatAdmintoCust();
                                            ed_chatmsg.setText("");
                                            // Calling finish and then startActivity with the same
                                            // intent reruns onCreate, which fetches the thread
                                            // again, now including the new message.
                                            finish();
                                            startActivity(getIntent());
                                        } else {
                                            sendFCMPushChatCustomertoAdmin();
                                            ed_chatmsg.setText("");
                                            finish();
                                            startActivity(getIntent());
                                        }

                                    }
                                }
                            } catch (JSONException e) {
                                // Parse errors are only logged; the field keeps its text so the
                                // user can send it again.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(Chat.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();


                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> parms = new HashMap<>();
                    parms.put("fRequestID", requestId);
                    parms.put("fSignupID", loginSignupId);
                    // Volley calls getParams when it builds the request body, which happens before
                    // the response listener clears the field, so the text sent matches msg.
                    parms.put("MessageData", ed_chatmsg.getText().toString().trim());
                    return parms;
                }
            };
            requestQueue_chat.add(stringRequest_chat);
    }
            }
            break;


            case R.id.iv_refresh:

                progressDialog.setMessage("Refreshing..");
                progressDialog.show();
                // The Handler is created on the main thread, so the restart runs on the UI thread
                // after 1 * 1000 = 1000 ms while the dialog is showing.
                final Handler handler = new Handler();
                // Restart the activity to reload the messages
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        startActivity(getIntent());
                        progressDialog.dismiss();
                    }
                },1*1000);

                break;
        }
    }

    /**
     * Builds a payload addressed to admintok, titled with the sender's signup name, and posts it
     * to the FCM send endpoint. The success and error callbacks are empty, so the outcome of the
     * push has no effect on the message that was already saved.
     */
    private void sendFCMPushChatCustomertoAdmin() {
        String title = "Chat Notification of "+signname;

        JSONObject jResponse = null;
        try {

            jResponse = new JSONObject();
            JSONObject msgJson = new JSONObject();
            msgJson.put("body", msg);
            msgJson.put("title", title);
            msgJson.put("sound", "default");
            msgJson.put("icon", "icon_name");
            // Notifications that share a tag replace each other in the drawer, so with the target
            // token as the tag, each target sees only the newest one.
            msgJson.put("tag", admintok);
            msgJson.put("priority", "high");

            // The data block repeats the title and text so the receiving app can also read them
            // from the message data.
            JSONObject data = new JSONObject();
            data.put("title",title);
            data.put("text",msg);

            jResponse.put("to", admintok);
            jResponse.put("notification", msgJson);
            jResponse.put("data", data);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", jResponse,
                new Response.Listener<JSONObject>() {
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleyQueue.get(Chat.this).add(jsonObjectRequest1);
    }

    /**
     * Same payload shape as sendFCMPushChatCustomertoAdmin, but addressed to tokencust with a
     * fixed title; it is called only when the stored rolee is A.
     */
    private void sendFCMPushChatAdmintoCust() {
        String title = "New Chat Notification";

        JSONObject jResponse = null;
        try {

            jResponse = new JSONObject();
            JSONObject msgJson = new JSONObject();
            msgJson.put("body", msg);
            msgJson.put("title", title);
            msgJson.put("sound", "default");
            msgJson.put("icon", "icon_name");
            msgJson.put("tag", tokencust);
            msgJson.put("priority", "high");

            JSONObject data = new JSONObject();
            data.put("title",title);
            data.put("text",msg);

            jResponse.put("to", tokencust);
            jResponse.put("notification", msgJson);
            jResponse.put("data", data);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", jResponse,
                new Response.Listener<JSONObject>() {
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "key=YOUR_FCM_SERVER_KEY");
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        VolleyQueue.get(Chat.this).add(jsonObjectRequest1);
    }
    
}
