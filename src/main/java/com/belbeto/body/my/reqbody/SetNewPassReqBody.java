package com.belbeto.body.my.reqbody;

public class SetNewPassReqBody {
//    phone	是否必须:true	类型:string	说明:手机号码
//    password	是否必须:true	类型:string	说明:新密码
//    false:string:验证码

    public String phone;
    public String password;
    /**
     * The table marks verify as not required, so it may be left null.
     */
    public String verify;
}
