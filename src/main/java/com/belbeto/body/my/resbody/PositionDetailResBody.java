/*
 * Adds detailList of PositionDetailBody entries, empty at construction, beside the statu and info
 * strings.
 */
package com.belbeto.body.my.resbody;

import java.util.ArrayList;

public class PositionDetailResBody {
    /**
     * statu : true
     * info :
     */
    public String statu;
    public String info;
    public ArrayList<PositionDetailBody> detailList=new ArrayList<>();
}
