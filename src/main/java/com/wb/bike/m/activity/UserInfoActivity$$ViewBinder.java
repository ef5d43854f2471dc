/*
 * Connects UserInfoActivity's view fields to views found by resource id, and three of its rows to
 * click handler methods, using ButterKnife's Finder. bind looks up each required view in source,
 * casts it into the matching field, and for the photo, name and use rows also stores the view in
 * the unbinder and attaches a debouncing click listener that calls the activity method. The
 * returned unbinder keeps those three views so that unbind can detach their listeners and null
 * every field. It works only once, and a second unbind throws.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

@SuppressWarnings("ALL")
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable row view can be stored in
    // it as soon as it is bound.
    UserInfoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.ivUseIcon = finder.castView(finder.findRequiredView(source, R.id.iv_use_icon, "field 'ivUseIcon'"), R.id.iv_use_icon, "field 'ivUseIcon'");
    target.ivNext = finder.castView(finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'"), R.id.iv_next, "field 'ivNext'");
    // One lookup serves both the rlPhoto field and the listener; the reference kept in
    // unbinder.photoView lets unbindViews clear the listener without reading the activity's field.
    view = finder.findRequiredView(source, R.id.rl_photo, "field 'rlPhoto' and method 'setRlPhoto'");
    target.rlPhoto = finder.castView(view, R.id.rl_photo, "field 'rlPhoto'");
    unbinder.photoView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not call
    // setRlPhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRlPhoto();
      }
    });
    target.tvUseName = finder.castView(finder.findRequiredView(source, R.id.tv_use_name, "field 'tvUseName'"), R.id.tv_use_name, "field 'tvUseName'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'setTvUseName'");
    target.rlName = finder.castView(view, R.id.rl_name, "field 'rlName'");
    unbinder.nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTvUseName();
      }
    });
    target.textView3 = finder.castView(finder.findRequiredView(source, R.id.textView3, "field 'textView3'"), R.id.textView3, "field 'textView3'");
    target.tvUseState = finder.castView(finder.findRequiredView(source, R.id.tv_use_state, "field 'tvUseState'"), R.id.tv_use_state, "field 'tvUseState'");
    view = finder.findRequiredView(source, R.id.rl_use, "field 'rlUse' and method 'setRlUse'");
    target.rlUse = finder.castView(view, R.id.rl_use, "field 'rlUse'");
    unbinder.useView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRlUse();
      }
    });
    target.tvBindPhone = finder.castView(finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone'"), R.id.tv_bind_phone, "field 'tvBindPhone'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder type.
   */
  protected UserInfoUnbinder<T> createUnbinder(T target) {
    return new UserInfoUnbinder<T>(target);
  }

  protected static class UserInfoUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    View photoView;

    View nameView;

    View useView;

    protected UserInfoUnbinder(T target) {
      this.target = target;
    }

    /**
     * For each row, the listener is cleared through the stored view before the field is nulled.
     */
    protected void unbindViews(T target) {
      target.ivUseIcon = null;
      target.ivNext = null;
      photoView.setOnClickListener(null);
      target.rlPhoto = null;
      target.tvUseName = null;
      nameView.setOnClickListener(null);
      target.rlName = null;
      target.textView3 = null;
      target.tvUseState = null;
      useView.setOnClickListener(null);
      target.rlUse = null;
      target.tvBindPhone = null;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call fails here instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
