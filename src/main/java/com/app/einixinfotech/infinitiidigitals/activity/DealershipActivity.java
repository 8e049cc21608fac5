/*
 * Dealership enquiry form with a banner ad. A click validates the five fields in a fixed order,
 * disables the submit button and POSTs the trimmed values as form parameters. The button is
 * enabled again after either a response or an error, and a parsed response clears the form and
 * shows a thank-you toast.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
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

public class DealershipActivity extends AppCompatActivity {
    Button btn_submitdealership;
    EditText ed_name,ed_mobile,ed_address,ed_email,ed_narration;

    AdView adView0;

    public static final String DEALERSHIP="https://helpdesk.example/ServiceAPI.asmx/CreateDealerShipDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealership);
        setTitle("Dealership");
        // Shows the Up arrow; onOptionsItemSelected below turns any menu item, including it, into
        // a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_submitdealership=findViewById(R.id.btn_submitdealership);

        ed_name=findViewById(R.id.ed_name);
        ed_mobile=findViewById(R.id.ed_mobile);
        ed_address=findViewById(R.id.ed_address);
        ed_email=findViewById(R.id.ed_email);
        ed_narration=findViewById(R.id.ed_narration);

        adView0=findViewById(R.id.adView0);
        AdRequest adRequest =new AdRequest.Builder().build();
        adView0.loadAd(adRequest);

        btn_submitdealership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When all five fields are empty, every one gets an error, and focus ends on
                // narration because the last requestFocus wins.
                if(ed_name.getText().toString().isEmpty() && ed_mobile.getText().toString().isEmpty() && ed_address.getText().toString().isEmpty() && ed_email.getText().toString().isEmpty() && ed_narration.getText().toString().isEmpty()) {
                    ed_name.setError("Enter name");
                    ed_name.requestFocus();
                    ed_mobile.setError("Enter mobile");
                    ed_mobile.requestFocus();
                    ed_address.setError("Enter address");
                    ed_address.requestFocus();
                    ed_email.setError("Enter email");
                    ed_email.requestFocus();
                    ed_narration.setError("Enter Query");
                    ed_narration.requestFocus();

                }else if(ed_name.getText().toString().isEmpty()){
                    ed_name.setError("Enter name");
                    ed_name.requestFocus();

                }else if(ed_mobile.getText().toString().isEmpty()){
                    ed_mobile.setError("Enter mobile");
                    ed_mobile.requestFocus();

                }else if(ed_address.getText().toString().isEmpty()){
                    ed_address.setError("Enter address");
                    ed_address.requestFocus();
                }   else if(ed_email.getText().toString().isEmpty()){
                    ed_email.setError("Enter email");
                    ed_email.requestFocus();
                }else if(ed_narration.getText().toString().isEmpty()){
                    ed_narration.setError("Enter Query");
                    ed_narration.requestFocus();
                }
                else if(ed_mobile.getText().toString().length()<10){
                    ed_mobile.setError("Enter 10 digit no");
                    ed_mobile.requestFocus();

                }  else if(!Patterns.EMAIL_ADDRESS.matcher(ed_email.getText().toString().trim()).matches()){
                    ed_email.setError("Enter valid email");
                    ed_email.requestFocus();
                }
                else{
                    // Disabled while the request is in flight so repeated taps do not send
                    // duplicates; both listeners enable it again.
                    btn_submitdealership.setEnabled(false);
                    dealershipAPI();
                }
            }
        });
    }

    /**
     * Sends one POST built from the current field values and updates the form from the reply.
     */
    private void dealershipAPI(){
        RequestQueue rq=VolleyQueue.get(this);
        StringRequest sr1=new StringRequest(Request.Method.POST, DEALERSHIP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must parse as a JSON array. Each element clears the fields and
                    // shows the toast, so an empty array changes nothing and shows no message,
                    // while a non-array reply shows "Try Again..".
                    JSONArray ja=new JSONArray(response);
                    for(int i=0;i<ja.length();i++){
                        ja.getJSONObject(i);
                        ed_name.setText("");
                        ed_mobile.setText("");
                        ed_address.setText("");
                        ed_email.setText("");
                        ed_narration.setText("");
                        Toast.makeText(DealershipActivity.this, "Thanks for contact us..\n We'll get back to you soon..", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(DealershipActivity.this, "Try Again..", Toast.LENGTH_SHORT).show();
                }
                btn_submitdealership.setEnabled(true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DealershipActivity.this, "Try Again..", Toast.LENGTH_SHORT).show();
                btn_submitdealership.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p1 = new HashMap<String, String>();
                p1.put("DealerName", ed_name.getText().toString().trim());
                p1.put("DealerMobile", ed_mobile.getText().toString().trim());
                p1.put("DealerEmailID", ed_email.getText().toString().trim());
                p1.put("DealerAddress", ed_address.getText().toString().trim());
                p1.put("DealerNarration", ed_narration.getText().toString().trim());
                return p1;
            }
        };
        rq.add(sr1);
    }

    /**
     * Every menu item, in practice the Up arrow, behaves like the back button and closes the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

}
