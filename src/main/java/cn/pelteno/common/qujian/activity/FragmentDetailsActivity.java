/*
 * Shows one of several feature fragments on a single screen, chosen by the integer extra
 * "fragment_details": 1 is sending mail, 4 is the pickup record and 5 is pickup. initView sets the
 * title text, adds the chosen fragment into the layout's fragment container and makes the back
 * button finish the activity.
 */
package cn.pelteno.common.qujian.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.pelteno.common.R;
import cn.pelteno.common.qujian.base.BaseFragmentActivity;
import cn.pelteno.common.qujian.fragment.MailFragment;
import cn.pelteno.common.qujian.fragment.ReceiveMailFragment;
import cn.pelteno.common.qujian.fragment.ReceiveRecordFragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*
将几个功能的Fragment放到一个Activity中进行管理
 */
public class FragmentDetailsActivity extends BaseFragmentActivity{

    @Override
    public void initView() {
        super.initView();

        mBackBtn.setVisibility(View.VISIBLE);

        Bundle bundle = getIntent().getExtras();
        // When there are no extras, setup stops here, so no fragment is added and no back click
        // handler is attached.
        if (bundle==null){
            return;
        }

        // A missing key falls back to 1, which opens the sending screen.
        int fragment_details = bundle.getInt("fragment_details", 1);

        Fragment fragment = null;
        switch (fragment_details){
            case 1: //寄件
                mTitleText.setText("寄件");
                fragment = new MailFragment();
                break;
            case 4: //取件记录
                mTitleText.setText("取件记录");
                fragment = new ReceiveRecordFragment() ;
                break;
            case 5: //取件
                mTitleText.setText("取件");
                fragment = new ReceiveMailFragment();
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // R.id.fragment is the container inside activity_details, the layout supplied by
        // getLayoutId.
        transaction.add(R.id.fragment,fragment);
        transaction.commit();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Finishing the activity pops it off the back stack and returns to the previous
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }
}
