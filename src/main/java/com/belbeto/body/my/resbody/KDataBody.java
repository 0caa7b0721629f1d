package com.belbeto.body.my.resbody;

import java.io.Serializable;

public class KDataBody implements Serializable {
//    volume	float64	成交量
//    amount	float64	成交额
//    timetype	string	时间类型
//    buyprice	float64	买一价
//    sellprice	float64	卖一价
//    codename	string	代码名称
//    quotetime	string	时间戳
//    lastclose	float64	昨收
//    open	float64	开
//    high	float64	高
//    low	float64	低

    public float volume;
    public float amount;
    public String timetype;
    public float buyprice;
    public float sellprice;
    public String codename;
    public String quotetime;
    public float lastclose;
    public float open;
    public float high;
    public float low;
    /**
     * newprice is a String while the other prices are float, so it needs parsing before any
     * comparison with them.
     */
    public String newprice;



}
