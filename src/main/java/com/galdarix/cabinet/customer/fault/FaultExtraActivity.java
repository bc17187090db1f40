/*
 * Lets the user pick one of fifteen fault options and returns the choice to the caller. The
 * options are checkboxes made to act like radio buttons: checking one unchecks the rest, and
 * unchecking the selected one is undone. An incoming EXTRA_FAULT_JSON pre-checks the option whose
 * tag equals its id. A new choice is sent back under the same key as JSON of its tag id and text,
 * with RESULT_OK, and the activity then finishes at once.
 */
package com.galdarix.cabinet.customer.fault;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FaultExtraActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView mBackImageView;

  List<CheckBox> mCheckBoxList;

  FaultBean mFaultBean = null;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fault_extra;
  }

  @Override
  public void initView() {
    mCheckBoxList = new ArrayList<>();
    // Layout ids rb_1 to rb_15 are found by name. Each must exist and carry a numeric tag, because
    // a missing one leaves null in the list and fails later at getTag.
    for (int i = 1; i <= 15; i++) {
      String radioButtonID = "rb_" + i;
      int resID = getResources().getIdentifier(radioButtonID, "id", getPackageName());
      CheckBox rb = (CheckBox) findViewById(resID);
      mCheckBoxList.add(rb);
    }
    String faultJson = getIntent().getStringExtra("EXTRA_FAULT_JSON");
    if (!TextUtils.isEmpty(faultJson)) {
      FaultBean faultBean = JSON.parseObject(faultJson, FaultBean.class);
      setDefault(faultBean);
    }
    // Listeners are attached only after the preset check, so restoring the earlier choice does not
    // fire the callback and close the screen.
    setListener();
  }

  private void setDefault(FaultBean faultBean) {
    for (CheckBox checkBox : mCheckBoxList) {
      int id = Integer.valueOf(checkBox.getTag().toString());
      if (faultBean.id == id) {
        checkBox.setChecked(true);
        mFaultBean = faultBean;
      }
    }
  }

  private void removeListener() {
    for (CheckBox checkBox : mCheckBoxList) {
      checkBox.setOnCheckedChangeListener(null);
    }
  }

  private void setListener() {
    for (CheckBox checkBox : mCheckBoxList) {
      checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
  }

  CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          VdsAgent.onCheckedChanged(this, buttonView, isChecked);
          // Listeners stay detached while boxes are changed from code, because otherwise each
          // setChecked below would re-enter this callback.
          removeListener();
          if (!isChecked) {  //如果是被点击的是相同的则设置无效
            // Re-checking leaves the selection as it was, and the early return keeps the screen
            // open with no result set.
            buttonView.setChecked(true);
            setListener();
            return;
          }

          CheckBox tmpCheckBox = (CheckBox) buttonView;
          for (CheckBox checkBox : mCheckBoxList) {    //其他选项均设置成未check状态
            if (checkBox != tmpCheckBox) {
              checkBox.setChecked(false);
            }
          }
          setListener();

          String desc = tmpCheckBox.getText().toString();
          int id = Integer.valueOf(tmpCheckBox.getTag().toString());
          // The returned bean takes its id from the box's tag and its description from the box's
          // text.
          mFaultBean = new FaultBean(id, desc);
          Intent intent = new Intent();
          intent.putExtra("EXTRA_FAULT_JSON", JSON.toJSONString(mFaultBean));
          LogUtils.d("=======" + JSON.toJSONString(mFaultBean));
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
      };

  @Override
  public void initData() {
  }

  @Override
  @OnClick(R.id.iv_back)
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      default:
        break;
    }
  }
}
