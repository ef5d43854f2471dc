/*
 * Connects LoginActivity's phone and code inputs and its two buttons, and returns an unbinder that
 * reverses the wiring. bind finds each required view and stores it in the target's field. For
 * bt_get_code and bt_login it installs debounced listeners that call getCode() and login(). The
 * unbinder keeps both button views so that their listeners can be removed.
 */
package com.wb.bike.m.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LoginUnbinder<T> unbinder = createUnbinder(target);
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
    target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
    View view;
    // The view variable is reused, first for the code button and then for the login button; each
    // is saved to the unbinder before it is overwritten.
    view = finder.findRequiredView(source, R.id.bt_get_code, "field 'btGetCode' and method 'getCode'");
    target.btGetCode = finder.castView(view, R.id.bt_get_code, "field 'btGetCode'");
    unbinder.getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'login'");
    target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.login();
      }
    });
    return unbinder;
  }

  protected LoginUnbinder<T> createUnbinder(T target) {
    return new LoginUnbinder<T>(target);
  }

  protected static class LoginUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View getCodeView;

    View loginView;

    protected LoginUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.etPhone = null;
      target.etCode = null;

      // Listeners are cleared on the saved views, while the target fields are nulled in the same
      // pass.
      getCodeView.setOnClickListener(null);
      target.btGetCode = null;

      loginView.setOnClickListener(null);
      target.btLogin = null;

    }

    @Override public final void unbind() {
      // unbind may run only once; target is nulled after the first call, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
