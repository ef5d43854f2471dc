/*
 * Binds SearchActivity's search field and button from the source, routing debounced button clicks
 * to search(), and returns an unbinder that clears the fields and the button's listener. Only the
 * button view is kept on the unbinder, since it alone has a listener.
 */
package com.wb.bike.m.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SearchUnbinder<T> unbinder = createUnbinder(target);
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    View view;
    // One lookup supplies both the btSearch field and the click target.
    view = finder.findRequiredView(source, R.id.bt_search, "field 'btSearch' and method 'search'");
    target.btSearch = finder.castView(view, R.id.bt_search, "field 'btSearch'");
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.search();
      }
    });
    return unbinder;
  }

  protected SearchUnbinder<T> createUnbinder(T target) {
    return new SearchUnbinder<T>(target);
  }

  protected static class SearchUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View searchView;

    protected SearchUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.etSearch = null;

      // Clearing the listener drops the anonymous class's reference to the activity.
      searchView.setOnClickListener(null);
      target.btSearch = null;

    }

    @Override public final void unbind() {
      // Throws on a second call, because target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
