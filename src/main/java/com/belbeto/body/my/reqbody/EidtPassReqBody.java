package com.belbeto.body.my.reqbody;

/**
 * The table marks every field required; this class itself does not enforce it.
 */
public class EidtPassReqBody {
//    #修改密码请求信息表
//    uid	是否必须:true	类型:string	说明:用户UID
//    oldpass	是否必须:true	类型:string	说明:输入原密码
//    newpass	是否必须:true	类型:string	说明:输入新密码
//    token	是否必须:true	类型:string	说明:凭证

    public String oldPwd;
    public String pwd;

    public String ckUid;
    public String token;

}
