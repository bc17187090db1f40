/*
 * Binds each PhoneOcrModel to one item_phone_ocr row. The mobile box writes every edit back into
 * its model through a watcher kept in the view's tag. The text turns red for a repeated number,
 * the serial line follows status, and taps on the delete icon go to the adapter's child-click
 * listener.
 */
package cn.pelteno.common.hsocr;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.pelteno.common.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 扫描出的手机号列表：手机号可改（重复的标红），序列号状态，删除按钮
 */
public class PhoneOcrAdapter extends BaseQuickAdapter<PhoneOcrModel, BaseViewHolder> {

    public PhoneOcrAdapter(List<PhoneOcrModel> data) {
        super(R.layout.item_phone_ocr, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PhoneOcrModel item) {
        EditText mobileView = helper.getView(R.id.et_mobile);
        // A recycled row still carries the watcher of the item it showed before.
        Object oldWatcher = mobileView.getTag();
        if (oldWatcher instanceof TextWatcher) {
            mobileView.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Runs after the old watcher is removed and before the new one is added, so filling the
        // box writes into no model.
        mobileView.setText(item.mobile);
        mobileView.setTextColor(item.repeated ? Color.RED : Color.WHITE);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only mobile changes here; repeated and the text colour are not recomputed on an
                // edit.
                item.setMobile(s.toString());
            }
        };
        mobileView.addTextChangedListener(watcher);
        mobileView.setTag(watcher);

        String serial;
        // Status 1 shows the serial, 2 the failure text, and any other value, 0 included, the
        // waiting text.
        switch (item.status) {
            case 1:
                serial = item.serialNum;
                break;
            case 2:
                serial = "获取失败";
                break;
            default:
                serial = "获取中…";
                break;
        }
        helper.setText(R.id.tv_serial_num, serial);
        helper.addOnClickListener(R.id.iv_delete);
    }
}
