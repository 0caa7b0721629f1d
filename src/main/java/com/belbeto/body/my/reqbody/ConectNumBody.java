/*
 * Holds one contact's name and phone as two public strings, with no accessors or checks.
 */
package com.belbeto.body.my.reqbody;

public class ConectNumBody {
    public String contact_name;
    public String contact_phone;
}
