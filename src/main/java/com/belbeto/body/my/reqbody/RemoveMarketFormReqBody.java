/*
 * profit and loss are ints, so they read 0, not null, when never set.
 */
package com.belbeto.body.my.reqbody;

public class RemoveMarketFormReqBody {

    public String positions_number;
    public int profit;
    public int loss;
    public String ckUid;
    public String token;
}
