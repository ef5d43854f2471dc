/*
 * Binds PostGzActivity's six view fields to its layout and routes four of them to click handlers.
 * bind finds each required view by id and casts it into the matching field. The QR icon, camera
 * icon, submit button and retake icon get debouncing listeners that call scanQr, camera, postGz
 * and retakePhoto. Those four views are kept on the unbinder. The description and scan-code fields
 * are bound without listeners, and unbind clears every field and listener once.
 */
package com.wb.bike.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.wb.bike.m.R;

public class PostGzActivity$$ViewBinder<T extends PostGzActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it
    // right after it is found.
    PostGzUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_scan_qr, "field 'ivScanQr' and method 'scanQr'");
    target.ivScanQr = finder.castView(view, R.id.iv_scan_qr, "field 'ivScanQr'");
    unbinder.scanQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.scanQr();
      }
    });
    // This view only gets a field and no listener, so the unbinder does not track it; the same
    // holds for etScanCode below.
    target.tvDecs = finder.castView(finder.findRequiredView(source, R.id.tv_decs, "field 'tvDecs'"), R.id.tv_decs, "field 'tvDecs'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'camera'");
    target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    unbinder.cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.camera();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_post_gz, "field 'btPostGz' and method 'postGz'");
    target.btPostGz = finder.castView(view, R.id.bt_post_gz, "field 'btPostGz'");
    unbinder.postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.postGz();
      }
    });
    // findRequiredView fails with the quoted description if the id is missing from the layout, so
    // the layout must contain every id bound here.
    target.etScanCode = finder.castView(finder.findRequiredView(source, R.id.et_scan_code, "field 'etScanCode'"), R.id.et_scan_code, "field 'etScanCode'");
    view = finder.findRequiredView(source, R.id.iv_camera_open, "field 'ivCameraOpen' and method 'retakePhoto'");
    target.ivCameraOpen = finder.castView(view, R.id.iv_camera_open, "field 'ivCameraOpen'");
    unbinder.cameraOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.retakePhoto();
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder that bind populates.
   */
  protected PostGzUnbinder<T> createUnbinder(T target) {
    return new PostGzUnbinder<T>(target);
  }

  protected static class PostGzUnbinder<T extends PostGzActivity> implements Unbinder {
    private T target;

    View scanQrView;

    View cameraView;

    View postView;

    View cameraOpenView;

    protected PostGzUnbinder(T target) {
      this.target = target;
    }

    /**
     * Mirrors bind: it detaches the four stored listeners and nulls all six fields. It relies on
     * bind having filled the stored views.
     */
    protected void unbindViews(T target) {
      scanQrView.setOnClickListener(null);
      target.ivScanQr = null;

      target.tvDecs = null;

      cameraView.setOnClickListener(null);
      target.ivCamera = null;

      postView.setOnClickListener(null);
      target.btPostGz = null;

      target.etScanCode = null;

      cameraOpenView.setOnClickListener(null);
      target.ivCameraOpen = null;

    }

    /**
     * Nulling target after the first call is what makes any later call throw instead of touching
     * the activity again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
  }
}
