/*
 * A button that swaps its text for a spinner while loading and is disabled for that time.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.cabinet.customer.R;

public class RefreshProgressButton extends LinearLayout {

	private TextView mTextView;
	private ProgressBar mProgressBar;

	public RefreshProgressButton(Context context) {
		super(context);
	}

	public RefreshProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.button_progress_refresh,
				this);
		mTextView = (TextView) findViewById(R.id.refreshButtonTV);
		mProgressBar = (ProgressBar) findViewById(R.id.refreshButtonPB);
		// Only this constructor inflates the children that setLoadiong uses.
		setLoadiong(false);
	}

	public void setLoadiong(boolean isLoadiong) {
		// INVISIBLE rather than GONE keeps the space of both children, so the button's size does
		// not change when loading is toggled.
		mTextView.setVisibility(isLoadiong ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(isLoadiong ? View.VISIBLE : View.INVISIBLE);
		setEnabled(!isLoadiong);
	}

}
