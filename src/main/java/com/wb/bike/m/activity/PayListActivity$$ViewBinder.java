/*
 * Connects PayListActivity's view fields and click handlers to its layout, and later undoes that.
 * bind looks up four required views by id, casts them and stores them in the activity. It wraps
 * the start-date, end-date and search views in debouncing listeners that call start, end and find.
 * Those three views are also kept on the unbinder so that unbind can detach their listeners.
 * unbind works once; a second call throws IllegalStateException because target is nulled after the
 * first.
 */
package com.wb.bike.m.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class PayListActivity$$ViewBinder<T extends PayListActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    PayListUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted description in its error when the id is absent, so
    // every id used here must exist in the inflated layout.
    target.recyclerViewPay = finder.castView(finder.findRequiredView(source, R.id.recycler_view_pay, "field 'recyclerViewPay'"), R.id.recycler_view_pay, "field 'recyclerViewPay'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_pay, "field 'tvStartPay' and method 'start'");
    target.tvStartPay = finder.castView(view, R.id.tv_start_pay, "field 'tvStartPay'");
    unbinder.startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.start();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_pay, "field 'tvEndPay' and method 'end'");
    target.tvEndPay = finder.castView(view, R.id.tv_end_pay, "field 'tvEndPay'");
    unbinder.endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.end();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_find_pay, "field 'btFindPay' and method 'find'");
    target.btFindPay = finder.castView(view, R.id.bt_find_pay, "field 'btFindPay'");
    unbinder.findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.find();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory for the unbinder that bind fills in; a subclass can override it to supply
   * its own unbinder type.
   */
  protected PayListUnbinder<T> createUnbinder(T target) {
    return new PayListUnbinder<T>(target);
  }

  protected static class PayListUnbinder<T extends PayListActivity> implements Unbinder {
    private T target;

    View startView;

    View endView;

    View findView;

    protected PayListUnbinder(T target) {
      this.target = target;
    }

    /**
     * Reverses bind by detaching the three stored listeners and nulling all four fields. It relies
     * on bind having run, because the stored views are set only there.
     */
    protected void unbindViews(T target) {
      target.recyclerViewPay = null;

      startView.setOnClickListener(null);
      target.tvStartPay = null;

      endView.setOnClickListener(null);
      target.tvEndPay = null;

      findView.setOnClickListener(null);
      target.btFindPay = null;

    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
