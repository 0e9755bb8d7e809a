/*
 * Wraps a PostSearchModel as a filter, keeping the given reference in a public field.
 */
package com.torrerel.zcqapp.postmanage.query;

import com.torrerel.zcqapp.postmanage.model.PostSearchModel;

public class PostSearchFilter {
	public PostSearchModel searchModel;

	public PostSearchFilter(PostSearchModel searchModel) {
		this.searchModel = searchModel;
	}
}
