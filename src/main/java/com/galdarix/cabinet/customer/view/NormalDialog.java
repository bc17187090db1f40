/*
 * A one-button dialog that builds its layout on creation, binds the title, message and button
 * views, and shows the title or message only once non-empty text is set for it. The button's click
 * goes to a stored listener if one was given, and otherwise to the dialog itself, which only
 * closes. Setters that touch views need onCreate to have run first. The NormalDialog method is the
 * exception, because it keeps the listener for init to apply later.
 */
package com.galdarix.cabinet.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;

public class NormalDialog extends Dialog implements android.view.View.OnClickListener {
    Context context;
    private TextView tv_message;
    private TextView tv_dialog;
    private TextView dialog_text;
    private View view_line;
    private View.OnClickListener btnOnClick;

    /**
     * Despite its name this is an ordinary method, not a constructor. It can be called before the
     * dialog is shown, because init reads btnOnClick when it binds the views.
     */
    public void NormalDialog(android.view.View.OnClickListener onClickListener) {
        btnOnClick = onClickListener;
        if (tv_dialog != null) {
            tv_dialog.setOnClickListener(onClickListener);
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
     * Unlike the NormalDialog method, this uses tv_dialog directly, so it only works after
     * onCreate has bound the views.
     */
    public void setBtnClick(View.OnClickListener onClick) {
        btnOnClick = onClick;
        tv_dialog.setOnClickListener(onClick);
    }


    /**
     * Null or empty text leaves the view's visibility and text as they were.
     */
    public void setDialogText(String dialog_title) {
        if (!TextUtils.isEmpty(dialog_title)) {
            dialog_text.setVisibility(View.VISIBLE);
            dialog_text.setText(dialog_title);
        }
    }

    public void setTvMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
    }

    public void setMessageColor(int res) {

        tv_message.setTextColor(res);
    }

    /**
     * 设置按钮文字
     *
     * @param text
     */
    public void setbtnText(String text) {
        tv_dialog.setText(text);
    }

    public void setbtnColor(int color) {
        tv_dialog.setTextColor(color);
    }


    /**
     * Default button action when no listener was stored: the click is reported to the analytics
     * agent and the dialog closes if it is open.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (isShowing()) {
            dismiss();
        }
    }
}
