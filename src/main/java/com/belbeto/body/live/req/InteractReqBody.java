package com.belbeto.body.live.req;

public class InteractReqBody {

    /**
     * Null until set; the class has no default value.
     */
    public String time;//获取上次刷新最后一条时间戳
}
