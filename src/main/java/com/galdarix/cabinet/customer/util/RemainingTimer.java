/*
 * A countdown that posts each tick's remaining seconds to an optional Handler as IN_RUNNING, then
 * END_RUNNING at the end. A null Handler turns both callbacks into no-ops.
 */
package com.galdarix.cabinet.customer.util;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 倒计时
 *
 */
public class RemainingTimer extends CountDownTimer {
	public static final int IN_RUNNING = 1001;
	public static final int END_RUNNING = 1002;
	private Handler mHandler;

	public RemainingTimer(long millisInFuture, long countDownInterval,
			Handler mHandler) {
		super(millisInFuture, countDownInterval);
		this.mHandler = mHandler;
	}

	@Override
	public void onFinish() {
		if (mHandler != null)
			mHandler.sendEmptyMessage(END_RUNNING);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mHandler != null) {
			// Seconds are truncated, so 1999 ms is sent as 1; arg2 carries -1.
			mHandler.obtainMessage(IN_RUNNING, (int) (millisUntilFinished / 1000), -1).sendToTarget();;
		}
	}
}
