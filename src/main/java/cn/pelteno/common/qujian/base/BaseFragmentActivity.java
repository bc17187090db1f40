/*
 * Base activity that removes the window title, optionally sets the layout from getLayoutId, binds
 * the status bar helper and ButterKnife, and creates SPUtil. It then calls initView and initData
 * in that order. If the layout has a back button, onResume makes it finish the activity.
 */
package cn.pelteno.common.qujian.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import com.galdarix.cabinet.customer.interfaces.BaseViewInterface;
import cn.pelteno.common.qujian.utils.SPUtil;
import cn.pelteno.common.utils.StatusBarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BaseFragmentActivity extends BaseActivity implements BaseViewInterface {

    @Nullable
    @BindView(R.id.back_img)
    protected View mBackBtn;
    @Nullable
    @BindView(R.id.title_text)
    protected TextView mTitleText;
    protected SPUtil spUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which the Android window throws on if the order is
        // reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A 0 from getLayoutId skips setContentView so a subclass can set its content another way.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        StatusBarUtils.bind(this);
        // Binding after setContentView lets it find the views, and running it before initView
        // means annotated fields are filled when initView reads them.
        ButterKnife.bind(this);

        spUtil = new SPUtil(this);
        this.initView();
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back button is optional in the layout
        if (mBackBtn == null) {
            return;
        }
        // Set on every resume; each call replaces the previous listener.
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }
}
