/*
 * Single-method listener that receives the BasterRecyclerview passed to onRecyclerReady.
 */
package com.torrerel.zcqapp.postmanage.widget;

public interface RecyclerReadyCallback {
	void onRecyclerReady(BasterRecyclerview recyclerView);
}
