/*
 * Collects a cabinet fault report and submits it as a work order. On start it reads the saved
 * location and, if there is one, asks the cabinet service for nearby cabinets and preselects the
 * first. The user can instead pick a cabinet in CabinetSearchActivity (request code 1122) or
 * choose a fault outside the preset tags in FaultExtraActivity (request code 1133). The chosen
 * cabinet, the chosen fault and the typed user name are shared fields, and each place that changes
 * one of them calls checkForm, which enables submit only when all three are present. Submitting
 * records the cabinet in a disk-cached history list on a pool thread and posts the work order on
 * the io scheduler, handling the reply on the main thread.
 */
package cn.pelteno.common.qujian.fault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.qujian.http.entity.AddWorkOrderRequest;
import com.galdarix.cabinet.customer.http.entity.AddWorkOrderResponse;
import cn.pelteno.common.qujian.http.entity.GetNearyBoxRequest;
import cn.pelteno.common.qujian.http.entity.GetNearyBoxResponse;
import cn.pelteno.common.qujian.utils.AmapLocationManager;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.utils.ThreadPoolUtils;
import cn.pelteno.common.utils.StatusBarUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andexert.library.RippleView;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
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

public class FaultActivity extends BaseActivity {

    @BindView(R.id.et_user_name)
    EditText mUserNameEditText;

    @BindView(R.id.tv_cabinet_name)
    TextView mCabinetNameTextView;

    @BindView(R.id.cabinet_name_group)
    RippleView mCabinetNameRippleView;

    @BindView(R.id.et_fault_desc)
    EditText mFaultDescEditText;

