/*
 * Carries only a token and a ckUid, and both stay null until assigned.
 */
package com.belbeto.body.my.reqbody;

public class PositionConfluenceReqBody {
    public String token;
    public String ckUid;
}
