/*
 * Screen for filing a fault report against a parcel cabinet. The user picks a cabinet, picks one
 * fault and enters a name, then submits a work order. The cabinet comes either from the
 * nearby-cabinet lookup started in initData or from the search screen's result. The fault comes
 * from a tag in the flow layout or from the extra-fault screen's result. Each path that changes
 * the cabinet, the fault or the name calls checkForm, which enables the submit button only when
 * all three are present. Submitting also stores the chosen cabinet in a cached history list on a
 * pool thread.
 */
package com.galdarix.cabinet.customer.fault;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andexert.library.RippleView;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.AddWorkOrderRequest;
import com.galdarix.cabinet.customer.http.entity.AddWorkOrderResponse;
import com.galdarix.cabinet.customer.http.entity.GetNearyBoxRequest;
import com.galdarix.cabinet.customer.http.entity.GetNearyBoxResponse;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.utils.ThreadPoolUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 提交故障申报
 */
public class FaultActivity extends BaseActivity {

    @BindView(R.id.tfl_fault)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.iv_back)
    ImageView mBackImageView;

    @BindView(R.id.cabinet_name_group)
    RippleView mCabinetNameRippleView;

    @BindView(R.id.tv_cabinet_name)
    TextView mCabinetNameTextView;

    @BindView(R.id.et_user_name)
    EditText mUserNameEditText;

    @BindView(R.id.et_fault_desc)
    EditText mFaultDescEditText;

    /**
     * The currently selected fault. Null means none is chosen, which keeps the submit button
     * disabled. It is set by a tag click or by the extra-fault result, and preset to the first tag
     * in initView.
     */
    FaultBean mFaultBean = null;

    @BindView(R.id.btn_extra)
    Button mExtraButton;

    @BindView(R.id.bt_submit)
    Button mSubmitButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fault;
    }

    /**
     * The currently selected cabinet. Both the nearby lookup and the search result assign it, so
     * whichever arrives later wins.
     */
    private GuiziModel mGuiziModel;

    @Override
    public void initView() {
        /**故障 list*/
        final List<FaultBean> faultBean = new ArrayList<>();
        // Each entry pairs the fault id that is sent with the work order with the text shown on
        // its tag.
        faultBean.add(new FaultBean(163, "件未取，误关箱门"));
        faultBean.add(new FaultBean(268, "取件跳转到投递界面"));
        faultBean.add(new FaultBean(286, "件未取，显示已取件"));
        faultBean.add(new FaultBean(240, "输入密码，提示无效/错误"));
        faultBean.add(new FaultBean(174, "输入密码箱门未开"));
        faultBean.add(new FaultBean(184, "触摸屏失灵"));
        faultBean.add(new FaultBean(207, "黑屏"));

        /**快递柜点击*/
        mCabinetNameRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The search screen's answer returns under REQUESR_SELECT_GUIZI and is handled in
                // onActivityResult.
                startActivityForResult(new Intent(mContext, CabinetSearchActivity.class), Constants.REQUESR_SELECT_GUIZI);
            }
        });

        /**故障类型*/
        mFlowLayout.setAdapter(new TagAdapter<FaultBean>(faultBean) {
            @Override
            public View getView(FlowLayout parent, int position, FaultBean faultBean) {
                // attachToRoot is false, so the view is not added here; the flow layout adds the
                // returned view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_fault_type, mFlowLayout, false);
                tv.setText(faultBean.desc);
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                /**只允许选择一项*/
                mFaultBean = null;
                // Any tap first clears an earlier extra-fault choice and its button label, so only
                // one fault source is active at a time.
                mExtraButton.setText("其他");
                // The bounds check stops an out-of-range position from throwing. mFaultBean then
                // stays null, and checkForm disables submit.
                if (position < faultBean.size()) {
                    mFaultBean = faultBean.get(position);
                }
                checkForm();
                return true;
            }
        });
        // The first tag is preselected in both the view and mFaultBean, so the form starts with
        // fault id 163 chosen. The two must stay in step.
        mFlowLayout.getAdapter().setSelectedList(0);
        mFaultBean = faultBean.get(0);

        // Only the user-name field is watched. The description field never affects checkForm.
        mUserNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // Placeholder text shown until a cabinet is chosen or found.
        mCabinetNameTextView.setText("请选择快递柜");
        String   longitude = LeJiaApplication.getInstance().getLat();
        String   latitude = LeJiaApplication.getInstance().getLon();
        LogUtils.d("故障申报：获取的经纬度是=>" + longitude + "----" + latitude);
        // The nearby lookup runs only when both coordinate strings are non-empty. Otherwise the
        // cabinet can come only from the search screen.
        if (!StringUtils.isEmpty(longitude) && !StringUtils.isEmpty(latitude))
            initGuizi(latitude, longitude);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case Constants.REQUESR_SELECT_GUIZI:
                if (resultCode == RESULT_OK) {
                    // The search screen returns the cabinet as JSON under EXTRA_GUIZI_JSON. It is
                    // parsed with Gson here, while the fault JSON below uses fastjson.
                    String json = data.getStringExtra(Constants.EXTRA_GUIZI_JSON);
                    mGuiziModel = new Gson().fromJson(json, GuiziModel.class);
                    showGuizi();

                    checkForm();
                }
                break;
            case Constants.REQUESR_SELECT_EXTRA:
                if (resultCode == RESULT_OK) {
                    String json = data.getStringExtra(Constants.EXTRA_FAULT_JSON);
                    mFaultBean = JSON.parseObject(json, FaultBean.class);
                    // The extra fault replaces any tag choice. The label shows its description in
                    // parentheses, and the next line clears all tag selections.
                    mExtraButton.setText("其他（" + mFaultBean.getDesc() + "）");
                    mFlowLayout.getAdapter().setSelectedList();

                    checkForm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_view_history, R.id.btn_extra, R.id.bt_submit})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_view_history:
                startActivity(new Intent(this, FaultListActivity.class));
                break;
            case R.id.btn_extra:
                Intent intent = new Intent(FaultActivity.this, FaultExtraActivity.class);
                // The current fault, if there is one, is passed along as JSON. The extra screen's
                // choice comes back under REQUESR_SELECT_EXTRA.
                if (mFaultBean != null)
                    intent.putExtra(Constants.EXTRA_FAULT_JSON, JSON.toJSONString(mFaultBean));
                startActivityForResult(intent, Constants.REQUESR_SELECT_EXTRA);
                break;
            case R.id.bt_submit:
                submitFault();
                break;
            default:
                break;
        }
    }

    private void initGuizi(String longitude, String latitude) {
        String token = LeJiaApplication.getInstance().getGuiziToken();
        GetNearyBoxRequest getNearyBoxRequest = new GetNearyBoxRequest();
        // Request values are sent as strings: distance "5" and disYn "1". generateMap turns the
        // request into the call's parameter map.
        getNearyBoxRequest.setDistance("5");
        getNearyBoxRequest.setDisYn("1");
        getNearyBoxRequest.setLongitude(longitude);
        getNearyBoxRequest.setLatitude(latitude);
        getNearyBoxRequest.setToken(token);
        // The call runs on the io scheduler and results are delivered on the main thread, so the
        // handlers below can touch views.
        RetroFactory.getGuiziInstance().getNearyBox(getNearyBoxRequest.generateMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetNearyBoxResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull GetNearyBoxResponse getNearyBoxResponse) {
                        // With infoCode "200" and a non-empty list, the first entry becomes the
                        // cabinet. A "200" with a null or empty list changes nothing. "201" and
                        // any other code only show a toast.
                        switch (getNearyBoxResponse.getInfoCode()) {
                            case "200":
                                if (getNearyBoxResponse.getData() != null && getNearyBoxResponse.getData().size() > 0) {
                                    mGuiziModel = getNearyBoxResponse.getData().get(0);
                                    showGuizi();
                                    checkForm();
                                }
                                break;
                            case "201":
                                Toastors("附近没有快递柜");
                                break;
                            default:
                                Toastors(getNearyBoxResponse.getMessage());
                                break;
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed lookup leaves any earlier cabinet choice in place.
                        Toastors("网络错误");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showGuizi() {
        if (mGuiziModel != null) {
            // The display text is the address followed directly by the cabinet name, with no
            // separator.
            String fullName = mGuiziModel.getAddress() + mGuiziModel.getGuiziName();
            mCabinetNameTextView.setText(fullName);
        }
    }

    /**
     * The single gate for the submit button: a cabinet, a fault and a non-empty user name. A name
     * of only spaces still counts as filled.
     */
    private void checkForm() {
        boolean cabinetOK = mGuiziModel != null;
        boolean tagOK = mFaultBean != null;
        boolean nameOK = !StringUtils.isEmpty(mUserNameEditText.getText().toString());

        mSubmitButton.setEnabled(cabinetOK && tagOK && nameOK);
    }

    private void submitFault() {
        UserInfo userInfo = LeJiaApplication.getInstance().getUserInfo();
        // Without a logged-in user, nothing is cached or sent.
        if (userInfo == null) {
            Toastors("请先登录app");
            return;
        } else {
            //提交快递柜到本地缓存
            ThreadPoolUtils threadPoolUtils = new ThreadPoolUtils(2, 1);
            // The history update runs on a pool thread and is not awaited before the request is
            // sent.
            threadPoolUtils.execute(runnable);
            AddWorkOrderRequest addWorkOrderRequest = new AddWorkOrderRequest();
            // mFaultBean and mGuiziModel are used without null checks. The submit button is
            // enabled only after checkForm has found both non-null.
            addWorkOrderRequest.setFaultId(mFaultBean.id);
            addWorkOrderRequest.setCabNo(mGuiziModel.getGuiziNo());
            addWorkOrderRequest.setUserName(mUserNameEditText.getText().toString());
            addWorkOrderRequest.setUserMobile(userInfo.getMobile());
            addWorkOrderRequest.setSource("3");
            addWorkOrderRequest.setLogDesc(mFaultDescEditText.getText().toString());

            // The loading dialog is shown before the request and closed in onError or onComplete.
            DialogHelper.showDialogForLoading(FaultActivity.this, "", false);
            RetroFactory.getGuanjiaInstance()
                    .addWorkOrder(addWorkOrderRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddWorkOrderResponse>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull AddWorkOrderResponse addWorkOrderResponse) {
                            // Code "0" shows a success toast and finishes the screen. "03" means
                            // this fault was already reported. Every other code shows the server's
                            // description.
                            switch (addWorkOrderResponse.getCode()) {
                                case "0":
                                    Toastors("故障申报成功！");
                                    finish();
                                    break;
                                case "03":
                                    Toastors("您已提报该故障，请追加故障");
                                    break;
                                case "01":
                                case "02":
                                default:
                                    Toastors(addWorkOrderResponse.getDesc());
                                    break;
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            DialogHelper.stopProgressDlg();
                            Toastors("网络错误，请稍后重试");
                        }

                        @Override
                        public void onComplete() {
                            DialogHelper.stopProgressDlg();
                        }
                    });
        }

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reads the cached JSON list, drops any entry with the same cabinet number, then
            // appends the current cabinet, so it appears once and last. For example, cached [A, B,
            // C] with B selected becomes [A, C, B]. A cache that parses to null starts as an empty
            // list and becomes [B].
            if (mGuiziModel != null) {
                CacheUtils cacheUtils = CacheUtils.getInstance(Constants.CACHE_COMMON_FILE);
                String str = cacheUtils.getString(Constants.CACHE_HISTORY_GUIZI_LIST);
                List<GuiziModel> list = JSONObject.parseArray(str, GuiziModel.class);
                if (list == null) list = new ArrayList<>();
                Iterator<GuiziModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.equals(iterator.next().getGuiziNo(), mGuiziModel.getGuiziNo())) {
                        iterator.remove();
                    }
                }
                list.add(mGuiziModel);
                str = JSONObject.toJSONString(list);
                cacheUtils.put(Constants.CACHE_HISTORY_GUIZI_LIST, str);
            }
        }
    };

    public void showFaultTipDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_tip))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        // The buttons are looked up in the dialog's holder view, which contains the inflated
        // dialog_fault_tip layout.
        View view = (View) dialog.getHolderView();


        Button newButton = (Button) view.findViewById(R.id.bt_new);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                // Closes the dialog, then opens a fresh instance of this same screen.
                Intent intent = new Intent(FaultActivity.this, FaultActivity.class);
                startActivity(intent);
            }
        });

        Button appendButton = (Button) view.findViewById(R.id.bt_append);
        appendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The append dialog is posted to show 500 ms later on a Handler for the current
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFaultAppendDialog();
                    }
                }, 500);
            }
        });

        dialog.show();
    }

    public void showFaultAppendDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_append))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        View view = (View) dialog.getHolderView();


        Button cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Both buttons in this dialog only dismiss it and show a short toast. Nothing is
                // submitted.
                dialog.dismiss();
                ToastUtils.showShort("取消");
            }
        });

        Button commitButton = (Button) view.findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
                ToastUtils.showShort("提交");
            }
        });

        dialog.show();
    }
}
