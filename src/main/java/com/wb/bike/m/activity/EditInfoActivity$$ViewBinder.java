/*
 * Wires EditInfoActivity's two EditText fields and its submit button from the given source, and
 * returns an unbinder that undoes this. bind looks up each required view, assigns it to the
 * target's field, and routes debounced clicks on bt_submit to submit(). The unbinder keeps the
 * button view so that it can remove that listener later.
 */
package com.wb.bike.m.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class EditInfoActivity$$ViewBinder<T extends EditInfoActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    EditInfoUnbinder<T> unbinder = createUnbinder(target);
    target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.etIdcard = finder.castView(finder.findRequiredView(source, R.id.et_idcard, "field 'etIdcard'"), R.id.et_idcard, "field 'etIdcard'");
    View view;
    // One lookup serves both the btSubmit field and the click binding.
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'submit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
    unbinder.submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.submit();
      }
    });
    return unbinder;
  }

  protected EditInfoUnbinder<T> createUnbinder(T target) {
    return new EditInfoUnbinder<T>(target);
  }

  protected static class EditInfoUnbinder<T extends EditInfoActivity> implements Unbinder {
    private T target;

    View submitView;

    protected EditInfoUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.etName = null;
      target.etIdcard = null;

      // Removing the listener drops the button's reference, through the anonymous listener, to the
      // activity.
      submitView.setOnClickListener(null);
      target.btSubmit = null;

    }

    @Override public final void unbind() {
      // A second call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
