package com.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Owns the single camera used by the scanner: opens and releases it, runs the preview, hands
 * preview frames and focus results to a handler, and switches the torch.
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean previewing;
    private boolean autoFocus;

    private Handler previewHandler;
    private int previewMessage;
    private Handler focusHandler;
    private int focusMessage;

    /**
     * Posts each requested preview frame to previewHandler as (what, width, height, data). The
     * request is one-shot, so it is cleared before posting.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler handler = previewHandler;
            previewHandler = null;
            if (handler != null && previewSize != null) {
                handler.obtainMessage(previewMessage, previewSize.width,
                        previewSize.height, data).sendToTarget();
            }
        }
    };

    /**
     * Posts the focus result to focusHandler 1.5 s later, so the next focus request follows at
     * that pace.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            Handler handler = focusHandler;
            focusHandler = null;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(focusMessage, success), 1500L);
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Called once with the application context; later calls keep the first instance.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Opens the camera if it is not open yet and shows its preview on the holder's surface. The
     * preview itself starts with startPreview.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            try {
                camera.setPreviewDisplay(holder);
                configure();
            } catch (IOException e) {
                closeDriver();
                throw e;
            } catch (RuntimeException e) {
                closeDriver();
                throw e;
            }
        }
    }

    /**
     * Picks the preview size nearest the screen (the screen is portrait, the sensor landscape),
     * turns the preview upright and uses auto focus where the camera has it.
     */
    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);

        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        autoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        if (autoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
    }

    public void closeDriver() {
        if (camera != null) {
            previewing = false;
            previewHandler = null;
            focusHandler = null;
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            focusHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it arrives at handler as message what with arg1 width,
     * arg2 height and obj the NV21 data.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Starts one focus pass; message what reaches handler 1.5 s after it ends. Does nothing on a
     * camera without auto focus.
     */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing && autoFocus) {
            focusHandler = handler;
            focusMessage = what;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                focusHandler = null;
            }
        }
    }

    public boolean isFlashOn() {
        return camera != null
                && Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
    }

    public boolean isFlashOff() {
        return !isFlashOn();
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Leaves the camera as it is when it is closed or does not offer the mode.
     */
    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
