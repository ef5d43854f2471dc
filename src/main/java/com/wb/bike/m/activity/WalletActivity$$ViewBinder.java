/*
 * Binds WalletActivity's annotated fields and click methods to views in its layout. bind looks up
 * each required view by id and casts it into the matching field. It also sets debouncing click
 * listeners on the two buttons, which forward to target.deposit() and target.btTui(). Both button
 * views are kept in the returned Binding, whose unbind may run only once; it nulls the fields and
 * removes those listeners.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The Binding is created first so each button view can be stored in it as soon as it is found,
    // ready to be cleared later.
    Binding<T> unbinder = createUnbinder(target);
    target.tvBalance = finder.castView((View) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'"), R.id.tv_balance, "field 'tvBalance'");
    target.tvDeposit = finder.castView((View) finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit'"), R.id.tv_deposit, "field 'tvDeposit'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.bt_deposit, "field 'btDeposit' and method 'deposit'");
    target.btDeposit = finder.castView(view, R.id.bt_deposit, "field 'btDeposit'");
    unbinder.depositButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deposit();
      }
    });
    target.tvTips = finder.castView((View) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'"), R.id.tv_tips, "field 'tvTips'");
    // Only the click method is bound for this id, since the activity has no field for this button;
    // the view is kept solely in tuiButton.
    view = (View) finder.findRequiredView(source, R.id.bt_tui, "method 'btTui'");
    unbinder.tuiButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btTui();
      }
    });
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<T>(target);
  }

  /**
   * Keeps the target until unbind, then sets it to null so that a second unbind call is detected
   * and throws IllegalStateException.
   */
  protected static class Binding<T extends WalletActivity> implements Unbinder {
    private T target;

    View depositButton;

    View tuiButton;

    protected Binding(T target) {
      this.target = target;
    }

    protected void clearBindings(T target) {
      target.tvBalance = null;
      target.tvDeposit = null;
      depositButton.setOnClickListener(null);
      target.btDeposit = null;
      target.tvTips = null;
      tuiButton.setOnClickListener(null);
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearBindings(target);
      target = null;
    }
  }
}
