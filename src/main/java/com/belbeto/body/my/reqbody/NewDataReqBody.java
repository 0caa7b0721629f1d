package com.belbeto.body.my.reqbody;

public class NewDataReqBody {
//    #资讯
//    type	是否必须:true	类型:string	说明:资讯类型,所属id
//    limit	是否必须:true	类型:string	说明:显示条数,显示条数

    public String type;
    /**
     * limit is text, so a count like 10 is kept unparsed here.
     */
    public String limit;

    public String code;
}
