/*
 * Reuses KDataBody from the my.resbody package, and the data list starts empty.
 */
package com.belbeto.body.quotation.res;

import com.belbeto.body.my.resbody.KDataBody;

import java.util.ArrayList;

public class HistoryResBody {
    public ArrayList<KDataBody> data=new ArrayList<>();
}
