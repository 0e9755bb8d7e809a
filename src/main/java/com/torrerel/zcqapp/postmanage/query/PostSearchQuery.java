/*
 * Wraps a PostSearchModel as a query object, keeping the reference in a public field.
 */
package com.torrerel.zcqapp.postmanage.query;

import com.torrerel.zcqapp.postmanage.model.PostSearchModel;

public class PostSearchQuery {
	public PostSearchModel searchModel;
	public PostSearchQuery(PostSearchModel searchModel) {
		this.searchModel = searchModel;
	}
}
