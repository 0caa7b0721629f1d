package com.belbeto.body.http;

import com.a.a.k;

import java.io.Serializable;

public class JsonBean implements Serializable{
	/**
	 * A fixed UID keeps serialized instances compatible after field changes.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Creates a new k on every call and returns k.b(this).
	 */
	@Override
	public String toString() {
		k mKgson = new k();
		return mKgson.b(this);
	}

}
