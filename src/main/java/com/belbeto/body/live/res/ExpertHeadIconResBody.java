package com.belbeto.body.live.res;

import java.util.ArrayList;

/**
 * @Description 讲解头像-返回字段
 */
public class ExpertHeadIconResBody {

    /**
     * Starts as an empty list when built with new.
     */
    public ArrayList<ExpertHeadIconBody> teacherList=new ArrayList<>();//讲解列表

}
