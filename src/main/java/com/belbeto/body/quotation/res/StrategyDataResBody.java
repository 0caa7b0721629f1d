/*
 * Wraps strategyList of StrategyDataBody entries, and the list is empty at construction.
 */
package com.belbeto.body.quotation.res;

import java.util.ArrayList;

public class StrategyDataResBody {
    public ArrayList<StrategyDataBody> strategyList=new ArrayList<>();
}
