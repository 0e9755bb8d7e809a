/*
 * Reports selecting or cancelling options and removing or updating items, by key.
 */
package com.torrerel.zcqapp.postmanage.widget;

public interface PostActionCallback {

	void onSelectOption(String key, String value);

	void onCancelOption(String key, String value);

	void onRemoveItem(String key);

	void onUpdateItem(String key, String value);
}
