package com.belbeto.body.live.res;

public class InteractiveHallBody {

    public String img;//发送人头像
    /**
     * Pre-created, so reply is non-null for objects built with new.
     */
    public IntveHallBody reply=new IntveHallBody();//回复
    public String name;//发送人名字
    public String id;//消息ID
    public String content;//发送人消息
    public String time;//发送时间
    public String uid;//发送人uid
}
