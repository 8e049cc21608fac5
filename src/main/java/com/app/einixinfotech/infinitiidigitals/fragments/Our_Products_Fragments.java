/*
 * Shows a fixed, in-code catalogue of twelve televisions and air conditioners with their prices in
 * a RecyclerView. onViewCreated fills two parallel string lists and zips them by index into
 * ProductsModelclass items. It then hands that list to ProductList_Adapter under a
 * LinearLayoutManager.
 */
package com.app.einixinfotech.infinitiidigitals.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.einixinfotech.infinitiidigitals.R;
import com.app.einixinfotech.infinitiidigitals.adapter.ProductList_Adapter;
import com.app.einixinfotech.infinitiidigitals.modelclass.ProductsModelclass;

import java.util.ArrayList;

public class Our_Products_Fragments extends Fragment {



    RecyclerView Rv_ProductList;
    ProductList_Adapter productList_adapter;
    /**
     * ProductList and Rates are parallel lists of twelve entries each: entry i of Rates is the
     * price of entry i of ProductList.
     */
    ArrayList<String> ProductList = new ArrayList<>();
    ArrayList<String> Rates = new ArrayList<>();

    ArrayList<ProductsModelclass> pm = new ArrayList<ProductsModelclass>();







    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_our__products__fragments, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Rv_ProductList = getActivity().findViewById(R.id.Rv_ProductList);

        ProductList.add("24 Full HD Non Smart Led Tv");
        ProductList.add("32  Full HD Non Smart Led Tv");
        ProductList.add("40 Full HD Non Smart Led Tv");
        ProductList.add("43 Full HD Non Smart Led Tv");
        ProductList.add("32  Full HD Smart LED Tv");
        ProductList.add("40  Full HD Smart LED Tv");
        ProductList.add("43  Full HD Smart LED Tv");
        ProductList.add("50  Full HD Smart LED Tv");
        ProductList.add("55  Full HD Smart LED Tv");
        ProductList.add("65  Full HD Smart LED Tv");
        ProductList.add("1 Tone  Air Conditioner  Non Inverter split AC");
        ProductList.add("1.5 Ton   Air Conditioner Non Inverter split AC");

        // Prices are kept as display text with the "/-" suffix rather than as numbers. They are
        // shown exactly as written and would need parsing before any numeric sort or sum.
        Rates.add("7500/-");
        Rates.add("10000/-");
        Rates.add("14500/-");
        Rates.add("17000/-");
        Rates.add("13500/-");
        Rates.add("18000/-");
        Rates.add("21000/-");
        Rates.add("28000/-");
        Rates.add("35000/-");
        Rates.add("65000/-");
        Rates.add("22500/-");
        Rates.add("28000/-");

        // The loop runs over ProductList's size and indexes Rates with the same i, so Rates needs
        // at least as many entries. For example, index 0 pairs "24 Full HD Non Smart Led Tv" with
        // "7500/-".
        for (int i = 0; i < ProductList.size(); i++) {
            pm.add(new ProductsModelclass(ProductList.get(i), Rates.get(i)));
        }

        // A LinearLayoutManager lays the products out as a single vertical column, one
        // ProductsModelclass per row.
        Rv_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
        productList_adapter = new ProductList_Adapter(getActivity(), pm);
        Rv_ProductList.setAdapter(productList_adapter);

    }
}
