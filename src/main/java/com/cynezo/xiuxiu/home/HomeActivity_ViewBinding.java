/*
 * Connects HomeActivity to its layout: each of the five radio buttons is looked up by id, cast to
 * RadioButton, stored in the matching activity field, and given a checked-change listener that
 * forwards to the activity's handler. The store button also gets a click listener that calls
 * onGoTopClick. Each view is also kept here so unbind can detach those listeners and null the
 * fields, and unbind may run only once per binding.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind checks this and throws.
   */
  private HomeActivity target;

  private View viewRadioBookShelf;

  private View viewRadioBookStore;

  private View viewRadioBookHot;

  private View viewRadioMine;

  private View viewRadioBookWelfare;

  /**
   * Searches the window's decor view, so it must run after the activity's content view is set.
   */
  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and methods in the message, when the id is
    // missing; castView throws when the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.radioBookShelf, "field 'mRadioBookShelf' and method 'onRadioBookShelfCheck'");
    target.mRadioBookShelf = Utils.castView(view, R.id.radioBookShelf, "field 'mRadioBookShelf'", RadioButton.class);
    viewRadioBookShelf = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioBookShelfCheck(checked);
      }
    });
    // The store button carries two listeners: a checked change switches the tab, and a click
    // scrolls to the top.
    view = Utils.findRequiredView(source, R.id.radioBookStore, "field 'mRadioBookStore', method 'onRadioRecommendCheck', and method 'onGoTopClick'");
    target.mRadioBookStore = Utils.castView(view, R.id.radioBookStore, "field 'mRadioBookStore'", RadioButton.class);
    viewRadioBookStore = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioRecommendCheck(checked);
      }
    });
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // gives one scroll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGoTopClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioBookHot, "field 'mRadioBookHot' and method 'onRadioBookHotCheck'");
    target.mRadioBookHot = Utils.castView(view, R.id.radioBookHot, "field 'mRadioBookHot'", RadioButton.class);
    viewRadioBookHot = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioBookHotCheck(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioMine, "field 'mRadioMine' and method 'onRadioMineCheck'");
    target.mRadioMine = Utils.castView(view, R.id.radioMine, "field 'mRadioMine'", RadioButton.class);
    viewRadioMine = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioMineCheck(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioBookWelfare, "field 'mRadioBookWelfare' and method 'onRadioBookWelfareCheck'");
    target.mRadioBookWelfare = Utils.castView(view, R.id.radioBookWelfare, "field 'mRadioBookWelfare'", RadioButton.class);
    viewRadioBookWelfare = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onRadioBookWelfareCheck(checked);
      }
    });
  }

  /**
   * Clears the fields first and then removes every listener, so the views no longer reference the
   * activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioBookShelf = null;
    target.mRadioBookStore = null;
    target.mRadioBookHot = null;
    target.mRadioMine = null;
    target.mRadioBookWelfare = null;

    ((CompoundButton) viewRadioBookShelf).setOnCheckedChangeListener(null);
    // Each stored view is nulled after its listeners are removed, leaving nothing held by this
    // binding.
    viewRadioBookShelf = null;
    ((CompoundButton) viewRadioBookStore).setOnCheckedChangeListener(null);
    viewRadioBookStore.setOnClickListener(null);
    viewRadioBookStore = null;
    ((CompoundButton) viewRadioBookHot).setOnCheckedChangeListener(null);
    viewRadioBookHot = null;
    ((CompoundButton) viewRadioMine).setOnCheckedChangeListener(null);
    viewRadioMine = null;
    ((CompoundButton) viewRadioBookWelfare).setOnCheckedChangeListener(null);
    viewRadioBookWelfare = null;
  }
}
