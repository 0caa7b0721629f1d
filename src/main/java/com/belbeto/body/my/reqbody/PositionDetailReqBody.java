/*
 * Has the same two fields as PositionConfluenceReqBody, token and ckUid, and nothing else.
 */
package com.belbeto.body.my.reqbody;

public class PositionDetailReqBody {
    public String token;
    public String ckUid;

}
