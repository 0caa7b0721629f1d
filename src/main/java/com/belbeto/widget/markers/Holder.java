package com.belbeto.widget.markers;

/**
 * Mutable holder exposing one public text field, initially null.
 */
public class Holder {
	public String text;

}
