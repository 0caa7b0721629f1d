/*
 * Wraps ImmediateResBody quotes in data, a list created empty along with the object.
 */
package com.belbeto.body.quotation.res;

import java.util.ArrayList;

public class LastClosePriceResBody {
    public ArrayList<ImmediateResBody> data=new ArrayList<>();
}
