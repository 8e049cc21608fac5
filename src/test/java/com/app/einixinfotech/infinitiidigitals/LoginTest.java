package com.app.einixinfotech.infinitiidigitals;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.einixinfotech.infinitiidigitals.activity.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void customerWhoSignedUpSeesTheCustomerDashboard() throws Exception {
        DashBoard dashBoard = Ui.newCustomer("Asha");
        assertEquals(View.VISIBLE, dashBoard.findViewById(R.id.layout_customer).getVisibility());
        assertEquals(View.GONE, dashBoard.findViewById(R.id.layout_admin).getVisibility());
    }
}
