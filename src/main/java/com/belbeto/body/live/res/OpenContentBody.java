package com.belbeto.body.live.res;

/**
 * @Description 内容列表字段
 */
public class OpenContentBody {

    public String img;//老师头像
    public String name;//老师名字
    public String tid;//老师ID
    public String ids;//讲解id
    /**
     * Pre-created, so reply is non-null for objects built with new.
     */
    public OpenReplyBod reply=new OpenReplyBod();//回复对象
    public String content;//回复内容
    public String time;//发布时间
}
