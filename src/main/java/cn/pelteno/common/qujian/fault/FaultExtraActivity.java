/*
 * Lets the user pick exactly one fault type from fifteen check boxes and returns it to the calling
 * activity. The boxes are found by the ids rb_1 to rb_15; each box's tag holds the numeric fault
 * id and its text is the description. An optional JSON FaultBean passed in EXTRA_FAULT_JSON
 * pre-checks the matching box before listeners are attached. Checking a new box makes it the only
 * checked one, sends the choice back as JSON under the same extra with RESULT_OK and closes the
 * screen. The back button closes it without a result.
 */
package cn.pelteno.common.qujian.fault;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.utils.StatusBarUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class FaultExtraActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackImageView;

    /**
     * Filled in order from rb_1 to rb_15 by initView and shared by all the listener helpers below.
     */
    List<CheckBox> mCheckBoxList;

    /**
     * Holds the last chosen or pre-selected fault and stays null until one of those happens.
     */
    FaultBean mFaultBean = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_extra);
        StatusBarUtils.bind(this);
        ButterKnife.bind(this);

        initView();
    }

    public void initView(){

        mCheckBoxList = new ArrayList<>();

        // The layout must define check boxes named rb_1 through rb_15, since each looked-up view
        // is added to the list without a null check.
        for(int i=1; i<=15; i++){
            int resId = getResources().getIdentifier("rb_" + i, "id", getPackageName());
            CheckBox checkBox = (CheckBox) findViewById(resId);
            mCheckBoxList.add(checkBox);
        }

        LogUtils.d("-----------" + mCheckBoxList.size());

        // This runs before setListener, so checking the default box here neither triggers the
        // listener nor immediately returns a result.
        String defaultJsonString = getIntent().getStringExtra("EXTRA_FAULT_JSON");
        if(!TextUtils.isEmpty(defaultJsonString)){
            FaultBean defaultFault = JSON.parseObject(defaultJsonString, FaultBean.class);
            setDefault(defaultFault);
        }

        setListener();
    }

    private void setDefault(FaultBean faultBean){
        for(CheckBox box: mCheckBoxList){
            // Every box's tag must parse as an integer; the box whose tag equals the given id is
            // checked and the passed bean is kept.
            int id = Integer.valueOf(box.getTag().toString()).intValue();
            if(faultBean.id == id){
                box.setChecked(true);
                mFaultBean = faultBean;
            }
        }
    }

    private void removeListener(){
        for(CheckBox box: mCheckBoxList){
            box.setOnCheckedChangeListener(null);
        }
    }

    private void setListener(){
        for(CheckBox checkBox: mCheckBoxList){
            checkBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);

            // Listeners are detached while this handler changes other boxes, so those setChecked
            // calls do not re-enter it; they are reattached on both exit paths.
            removeListener();

            // Unchecking is refused: tapping the already checked box turns it straight back on,
            // keeps the activity open and returns no result.
            if(!isChecked){
                buttonView.setChecked(true);
                setListener();
                return;
            }

            CheckBox checkBox = (CheckBox)buttonView;
            // Clears every other box so that only the tapped one stays checked.
            for(CheckBox box: mCheckBoxList){
                if(box != checkBox)
                    box.setChecked(false);
            }

            setListener();

            String description = checkBox.getText().toString();
            // A box tagged 7 yields a FaultBean with id 7 and the box's label as its description.
            int id = Integer.valueOf(checkBox.getTag().toString()).intValue();

            mFaultBean = new FaultBean(id, description);

            // The result uses the same extra key as the input, so the caller can pass it back
            // unchanged to pre-select this choice on the next launch.
            Intent data=new Intent();
            data.putExtra("EXTRA_FAULT_JSON", JSON.toJSONString(mFaultBean));
            LogUtils.d("=======" + JSON.toJSONString(mFaultBean));
            setResult(Activity.RESULT_OK,data);

            finish();
        }
    };

    @OnClick({R.id.iv_back})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(view.getId() == R.id.iv_back){
            finish();
        }
    }
}
