/*
 * Pairs a text label with an integer index in two public fields.
 */
package com.torrerel.zcqapp.communal.holder;

public class IndexedLabel {
	public int index;
	public String label;
	public IndexedLabel(final String label, final int index) {
		this.label = label;
		this.index = index;
	}
}
