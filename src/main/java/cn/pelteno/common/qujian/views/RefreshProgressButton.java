/*
 * Toggles a button between a text label and a progress spinner, and disables it while loading.
 */
package cn.pelteno.common.qujian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelteno.common.R;

public class RefreshProgressButton extends LinearLayout {

	private TextView mTextView;
	private ProgressBar mProgressBar;

	/**
	 * Only the two-argument constructor inflates the layout, so setLoadiong needs an instance made
	 * through it.
	 */
	public RefreshProgressButton(Context context) {
		super(context);
	}

	public RefreshProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.button_progress_refresh,
				this);
		mTextView = (TextView) findViewById(R.id.refreshButtonTV);
		mProgressBar = (ProgressBar) findViewById(R.id.refreshButtonPB);
		setLoadiong(false);
	}

	public void setLoadiong(boolean loading) {
		// INVISIBLE rather than GONE keeps both children's space, so the button does not resize
		// when it switches states.
		mTextView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		setEnabled(!loading);
	}
}
