package com.netease.epay.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.crypto.CommonUtils;
import com.netease.epay.R;

import java.lang.ref.WeakReference;

/**
 * Utility class for showing toasts that reuse a single cached TextView
 */
@SuppressWarnings("unchecked")
public class ToastUtil {
    /**
     * Held weakly so the cached view, and the context it was built with, can be collected. A
     * cleared reference makes the next call build a new view.
     */
    private static WeakReference toastRef;

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public static void show(Context context, String text, int duration) {
        // Any exception is swallowed, so a failure just shows no toast.
        try {
            TextView textView;
            if (toastRef == null || toastRef.get() == null) {
                textView = new TextView(context);
                int paddingTop = CommonUtils.dpToPxRounded(context, 8);
                int paddingLeft = CommonUtils.dpToPxRounded(context, 15);

                textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setMinHeight(CommonUtils.dpToPxRounded(context, 30));
                textView.setText(text);
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundColor(0xff000000);
                toastRef = new WeakReference(textView);
            } else {
                textView = (TextView) toastRef.get();
                // A view may have only one parent, so a parent group lets it go here. Still shown in
                // a toast's window, its root is no group: the new toast takes it off that window.
                if (textView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) textView.getParent()).removeView(textView);
                }
            }

            // A fresh Toast is made on every call; only its view is reused.
            Toast t = new Toast(context);
            textView.setText(text);
            t.setView(textView);
            t.setDuration(duration);
            t.show();
        } catch (Exception e) {
        }
    }
}
