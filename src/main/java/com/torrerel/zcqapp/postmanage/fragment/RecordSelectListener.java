/*
 * Callback for a record chosen in a filter list.
 */
package com.torrerel.zcqapp.postmanage.fragment;

import com.torrerel.zcqapp.postmanage.model.RecordsModel;

public interface RecordSelectListener {
    void onRecordSelected(RecordsModel record);
}
