/*
 * Binds the about screen's views into the activity's fields and routes three clicks to its
 * methods. bind looks up each view by id in the source and casts it into the matching field. For
 * the back icon, the phone text and the link text it also keeps the view in a ViewUnbinder and
 * attaches a debouncing click listener. The returned unbinder later detaches those listeners and
 * nulls every bound field; a second unbind call throws.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as it is bound; a
    // subclass may override createUnbinder to supply its own.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails rather than returning null when the id is missing, and the
    // description string names the wanted field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_break, "field 'ivBreak' and method 'back'");
    target.ivBreak = finder.castView(view, R.id.iv_break, "field 'ivBreak'");
    unbinder.breakView = view;
    // The debouncing listener ignores clicks that arrive too close together, so a quick double tap
    // calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitleBar = finder.castView(finder.findRequiredView(source, R.id.tv_title_bar, "field 'tvTitleBar'"), R.id.tv_title_bar, "field 'tvTitleBar'");
    target.tvPayList = finder.castView(finder.findRequiredView(source, R.id.tv_pay_list, "field 'tvPayList'"), R.id.tv_pay_list, "field 'tvPayList'");
    target.tvTui = finder.castView(finder.findRequiredView(source, R.id.tv_tui, "field 'tvTui'"), R.id.tv_tui, "field 'tvTui'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'telPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    unbinder.phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl' and method 'openUrl'");
    target.tvUrl = finder.castView(view, R.id.tv_url, "field 'tvUrl'");
    unbinder.urlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUrl();
      }
    });
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.app_version, "field 'tvVersion'"), R.id.app_version, "field 'tvVersion'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Keeps only the views that received listeners, because those listeners reference the target and
   * must be detached on unbind.
   */
  protected static class ViewUnbinder<T extends AboutActivity> implements Unbinder {
    private T target;

    View breakView;

    View phoneView;

    View urlView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      breakView.setOnClickListener(null);
      target.ivBreak = null;
      target.tvTitleBar = null;
      target.tvPayList = null;
      target.tvTui = null;
      phoneView.setOnClickListener(null);
      target.tvPhone = null;
      urlView.setOnClickListener(null);
      target.tvUrl = null;
      target.tvVersion = null;
    }

    @Override
    public final void unbind() {
      // The target field doubles as the bound flag: clearing it after unbindViews makes a repeated
      // unbind throw instead of running a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
