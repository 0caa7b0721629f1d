/*
 * Wraps gainList of MyServiceBody entries, and the list is initialised empty when the object is
 * built.
 */
package com.belbeto.body.my.resbody;

import java.util.ArrayList;

public class MyServiceResBody{
    public ArrayList<MyServiceBody> gainList=new ArrayList<>();
}
