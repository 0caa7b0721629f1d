/*
 * Serializable record whose explicit serialVersionUID replaces the one Java would otherwise
 * compute from the class shape, and preclose and updatetime are ints.
 */
package com.belbeto.body.quotation.res;

import java.io.Serializable;

public class InforResBody implements Serializable{
    private static final long serialVersionUID = 7878407066708202856L;
    public int id;
    public String name;
    public String tradedate;
    public int preclose;
    public int updatetime;
    public String nickname;
}
