/*
 * Hosts Our_Products_Fragments in frame_products under an "Our Products" title, with an Up arrow
 * that acts as back.
 */
package com.app.einixinfotech.infinitiidigitals.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.fragments.Our_Products_Fragments;

public class OurProducts extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_products);
        setTitle("Our Products");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Added by a transaction, so its view is in the activity's views when it looks up its list
        if (savedInstanceState == null) {
            // Runs only on first creation: after a re-creation the fragment manager restores the
            // fragment itself, and adding it again would stack a second copy.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_products, new Our_Products_Fragments()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the Up arrow included, goes back.
        onBackPressed();
        return true;
    }
}
