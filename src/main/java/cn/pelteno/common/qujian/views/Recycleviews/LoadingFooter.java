/*
 * Builds a horizontal row of a small spinner and a text, and setState switches what it shows by
 * State while storing it for getState. The footer never installs a click listener itself; setState
 * only removes one for states other than NetWorkError, so a retry listener set from outside lasts
 * while the error shows.
 */
package cn.pelteno.common.qujian.views.Recycleviews;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer: empty while Normal, a spinner while Loading, "no more" at TheEnd, and a tap-to-retry
 * message on NetWorkError (RecyclerViewStateUtils sets the retry listener).
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State mState = State.Normal;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mTextView = new TextView(context);
        // 12dp padding around the text, converted to pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mProgressBar);
        addView(mTextView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        mProgressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        // INVISIBLE rather than GONE keeps the padded text's height reserved, so the footer keeps
        // its size while Normal.
        mTextView.setVisibility(state == State.Normal ? INVISIBLE : VISIBLE);
        switch (state) {
            case Loading:
                mTextView.setText("正在加载...");
                break;
            case TheEnd:
                mTextView.setText("没有更多了");
                break;
            case NetWorkError:
                mTextView.setText("网络不给力，点击重试");
                break;
            default:
                break;
        }
        // Leaving NetWorkError drops any retry tap handler.
        if (state != State.NetWorkError) {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
