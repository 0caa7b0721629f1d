/*
 * Serializable wrapper holding one public list of ImmediateResBody records, which starts empty.
 */
package com.belbeto.bunndle;

import com.belbeto.body.quotation.res.ImmediateResBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeSelectedBunndle implements Serializable {
    public List<ImmediateResBody> imedieListAll = new ArrayList<ImmediateResBody>();
}
