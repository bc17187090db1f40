/*
 * Shows the logged-in user's work orders as a paged list and lets them append a note to one.
 * onCreate binds the views, initView wires the adapter, pull-to-refresh and an endless-scroll
 * listener, and initData opens a loading dialog and fetches the first page. Each page request
 * sends offset = rows already loaded and length 10, and results arrive on the main thread.
 * hasMore, set from each response, decides whether scrolling asks for another page, and
 * mDisposable holds the current list subscription so onDestroy can cancel it. Tapping the append
 * control opens a dialog whose commit button posts the note through appendFault.
 */
package cn.pelteno.common.qujian.fault;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;
import cn.pelteno.common.activity.BaseActivity;
import cn.pelteno.common.http.RetroFactory;
import cn.pelteno.common.qujian.http.entity.AddWorkLogInfoRequest;
import com.galdarix.cabinet.customer.http.entity.AddWorkLogInfoResponse;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersRequest;
import cn.pelteno.common.qujian.http.entity.GetWorkOrdersResponse;
import cn.pelteno.common.qujian.models.WorkOrderModel;
import cn.pelteno.common.qujian.utils.DialogHelper;
import cn.pelteno.common.qujian.views.Recycleviews.HeaderAndFooterRecyclerViewAdapter;
import cn.pelteno.common.qujian.views.Recycleviews.LoadingFooter;
import cn.pelteno.common.qujian.views.Recycleviews.RecyclerViewStateUtils;
import cn.pelteno.common.utils.StatusBarUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FaultListActivity extends BaseActivity implements FaultAdapter.ItemClickListener {

    /**
     * Page size: sent as the request length and passed to the footer-state calls.
     */
    private static final int REQUEST_COUNT = 10;

    @BindView(R.id.rv_fault)
    RecyclerView mFaultRecyclerView;
    @BindView(R.id.srl_fault)
    SwipeRefreshLayout mFaultSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;

    FaultAdapter mFaultAdapter;

    /**
     * Holds only the latest work-order list subscription. onSubscribe replaces it and disposes a
     * still-live predecessor first; the append request is never stored here.
     */
    private Disposable mDisposable;

    // 判断是否有更多数据，每次取10个
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_list);
        StatusBarUtils.bind(this);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Disposing also drops onComplete/onError, which would have closed the loading dialog.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            // The dialog is closed only when a live request was cut off, since otherwise its own
            // callbacks already closed it.
            DialogHelper.stopProgressDlg();
        }
        super.onDestroy();
    }

    public void initView() {
        // Recyclerview
        mFaultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFaultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFaultRecyclerView.setHasFixedSize(true);
        mFaultAdapter = new FaultAdapter(this);
        // The wrapper lets RecyclerViewStateUtils attach a loading footer, while getFaultList
        // reads its offset from the inner mFaultAdapter, so the footer row is never counted.
        HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mFaultAdapter);
        mFaultRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mFaultRecyclerView.addOnScrollListener(mOnScrollListener);

        // refresh layout
        mFaultSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at offset 0 and replaces every row instead of
                // appending.
                getFaultList(true);
            }
        });
    }

    public void initData() {
        // The dialog opened here is closed by onComplete, onError or the not-logged-in branch of
        // getFaultList.
        DialogHelper.showDialogForLoading(this, "", false);
        getFaultList(false);

    }

    @Override
    public void onItemClick(int position, int id) {
        final WorkOrderModel model = mFaultAdapter.getItem(position);

        if (id == R.id.tv_append_fault) {
            // Appending is allowed only when the order has no additional message or holds the
            // given placeholder text; otherwise a toast says it was already done.
            if (StringUtils.isEmpty(model.getAdditionalMessage()) || model.getAdditionalMessage().length() == 0||StringUtils.equals("无追加", model.getAdditionalMessage()))
                showFaultAppendDialog(model);
            else
                ToastUtils.showShort("您已经追评过了");
        }
    }

    public void getFaultList(final boolean refresh) {
        // For example, with 20 rows loaded a scroll load sends offset 20 and length 10, while a
        // refresh always sends offset 0.
        int offset = refresh ? 0 : mFaultAdapter.getItemCount();

        // Without a login no request is made, so every loading indicator (spinner, dialog, footer)
        // is reset here, or it would stay on screen.
        if (!MyApplication.getInstance().isLogin()) {
            ToastUtils.showShort("请先登录app");
            mFaultSwipeRefreshLayout.setRefreshing(false);
            DialogHelper.stopProgressDlg();
            RecyclerViewStateUtils.setFooterViewState(mFaultRecyclerView, LoadingFooter.State.Normal);
            return;
        }

        GetWorkOrdersRequest request = new GetWorkOrdersRequest();
        // The same source value "3" is also sent by appendFault.
        request.setSource("3");
        request.setOrderId("");
        request.setLength(REQUEST_COUNT);
        request.setOffset(offset);
        request.setToken(MyApplication.getInstance().getToken());

        RetroFactory.getGuanjiaInstance()
                .getWorkOrders(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetWorkOrdersResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disposing the earlier subscription drops its remaining callbacks, so
                        // only the newest list request can change the rows.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull GetWorkOrdersResponse response) {
                        // Check is it has more
                        hasMore = response.isHasMore();
                        List<WorkOrderModel> results = response.getWorkOrders();

                        // The empty view appears when a refresh returns nothing or when the first
                        // page is empty and nothing is loaded. A refresh clears the old rows first.
                        if (results.size() == 0 && (refresh || mFaultAdapter.getItemCount() == 0)) {
                            if (refresh)
                                mFaultAdapter.setList(results);
                            mEmptyView.setVisibility(View.VISIBLE);
                            // Returning skips the add step, but onComplete still runs afterwards
                            // and clears the spinner, dialog and footer.
                            return;
                        } else{
                            // Also reached when a later page comes back empty while rows are
                            // shown; addList then gets an empty list and the rows stay as they
                            // are.
                            mEmptyView.setVisibility(View.GONE);
                        }
                        // set data
                        if (refresh)
                            mFaultAdapter.setList(results);
                        else
                            mFaultAdapter.addList(results);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mFaultSwipeRefreshLayout.setRefreshing(false);
                        DialogHelper.stopProgressDlg();
                        // The footer shows a network-error state instead of returning to normal.
                        RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView
                                , REQUEST_COUNT, LoadingFooter.State.NetWorkError, null);
                    }

                    @Override
                    public void onComplete() {
                        mFaultSwipeRefreshLayout.setRefreshing(false);
                        // Also closes the dialog from initData or the append flow if it is still
                        // open, since both use the same DialogHelper.
                        DialogHelper.stopProgressDlg();
                        // reset footer view after the request
                        RecyclerViewStateUtils.setFooterViewState(mFaultRecyclerView, LoadingFooter.State.Normal);
                    }
                });
    }

    //load more data
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        // Called by the scroll listener as the list nears its end. The guards below stop a second
        // request while a refresh or a page load is running.
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            //check refresh status or footview status avoid duplicated request
            if (mFaultSwipeRefreshLayout.isRefreshing()) {
                return;
            }
            // A Loading footer means a page request set by this method has not finished yet.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mFaultRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            // When the last response reported no more data, the end footer is shown and no request
            // is sent.
            if (hasMore) {
                //set view to loading status
                RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView
                        , REQUEST_COUNT, LoadingFooter.State.Loading, null);
                getFaultList(false);
            } else {
                // set view to the end
                RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView
                        , REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Builds a centred, cancelable dialog with a text box. Cancel just dismisses; commit dismisses
     * and sends only when the text is not empty.
     */
    public void showFaultAppendDialog(final WorkOrderModel model) {
        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentBackgroundResource(0)
                .setContentHolder(new ViewHolder(R.layout.dialog_fault_append))
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .create();
        View mHolderView = dialog.getHolderView();
        final EditText mContentTextView = (EditText) mHolderView.findViewById(R.id.tv_content);
        Button bt_cancel = (Button) mHolderView.findViewById(R.id.bt_cancel);
        Button bt_commit = (Button) mHolderView.findViewById(R.id.bt_commit);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String comment = mContentTextView.getText().toString();
                // With empty text the dialog stays open and a toast asks for content.
                if (!StringUtils.isEmpty(comment)) {
                    dialog.dismiss();
                    DialogHelper.showDialogForLoading(FaultListActivity.this, "", false);
                    appendFault(model, comment);
                } else {
                    ToastUtils.showShort("请填写追加内容");
                }
            }
        });
        // The dialog is shown first; the checks below only report the show to GrowingIO.
        dialog.show();
        // GrowingIO tracking of the shown dialog
        boolean tracked = false;
        // Each check asks whether DialogPlus.show matches a given class, and the tracked flag lets
        // at most one of the four reporting calls run.
        if (VdsAgent.isRightClass("com/orhanobut/dialogplus/DialogPlus", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/orhanobut/dialogplus/DialogPlus", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/orhanobut/dialogplus/DialogPlus", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/orhanobut/dialogplus/DialogPlus", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    /**
     * Posts the note with the order's id and token. The result is reported only by toast; the list
     * is not reloaded, so the row keeps its old additional message until a refresh.
     */
    private void appendFault(WorkOrderModel order, String comment) {
        AddWorkLogInfoRequest request = new AddWorkLogInfoRequest();
        request.setOrderId(order.getOrderId());
        request.setSource("3");
        request.setLogDesc(comment);
        request.setToken(MyApplication.getInstance().getToken());
        DialogHelper.showDialogForLoading(FaultListActivity.this, "", false);
        RetroFactory.getGuanjiaInstance().addWorkLogInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddWorkLogInfoResponse>() {
                    // The subscription is not kept, so onDestroy does not cancel an append in
                    // flight.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull AddWorkLogInfoResponse response) {
                        // Code "0" means success; every other code, including "01" and "02", shows
                        // the server's own description.
                        switch (response.getCode()) {
                            case "0"://成功
                                ToastUtils.showShort("故障追加成功！");
                                break;
                            case "01":
                            case "02":
                            default:
                                ToastUtils.showShort(response.getDesc());
                                break;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both failure and completion close the loading dialog, so it never
                        // outlives the request.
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
     * Bound by FaultListActivity_ViewBinding through a debounced listener; only the back view is
     * handled, and it closes the screen.
     */
    @OnClick({R.id.iv_back})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
