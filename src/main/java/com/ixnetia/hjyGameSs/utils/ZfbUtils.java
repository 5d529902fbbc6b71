/*
 * Runs an Alipay payment off the UI thread and reports the result back on it. Each constructor
 * stores the activity, the order string and one listener kind, and creates a thread; StartPay
 * starts that thread. The runnable calls PayTask.payV2 and wraps the result map in PayResult. It
 * then posts the raw status to a result listener, and a 1/2 event to an event listener, both on
 * the UI thread.
 */
package com.ixnetia.hjyGameSs.utils;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class ZfbUtils {
    private Activity mActivity;
    private String OrderString;
    private Thread payThread;
    private ZfbPayEventListener zfbPayEventListener;
    private ZfbPayResultListener zfbPayResultListener;


    public ZfbUtils(Activity activity, String orderInfo, ZfbPayEventListener zfb) {
        mActivity = activity;
        OrderString = orderInfo;
        zfbPayEventListener = zfb;
        // The thread is created once per instance, so StartPay works only once; a second
        // Thread.start throws IllegalThreadStateException.
        payThread = new Thread(payrun);
    }
    public ZfbUtils(Activity activity, String orderInfo, ZfbPayResultListener zfb) {
        mActivity = activity;
        OrderString = orderInfo;
        zfbPayResultListener = zfb;
        payThread = new Thread(payrun);
    }

    public void StartPay() {
        payThread.start();
    }


    /**
     * Field initialisers run before the constructor bodies, so payrun is already set when the
     * constructors pass it to new Thread.
     */
    private Runnable payrun = new Runnable() {
        @Override
        public void run() {
            PayTask task = new PayTask(mActivity);
            // payV2 blocks until the payment flow ends, which is why it runs on payThread rather
            // than the UI thread.
            Map<String, String> result = task.payV2(OrderString, true);
            Log.e("alipayresult", result.toString());
            PayResult payResult = new PayResult(result);
            Log.e("payresultzfb:", payResult.getResult());
            String resultInfo = payResult.getResultStatus();
            ZfbPayEvent event = new ZfbPayEvent();
            // Each constructor sets only one of the two listeners, so only one of the two
            // callbacks below is ever delivered.
            if (zfbPayResultListener != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zfbPayResultListener.PayResultCode(resultInfo);
                    }
                });

            }
            // Only status "9000" maps to code 1; every other status, including in-progress ones,
            // maps to 2.
            if (resultInfo.equals("9000")) {
                event.setCode(1);
            } else {
                event.setCode(2);
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (zfbPayEventListener != null) {
                        zfbPayEventListener.ZfbPayEvent(event);
                    }
                }
            });


        }
    };

    public interface ZfbPayEventListener {
        void ZfbPayEvent(ZfbPayEvent zfb);
    }
    public interface ZfbPayResultListener{
        void PayResultCode(String Code);
    }

}
