/*
 * Builds an auto-rotating image banner from banner JSON cached in SPUtils under
 * SP_BOX_SLIDE_CATCH. refreshView clears any shown pages, initData parses the cache and posts the
 * list to mHandler, and the handler fills adverList, builds one ImageView page and one dot per
 * banner in initUI, then starts a scheduler. The scheduler's SlideShowTask advances currentItem
 * and posts a message so the UI thread moves the pager, while MyPageChangeListener follows manual
 * swipes, wraps past either end and updates the dots. isRefreshing blocks overlapping refreshes,
 * and attach and detach restart or stop the timer.
 */
package cn.pelteno.common.qujian.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelteno.common.R;
import cn.pelteno.common.activity.WebActivity;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.entity.BoxBannerData;
import cn.pelteno.common.qujian.utils.ImageLoaderUtils;
import cn.pelteno.common.qujian.utils.IntentUtil;
import cn.pelteno.common.qujian.utils.SPUtil;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**一个可以自动轮播切换ViewPager控件*/
public class BoxBannerShowView extends FrameLayout {

	/**
	 * The three lists stay index-aligned: page i shows adverList item i through imageViewsList i
	 * and dotViewsList i, and imageViewsList's size is the adapter's page count.
	 */
	private List<ImageView> imageViewsList;	//ImageView 容器
	private List<View> dotViewsList;		//bannerList下的点列表
	private List<BoxBannerData.BannerData> adverList;	// 公告广告标题数据

	private ViewPager viewPager;			//轮播图控件
	private MyPagerAdapter mAdapter;		//轮播图适配器
	private LinearLayout dotLayout;			//轮播图点LinearLayout

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;

	/**
	 * Written by both the timer thread and the UI thread; SlideShowTask and onPageSelected each
	 * update it while holding the viewPager lock.
	 */
	private int currentItem = 0;	// 当前图片的索引号


	// 定时轮播图片，需要和bannerList配合使用
	private ScheduledExecutorService scheduledExecutorService;
	private static final int IMAGE_COUNT = 4; // 默认轮播图片数量

	private static final int TIME_INTERVAL = 5;
	private static final boolean isAutoPlay = true; // 自动轮播启用开关
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the view, normally the
	 * main thread; this is how the timer thread and the cache loader get their work onto the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case FRESH_BANNER_DATA:
					// Copies into adverList instead of replacing it, because MyPagerAdapter holds
					// that same list object. Playback starts and isRefreshing clears only after
					// the pages are built, so refreshView calls made meanwhile are ignored.
					List<BoxBannerData.BannerData> banners = (List<BoxBannerData.BannerData>)msg.obj;
					adverList.clear();
					adverList.addAll(banners);
					initUI(context);
					startPlay();
					isRefreshing = false;
					break;
				case UPDATE_VIEWPAGER_ITEM:
					// 刷新viewpager
					viewPager.setCurrentItem(currentItem);
					break;

