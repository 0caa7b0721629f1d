package com.belbeto.body.my.reqbody;

public class EidtNameReqBody {
//    #编辑姓名请求信息表
//    token	是否必须:true	类型:string	说明:凭证
    public String ckUid;
    /**
     * Carries ckUid and name alongside token; all three stay null until set.
     */
    public String name;
    public String token;
}
