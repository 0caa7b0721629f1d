package com.belbeto.body.my.resbody;

/**
 * statu is an int, so an unset value reads as 0.
 */
public class RegisterResBody {
//    #注册返回信息表
//    statu	int	状态
//    uid	string	用户UID
//    token	string	用户凭证

    public int statu;
    public String ckUid;
    public String token;
}
