package com.belbeto.body.my.reqbody;

public class VerifyReqBody {
//    #用于发送验证码请求信息表
//    phone	是否必须:true	类型:string	说明:手机号码
//    type	是否必须:true	类型:string	说明:注册时:type传值-1，忘记密码:type传值-2

    public String phone;
    /**
     * An int, so an unset type reads as 0, which matches none of the listed codes.
     */
    public int type;//1为登录，2为注册，为4忘记密码5，其他，6解绑手机，3绑定手机号

}
