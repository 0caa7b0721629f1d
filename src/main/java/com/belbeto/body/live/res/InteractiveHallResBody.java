package com.belbeto.body.live.res;

import java.util.ArrayList;

/**
 * @Description 互动大厅获取信息-响应字段
 */
public class InteractiveHallResBody {
    /**
     * Starts as an empty list when built with new.
     */
    public ArrayList<InteractiveHallBody> gainList=new ArrayList<>();//获取列表

}
