/*
 * Builds a horizontal bottom tab bar with one inflated tab_item per entry of bottom_bar_labels,
 * each holding an icon, a title and an indicator image. initView picks bundled selector drawables
 * or bitmap pairs decoded from files under UpdataBottomIconManager.PATH_ICON, based on the static
 * flag sIsUseNetIcon, and loadLocalIcon can switch that choice back off. A tap calls
 * setTabDisplay, which recolours titles and swaps icons by tab position, and then notifies the
 * registered listener. changeImageFromNet rebuilds the whole bar.
 */
package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.models.LastIconPlate;
import cn.pelteno.common.qujian.utils.SPUtil;
import com.galdarix.cabinet.customer.utils.UpdataBottomIconManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustTabWidget extends LinearLayout {

	// 每个tab的默认图标
	private int[] mDrawableIds = { R.drawable.bg_home,
			R.drawable.bg_store, R.drawable.bg_life, R.drawable.bg_cart,
			R.drawable.bg_person };
	/**
	 * The length of this array sets how many tabs initView creates.
	 */
	private CharSequence[] mLabels;
	/**
	 * Intrinsic size of bg_home, used as the maximum bounds for every tab icon, including decoded
	 * bitmaps.
	 */
	private int mWidth;
	private int mHeight;
	private Context context;

	// 从网上请求下来的数据，图标
	private List<LastIconPlate> mLastIconPlates;
	/**
	 * Parallel to checkedIcons, with both indexed by tab position; loadLocalIcon fills them and
	 * clearAllView empties them.
	 */
	private ArrayList<Bitmap> defaultIcons = new ArrayList<>();
	private ArrayList<Bitmap> checkedIcons = new ArrayList<>();

	/**
	 * Holds tab views only, without the divider, so list index equals tab index even though child
	 * indices shift after tab 0.
	 */
	private List<View> mCheckedList = new ArrayList<>();
	private List<ImageView> mIndicateImgs = new ArrayList<>();

	private onTabSelectedListener mTabSelectedListener;

	// 是否使用网络上的icon还是项目自带的icon
	private boolean mIsNetOrDefault = false;

	public CustTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// 底部栏的标签文字
		mLabels = context.getResources().getTextArray(R.array.bottom_bar_labels);
		// 获得关联的Drawable对象
		Drawable drawable = context.getResources().getDrawable(R.drawable.bg_home);
		// Drawable的大小
		mWidth = drawable.getIntrinsicWidth();
		mHeight = drawable.getIntrinsicHeight();
		initView();
	}

	public CustTabWidget(Context context) {
		super(context);
		this.context = context;
		mLabels = context.getResources().getTextArray(R.array.bottom_bar_labels);
		Drawable drawable = context.getResources().getDrawable(R.drawable.bg_home);
		mWidth = drawable.getIntrinsicWidth();
		mHeight = drawable.getIntrinsicHeight();
		initView();
	}
	/**
	 * Resets children and all per-tab lists, so a rebuild starts from an empty bar instead of
	 * appending a second set of tabs.
	 */
	public void clearAllView(){
		this.removeAllViews();
		mCheckedList.clear();
		mIndicateImgs.clear();
		defaultIcons.clear();
		checkedIcons.clear();
	}
	private void initView() {
		clearAllView();
		// 是否使用上次缓存的网络图标
		mIsNetOrDefault = UpdataBottomIconManager.sIsUseNetIcon;

		if (mIsNetOrDefault) {
			// This call may set mIsNetOrDefault back to false, so the per-tab branch below reads
			// the flag only after it.
			loadLocalIcon();
		}
		// tab水平排列
		this.setOrientation(LinearLayout.HORIZONTAL);	
		this.setBackgroundResource(R.drawable.index_bottom_bar);
		LayoutInflater inf = LayoutInflater.from(context);
		// With weight 1 on every tab, the leftover width is shared equally among them.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		params.weight = 1;
		for (int i = 0; i < mLabels.length; i++) {
			final int index = i;
			View itemLayoutView = inf.inflate(R.layout.tab_item, null);
			final LinearLayout iconLL = (LinearLayout) itemLayoutView.findViewById(R.id.iconLL);
			final TextView nameTV = (TextView) itemLayoutView.findViewById(R.id.nameTV);
			final ImageView iconIV = (ImageView) itemLayoutView.findViewById(R.id.iconIV);
			// Keeps the aspect ratio while capping decoded bitmaps at the bundled icon size.
			iconIV.setAdjustViewBounds(true);
			iconIV.setMaxWidth(mWidth);
			iconIV.setMaxHeight(mHeight);
			if (!mIsNetOrDefault) {
				// 使用默认的图片
				nameTV.setText(mLabels[i]);
				// The bundled drawable reacts to the selected state that setTabDisplay toggles.
				iconIV.setImageResource(mDrawableIds[i]);
			} else {
				// Takes titles from the cached plates, and falls back to the resource labels when
				// that list is null or empty.
				if(mLastIconPlates!=null && !mLastIconPlates.isEmpty()){
					nameTV.setText(mLastIconPlates.get(i).getTitle());
				}else{
					nameTV.setText(mLabels[i]);
				}
				// Indexes defaultIcons by tab position, so this branch needs one loaded bitmap per
				// label. loadLocalIcon keeps mIsNetOrDefault true only after all five pairs have
				// decoded.
				iconIV.setImageBitmap(defaultIcons.get(i));
			}
			//购物车通知
			if(i==3){
				// Gives the cart tab's icon container a fixed id so it can be found by that id.
				iconLL.setId(R.id.shop_cart_tab_text);
			}
			ImageView mIndicate_img = (ImageView) itemLayoutView.findViewById(R.id.indicate_img);
			// 增加一个 tabView
			CustTabWidget.this.addView(itemLayoutView, params);
			if (i == 0) {
				// A 2-pixel-wide, zero-height view after tab 0 only, so tab 1 is child 2 and tab 4
				// is child 5.
				LinearLayout dividerView = new LinearLayout(context);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, 0);
				CustTabWidget.this.addView(dividerView, dividerParams);
			}
			mCheckedList.add(itemLayoutView);
			mIndicateImgs.add(mIndicate_img);
			// 设置tab的监听，
			itemLayoutView.setOnClickListener(new OnClickListener() {

				@Override
				@Instrumented
				public void onClick(View v) {
					// Reports the click to the GrowingIO agent before the tab is handled.
					VdsAgent.onClick(this, v);
					// The bar's visual state changes before the listener is told.
					setTabDisplay(index);
					if (mTabSelectedListener != null) {
						mTabSelectedListener.onTabSelecete(index);
					}
				}
			});
		}

	}

	// 从本地加载bitmap
	private void loadLocalIcon() {
		SPUtil spUtil = new SPUtil(context);
		try {
			BitmapFactory.Options options=new BitmapFactory.Options();  
			// A sample size of 1 decodes each file at full resolution.
			options.inSampleSize = 1;
			for (int i = 0; i < 5; i++) {
				Bitmap bitmapTemp1, bitmapTemp2;
				// File names pair by index, for example default3 and check3 for the cart tab.
				String path1 = UpdataBottomIconManager.PATH_ICON + "default"
						+ i;
				String path2 = UpdataBottomIconManager.PATH_ICON + "check" + i;
				File temp1 = new File(path1);
				File temp2 = new File(path2);

				// Any missing or unreadable file stops loading, removes the stored
				// key_imageNewTime entry and falls back to bundled icons.
				if (!temp1.exists() || !temp1.canRead() || !temp2.exists()
						|| !temp2.canRead()) {
					spUtil.clean("key_imageNewTime");
					mIsNetOrDefault = false;
					return;
				}
				bitmapTemp1 = BitmapFactory.decodeFile(path1, options);
				bitmapTemp2 = BitmapFactory.decodeFile(path2, options);

				if (bitmapTemp1 != null && bitmapTemp2 != null) {
					defaultIcons.add(bitmapTemp1);
					checkedIcons.add(bitmapTemp2);
				} else {
					spUtil.clean("key_imageNewTime");
					mIsNetOrDefault = false;
					return;
				}
			}
			// The cached titles are read only after all five pairs have decoded.
			mLastIconPlates = (List<LastIconPlate>) spUtil
					.getList("key_lastIconPlates");
		} catch (Exception e) {
			e.printStackTrace();
			spUtil.clean("key_imageNewTime");
			// Besides falling back to bundled icons, this path also reloads the resource labels.
			mIsNetOrDefault = false;
			mLabels = context.getResources().getTextArray(R.array.bottom_bar_labels);
		}

	}

	/**
	 * 从网络图片改变主页的默认图片
	 */
	public void changeImageFromNet() {
		initView();
	}

	/**
	 * 切换tab的选中状态
	 */
	public void setTabDisplay(int index) {

		// The chosen tab gets black text (0,0,0) and every other tab grey (88,88,88).
		for (int i = 0; i < mCheckedList.size(); i++) {
			View view = mCheckedList.get(i);
			TextView content = (TextView) view.findViewById(R.id.nameTV);
			ImageView image = (ImageView) view.findViewById(R.id.iconIV);
			if (i == index) {//defult   check  状态切换
				content.setTextColor(Color.rgb(0, 0, 0));
				// Network mode swaps bitmaps by position, while default mode relies on the
				// selected state.
				if (mIsNetOrDefault) {
					image.setImageBitmap(checkedIcons.get(i));
				} else {
					image.setSelected(true);
				}
			} else {
				content.setTextColor(Color.rgb(88, 88, 88));
				if (mIsNetOrDefault) {
					image.setImageBitmap(defaultIcons.get(i));
				} else {
					image.setSelected(false);
				}
			}
		}
	}

	public void setIndicateDisplay(int index, boolean visible) {
		int size = mIndicateImgs.size();
		// An index at or past the tab count is ignored; INVISIBLE keeps the indicator's layout
		// space.
		if (size > index) {
			ImageView imgView = mIndicateImgs.get(index);
			imgView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 点击事件的接口
	 */
	public interface onTabSelectedListener {
		public void onTabSelecete(int index);
	}

	/**
	 * 点击事件的监听者
	 */
	public void setOnTabSelectedListener(
			onTabSelectedListener onTabSelectedListener) {
		// Only one listener is held, so a later call replaces it, and passing null stops
		// notifications.
		this.mTabSelectedListener = onTabSelectedListener;
	}
}
