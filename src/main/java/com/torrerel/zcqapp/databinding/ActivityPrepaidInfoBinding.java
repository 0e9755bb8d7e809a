/*
 * Gives typed access to the thirteen id-carrying views of activity_prepaid_info: two EditText
 * inputs, a Button, a RecyclerView, a ScrollView, a RelativeLayout, the title bar and six
 * TextViews. Every static inflate and bind overload routes to DataBindingUtil with this layout id,
 * using the default DataBindingComponent when none is given, and casts the result to this type.
 * ActivityPrepaidInfoBindingImpl builds the concrete object and passes each view into the
 * protected constructor, which stores them in final fields.
 */
package com.torrerel.zcqapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;

public abstract class ActivityPrepaidInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final RelativeLayout detailView;

  @NonNull
  public final EditText editIdeaView;

  @NonNull
  public final Button ideaSubmit;

  @NonNull
  public final TextView imageHintView;

  @NonNull
  public final TextView instructionsTextTv;

  @NonNull
  public final TextView prepaidrightNumView;

  @NonNull
  public final RecyclerView recyclerViewPic;

  @NonNull
  public final ScrollView scrollviewView;

  @NonNull
  public final BaseTitleBar titleBar;

  @NonNull
  public final TextView totalHintMoney1View;

  @NonNull
  public final TextView totalHintView;

  /**
   * editIdeaView and this field are the two EditText inputs the screen reads user text from.
   */
  @NonNull
  public final EditText totalMoney1View;

  /**
   * Parameters are ordered by field name, not by layout order, so ActivityPrepaidInfoBindingImpl
   * must pass its slots in this order, starting with slot 7 for detailTextView.
   */
  protected ActivityPrepaidInfoBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, TextView detailTextView, RelativeLayout detailView,
      EditText editIdeaView, Button ideaSubmit, TextView imageHintView, TextView instructionsTextTv,
      TextView prepaidrightNumView, RecyclerView recyclerViewPic, ScrollView scrollviewView,
      BaseTitleBar titleBar, TextView totalHintMoney1View, TextView totalHintView,
      EditText totalMoney1View) {
    // _localFieldCount counts observed local fields; ActivityPrepaidInfoBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.detailTextView = detailTextView;
    this.detailView = detailView;
    this.editIdeaView = editIdeaView;
    this.ideaSubmit = ideaSubmit;
    this.imageHintView = imageHintView;
    this.instructionsTextTv = instructionsTextTv;
    this.prepaidrightNumView = prepaidrightNumView;
    this.recyclerViewPic = recyclerViewPic;
    this.scrollviewView = scrollviewView;
    this.titleBar = titleBar;
    this.totalHintMoney1View = totalHintMoney1View;
    this.totalHintView = totalHintView;
    this.totalMoney1View = totalMoney1View;
  }

  @NonNull
  public static ActivityPrepaidInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false keeps the new view out of root, which then only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPrepaidInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil chooses the binding class from the layout id, which is why the cast holds.
    return (ActivityPrepaidInfoBinding)DataBindingUtil.inflate(inflater, R.layout.activity_prepaid_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrepaidInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPrepaidInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attaching here, so the caller must add getRoot() to a hierarchy itself.
    return (ActivityPrepaidInfoBinding)DataBindingUtil.inflate(inflater, R.layout.activity_prepaid_info, null, false, component);
  }

  public static ActivityPrepaidInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPrepaidInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from activity_prepaid_info; the cast relies on bind returning the binding
    // for that layout id.
    return (ActivityPrepaidInfoBinding)bind(component, view, R.layout.activity_prepaid_info);
  }
}
