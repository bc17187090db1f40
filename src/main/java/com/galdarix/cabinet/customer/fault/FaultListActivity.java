/*
 * Shows a paged list of work orders for the mobile number in the application's stored user info,
 * and lets the user append a note to one of them. initView must run before initData, because it
 * creates mFaultAdapter, which initData and every later request use. initData loads the first
 * batch behind a loading dialog, pull-to-refresh reloads from offset zero, and the scroll listener
 * asks for the next page when the list end is reached. Each reply's hasMore flag decides whether a
 * later scroll fetches again or marks the footer as the end. The running list subscription is kept
 * in mDisposable so a newer request or onDestroy can cancel it.
 */
package com.galdarix.cabinet.customer.fault;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.base.BaseActivity;
import com.galdarix.cabinet.customer.http.RetroFactory;
import com.galdarix.cabinet.customer.http.entity.AddWorkLogInfoRequest;
import com.galdarix.cabinet.customer.http.entity.AddWorkLogInfoResponse;
import com.galdarix.cabinet.customer.http.entity.GetWorkOrdersRequest;
import com.galdarix.cabinet.customer.http.entity.GetWorkOrdersResponse;
import com.galdarix.cabinet.customer.utils.DialogHelper;
import com.galdarix.cabinet.customer.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.galdarix.cabinet.customer.view.recyclerview.LoadingFooter;
import com.galdarix.cabinet.customer.view.recyclerview.RecyclerViewStateUtils;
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
     * The layout must define rv_fault, srl_fault, empty_view and iv_back, because the binding
     * class looks up each of them as a required view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fault_list;
    }

    @Override
    public void initView() {
        mFaultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFaultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFaultRecyclerView.setHasFixedSize(true);
        mFaultAdapter = new FaultAdapter(this);
        // The RecyclerView gets the wrapping adapter, but paging offsets and item lookups below
        // use mFaultAdapter directly, not the wrapper.
        HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mFaultAdapter);
        mFaultRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        mFaultRecyclerView.addOnScrollListener(mOnScrollListener);
        mFaultSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true makes the request start at offset 0 and makes the reply replace the
                // list instead of appending to it.
                getFaultList(true);
            }
        });
    }

    @Override
    public void initData() {
        // The dialog is closed by stopProgressDlg in the request's onComplete or onError.
        DialogHelper.showDialogForLoading(this, "", false);
        getFaultList(false);
    }

    FaultAdapter mFaultAdapter;
    /**
     * Starts true so the first scroll to the end can fetch; each list reply overwrites it.
     */
    private boolean hasMore = true;
    /**
     * Page size sent as the request length; it is also passed to every footer-state call.
     */
    private static final int REQUEST_COUNT = 10;
    @BindView(R.id.rv_fault)
    RecyclerView mFaultRecyclerView;
    @BindView(R.id.srl_fault)
    SwipeRefreshLayout mFaultSwipeRefreshLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * Holds only the most recent list subscription; an earlier one is disposed when a new one
     * starts.
     */
    private Disposable mDisposable;

    /**
     * Offset example: with 20 orders listed, getFaultList(false) asks for 10 orders starting at
     * 20, while getFaultList(true) asks for 10 starting at 0 whatever is shown.
     */
    public void getFaultList(final boolean isRefresh) {
        int position;
        if (isRefresh) {
            position = 0;
        } else {
            position = mFaultAdapter.getItemCount();
        }
        // Assumes the user info is already set, since getMobile is called on it with no check.
        String mobile = LeJiaApplication.getInstance().getUserInfo().getMobile();
        GetWorkOrdersRequest getWorkOrdersRequest = new GetWorkOrdersRequest();
        getWorkOrdersRequest.setSource("3");
        getWorkOrdersRequest.setUserMobile(mobile);
        getWorkOrdersRequest.setOrderId("");
        getWorkOrdersRequest.setLength(REQUEST_COUNT); //page size
        getWorkOrdersRequest.setOffset(position); //start position
        // The request runs on the io scheduler, and its callbacks run on the main thread, so they
        // can touch views directly.
        RetroFactory.getGuanjiaInstance().getWorkOrders(getWorkOrdersRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetWorkOrdersResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // If a request is still running, for example a page load when a refresh starts, it
                // is cancelled, so only the newer reply changes the list.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                mDisposable = d;
            }

            @Override
            public void onNext(@NonNull GetWorkOrdersResponse getWorkOrdersResponse) {
                // The scroll listener reads this flag to choose between loading more and showing
                // the end footer.
                hasMore = getWorkOrdersResponse.isHasMore();
                List<WorkOrderModel> workOrderList = getWorkOrdersResponse.getWorkOrders();
                // The empty view appears only when nothing was returned and either nothing is
                // already listed or a refresh replaces the list. An empty later page leaves the
                // existing rows shown.
                if (workOrderList.size() == 0 && (isRefresh || mFaultAdapter.getItemCount() == 0)) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    // A refresh that returns nothing must still clear the old rows, so the empty
                    // list is set.
                    if (isRefresh) {
                        mFaultAdapter.setList(workOrderList);
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    if (isRefresh) {
                        mFaultAdapter.setList(workOrderList);
                    } else {
                        // A later page is appended after the rows already shown.
                        mFaultAdapter.addList(workOrderList);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // The list and hasMore stay as they were; the footer switches to the network-error
                // state.
                mFaultSwipeRefreshLayout.setRefreshing(false);
                DialogHelper.stopProgressDlg();
                RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView, REQUEST_COUNT, LoadingFooter.State.NetWorkError, null);
            }

            @Override
            public void onComplete() {
                mFaultSwipeRefreshLayout.setRefreshing(false);
                DialogHelper.stopProgressDlg();
                // Resetting the footer from Loading to Normal is what lets the next scroll to the
                // end start another load, since onLoadNextPage returns early while the footer
                // shows Loading.
                RecyclerViewStateUtils.setFooterViewState(mFaultRecyclerView, LoadingFooter.State.Normal);
            }
        });
    }

    /**
     * Fires when scrolling reaches the list end and runs three checks in order: a refresh in
     * progress, a page already loading, and then hasMore.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A running pull-to-refresh will replace the list from offset 0, so paging waits for
            // it to finish.
            if (mFaultSwipeRefreshLayout.isRefreshing()) {
                return;
            }

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mFaultRecyclerView);
            // The Loading footer state marks a page request in flight; onComplete or onError
            // clears it.
            if (state == LoadingFooter.State.Loading) {
                return;
            }

            if (hasMore) {
                // Loading is set before the request starts, so repeated scroll events arrive at
                // the check above and return.
                RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                getFaultList(false);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(FaultListActivity.this, mFaultRecyclerView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Opens a centred, cancelable dialog. An empty text keeps it open and shows a toast; any other
     * text closes it and posts the text through appendFault.
     */
    public void showFaultAppendDialog(final WorkOrderModel model) {
        final DialogPlus dialog = DialogPlus.newDialog(this).setContentBackgroundResource(0).setContentHolder(new ViewHolder(R.layout.dialog_fault_append)).setGravity(Gravity.CENTER).setCancelable(true).create();
        View view = dialog.getHolderView();
        final EditText mContentTextView = (EditText) view.findViewById(R.id.tv_content);
        Button cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Button commitButton = (Button) view.findViewById(R.id.bt_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String content = VdsAgent.trackEditTextSilent(mContentTextView).toString();

                // Only null or zero-length text is rejected, so text made only of spaces is still
                // posted.
                if (StringUtils.isEmpty(content)) {
                    Toastors("请填写追加内容");
                } else {
                    dialog.dismiss();
                    DialogHelper.showDialogForLoading(FaultListActivity.this, "", false);
                    appendFault(model, content);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts the order id from the model and the typed text as the log description; the reply code
     * chooses which message is shown.
     */
    private void appendFault(WorkOrderModel model, String content) {
        AddWorkLogInfoRequest addWorkLogInfoRequest = new AddWorkLogInfoRequest();
        addWorkLogInfoRequest.setOrderId(model.getOrderId());
        addWorkLogInfoRequest.setSource("3");
        addWorkLogInfoRequest.setLogDesc(content);
        DialogHelper.showDialogForLoading(this, "", false);
        RetroFactory.getGuanjiaInstance().addWorkLogInfo(addWorkLogInfoRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AddWorkLogInfoResponse>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull AddWorkLogInfoResponse addWorkLogInfoResponse) {
                // Code "0" shows a fixed message; any other code, "01" and "02" included, shows
                // the reply's desc text.
                switch (addWorkLogInfoResponse.getCode()) {
                    case "0":
                        Toastors("故障追加成功！");
                        break;
                    case "01":
                    case "02":
                    default:
                        Toastors(addWorkLogInfoResponse.getDesc());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Closes the loading dialog and shows a fixed network-error message.
                DialogHelper.stopProgressDlg();
                Toastors("网络错误，请稍后重试");
            }

            @Override
            public void onComplete() {
                // Closes the loading dialog after onNext has shown its message.
                DialogHelper.stopProgressDlg();
            }
        });
    }

    /**
     * The binding class attaches this to iv_back; that tap finishes the activity, and any other id
     * does nothing.
     */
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

    /**
     * position indexes mFaultAdapter's items; viewResId names the tapped child view, and only
     * tv_append_fault leads anywhere.
     */
    @Override
    public void onItemClick(int position, int viewResId) {
        final WorkOrderModel model = mFaultAdapter.getItem(position);
        switch (viewResId) {
            case R.id.tv_append_fault:
                //追加报修内容
                showFaultAppendDialog(model);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing also drops onComplete/onError, which would have closed the loading dialog.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            DialogHelper.stopProgressDlg();
        }
        super.onDestroy();
    }
}
