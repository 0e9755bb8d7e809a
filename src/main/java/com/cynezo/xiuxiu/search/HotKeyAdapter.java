package com.cynezo.xiuxiu.search;

import android.content.Context;

import com.cynezo.xiuxiu.common.view.TagKeyAdapter;

import java.util.List;

/**
 * The hot keywords as labels; a click searches the keyword.
 */
public class HotKeyAdapter extends TagKeyAdapter {

    public interface OnItemClickListener extends TagKeyAdapter.OnItemClickListener {
    }

    public HotKeyAdapter(Context context, List<String> keys, OnItemClickListener listener) {
        super(context, keys, listener);
    }
}
