/*
 * Carries a single uid string, which stays null until it is assigned.
 */
package com.belbeto.body.my.reqbody;

public class SendToMyServiceReqBody {
    public String uid;
}
