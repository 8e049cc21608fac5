/*
 * Callback that hands over a dealer's mobile number for dialling.
 */
package com.app.einixinfotech.infinitiidigitals.Interface;

public interface Phonecall {

    void phone(String DealerMobile);
}
