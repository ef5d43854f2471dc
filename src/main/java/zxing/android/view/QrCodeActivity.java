/*
 * Camera use follows the preview surface: surfaceCreated opens it and starts the preview with this
 * activity as frame callback, and surfaceDestroyed releases it. Each preview frame is decoded on
 * the callback itself. The first hit releases the camera before finishing, so later frames cannot
 * set a second result. A failed open shows a toast and finishes. The back button finishes with no
 * result set.
 */
package zxing.android.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.ToastUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wb.bike.m.R;

import java.io.IOException;

/**
 * Scans a QR code: the camera preview is shown in a SurfaceView and each preview frame is decoded
 * with zxing; the first text found goes back as the "code" extra with RESULT_OK.
 */
public class QrCodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * One reader serves every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        findViewById(R.id.iv_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_title_bar);
        tvTitle.setText("扫一扫");

        SurfaceView surfaceView = findViewById(R.id.sv_preview);
        // Camera setup waits for surfaceCreated because setPreviewDisplay needs a live surface.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates only what is shown; the frame bytes keep the sensor's orientation and are
            // decoded as delivered.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            ToastUtils.show("无法打开相机，请检查相机权限");
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * The callback is cleared before stopping so no frame arrives during release, and nulling
     * camera makes a second call a no-op.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on every frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("code", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Decodes a QR code from an NV21 preview frame (its luminance plane); null when the frame
     * holds none.
     */
    public String decode(byte[] data, int width, int height) {
        // The crop covers the whole frame without mirroring, so only the first width*height bytes,
        // the luminance plane of an NV21 frame, are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return reader.decode(bitmap).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        } finally {
            // Runs on success and on failure, so no state from this frame carries into the next
            // decode.
            reader.reset();
        }
    }
}
