/*
 * Another token and ckUid pair, and both fields start null until the caller sets them.
 */
package com.belbeto.body.my.reqbody;

public class QuotationMsgReqBody {

    public String token;
    public String ckUid;
}
