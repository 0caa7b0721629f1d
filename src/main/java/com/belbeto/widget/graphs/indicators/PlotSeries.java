/*
 * Holds one named series of float values with an integer index, set through the constructor or the
 * setters. The list is kept by reference, so later changes to it show through getValues.
 */
package com.belbeto.widget.graphs.indicators;

import java.util.List;

public class PlotSeries {

    private List<Float> values;
    private String name;
    private int index;

    public PlotSeries() {
    }

    public PlotSeries(List<Float> values, String name, int index) {
        this.values = values;
        this.name = name;
        this.index = index;
    }

    public List<Float> getValues() {
        return values;
    }

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
