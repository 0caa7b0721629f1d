/*
 * Holds two separate MsgDataBody lists, stickList and newsList, and both are empty at
 * construction.
 */
package com.belbeto.body.quotation.res;

import java.util.ArrayList;

public class MsgDataResBody {

    public ArrayList<MsgDataBody> stickList=new ArrayList<>();
    public ArrayList<MsgDataBody> newsList=new ArrayList<>();

}
