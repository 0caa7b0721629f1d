package com.belbeto.body.my.reqbody;

/**
 * Holds a target uid and message text; both required, neither checked here.
 */
public class MyServiceReqBody {
//    #我的客服
//           uid	是否必须:true	类型:string	说明:UID
//           message	是否必须:true	类型:string	说明:消息内容

    public String uid;//转发用户UID
    public String message;//消息内容
}
