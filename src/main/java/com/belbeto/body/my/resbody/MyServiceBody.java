package com.belbeto.body.my.resbody;

/**
 * One message entry; every field, including time and id, is kept as text.
 */
public class MyServiceBody{
//    time	string	时间
//    uid	string	用户UID
//    message	string	消息内容
//    username	string	用户名
//    id	string	日志ID
//    userImage	string	用户头像
    public String time;
    public String uid;
    public String message;
    public String username;
    public String id;
    public String userImage;
}
