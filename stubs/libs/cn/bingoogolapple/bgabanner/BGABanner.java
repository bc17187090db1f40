/*
 * Stand-in for bga-banner's BGABanner (the served 2.1.7 lacks setData(BGALocalImageSize, ScaleType, int...)):
 * a ViewPager of ImageViews with optional auto-play and a guide mode. XML attributes are not read;
 * auto-play is off until setAutoPlayAble(true).
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the models as pages of a plain ViewPager, with click and fill callbacks, a timed advance
 * and guide-mode enter and skip views. Unlike the library's banner, it draws no indicator dots or
 * tip text, and its pager holds exactly one page per model, so the pages do not loop endlessly.
 */
public class BGABanner extends FrameLayout {

    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final List<View> mViews = new ArrayList<>();
    private final List<Object> mModels = new ArrayList<>();
    private Delegate mDelegate;
    private Adapter mAdapter;
    private boolean mAutoPlayAble;
    private View mEnterView;
    private View mSkipView;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                // From the last page, the modulo sends the pager back to page 0. With 3 pages, for
                // example, (2 + 1) % 3 = 0, so the banner jumps back to the start rather than
                // scrolling on to a looped page as the library does.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** adapter.fillBannerItem fills each page view (an ImageView) when the page is created. */
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    /** One ImageView page per model; tips (null at every call site) are not shown. */
    public void setData(List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        if (models != null) {
            for (Object model : models) {
                views.add(new ImageView(getContext()));
                data.add(model);
            }
        }
        setPages(views, data);
    }

    /** One page per drawable, decoded down towards localImageSize's maximum (not below its minimum). */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        List<View> views = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        for (int resId : resIds) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            image.setImageBitmap(decode(resId, localImageSize));
            views.add(image);
            data.add(resId);
        }
        setPages(views, data);
    }

    /**
     * Guide mode: the enter view (looked up in the Activity) shows only on the last page, the skip
     * view on the others; a tap on either calls guideDelegate. An id of 0 means no such view.
     */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate guideDelegate) {
        Activity activity = findActivity();
        View root = activity != null ? activity.getWindow().getDecorView() : getRootView();
        mEnterView = enterResId == 0 ? null : root.findViewById(enterResId);
        mSkipView = skipResId == 0 ? null : root.findViewById(skipResId);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideDelegate != null) guideDelegate.onClickEnterOrSkip();
            }
        };
        if (mEnterView != null) mEnterView.setOnClickListener(click);
        if (mSkipView != null) mSkipView.setOnClickListener(click);
        updateGuideViews();
    }

    private void setPages(List<View> views, List<Object> models) {
        mViews.clear();
        mViews.addAll(views);
        mModels.clear();
        mModels.addAll(models);
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                }
            });
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (mAdapter != null) mAdapter.fillBannerItem(BGABanner.this, view, mModels.get(position), position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateGuideViews();
        restartAutoPlay();
    }

    private void updateGuideViews() {
        boolean last = mViews.isEmpty() || mViewPager.getCurrentItem() == mViews.size() - 1;
        if (mEnterView != null) mEnterView.setVisibility(last ? VISIBLE : GONE);
        if (mSkipView != null) mSkipView.setVisibility(last ? GONE : VISIBLE);
    }

    private void restartAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlayAble && mViews.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    /** Auto-play pauses while the user touches the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlayTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private Bitmap decode(int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int sample = 1;
        while ((options.outWidth / sample > size.getMaxWidth() || options.outHeight / sample > size.getMaxHeight())
                && options.outWidth / (sample * 2) >= size.getMinWidth()
                && options.outHeight / (sample * 2) >= size.getMinHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
