package com.belbeto.body.quotation.res;

import java.io.Serializable;

/**
 * One past release: predicted value, published value and time, all as strings.
 */
public class FinaceCalaHistoryBody implements Serializable{
//    predictionval	string	预测值
//    publishval	string	公布值
//    time	string	发布时间

    public String predictionval;
    public String publishval;
    public String time;
}
