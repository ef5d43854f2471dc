/*
 * Binds StrokeActivity's single RecyclerView field and returns an unbinder that nulls it again; no
 * listeners are installed, so the unbinder keeps no views of its own.
 */
package com.wb.bike.m.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class StrokeActivity$$ViewBinder<T extends StrokeActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    StrokeUnbinder<T> unbinder = createUnbinder(target);
    target.recyclerViewStroke = finder.castView(finder.findRequiredView(source, R.id.recycler_view_stroke, "field 'recyclerViewStroke'"), R.id.recycler_view_stroke, "field 'recyclerViewStroke'");
    return unbinder;
  }

  protected StrokeUnbinder<T> createUnbinder(T target) {
    return new StrokeUnbinder<T>(target);
  }

  protected static class StrokeUnbinder<T extends StrokeActivity> implements Unbinder {
    private T target;

    protected StrokeUnbinder(T target) {
      this.target = target;
    }

    protected void unbindViews(T target) {
      target.recyclerViewStroke = null;

    }

    @Override public final void unbind() {
      // A second unbind throws because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
