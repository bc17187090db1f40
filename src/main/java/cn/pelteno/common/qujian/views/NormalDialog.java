/*
 * Shows a one-button dialog: onCreate inflates the layout and init binds its views, after which
 * the setters fill or restyle them. A button listener stored before creation replaces the default
 * handler, onClick, which dismisses the dialog.
 */
package cn.pelteno.common.qujian.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.pelteno.common.R;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NormalDialog extends Dialog implements View.OnClickListener {
	private TextView tv_dialog, dialog_text, tv_message;
	private View.OnClickListener btnOnClick;
	private View view_line;
	Context context;

	/**
	 * Stores the listener for init to use, and wires the button at once only when the views are
	 * already bound.
	 */
	public void NormalDialog(View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		if (tv_dialog != null) {
			tv_dialog.setOnClickListener(btnOnClick);
		}
	}

	public NormalDialog(Context context) {
		super(context, R.style.SinaDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_normal_dialog);

		init();
	}

	void init() {
		view_line = findViewById(R.id.view_line);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		dialog_text = (TextView) findViewById(R.id.dialog_text);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_dialog.setOnClickListener(btnOnClick != null ? btnOnClick : this);
	}

	/**
	 * tv_dialog is assigned only in init, so this must run after the dialog has been created.
	 */
	public void setBtnClick(View.OnClickListener btnOnClick) {
		this.btnOnClick = btnOnClick;
		tv_dialog.setOnClickListener(btnOnClick);
	}

	public void setDialogText(String text) {
		// Null or empty text leaves the view's visibility and content untouched.
		if (!TextUtils.isEmpty(text)) {
			dialog_text.setVisibility(View.VISIBLE);
			dialog_text.setText(text);
		}

	}

	public void setTvMessage(String text) {
		if (!TextUtils.isEmpty(text)) {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(text);
		}
	}

	public void setMessageColor(int color) {
		tv_message.setTextColor(color);
	}

	public void setbtnText(String text) {
		tv_dialog.setText(text);
	}

	public void setbtnColor(int color) {
		tv_dialog.setTextColor(color);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Dismisses only while the dialog is showing, so a repeated click does nothing.
		if (isShowing()) {
			dismiss();
		}
	}
}
