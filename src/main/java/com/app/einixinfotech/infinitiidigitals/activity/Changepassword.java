/*
 * Lets a signed-in user change their password. The button handler checks the three fields in
 * order. Only when all are filled and the new and confirmation values match after trimming does it
 * show the progress bar, disable the button and call changePasswordAPI. That method posts the
 * mobile number from the SAVEROLETYPE preferences together with the trimmed old and new passwords.
 * Every response path hides the progress bar and re-enables the button, so the form can be
 * submitted again.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Changepassword extends AppCompatActivity {

    /**
     * The service takes a form-encoded POST body and replies with a JSON array of objects, each
     * carrying a Result field.
     */
    public static final String CHANGE_PASS = "https://api.example/ServiceAPI.asmx/APIChangePassword";
    EditText ed_confirmpass,ed_oldpass,ed_newpass;
    Button btn_change;
    ProgressBar pb_change;
    /**
     * Preferences file SAVEROLETYPE; this screen reads only its loginMOBILE key, which is sent as
     * MobileNo.
     */
    SharedPreferences sp_role;
    SharedPreferences.Editor ed_role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);

        ed_confirmpass = findViewById(R.id.ed_confirmpass);
        ed_oldpass = findViewById(R.id.ed_oldpass);
        ed_newpass = findViewById(R.id.ed_newpass);
        btn_change = findViewById(R.id.btn_change);
        pb_change = findViewById(R.id.pb_change);

        setTitle("Change Password");

        sp_role = getSharedPreferences("SAVEROLETYPE", MODE_PRIVATE);
        ed_role = sp_role.edit();

        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three fields are empty: errors go on the old and new fields, and since each
                // requestFocus moves focus, it ends on the confirmation field, the last one
                // requested. Emptiness is checked on the raw text, so a field holding only spaces
                // passes these checks and is sent as an empty string after trimming in getParams.
                if (ed_oldpass.getText().toString().isEmpty() && ed_newpass.getText().toString().isEmpty() &&
                        ed_confirmpass.getText().toString().isEmpty()){

                    ed_oldpass.setError("Enter old password");
                    ed_oldpass.requestFocus();

                    ed_newpass.setError("Enter new password");
                    ed_newpass.requestFocus();

                    ed_confirmpass.requestFocus();
                }

                else if (ed_oldpass.getText().toString().isEmpty()){
                    ed_oldpass.setError("Enter old password");
                    ed_oldpass.requestFocus();
                }
                else  if (ed_newpass.getText().toString().isEmpty()){
                    ed_newpass.setError("Enter new password");
                    ed_newpass.requestFocus();
                }
                else if (ed_confirmpass.getText().toString().isEmpty()){
                    ed_confirmpass.setError("Confirm password");
                    ed_confirmpass.requestFocus();
                }

                else if ( !ed_newpass.getText().toString().trim().equals(ed_confirmpass.getText().toString().trim())){
                    // The comparison uses trimmed values, the same ones getParams sends: new "abc
                    // " and confirm "abc" count as equal, and "abc" is posted.
                    ed_confirmpass.setError("Password not match");
                    ed_confirmpass.requestFocus();
                }

                else {
                    // The button stays disabled until a response or error arrives, so a second tap
                    // cannot queue a duplicate request while one is in flight.
                    pb_change.setVisibility(View.VISIBLE);
                    btn_change.setEnabled(false);
                    changePasswordAPI();
                }
            }
        });

    }

    private void changePasswordAPI() {
        RequestQueue requestQueue_change = VolleyQueue.get(Changepassword.this);

        StringRequest stringRequest_change = new StringRequest(Request.Method.POST, CHANGE_PASS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Each array element is handled in turn, so a reply with several
                            // objects shows one toast per object.
                            JSONArray jsonArray = new JSONArray(response);

                            for (int i = 0; i < jsonArray.length(); i++){

                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only the exact text "Password Not Update" is treated as a wrong
                                // old password; any other Result value counts as success and
                                // clears all three fields.
                                if (jsonObject.getString("Result").equals("Password Not Update")){
                                    pb_change.setVisibility(View.GONE);
                                    btn_change.setEnabled(true);
                                    Toast.makeText(Changepassword.this, "Incorrect old password", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    pb_change.setVisibility(View.GONE);
                                    btn_change.setEnabled(true);
                                    Toast.makeText(Changepassword.this, "Your password has been changed",
                                            Toast.LENGTH_SHORT).show();

                                    ed_oldpass.setText("");
                                    ed_newpass.setText("");
                                    ed_confirmpass.setText("");
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array of objects with a Result field ends
                            // up here, and the UI is restored just as on a network error so the
                            // user can retry.
                            e.printStackTrace();
                            Toast.makeText(Changepassword.this, "Try Again later..", Toast.LENGTH_SHORT).show();
                            pb_change.setVisibility(View.GONE);
                            btn_change.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(Changepassword.this, "Try Again later..", Toast.LENGTH_SHORT).show();
                pb_change.setVisibility(View.GONE);
                btn_change.setEnabled(true);

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parms = new HashMap<>();
                // Falls back to an empty string when no loginMOBILE has been stored.
                parms.put("MobileNo", sp_role.getString("loginMOBILE",""));
                parms.put("oldpassword", ed_oldpass.getText().toString().trim());
                parms.put("newpassword", ed_newpass.getText().toString().trim());
                return parms;
            }
        };
        requestQueue_change.add(stringRequest_change);
    }
}
