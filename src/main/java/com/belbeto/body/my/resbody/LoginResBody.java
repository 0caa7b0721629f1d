package com.belbeto.body.my.resbody;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps stored copies readable after compatible field changes.
 */
public class LoginResBody implements Serializable {
//    #登录返回信息表
//    uid	string	用户UID
//    token	string	用户凭证

    private static final long serialVersionUID = -5864449921839994169L;

    public String ckUid;
    public String token;
    public String face;
    public String name;

}