				default:
					break;
			}
		}
	};
	// 轮播消息类型
	private static final int UPDATE_VIEWPAGER_ITEM = 1001;
	private static final int FRESH_BANNER_DATA = 1002;

	private String TAG = BoxBannerShowView.class.getSimpleName();

	private boolean isRefreshing = false;

	SPUtil spUtil;
	/**
	 * Holds the last parsed banners and is what getAdverListByJson returns, so a failed parse
	 * yields the earlier list, empty at first.
	 */
	private List<BoxBannerData.BannerData> bannerList = new ArrayList<>();

	public BoxBannerShowView(Context context) {
		this(context, null);
	}

	public BoxBannerShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BoxBannerShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		spUtil = new SPUtil(context);
		initView();
	}

	/**初始化布局文件*/
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		adverList = new ArrayList<BoxBannerData.BannerData>();
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		mAdapter = new MyPagerAdapter(adverList);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}


	// 从缓存刷新轮播条数据
	public void refreshView() {
		// If the cache is missing or holds no banners, FRESH_BANNER_DATA is never sent, so
		// initData clears isRefreshing itself.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;

		// When banners are already shown, the timer is stopped, all three lists are emptied and a
		// new adapter is set, so the pager drops its old pages before the cache is read again.
		if (adverList.size() != 0) {
			stopPlay();
			adverList.clear();
			imageViewsList.clear();
			dotViewsList.clear();
			mAdapter = new MyPagerAdapter(adverList);
			viewPager.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		initData();
	}

	// 开始轮播
	public void startPlay() {
		// Each call makes a new single-thread scheduler: the first slide comes 2 seconds after
		// start, then one every 4 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(),2, 4, TimeUnit.SECONDS);

	}

	// 停止轮播
	private void stopPlay() {
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On first attach the scheduler is still null, so playback begins only from
		// FRESH_BANNER_DATA; later attaches restart it only when onDetachedFromWindow had shut it
		// down and pages exist.
		if (scheduledExecutorService != null && scheduledExecutorService.isShutdown() && !imageViewsList.isEmpty()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer while off-screen so it no longer posts page changes for a detached view.
		if (scheduledExecutorService != null) {
			stopPlay();
		}
		super.onDetachedFromWindow();
	}


	//轮播条加载数据
	private void initData() {
		String catchInfo = SPUtils.getInstance().getString("SP_BOX_SLIDE_CATCH",null);

		if (catchInfo != null) {
			List<BoxBannerData.BannerData> catchData = getAdverListByJson(catchInfo);
			if (catchData != null && catchData.size() != 0) {
				// The list is handed to mHandler rather than applied here, so the pages are built
				// in a later message on the handler's thread.
				mHandler.obtainMessage(FRESH_BANNER_DATA, catchData).sendToTarget();
				return;
			}
		}
		isRefreshing = false;

	}

	//	bannerList接口返回JOSN获取数据
	private List<BoxBannerData.BannerData> getAdverListByJson(String body) {
		if (body != null) {
			try {
				bannerList = JSON.parseObject(body,BoxBannerData.class).getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bannerList;
	}
	/**初始化UI以及动态创建轮播点*/
	private void initUI(Context context) {
		if (adverList == null || adverList.size() == 0)
			return;

		// Only the dot views are removed from the layout; imageViewsList and dotViewsList are not
		// cleared here, refreshView empties them before new data arrives.
		dotLayout.removeAllViews();
		// 设置轮播点
		for (int i = 0; i < adverList.size(); i++) {
			ImageView image= new ImageView(context);
			// The image URL rides in the tag and instantiateItem loads from it; only page 0 gets
			// the placeholder background until its image arrives.
			image.setTag(adverList.get(i).getBannerPath());
			if (i == 0) {
				image.setBackgroundResource(R.drawable.ic_product_default);
			}
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(image);

			ImageView imgDot = new ImageView(context);
			imgDot.setBackgroundResource(i == 0 ? R.drawable.dot_sel : R.drawable.dot_nor);
			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are raw pixels, leaving 8 px between neighbouring dots.
			layoutparams.leftMargin = 4;
			layoutparams.rightMargin = 4;
			dotLayout.addView(imgDot, layoutparams);
			dotViewsList.add(imgDot);
		}
		mAdapter.notifyDataSetChanged();

	}

	/**轮播页面Adapter*/
	private class MyPagerAdapter extends PagerAdapter  {

		/**
		 * The same list object as adverList, so clear and addAll in the handler show up here
		 * without a new adapter.
		 */
		List<BoxBannerData.BannerData> list;
		public MyPagerAdapter(List<BoxBannerData.BannerData> list) {
			this.list = list;
		}

		/**每次滑动的时候生成的组件*/
		@Override
		public Object instantiateItem(View container, final int position) {

			// 图片地址保存在ImageView的tag中
			final ImageView imageView = imageViewsList.get(position);

			// A position with no banner returns its view without adding it to the container.
			if (position < list.size()) {

				// 获取每个布局里面的背景图片
				final BoxBannerData.BannerData banner = list.get(position);

				imageLoader.loadImage(String.valueOf(imageView.getTag()),
						ImageLoaderUtils.getDefaultOptions(),
						new HardRefSimpleImageLoadingListener(position) {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								if (loadedImage != null) {
									if (identifier != position){
										//滑动太快回调的结果和此时viewpager显示的不同，设置了就没用了,直接return 等待下次onLoadingComplete
										//防止快被刷回去了
										return;
									}
									imageView.setImageBitmap(loadedImage);
									// After an image lands, the placeholder background is replaced
									// by fully transparent colour.
									imageView.setBackgroundColor(Color.parseColor("#00000000"));
								}
							}
						}
				);
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Only banners with a link react; the link is opened in WebActivity
						// through an H5Model stored under "h5Model", and context must be an
						// Activity.
						if (!TextUtils.isEmpty(banner.getBannerUrl())) {
							Bundle bundle = new Bundle();
							H5Model h5Model = new H5Model();
							h5Model.setWebUrl(banner.getBannerUrl());
							bundle.putParcelable("h5Model", h5Model);
							IntentUtil.startActivity((Activity) context, WebActivity.class, bundle);
						}
					}
				});
				((ViewPager) container).addView(imageView);
			}

			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {

			if (position < list.size()) {
				((ViewPager) container).removeView(imageViewsList.get(position));
			}

		}

		@Override
		public int getCount() {
			// 返回页卡的数量
			return imageViewsList.size();
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		/**
		 * instantiateItem returns the ImageView itself, so the page object and its view are the
		 * same instance.
		 */
		@Override
		public boolean isViewFromObject(View container, Object arg1) {
			// 如果滑动的页卡和添加的页卡是同一个，就显示在页面上
			return (container == arg1);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no adapter state for the pager to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private void destoryBitmaps() {
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}


	//执行轮播切换任务
	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// Runs on the scheduler thread, which may not touch views, so it only advances the
				// index and posts UPDATE_VIEWPAGER_ITEM; with 3 pages the index goes 0, 1, 2, then
				// wraps to 0.
				currentItem = (currentItem + 1) % imageViewsList.size();
				mHandler.sendEmptyMessage(UPDATE_VIEWPAGER_ITEM);
			}
		}
	}

	//切换bannerList中的点
	/** 当ViewPager中页面的状态发生改变时调用 **/
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Shadows the class constant; here true means the last scroll phase was settling (state 2)
		 * rather than dragging (state 1).
		 */
		private boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
			switch (arg0) {
				//正在拖动
				case 1:
					isAutoPlay = false;
					break;
				//手指松开，页面自动滑动
				case 2:
					isAutoPlay = true;
					break;
				//滑动成功或者自动全部显示
				case 0:
					// 当前img号为图片总数-1时为viewPager的最后一页，再滑动一次则为viewPager的第0页，
					// getCurrentItem()获得的是当前显示的是第几页，从0开始,自动播放也会触发case 0
					if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
						viewPager.setCurrentItem(0);
					} else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
						viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
					}
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Same lock as SlideShowTask, so after a manual swipe the timer continues from the
			// page the user chose.
			synchronized (viewPager) {
				currentItem = pos;
			}
			// 遍历bannerList切换显示Dot的工作
			for (int i = 0; i < dotViewsList.size(); i++) {
				// Only the selected dot gets dot_sel; every other dot is reset to dot_nor on each
				// selection.
				if (i == pos) {
					// 只有一张图时隐藏轮播点
					if (pos < dotViewsList.size()) {
						View dotView = dotViewsList.get(pos);
						if (dotViewsList.size() == 1) {
							dotView.setVisibility(GONE);
						} else {
							dotView.setVisibility(VISIBLE);
							dotView.setBackgroundResource(R.drawable.dot_sel);
						}
					}
				}
				else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.dot_nor);
				}
			}
		}

	}
}
