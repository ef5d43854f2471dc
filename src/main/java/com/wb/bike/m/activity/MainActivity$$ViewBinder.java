/*
 * Wires a MainActivity's views to its fields and click methods, and later undoes that wiring. bind
 * looks up each required view by resource id and casts it into the matching target field. For the
 * seven clickable views it also installs a debouncing listener that calls the target's handler
 * method, and keeps those view objects in the unbinder it returns. unbind then clears the
 * listeners through the kept references and nulls every bound field, and it may run only once per
 * bind.
 */
package com.wb.bike.m.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.wb.bike.m.R;

/**
 * Generic over MainActivity and its subclasses; it writes the target's fields directly, so those
 * fields cannot be private.
 */
public class MainActivity$$ViewBinder<T extends com.wb.bike.m.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded in it as soon as it is
    // found.
    ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    View view;
    // findRequiredView throws rather than returning null when the id is absent from source; the
    // description string names the field and method in that error.
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser' and method 'user'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    viewBinderUnbinder.tvUserView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // burst of taps calls user() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.user();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'search'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    viewBinderUnbinder.tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Views with no click method are cast straight into their field and are not recorded in the
    // unbinder, because there is no listener to remove later.
    target.mMapView = finder.castView((View) finder.findRequiredView(source, R.id.map_view, "field 'mMapView'"), R.id.map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.iv_location, "field 'ivLocation' and method 'location'");
    target.ivLocation = finder.castView(view, R.id.iv_location, "field 'ivLocation'");
    viewBinderUnbinder.ivLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scan_qr, "field 'tvScanQr' and method 'scanQr'");
    target.tvScanQr = finder.castView(view, R.id.tv_scan_qr, "field 'tvScanQr'");
    viewBinderUnbinder.tvScanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanQr();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_post, "field 'ivPost' and method 'post'");
    target.ivPost = finder.castView(view, R.id.iv_post, "field 'ivPost'");
    viewBinderUnbinder.ivPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    target.rlTitleMain = finder.castView((View) finder.findRequiredView(source, R.id.rl_title_main, "field 'rlTitleMain'"), R.id.rl_title_main, "field 'rlTitleMain'");
    target.tvNet = finder.castView((View) finder.findRequiredView(source, R.id.tv_net, "field 'tvNet'"), R.id.tv_net, "field 'tvNet'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'refresh'");
    target.ivRefresh = finder.castView(view, R.id.iv_refresh, "field 'ivRefresh'");
    viewBinderUnbinder.ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    target.dragLayout = finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'dragLayout'"), R.id.drawer_layout, "field 'dragLayout'");
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'ivHeadIcon' and method 'headIcon'");
    target.ivHeadIcon = finder.castView(view, R.id.iv_head_icon, "field 'ivHeadIcon'");
    viewBinderUnbinder.ivHeadIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headIcon();
      }
    });
    target.tvNiceName = finder.castView((View) finder.findRequiredView(source, R.id.tv_nice_name, "field 'tvNiceName'"), R.id.tv_nice_name, "field 'tvNiceName'");
    target.useListRecycler = finder.castView((View) finder.findRequiredView(source, R.id.use_list_recycler, "field 'useListRecycler'"), R.id.use_list_recycler, "field 'useListRecycler'");
    target.rlBottom = finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'"), R.id.rl_bottom, "field 'rlBottom'");
    // The caller keeps this unbinder; calling unbind on it is the only way the fields and
    // listeners set here are released.
    return viewBinderUnbinder;
  }

  /**
   * Protected factory, so a subclass binder can return its own unbinder subclass that holds extra
   * view references.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views until unbind; a null target also marks the bindings
   * as already cleared.
   */
  protected static class ViewBinderUnbinder<T extends com.wb.bike.m.activity.MainActivity> implements Unbinder {
    private T target;

    /**
     * Each of these seven references is set in bind and read only in unbindViews, where its click
     * listener is removed.
     */
    View tvUserView;

    View tvSearchView;

    View ivLocationView;

    View tvScanQrView;

    View ivPostView;

    View ivRefreshView;

    View ivHeadIconView;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    /**
     * Every field assigned in bind is nulled here, so a view added to bind needs a matching line
     * in this method.
     */
    protected void unbindViews(T target) {
      tvUserView.setOnClickListener(null);
      target.tvUser = null;
      tvSearchView.setOnClickListener(null);
      target.tvSearch = null;
      target.mMapView = null;
      ivLocationView.setOnClickListener(null);
      target.ivLocation = null;
      tvScanQrView.setOnClickListener(null);
      target.tvScanQr = null;
      ivPostView.setOnClickListener(null);
      target.ivPost = null;
      target.rlTitleMain = null;
      target.tvNet = null;
      ivRefreshView.setOnClickListener(null);
      target.ivRefresh = null;
      target.dragLayout = null;
      ivHeadIconView.setOnClickListener(null);
      target.ivHeadIcon = null;
      target.tvNiceName = null;
      target.useListRecycler = null;
      target.rlBottom = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target null and throws instead of clearing the views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Cleared after unbindViews so the unbinder no longer keeps the activity reachable.
      target = null;
    }
  }
}
