package com.belbeto.body.http;

import com.google.gson.Gson;

import java.io.Serializable;

public class JsonBean implements Serializable{
	/**
	 * A fixed UID keeps serialized instances compatible after field changes.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Creates a new Gson on every call and returns its toJson(this).
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

}
