/*
 * Fills the two views of one report-list row holder, its label TextView and CheckBox, from the row
 * view passed as source, and clears them again on unbind.
 */
package com.cynezo.xiuxiu.newread;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class ReadReportActivity$ViewHolder_ViewBinding implements Unbinder {
  private ReadReportActivity.ViewHolder target;

  @UiThread
  public ReadReportActivity$ViewHolder_ViewBinding(ReadReportActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadReportActivity.ViewHolder target = this.target;
    // A second unbind throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.checkBox = null;
  }
}
