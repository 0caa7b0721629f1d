package com.belbeto.body.quotation.req;

public class StrategyDataReqBody {
//    #策略消息请求
//    page	是否必须:true	类型:int	说明:页数
    public int page;
    public String pageSize;

}
