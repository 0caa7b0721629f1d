/*
 * Wraps calendarList of FinaceCalaBody entries, and the list starts empty until it is filled.
 */
package com.belbeto.body.quotation.res;

import java.util.ArrayList;

public class FinaceCalaResBody {
    public ArrayList<FinaceCalaBody>calendarList=new ArrayList<>();
}
