/*
 * One chat message held as six strings fixed by the constructor. Only the sender's signup ID, the
 * date and the text have getters, so the message ID, request ID and sender name are stored but
 * never read back here.
 */
package com.app.einixinfotech.infinitiidigitals.modelclass;

public class AllMessages {

    String MessageID, fRequestID, fSignupID, SignupName, CurrentDate, MessageData;

    public AllMessages(String MessageID, String fRequestID, String fSignupID, String SignupName, String CurrentDate, String MessageData) {
        this.MessageID = MessageID;
        this.fRequestID = fRequestID;
        this.fSignupID = fSignupID;
        this.SignupName = SignupName;
        this.CurrentDate = CurrentDate;
        this.MessageData = MessageData;
    }

    public String getfSignupID() {
        return fSignupID;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public String getMessageData() {
        return MessageData;
    }
}
