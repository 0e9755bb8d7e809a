/*
 * Carries the page index of a paged query in one public mutable field.
 */
package com.torrerel.zcqapp.postmanage.query;

public class PageQuery {
	public int pageIndex;

	public PageQuery(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
