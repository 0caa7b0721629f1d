package com.belbeto.body.quotation.req;

public class MsgDataReqBody{
//    #消息管理信息表
//    page	是否必须:true	类型:string	说明:页码,分页用
//    limit	是否必须:true	类型:string	说明:页码,分页用

    public int page;//页码,分页用
    /**
     * pageSize is text, while page and limitTop are ints that default to 0.
     */
    public String pageSize;
    public int limitTop;//显示条数,显示条数
}
