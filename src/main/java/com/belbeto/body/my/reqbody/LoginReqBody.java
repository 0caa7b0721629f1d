package com.belbeto.body.my.reqbody;

/**
 * Both fields are required by the table but start as null here.
 */
public class LoginReqBody {
//    #登录请求信息表
//    phone	是否必须:true	类型:string	说明:手机号码
//    password	是否必须:true	类型:string	说明:密码

    public String phone;
    public String password;
}
