/*
 * Binds DepositActivity's views from a Finder source into the activity's fields and wires seven of
 * them to click handlers on the activity. It returns an Unbinder that undoes both. bind looks up
 * each required view and casts it into the matching field. For each clickable view it also stores
 * the View on the unbinder and attaches a DebouncingOnClickListener that calls the target's
 * handler. ViewUnbinder keeps those stored views so that unbind can remove their listeners and
 * null every field that bind set. unbind may run only once per bind.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ViewBinder<T> {

  /**
   * Each clickable view is assigned to its field and recorded on the unbinder before its listener
   * is attached, because clearViews reaches listeners only through these recorded references.
   * findRequiredView fails on a missing id, so the layout must contain all twelve ids looked up
   * here.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> viewUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.line_wx, "field 'lineWx' and method 'wxPay'");
    target.lineWx = finder.castView(view, R.id.line_wx, "field 'lineWx'");
    viewUnbinder.lineWxView = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // processed. A quick double tap on the row therefore calls wxPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wxPay();
      }
    });
    view = finder.findRequiredView(source, R.id.line_ali, "field 'lineAli' and method 'aliPay'");
    target.lineAli = finder.castView(view, R.id.line_ali, "field 'lineAli'");
    viewUnbinder.lineAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aliPay();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cz, "field 'btCz' and method 'cz'");
    target.btCz = finder.castView(view, R.id.bt_cz, "field 'btCz'");
    viewUnbinder.rechargeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cz();
      }
    });
    // etMoney gets no listener, so it is assigned straight from the lookup and is not recorded on
    // the unbinder.
    target.etMoney = finder.castView(finder.findRequiredView(source, R.id.et_money, "field 'etMoney'"), R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.tv_one_y, "field 'tvOneY' and method 'oneY'");
    target.tvOneY = finder.castView(view, R.id.tv_one_y, "field 'tvOneY'");
    viewUnbinder.oneYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oneY();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_two_y, "field 'tvTwoY' and method 'twoY'");
    target.tvTwoY = finder.castView(view, R.id.tv_two_y, "field 'tvTwoY'");
    viewUnbinder.twoYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.twoY();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_frist_y, "field 'tvFristY' and method 'firstY'");
    target.tvFristY = finder.castView(view, R.id.tv_frist_y, "field 'tvFristY'");
    viewUnbinder.firstYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.firstY();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_one_b, "field 'tvOneB' and method 'oneB'");
    target.tvOneB = finder.castView(view, R.id.tv_one_b, "field 'tvOneB'");
    viewUnbinder.oneBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.oneB();
      }
    });
    // Like etMoney, these display-only views need no recorded View; clearViews only nulls their
    // fields.
    target.tvMyMoney = finder.castView(finder.findRequiredView(source, R.id.tv_my_money, "field 'tvMyMoney'"), R.id.tv_my_money, "field 'tvMyMoney'");
    target.tvHintContent = finder.castView(finder.findRequiredView(source, R.id.tv_hint_content, "field 'tvHintContent'"), R.id.tv_hint_content, "field 'tvHintContent'");
    target.layoutBtFrist = finder.castView(finder.findRequiredView(source, R.id.layout_bt_frist, "field 'layoutBtFrist'"), R.id.layout_bt_frist, "field 'layoutBtFrist'");
    target.layoutBtSecond = finder.castView(finder.findRequiredView(source, R.id.layout_bt_second, "field 'layoutBtSecond'"), R.id.layout_bt_second, "field 'layoutBtSecond'");
    return viewUnbinder;
  }

  /**
   * A subclass of this binder can override this method to return a ViewUnbinder subclass, which
   * bind then returns in place of the default one.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target only until unbind, plus one View for each listener that bind attached.
   */
  protected static class ViewUnbinder<T extends DepositActivity> implements Unbinder {
    private T target;

    View lineWxView;
    View lineAliView;
    View rechargeButtonView;
    View oneYView;
    View twoYView;
    View firstYView;
    View oneBView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Pairs each listener removal with nulling its field. Every recorded view is dereferenced
     * without a check, so this works only after bind has filled in all seven.
     */
    protected void clearViews(T target) {
        lineWxView.setOnClickListener(null);
      target.lineWx = null;

        lineAliView.setOnClickListener(null);
      target.lineAli = null;

        rechargeButtonView.setOnClickListener(null);
      target.btCz = null;
      target.etMoney = null;

        oneYView.setOnClickListener(null);
      target.tvOneY = null;

        twoYView.setOnClickListener(null);
      target.tvTwoY = null;

        firstYView.setOnClickListener(null);
      target.tvFristY = null;

        oneBView.setOnClickListener(null);
      target.tvOneB = null;
      target.tvMyMoney = null;
      target.tvHintContent = null;
      target.layoutBtFrist = null;
      target.layoutBtSecond = null;
    }

    /**
     * Nulling target after clearing makes a second call throw IllegalStateException instead of
     * touching the views again. It also stops the unbinder from keeping the activity reachable.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
