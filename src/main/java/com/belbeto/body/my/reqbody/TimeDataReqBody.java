package com.belbeto.body.my.reqbody;

public class TimeDataReqBody {
    //type	是否必须:true	类型:string	说明:分钟线
    //code	是否必须:true	类型:string	说明:分类
    //start	是否必须:true	类型:string	说明:开
    //end	是否必须:true	类型:string	说明:结束

    public String type;
    public String code;
    /**
     * start and end are plain strings; no ordering between them is checked here.
     */
    public String start;
    public String end;
}
