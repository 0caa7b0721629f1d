/*
 * Wraps capitalList of ConfluenceBody entries, and the list is created empty at construction.
 */
package com.belbeto.body.my.resbody;

import java.util.ArrayList;

public class PositionConfluenceResBody {
    public ArrayList<ConfluenceBody> capitalList=new ArrayList<>();
}
