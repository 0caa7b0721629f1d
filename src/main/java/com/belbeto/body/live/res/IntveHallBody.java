package com.belbeto.body.live.res;

/**
 * @Description 互动大厅 回复列表字段
 */
public class IntveHallBody {

    /**
     * A plain holder with every field null until assigned.
     */
    public String img;//回复人头像
    public String name;//回复人名字
    public String rid;//回复消息ID
    public String content;//回复内容
    public String time;//回复时间
    public String uid;//回复人uid
}
