package com.belbeto.body.my.reqbody;

public class RegisterReqBody {
//    #注册请求信息表
//    phone	是否必须:true	类型:string	说明:手机号码
//    password	是否必须:true	类型:string	说明:密码
//    name	是否必须:true	类型:string	说明:昵称
//    account	是否必须:true	类型:string	说明:邀请码
//    verify	是否必须:true	类型:string	说明:验证码
//    sex	是否必须:true	类型:string	说明:性别(-1男/1女)

    public String phone;
    public String password;
    public String name;
    public String account;
    public String verify;
    /**
     * sex is text; the table gives -1 for male and 1 for female.
     */
    public String sex;

}
