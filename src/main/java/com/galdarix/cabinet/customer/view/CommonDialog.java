/*
 * A hint dialog using the SinaDialog theme with an optional title, subtitle, message and up to two
 * buttons. The constructor only stores the context, and onCreate inflates layout_hint_dialog and
 * looks up the views. Each setter fills one view and makes it visible, so only the parts a caller
 * sets are shown. Every setter and getter uses view fields that stay null until onCreate has run,
 * so they must be called after the dialog is created, for example after show(). A button given
 * text dismisses the dialog when clicked unless a custom listener replaces that.
 */
package com.galdarix.cabinet.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView dialog_text;
    private TextView dialog_text_small;
    private Button dialog_cancel;
    private Button dialog_ok;
    private View view_line;
    private TextView tv_message;
    Context context;
    private Boolean bool;
    private View.OnClickListener btnOnClick, btnOffClick;

    //右边按钮事件
    public void setBtnRightClick(View.OnClickListener btnOnClick){
        // This replaces the dismiss-on-click listener that setRightText installs, so the handler
        // must dismiss the dialog itself if needed. A later setRightText call with non-empty text
        // puts the default listener back.
        this.btnOnClick = btnOnClick;
        dialog_ok.setOnClickListener(btnOnClick);
    }

    //左边按钮事件
    public void setBtnLeftClick(View.OnClickListener btnOffClick){
        this.btnOffClick = btnOffClick;
        dialog_cancel.setOnClickListener(btnOffClick);
    }

    public CommonDialog(Context context) {
        super(context, R.style.SinaDialog);
        this.context = context;
        bool = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hint_dialog);
        // init must follow setContentView, because findViewById finds nothing before the layout is
        // inflated.
        init();
    }

    void init() {
        view_line = findViewById(R.id.view_line);
        dialog_ok = (Button) findViewById(R.id.dialog_ok);
        dialog_text = (TextView) findViewById(R.id.dialog_text);
        dialog_text_small = (TextView) findViewById(R.id.dialog_text_small);
        dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    //设置标题
    public void setDialogTitle(String message) {
        dialog_text.setText(message);
        dialog_text.setVisibility(View.VISIBLE);
    }

    //设置标题加粗
    public void setDialogTitleBlod() {
        dialog_text.getPaint().setFakeBoldText(true);
    }

    //设置副标题
    public void setDialogTitleSmall(String message) {
        // Null or empty text leaves the subtitle unchanged, keeping its layout visibility or any
        // earlier text.
        if (!TextUtils.isEmpty(message)) {
            dialog_text_small.setText(message);
            dialog_text_small.setVisibility(View.VISIBLE);
        }
    }

    //设置内容
    public void setDialogMessage(String content) {
        tv_message.setText(content);
        tv_message.setVisibility(View.VISIBLE);

    }

    //设置左边按钮文字
    public void setLeftText(String message_canale) {
        // Empty text leaves the left button as the layout defines it and attaches no listener.
        if (!TextUtils.isEmpty(message_canale)) {
            dialog_cancel.setVisibility(View.VISIBLE);
            dialog_cancel.setText(message_canale);
            dialog_cancel.setOnClickListener(this);
        }
    }

    //设置右边按钮文字
    public void setRightText(String message_ok) {
        if (!TextUtils.isEmpty(message_ok)) {
            dialog_ok.setVisibility(View.VISIBLE);
            // The divider is shown only together with the right button, because setLeftText never
            // touches view_line.
            view_line.setVisibility(View.VISIBLE);
            dialog_ok.setText(message_ok);
            dialog_ok.setOnClickListener(this);
        }
    }

    //设置右边按钮文字加粗
    public void setRightTextBlod() {
        dialog_ok.getPaint().setFakeBoldText(true);
    }

    public void setLeftBtnColor(int color) {
        dialog_cancel.setTextColor(color);
    }

    public void setRightBtnColor(int color) {
        dialog_ok.setTextColor(color);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Hands the click to the analytics agent before the dialog's own handling.
        VdsAgent.onClick(this, v);
        // The check means a click that arrives after the dialog has already closed does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * These expose the buttons so callers can restyle them further. Both return null before
     * onCreate.
     */
    public Button getDialog_cancel() {
        return dialog_cancel;
    }

    public Button getDialog_ok() {
        return dialog_ok;
    }
}
