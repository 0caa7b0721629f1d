package com.belbeto.body.quotation.req;

/**
 * time is a date string in year-month-day form, per the table.
 */
public class FinaceCalaReqBody {
//    财经日历域请求
//    time	是否必须:true	类型:string	说明:时间(传入日期，类似"2017-06-12")
    public String time;



}
