/*
 * Has the same shape as CreaRefresFormReqBody, but pip takes the place of profitPrice and
 * lossPrice.
 */
package com.belbeto.body.my.reqbody;

public class CreatMarketFormReqBody {

    public String baysell;
    public String number;
    public String pip;
    public String positionsPrice;
    public String ckUid;
    public String token;
}
