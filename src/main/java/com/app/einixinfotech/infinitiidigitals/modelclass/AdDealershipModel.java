/*
 * One dealership enquiry as AdminDealership reads it from the server. Its seven strings are set
 * once by the constructor and only read back through getters. There are no setters, so a row
 * changes only by being rebuilt from a new reply.
 */
package com.app.einixinfotech.infinitiidigitals.modelclass;

public class AdDealershipModel {

    String DealerShipID, DealerName, DealerMobile, DealerEmailID, DealerAddress, DealerNarration, CurrentDate;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; callers
     * must keep this exact order.
     */
    public AdDealershipModel(String DealerShipID, String DealerName, String DealerMobile, String DealerEmailID, String DealerAddress, String DealerNarration, String CurrentDate) {
        this.DealerShipID = DealerShipID;
        this.DealerName = DealerName;
        this.DealerMobile = DealerMobile;
        this.DealerEmailID = DealerEmailID;
        this.DealerAddress = DealerAddress;
        this.DealerNarration = DealerNarration;
        this.CurrentDate = CurrentDate;
    }

    public String getDealerShipID() {
        return DealerShipID;
    }

    public String getDealerName() {
        return DealerName;
    }

    public String getDealerMobile() {
        return DealerMobile;
    }

    public String getDealerEmailId() {
        return DealerEmailID;
    }

    public String getDealerAddress() {
        return DealerAddress;
    }

    public String getDealerNarration() {
        return DealerNarration;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }
}
