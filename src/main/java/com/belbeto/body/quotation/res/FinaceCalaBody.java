package com.belbeto.body.quotation.res;

import java.io.Serializable;
import java.util.ArrayList;

public class FinaceCalaBody implements Serializable{
//    id	string	该条消息ID
//    release	string	发布时机（时分秒）
//    publishval	string	公布值
//    beforeval	string	前值
//    indicator	string	指标名称
//    importent	string	重要程度
//    title	string	标题
//    country	string	国家
//    time	string	日期
//    predictionval	string	预测值
//    affecting	string	影响
//    organization	string	发布机构
//    paraphrase	string	释义
//    methods	string	计算方法
//    cause	string	影响原因
//    nexttime	string	下次发布时间
//    countryImg	string	国家图片
    public String countryImg;
    public String id;
    public String time;
    public String title;
    public String indicator;
    public String release;
    public String beforeval;
    public String importent;
    public String organization;
    public String affecting;
    public String paraphrase;
    public String methods;
    public String cause;
    public String nexttime;
    public String country;

    /**
     * publishval and predictionval are text, so a blank or non-numeric value must be handled
     * before comparing them.
     */
    public String publishval;
    public String predictionval;

    /**
     * history starts as an empty list, so it is never null unless reassigned.
     */
    public ArrayList<FinaceCalaHistoryBody> history=new ArrayList<>();
}
