/*
 * Runs a thread with its own looper for frame decoding: the constructor builds the reader hints,
 * run creates a DecodeHandler on that looper and releases the latch, and getHandler blocks callers
 * until that has happened. Decode results go from the handler to resultHandler, and the loop lasts
 * until the looper is quit.
 */
package com.common.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread with its own looper, on which DecodeHandler decodes preview frames.
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivityHandler resultHandler;
    private final Hashtable<DecodeHintType, Object> hints;
    /**
     * Counted down once in run, so start must be called before getHandler or the caller waits
     * forever.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    /**
     * With no formats given, only QR codes are looked for.
     */
    DecodeThread(CaptureActivityHandler resultHandler, Vector decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        hints = new Hashtable<DecodeHintType, Object>();
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /**
     * Waits until the thread has built its handler.
     */
    Handler getHandler() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        // An interrupted wait returns early, and handler can still be null if run has not yet set
        // it.
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(resultHandler, hints);
        // Released only after handler is assigned, so a woken getHandler returns the built
        // handler.
        handlerReady.countDown();
        Looper.loop();
    }
}
