/*
 * One ticket as sixteen strings: who raised it and when, the product and request details, its
 * status, its assignee as both an ID and a name, the purchase city and dealer, the user's phone
 * and address, and a token key. The constructor sets each field once, and each field has its own
 * getter; there are no setters.
 */
package com.app.einixinfotech.infinitiidigitals.modelclass;

public class Viewticketmodelclass {

    String RequestID, fSignupID, SignupName, CurrentDate, ProductType, RequestType, BillNo, Issues, Status, AssignTo, AssignName, CityPurchase, DealerName, UserPhone, RequestAddress, TokenKey;

    /**
     * Sixteen positional string parameters: a swapped pair compiles and silently lands in the
     * wrong field, so callers must match this order exactly.
     */
    public Viewticketmodelclass(String RequestID, String fSignupID, String SignupName, String CurrentDate, String ProductType, String RequestType, String BillNo, String Issues, String Status, String AssignTo, String AssignName, String CityPurchase, String DealerName, String UserPhone, String RequestAddress, String TokenKey) {
        this.RequestID = RequestID;
        this.fSignupID = fSignupID;
        this.SignupName = SignupName;
        this.CurrentDate = CurrentDate;
        this.ProductType = ProductType;
        this.RequestType = RequestType;
        this.BillNo = BillNo;
        this.Issues = Issues;
        this.Status = Status;
        this.AssignTo = AssignTo;
        this.AssignName = AssignName;
        this.CityPurchase = CityPurchase;
        this.DealerName = DealerName;
        this.UserPhone = UserPhone;
        this.RequestAddress = RequestAddress;
        this.TokenKey = TokenKey;
    }

    public String getRequestID() {
        return RequestID;
    }

    public String getfSignupID() {
        return fSignupID;
    }

    public String getSignupName() {
        return SignupName;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getRequestType() {
        return RequestType;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getIssues() {
        return Issues;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * AssignTo and AssignName are separate fields, and nothing here checks that they refer to the
     * same person.
     */
    public String getAssignTo() {
        return AssignTo;
    }

    public String getAssignName() {
        return AssignName;
    }

    public String getCityPurchase() {
        return CityPurchase;
    }

    public String getDealerName() {
        return DealerName;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public String getRequestAddress() {
        return RequestAddress;
    }

    public String getTokenKey() {
        return TokenKey;
    }
}
