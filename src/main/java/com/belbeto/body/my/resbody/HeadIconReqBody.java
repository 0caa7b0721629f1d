package com.belbeto.body.my.resbody;

/**
 * Carries only face; unlike HeadIconResBody it has no ckUid or token.
 */
public class HeadIconReqBody {
//    #修改头像请求信息表
//    face	是否必须:true	类型:string	说明:头像名称

    public String face;
}
