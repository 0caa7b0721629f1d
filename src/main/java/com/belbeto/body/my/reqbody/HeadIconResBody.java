package com.belbeto.body.my.reqbody;

public class HeadIconResBody {
//    #修改头像请求信息表
//    face	是否必须:true	类型:string	说明:头像名称
//    token	是否必须:true	类型:string	说明:凭证

    public String face;
    /**
     * ckUid and token accompany face; none of the three has a default value.
     */
    public String ckUid;
    public String token;

}
