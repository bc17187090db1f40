/*
 * Base fragment that captures its host activity in onAttach and registers with EventBus for the
 * span from onCreate to onDestroy. It offers helpers for toasts, loading dialogs, titles and
 * opening a URL in WebActivity. onAttach runs before onCreate, so mActivity is already set when
 * SPUtil is built. Visibility and pause/resume changes are also reported to VdsAgent. initView and
 * initData are empty defaults for subclasses.
 */
package cn.pelteno.common.qujian.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.event.CityChangedEvent;
import com.galdarix.cabinet.customer.interfaces.BaseFragmentInterface;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class BaseFragment extends Fragment implements BaseFragmentInterface {

    public SPUtil spUtil;
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * Nullable lets a binding skip layouts that have no title_text view.
     */
    @Nullable
    @BindView(R.id.title_text)
    protected TextView mTitleText;

    /**
     * Returns the app-wide MyApplication singleton, not the host activity's getApplication().
     */
    public Application getApplication() {
        return MyApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SPUtil(mActivity);
        // Paired with unregister in onDestroy; EventBus throws if the same object registers twice,
        // so subclasses must not register again.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // The default onCreateView returns null here, so subclasses supply the real view;
        // mInflater is kept for their use.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity or this cast fails.
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps the URL in an H5Model under the "h5Model" extra that WebActivity receives.
     */
    public void startHWebViewActivity(String url) {
        Intent intent = new Intent(mActivity, WebActivity.class);
        H5Model h5Model = new H5Model();
        h5Model.setWebUrl(url);
        intent.putExtra("h5Model", h5Model);
        startActivity(intent);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {
    }

    /**
     * resId must name a TextView inside view; otherwise the cast or the null lookup throws.
     */
    public void setTitle(View view, int resId, String title) {
        ((TextView) view.findViewById(resId)).setText(title);
    }

    protected void Toastors(String msg) {
        ToastUtils.showShort(msg);
    }

    public void buildProgressDialog(String msg, boolean cancelable) {
        DialogHelper.showDialogForLoading(mActivity, msg, cancelable);
    }

    public void buildProgressDialog() {
        DialogHelper.showDialogForLoading(mActivity, "玩命加载ing", true);
    }

    public void cancelProgressDialog() {
        DialogHelper.stopProgressDlg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangedEvent event) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
