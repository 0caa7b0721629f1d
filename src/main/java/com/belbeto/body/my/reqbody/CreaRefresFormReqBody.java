/*
 * Carries the order fields plus ckUid and token, all as plain strings that no code here validates
 * or converts.
 */
package com.belbeto.body.my.reqbody;

public class CreaRefresFormReqBody {
    public String baysell;
    public String number;
    public String profitPrice;
    public String lossPrice;
    public String positionsPrice;
    public String ckUid;
    public String token;
}
