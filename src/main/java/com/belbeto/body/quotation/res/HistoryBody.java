/*
 * Unlike KDataBody, codename, timetype and quotetime are ints here, so absent values read as 0.
 */
package com.belbeto.body.quotation.res;

public class HistoryBody {
    public float volume;

    public float amount;

    public int codename;

    public float high;
    public float open;
    public float low;
    public float lastclose;
    public int timetype;
    public int quotetime;
}
