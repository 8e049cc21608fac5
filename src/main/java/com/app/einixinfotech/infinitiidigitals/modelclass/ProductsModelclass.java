/*
 * A product type paired with its rate, both kept as strings, so any arithmetic on the rate needs
 * parsing first.
 */
package com.app.einixinfotech.infinitiidigitals.modelclass;

public class ProductsModelclass {

    String ProductType, ProductRate;

    public ProductsModelclass(String ProductType, String ProductRate) {
        this.ProductType = ProductType;
        this.ProductRate = ProductRate;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getProductRate() {
        return ProductRate;
    }
}
