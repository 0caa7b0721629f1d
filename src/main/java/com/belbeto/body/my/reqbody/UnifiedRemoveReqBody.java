package com.belbeto.body.my.reqbody;

/**
 * Besides token, carries baysell and ckUid; all are strings and start null.
 */
public class UnifiedRemoveReqBody {
//    token	是否必须:true	类型:string	说明:帐号TOKEN

    public String baysell;
    public String ckUid;
    public String token;
}
