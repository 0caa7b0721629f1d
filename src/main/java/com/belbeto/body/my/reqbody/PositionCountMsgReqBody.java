package com.belbeto.body.my.reqbody;

/**
 * Same token and ckUid pair as the other position requests, nothing more.
 */
public class PositionCountMsgReqBody {
//    uid	是否必须:true	类型:string	说明:帐号ID
//    token	是否必须:true	类型:string	说明:帐号TOKEN
    public String ckUid;
    public String token;
}
