package com.belbeto.body.live.res;

import java.util.ArrayList;

/**
 * @Description 专家讲解-返回字段
 */
public class ExpertOpenResBody {

    /**
     * Starts as an empty list when built with new.
     */
    public ArrayList<OpenContentBody> explainList=new ArrayList<>();//讲解列表

}
