package cn.pelteno.common.qujian.views.Recycleviews;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the loading / end / network-error footer of a list whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state, adding the footer first if needed, and scrolls to it. A list with
     * fewer items than pageSize is a single page and gets no footer. On NetWorkError a tap on the
     * footer calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (setFooter(instance, recyclerView, pageSize, state, errorListener)) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }

    /**
     * Sets the state of the footer if the list has one.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /**
     * The footer's state, or Normal when the list has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    /** The list's footer, or null when it has none. */
    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter
                ? (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView() : null;
    }

    /**
     * As setFooterViewState, but the list is not scrolled to the footer: for the end footer
     * shown together with the page just added.
     */
    public static void setFooterViewState2(Activity instance, RecyclerView recyclerView, int pageSize,
                                           LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooter(instance, recyclerView, pageSize, state, errorListener);
    }

    /** Adds the footer if needed and sets its state; false when the list gets no footer. */
    private static boolean setFooter(Activity instance, RecyclerView recyclerView, int pageSize,
                                     LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()) {
            return false;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return false;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return false;
        }
        LoadingFooter footerView = (LoadingFooter) adapter.getFooterView();
        if (footerView == null) {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        }
        return true;
    }
}
