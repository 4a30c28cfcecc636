/*
 * Sorts decimal digit strings by numeric value, so "9" comes before "10".
 */
package com.velsano.ems.templet.util;

public class NumberStingSort extends SimpleSort {
	public NumberStingSort() {
	}

	protected long compare( Object objectFrom, Object objectTo ) {
		return Long.parseLong( ( String )objectFrom ) - Long.parseLong( ( String )objectTo );
	}
}
