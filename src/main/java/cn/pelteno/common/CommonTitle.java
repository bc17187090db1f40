package cn.pelteno.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the scan screens (R.layout.view_common_title): the title in the middle and a
 * text action on the right (tv_skip), which is hidden until a screen shows it.
 */
public class CommonTitle extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvSkip;

    public CommonTitle(Context context) {
        this(context, null);
    }

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
    }

    public void setTitleContent(String title) {
        mTvTitle.setText(title);
    }

    public TextView getTvSkip() {
        return mTvSkip;
    }
}