    @BindView(R.id.tfl_fault)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.iv_back)
    ImageView mBackImageView;

    @BindView(R.id.bt_submit)
    Button mSubmitButton;

    @BindView(R.id.btn_extra)
    Button mExtraButton;

    /**
     * The selected fault, either a preset tag or the one returned from FaultExtraActivity; null
     * when nothing is selected.
     */
    FaultBean mFaultBean = null;

    /**
     * The cabinet the report is for, set by the nearby lookup or by the search screen; null until
     * one of them succeeds.
     */
    private GuiziModel mGuiziModel;

    /**
     * Moves the current cabinet to the end of the cached history list: the JSON list is read, any
     * entry with the same cabinet number is removed, the cabinet is appended and the list is
     * written back. For example, a stored [A, B, C] with B selected becomes [A, C, B]. When the
     * parse yields null a fresh list is started, so the first report stores just [B]. It runs off
     * the main thread, started from submitFault.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Nothing to record without a selected cabinet.
            if(mGuiziModel == null){
                return;
            }
            CacheDiskUtils cacheDiskUtils = CacheDiskUtils.getInstance("CACHE_COMMON_FILE");
            List<GuiziModel> models;
            String jsonString = cacheDiskUtils.getString("CACHE_HISTORY_GUIZI_LIST");
            models = JSONObject.parseArray(jsonString,GuiziModel.class);
            if(models == null){
                models = new ArrayList<>();
            }
            // Drop the previous entry for this cabinet so it is re-added at the end
            Iterator<GuiziModel> iterator = models.iterator();
            while (iterator.hasNext()) {
                if(StringUtils.equals(iterator.next().getGuiziNo(),mGuiziModel.getGuiziNo())){
                    iterator.remove();
                }
            }
            models.add(mGuiziModel);
            cacheDiskUtils.put("CACHE_HISTORY_GUIZI_LIST", JSONObject.toJSONString(models));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault);
        StatusBarUtils.bind(this);
        ButterKnife.bind(this);
        // initData runs before initView, but the nearby-cabinet reply is delivered on the main
        // thread only after onCreate returns, so the default fault set in initView is already in
        // place when that reply calls checkForm.
        initData();
        initView();
    }

    public void initView() {
        // The preset fault tags. Each number is the id sent as the work order's fault id, and the
        // list order is the order in which the tags are shown.
        final List<FaultBean> faultBean = new ArrayList<FaultBean>();
        faultBean.add(new FaultBean(163,"件未取，误关箱门"));
        faultBean.add(new FaultBean(268,"取件跳转到投递界面"));
        faultBean.add(new FaultBean(286,"件未取，显示已取件"));
        faultBean.add(new FaultBean(240,"输入密码，提示无效/错误"));
        faultBean.add(new FaultBean(174,"输入密码箱门未开"));
        faultBean.add(new FaultBean(184,"触摸屏失灵"));
        faultBean.add(new FaultBean(207,"黑屏"));
        // Tapping the cabinet row opens the search screen once the ripple finishes; its result
        // comes back through onActivityResult under request code 1122.
        mCabinetNameRippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(FaultActivity.this, CabinetSearchActivity.class);
                startActivityForResult(intent, 1122);
            }
        });

        // Each tag is inflated from item_fault_type and shows only the fault's desc.
        mFlowLayout.setAdapter(new TagAdapter<FaultBean>(faultBean) {

            @Override
            public View getView(FlowLayout parent, int position, FaultBean faultBean) {
                TextView tv = (TextView) LayoutInflater.from(FaultActivity.this).inflate(R.layout.item_fault_type,
                        mFlowLayout, false);
                tv.setText(faultBean.desc);
                return tv;
            }
        });

        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A preset tag replaces any custom fault, so the extra button's label goes back to
                // its plain text. The bounds check leaves mFaultBean null for a position outside
                // the list, which disables submit.
                mFaultBean = null;
                mExtraButton.setText("其他");
                if(position < faultBean.size()){
                    mFaultBean = faultBean.get(position);
                }
                checkForm();
                return true;
            }
        });

        // The first tag starts selected and is mirrored into mFaultBean, so a fault is present
        // before the user touches the tags.
        mFlowLayout.getAdapter().setSelectedList(0);
        mFaultBean = faultBean.get(0);
        // Only the user name is watched; the description is optional and never affects whether
        // submit is enabled.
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

    public void initData() {
        mCabinetNameTextView.setText("请选择快递柜");
        String latupStr = "";
        String lonupStr = "";
        // Without a saved location both strings stay empty and the nearby lookup is skipped, so
        // the cabinet stays unset until the user picks one.
        if (AmapLocationManager.getInstance().getLocationSaved() != null) {
            latupStr = String.valueOf(AmapLocationManager.getInstance().getLocationSaved().
                    getLatitude());
            lonupStr = String.valueOf(AmapLocationManager.getInstance().getLocationSaved().
                    getLongitude());
        }
        LogUtils.d("故障申报：获取的经纬度是=>" + latupStr + "----" + lonupStr);
        if (!StringUtils.isEmpty(latupStr) && !StringUtils.isEmpty(lonupStr)) {
            // Longitude is passed first, matching initGuizi's parameter order.
            initGuizi(lonupStr, latupStr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1122:
                // A cancelled search keeps the previous cabinet; on RESULT_OK the returned JSON
                // replaces it and the label and submit state are refreshed.
                if (resultCode == RESULT_OK) {
                    String selectedGuizi = data.getStringExtra("EXTRA_GUIZI_JSON");
                    mGuiziModel = new Gson().fromJson(selectedGuizi, GuiziModel.class);
                    showGuizi();
                    checkForm();
                }
                break;

            case 1133:
                if(resultCode == RESULT_OK){
                    // A custom fault from the extra screen replaces the preset one. Its
                    // description goes into the button label, and setSelectedList with no
                    // positions clears the tag selection so no preset looks chosen.
                    mFaultBean = JSON.parseObject(data.getStringExtra("EXTRA_FAULT_JSON"),FaultBean.class);
                    mExtraButton.setText("其他（" + mFaultBean.getDesc() + "）");
                    mFlowLayout.getAdapter().setSelectedList();
                    checkForm();
                }
                break;
        }
    }

    private void initGuizi(String lonup, String latup) {
        // Uses the cabinet-service token, while submitFault sends the app login token to the
        // work-order service.
        String token = MyApplication.getInstance().getGuiziToken();
        GetNearyBoxRequest request = new GetNearyBoxRequest();
        request.setDistance("5");
        request.setDisYn("1");
        request.setLongitude(lonup);
        request.setLatitude(latup);//纬度
        request.setToken(token);
        RetroFactory.getGuiziInstance()
                .getNearyBox(request.generateMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetNearyBoxResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetNearyBoxResponse getNearyBoxResponse) {
                        // State changes only on info code "200" with a non-empty list, and then
                        // the first cabinet returned is taken. "201" reports that no cabinet is
                        // nearby, and any other code shows the server's message.
                        switch (getNearyBoxResponse.getInfoCode()) {
                            case "200":
                                if (getNearyBoxResponse.getData() != null && getNearyBoxResponse.getData().size() > 0) {
                                    FaultActivity.this.mGuiziModel = getNearyBoxResponse.getData().get(0);
                                    showGuizi();
                                    checkForm();
                                }
                                break;
                            case "201":
                                ToastUtils.showShort("附近没有快递柜");
                                break;
                            default:
                                ToastUtils.showShort(getNearyBoxResponse.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed lookup leaves mGuiziModel unchanged, so the user can still
                        // choose a cabinet by hand.
                        ToastUtils.showShort("网络错误");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showGuizi() {
        if(mGuiziModel == null){
            return;
        }
        mCabinetNameTextView.setText(mGuiziModel.getGuiziName());
    }

    private void checkForm() {
        boolean hasGuizi = mGuiziModel != null;
        boolean hasFault = mFaultBean != null;
        boolean hasUserName = !StringUtils.isEmpty(mUserNameEditText.getText());
        // Submit is enabled only when a cabinet, a fault and a non-empty user name are all
        // present; submitFault dereferences mFaultBean and mGuiziModel on that basis.
        mSubmitButton.setEnabled(hasGuizi && hasFault && hasUserName);
    }

    private void submitFault() {
        // Without login nothing is sent and the history is not updated.
        if (!MyApplication.getInstance().isLogin()) {
            ToastUtils.showShort("请先登录app");
            return;
        }
        // The history update starts before the request is sent and runs on its own thread, so it
        // does not wait for the server's answer.
        new ThreadPoolUtils(2, 1).execute(runnable);
        AddWorkOrderRequest request = new AddWorkOrderRequest();
        request.setFaultId(mFaultBean.id);
        request.setCabNo(mGuiziModel.getGuiziNo());
        request.setUserName(mUserNameEditText.getText().toString());
        request.setUserMobile(MyApplication.getInstance().getMobile());
        request.setSource("3");
        request.setLogDesc(mFaultDescEditText.getText().toString());
        request.setToken(MyApplication.getInstance().getToken());

        // The loading dialog is closed in onComplete or onError; onNext only reacts to the result
        // code.
        DialogHelper.showDialogForLoading(this, "", false);
        RetroFactory.getGuanjiaInstance()
                .addWorkOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddWorkOrderResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull AddWorkOrderResponse response) {
                        switch (response.getCode()){
                            // Code "0" means the order was created, and the screen closes. "03"
                            // tells the user this fault was already reported. Other codes show the
                            // server's description while the form stays open.
                            case "0":
                                ToastUtils.showShort("故障申报成功！");
                                finish();
                                break;
                            case "03":
                                ToastUtils.showShort("您已提报该故障，请追加故障");
                                break;
                            default:
                                ToastUtils.showShort(response.getDesc());
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // An error ends the stream without onComplete, so the dialog has to be
                        // closed here as well.
                        DialogHelper.stopProgressDlg();
                        ToastUtils.showShort("网络错误，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        DialogHelper.stopProgressDlg();
                    }
                });
    }

    /**
     * Offers two choices: start a fresh FaultActivity on top of this one, or open the append
     * dialog after a 500 ms delay.
     */
    public void showFaultTipDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_tip))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        View holder = dialog.getHolderView();

        Button btnNew = (Button) holder.findViewById(R.id.bt_new);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(FaultActivity.this, FaultActivity.class);
                startActivity(intent);
            }
        });
        Button btnAppend = (Button) holder.findViewById(R.id.bt_append);
        btnAppend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showFaultAppendDialog();
                    }
                }, 500);
            }
        });
        dialog.show();
    }

    /**
     * Both buttons close the dialog and show a short toast; nothing else is sent.
     */
    public void showFaultAppendDialog() {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_append))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();

        View holder = dialog.getHolderView();

        Button btnCancel = (Button) holder.findViewById(R.id.bt_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.showShort("取消");
            }
        });
        Button btnCommit = (Button) holder.findViewById(R.id.bt_commit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.showShort("提交");
            }
        });
        dialog.show();
    }

    /**
     * One handler serves all four listed views and dispatches on the view id.
     */
    @OnClick({
            R.id.tv_view_history,
            R.id.iv_back,
            R.id.bt_submit,
            R.id.btn_extra
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_view_history:
                startActivity(new Intent(this,FaultListActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                submitFault();
                break;
            case R.id.btn_extra:
                Intent intent = new Intent(this,FaultExtraActivity.class);
                // The current fault, if there is one, travels as JSON under the same key the
                // result uses, and the chosen fault comes back through request code 1133.
                if(mFaultBean != null) {
                    intent.putExtra("EXTRA_FAULT_JSON",JSON.toJSONString(mFaultBean));
                }
                startActivityForResult(intent,1133);
                break;
        }
    }
}
