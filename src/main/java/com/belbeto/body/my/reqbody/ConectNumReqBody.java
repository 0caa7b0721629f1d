/*
 * Pairs an owner phone and type with a contacts list of ConectNumBody that starts empty rather
 * than null.
 */
package com.belbeto.body.my.reqbody;

import java.util.ArrayList;

public class ConectNumReqBody {
    public String owner_phone;
    public String type;
    public ArrayList<ConectNumBody> contacts=new ArrayList<>();
}
