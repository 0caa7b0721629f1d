/*
 * Wraps a data list of KDataBody entries, and the list is created empty with the object.
 */
package com.belbeto.body.my.resbody;

import java.io.Serializable;
import java.util.ArrayList;

public class KDataResBody implements Serializable{
    public ArrayList<KDataBody> data=new ArrayList<>();
}
