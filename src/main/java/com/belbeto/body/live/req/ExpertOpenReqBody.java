package com.belbeto.body.live.req;

/**
 * @Description 专家讲解——请求字段
 */
public class ExpertOpenReqBody {

    /**
     * Null until the caller sets it; no default timestamp is supplied.
     */
    public String time;//获取上次刷新最后一条时间戳
}
