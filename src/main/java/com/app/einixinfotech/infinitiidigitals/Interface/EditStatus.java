/*
 * Two per-ticket callbacks: edit hands over a ticket's request fields, and chat hands over its
 * IDs, product type, token key and signup name.
 */
package com.app.einixinfotech.infinitiidigitals.Interface;

public interface EditStatus {

    void edit(String RequestId, String SignupId, String ProductType, String RequestType, String BillNo, String Issues,
              String Status, String AssignTo, String CityPurchase, String DealerName, String RequestAddress);

    void chat(String RequestID, String SignupID, String ProductType, String TokenKey, String SignupName);
}
