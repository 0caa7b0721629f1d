/*
 * Serializable holder that pairs a list of KDataBody records with a list of ImmediateResBody
 * records. Both lists are public and start empty.
 */
package com.belbeto.bunndle;

import com.belbeto.body.my.resbody.KDataBody;
import com.belbeto.body.quotation.res.ImmediateResBody;

import java.io.Serializable;
import java.util.ArrayList;

public class DataBunndle implements Serializable {
	public ArrayList<KDataBody> data = new ArrayList<KDataBody>();
	public ArrayList<ImmediateResBody> yestodayClosData = new ArrayList<ImmediateResBody>();
}
