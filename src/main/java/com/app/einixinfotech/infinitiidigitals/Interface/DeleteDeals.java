/*
 * Callback that asks for one dealership to be deleted by ID.
 */
package com.app.einixinfotech.infinitiidigitals.Interface;

public interface DeleteDeals {

    void delete(String DealerShipID);
}
