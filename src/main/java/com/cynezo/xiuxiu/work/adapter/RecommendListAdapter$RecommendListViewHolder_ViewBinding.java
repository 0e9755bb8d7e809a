/*
 * Binds a recommendation row's views to its view holder's fields by id, requiring each of the
 * seven views to exist with the declared type. Unbinding only drops this binding's reference to
 * the holder and throws if it has already been done; the holder's fields keep their views.
 */
package com.cynezo.xiuxiu.work.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class RecommendListAdapter$RecommendListViewHolder_ViewBinding implements Unbinder {
  private RecommendListAdapter.RecommendListViewHolder target;

  @UiThread
  public RecommendListAdapter$RecommendListViewHolder_ViewBinding(
      RecommendListAdapter.RecommendListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the row layout lacks the id or the view has
    // another type.
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.classify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'classify'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.isFinish = Utils.findRequiredViewAsType(source, R.id.isFinish, "field 'isFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only the reference to the holder is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
