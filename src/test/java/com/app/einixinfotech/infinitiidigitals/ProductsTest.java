/*
 * Opens Our Products from a new customer's dashboard and checks the list grows to twelve rows,
 * with names and rates of the first and last.
 */
package com.app.einixinfotech.infinitiidigitals;

import static com.app.einixinfotech.infinitiidigitals.Ui.*;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.app.einixinfotech.infinitiidigitals.activity.OurProducts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void ourProductsListsTwelveProductsWithTheirRates() throws Exception {
        OurProducts ourProducts = open(newCustomer("Asha"), R.id.ll_OurProducts, OurProducts.class);
        RecyclerView products = list(ourProducts, R.id.Rv_ProductList);
        // Twelve rows make 0 and 11 the two ends; row binds a new view for each position it is
        // asked for.
        waitForRows(products, 12);
        assertEquals("24 Full HD Non Smart Led Tv", text(row(products, 0), R.id.Product_Name));
        assertEquals("7500/-", text(row(products, 0), R.id.Product_Rate));
        // The name is compared with its spacing exactly as displayed.
        assertEquals("1.5 Ton   Air Conditioner Non Inverter split AC", text(row(products, 11), R.id.Product_Name));
        assertEquals("28000/-", text(row(products, 11), R.id.Product_Rate));
    }
}
