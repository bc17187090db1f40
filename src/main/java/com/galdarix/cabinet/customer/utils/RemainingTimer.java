/*
 * A countdown that reports to a Handler. On each tick it sends IN_RUNNING with arg1 set to the
 * whole seconds left (2999 ms gives 2) and arg2 set to -1. On finish it sends END_RUNNING. A null
 * handler makes both silent.
 */
package com.galdarix.cabinet.customer.utils;

import android.os.CountDownTimer;
import android.os.Handler;

public class RemainingTimer extends CountDownTimer{
    /** 正在运行状态 */
    public static final int IN_RUNNING = 1001;
    /** 运行完毕状态 */
    public static final int END_RUNNING = 1002;
    private Handler mHandler;

    public RemainingTimer(long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        this.mHandler = handler;
    }

    @Override
    public void onFinish() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(END_RUNNING);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mHandler != null) {
            mHandler.obtainMessage(IN_RUNNING, (int) (millisUntilFinished / 1000), -1).sendToTarget();
        }
    }
}
