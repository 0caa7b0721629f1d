package com.belbeto.body.live.res;

/**
 * @Description 讲解头像返回字段
 */
public class ExpertHeadIconBody {

    /**
     * A plain holder with every field null until assigned.
     */
    public String img;//头像地址
    public String nick;//昵称
    public String id;//讲解老师ID
    public String style;//讲解风格
    public String aphorism;//名言警句
    public String professional;//专业水平
    public String introduction;//专家介绍
}
