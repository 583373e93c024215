package com.common.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.common.zxing.CaptureActivity;
import com.common.zxing.camera.CameraManager;
import com.google.zxing.Result;
import com.netease.epay.R;

import java.util.Vector;

/**
 * Runs the scan loop on the main thread: starts the preview, sends each frame to the decode
 * thread, asks for the next frame after a miss and hands a hit to CaptureActivity.handleDecode.
 */
public final class CaptureActivityHandler extends Handler {

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_DONE = 2;

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private int state;

    public CaptureActivityHandler(CaptureActivity activity, Vector decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // Focus runs again and again while the preview is being decoded.
            if (state == STATE_PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.decode_succeeded) {
            state = STATE_SUCCESS;
            Bitmap barcode = (Bitmap) message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // Nothing found in this frame: decode the next one.
            state = STATE_PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * Stops the preview and the decode thread. Results the thread posted before it stopped are
     * dropped.
     */
    public void quit() {
        state = STATE_DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        state = STATE_PREVIEW;
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
        activity.drawViewfinder();
    }
}
