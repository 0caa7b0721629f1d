package com.belbeto.body.live.res;

/**
 * @Description 回复列表字段
 */
public class OpenReplyBod {

    /**
     * A plain holder with every field null until assigned.
     */
    public String img;//头像地址
    public String rid;//回复ID
    public String name;//回复人名字
    public String content;//回复内容
    public String time;//回复时间
    public String uid;//回复人id
}
