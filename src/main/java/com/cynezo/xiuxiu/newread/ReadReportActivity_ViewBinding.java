/*
 * Wires a ReadReportActivity to its layout from a root view. It finds each required view by id,
 * stores it in the activity's fields, and attaches listeners that forward list item clicks, text
 * edits and submit clicks to the activity's methods. The views must already exist under the given
 * root when the constructor runs, because each required lookup fails when an id is absent.
 */
package com.cynezo.xiuxiu.newread;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.view.WrapListView;

public class ReadReportActivity_ViewBinding implements Unbinder {
    private ReadReportActivity activity;
    private View listView;
    private View editText;
    private TextWatcher textWatcher;
    private View submitButton;

    @UiThread
    public ReadReportActivity_ViewBinding(final ReadReportActivity target, View view) {
        this.activity = target;
        // The description string is what ButterKnife puts in its error message when the id is
        // missing from the layout.
        View view2 = Utils.findRequiredView(view, R.id.listView, "field 'mListView' and method 'onItemClick'");
        target.mListView = Utils.castView(view2, R.id.listView, "field 'mListView'", WrapListView.class);
        this.listView = view2;
        ((AdapterView) view2).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Only the position is forwarded; the parent, clicked view and row id are dropped.
                target.onItemClick(position);
            }
        });
        View boundView = Utils.findRequiredView(view, R.id.editText, "field 'mEditText' and method 'afterTextChange'");
        target.mEditText = Utils.castView(boundView, R.id.editText, "field 'mEditText'", EditText.class);
        this.editText = boundView;
        // Only afterTextChanged forwards, passing the edited text, so the activity sees each edit
        // once it has been applied.
        this.textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                target.afterTextChange(editable);
            }
        };
        ((TextView) boundView).addTextChangedListener(this.textWatcher);
        // The word count and book views are bound as fields only, with no listener.
        target.mWordCount = Utils.findRequiredViewAsType(view, R.id.wordCount, "field 'mWordCount'", TextView.class);
        target.mBook = Utils.findRequiredViewAsType(view, R.id.book, "field 'mBook'", TextView.class);
        boundView = Utils.findRequiredView(view, R.id.submit, "method 'onSubmitClick'");
        this.submitButton = boundView;
        // ButterKnife's debouncing listener ignores a click that follows too closely on the
        // previous one, so a quick double tap submits once.
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View clicked) {
                target.onSubmitClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws; only the activity reference is cleared here.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;
    }
}
