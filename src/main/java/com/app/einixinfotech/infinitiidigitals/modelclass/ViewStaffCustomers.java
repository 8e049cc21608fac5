/*
 * One user record with seven string fields fixed by the constructor. Getters cover the ID, name,
 * mobile, password and registration value, while the OTP and role type are stored without one.
 */
package com.app.einixinfotech.infinitiidigitals.modelclass;

public class ViewStaffCustomers {

    String SignupID, SignupName, SignuMobile, SignupPassword, OTP, Registered, RoleType;

    /**
     * All seven parameters are strings in this fixed order, so a swapped pair compiles unnoticed.
     */
    public ViewStaffCustomers(String SignupID, String SignupName, String SignuMobile, String SignupPassword, String OTP, String Registered, String RoleType) {
        this.SignupID = SignupID;
        this.SignupName = SignupName;
        this.SignuMobile = SignuMobile;
        this.SignupPassword = SignupPassword;
        this.OTP = OTP;
        this.Registered = Registered;
        this.RoleType = RoleType;
    }

    public String getSignupID() {
        return SignupID;
    }

    public String getSignupName() {
        return SignupName;
    }

    public String getSignuMobile() {
        return SignuMobile;
    }

    public String getSignupPassword() {
        return SignupPassword;
    }

    public String getRegistered() {
        return Registered;
    }
}
