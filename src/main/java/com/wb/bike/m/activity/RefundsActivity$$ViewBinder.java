/*
 * Binds RefundsActivity's single refund button. bind looks it up by id, stores it in btRefunds and
 * gives it a debouncing listener that calls btRefunds(). It keeps the view so the unbinder can
 * detach that listener later. unbind clears the field and the listener, and throws if it is called
 * a second time.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class RefundsActivity$$ViewBinder<T extends RefundsActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RefundsUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bt_refunds, "field 'btRefunds' and method 'btRefunds'");
    target.btRefunds = finder.castView(view, R.id.bt_refunds, "field 'btRefunds'");
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.btRefunds();
      }
    });
    return unbinder;
  }

  protected RefundsUnbinder<T> createUnbinder(T target) {
    return new RefundsUnbinder<T>(target);
  }

  protected static class RefundsUnbinder<T extends RefundsActivity> implements Unbinder {
    private T target;

    View view;

    protected RefundsUnbinder(T target) {
      this.target = target;
    }

    /**
     * Assumes bind has stored view, and clears both its listener and the button field.
     */
    protected void unbindViews(T target) {
      view.setOnClickListener(null);
      target.btRefunds = null;

    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
