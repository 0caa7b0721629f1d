package com.belbeto.body.quotation.res;

import java.io.Serializable;

public class ImmediateResBody implements Serializable{
//    代码（日志显示）	Code	string
//    名称（日志显示）	Name	string
//    昨收	LastClose	float64
//    买盘	Buy	string
//    卖盘	Sell	string
//    最新价	Last	float64
//    最高	High	string
//    最低	Low	string
//    开盘	Open	string
//    时间	QuoteTime	string

    public String Code;
    public String Name;
    /**
     * LastClose and Last are float, while Buy, Sell, High, Low and Open are strings needing
     * parsing.
     */
    public float LastClose;
    public String Buy;
    public String Sell;
    public float Last;
    public String High;
    public String Low;
    public String Open;
    public String QuoteTime;
}
