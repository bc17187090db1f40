/*
 * Shows one value-added product passed in through the launching intent, lets the user step its
 * quantity and save each change to the shop server's cart, and either opens the cart or starts an
 * order for this product alone. The quantity lives in product.count, which the buttons, the text
 * watcher, the minus-button state and the request handlers all share. Every button change writes
 * it to countText, whose watcher reparses it and, for signed-in users, reprices it through
 * Util.getDiscount. Each saved add plays a cart animation whose end reloads the badge count, which
 * is also reloaded on resume.
 */
package com.galdarix.cabinet.customer.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.cabinet.customer.PushApplication;
import com.galdarix.cabinet.customer.R;
import com.galdarix.cabinet.customer.entity.Bracket;
import com.galdarix.cabinet.customer.entity.Product;
import com.galdarix.cabinet.customer.entity.ShopCartItem;
import com.galdarix.cabinet.customer.util.JsonUtil;
import com.galdarix.cabinet.customer.util.Util;
import com.galdarix.common.activity.BaseActivity;
import com.galdarix.common.util.AppToast;
import com.galdarix.common.util.IntentUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 增值商品详情界面
 */
public class VASProductDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VASProductDetailsActivity.class.getSimpleName();
    private WebView mWebView;
    private ImageView bannerImage;
    /**
     * Cart total shown on the badge; replaced by each carttotal response with state 1001.
     */
    private int goodsNum = 0;
    private TextView mGoodsNumTextView;
    private TextView proNameText;
    private TextView priceText;
    private TextView retailPriceText;
    private TextView specText;
    private TextView madeinText;
    private TextView serviceAreaText;
    private TextView phoneText;
    private Button placeOrderBtn;
    private Product product;
    // 结算的商品清单
    private List<ShopCartItem> mSelectedList;

    /**
     * User's city from the application properties; when it is empty, onResume skips the badge
     * request.
     */
    private String city = null;
    
    // 商品购物车动画效果
    private Animation mAnimation;
    /**
     * Icon made visible and animated after a saved add, then hidden again when mAnimation ends.
     */
    private ImageView mAnimImageView;
    private ImageView mShoppingCartImage;
    private Button minusBtn;// 减少数量
    private Button addBtn;// 增加数量
    private EditText countText;// 添加的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details_vas);
        initView();
        // The launching intent must carry a Product under "product"; initData and every handler
        // dereference it without a null check.
        product = (Product) getIntent().getSerializableExtra("product");
        // Read before initData so that onResume, which runs right after onCreate, already sees it.
        city = PushApplication.getInstance().getProperty("user.city");
        initData(product);
    }

    private void initView() {
        mTitleText = (TextView) findViewById(R.id.title_text);
        mBackBtn = (ImageView) findViewById(R.id.back_img);
        mTitleText.setText("商品详情");
        mBackBtn.setVisibility(View.VISIBLE);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        proNameText = (TextView) findViewById(R.id.pro_name_text);
        priceText = (TextView) findViewById(R.id.discount_price_text);
        retailPriceText = (TextView) findViewById(R.id.retail_price_text);
        specText = (TextView) findViewById(R.id.spec_text);
        madeinText = (TextView) findViewById(R.id.madein_text);
        phoneText = (TextView) findViewById(R.id.phone_text);
        serviceAreaText = (TextView) findViewById(R.id.service_area_text);
        placeOrderBtn = (Button) findViewById(R.id.place_order_btn);
        
        mAnimImageView = (ImageView)findViewById(R.id.cart_anim_icon);
        mShoppingCartImage = (ImageView)findViewById(R.id.right_img);
        mGoodsNumTextView = (TextView) findViewById(R.id.goods_num_text);
        
        addBtn = (Button) findViewById(R.id.addBtn);
        minusBtn = (Button) findViewById(R.id.minusBtn);
        countText = (EditText) findViewById(R.id.pro_count_text);
        
        placeOrderBtn.setOnClickListener(this);
        mShoppingCartImage.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        
        
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
        
        // Ending this shared add animation is what reloads the badge after an add, so the cart
        // count changes only once the icon has finished moving.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
                mAnimImageView.setVisibility(View.INVISIBLE);
                
            }
        });
        
        countText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String count_1 = s.toString();
                // Empty text leaves product.count unchanged, and non-numeric text is only logged,
                // so count keeps its last parsed value.
                if(!TextUtils.isEmpty(count_1)) {
                    try {
                        product.count = Integer.parseInt(count_1);
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "invalid count " + count_1);
                    }
                }
                // Bracket pricing applies only to signed-in users: Util.getDiscount receives the
                // product with its new count, and a null bracket falls back to the plain discount
                // price.
                if(!TextUtils.isEmpty(count_1) && PushApplication.getInstance().isAuthenticated()) {
                    Bracket bracket = Util.getDiscount(product);
                    priceText.setText("¥" + product.discountPrice);
                    if(null == bracket) {
                        priceText.setText("¥" + product.discountPrice);
                    } else {
                        priceText.setText("¥" + bracket.price);
                    }
                    
                }
                
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
    }

    private void initData(Product product) {
        proNameText.setText(product.title);
        priceText.setText("¥" + product.discountPrice);
        retailPriceText.setText("¥" + product.retailPrice);
        // setFlags replaces the paint's flags with strike-through alone, which marks the retail
        // price as the crossed-out one.
        retailPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        specText.setText(product.spec);
        madeinText.setText(product.madein);
        serviceAreaText.setText(product.serviceArea);
        // With no saved count the field starts one below minNumber, e.g. minNumber 3 shows 2; the
        // watcher copies 2 into product.count, minus stays disabled, and one tap on add brings it
        // to 3 and saves it to the cart.
        if(product.count == 0) {
            countText.setText(product.minNumber - 1 + "");//详情页需先加减一次才是该商品的最小起步数量
        } else {
            countText.setText(product.count + "");//购物车再次进来数量正常计数
        }
        // Runs after setText so it sees the count the watcher has just parsed.
        initMinusBtnState();
        
        // New list per screen, filled only for the moment an order is placed.
        mSelectedList = new ArrayList<ShopCartItem>();
        if (!TextUtils.isEmpty(product.imgUrl)) {
            ImageLoader.getInstance().displayImage(product.imgUrl, bannerImage,
                    PushApplication.getInstance().getDefaultOptions());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(city)) {
            getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.minusBtn:
            if (!Util.isFastClick()) {
                // The server gets the new count, and a failed request adds one back.
                if (product.count > product.minNumber) {// 如果超过最小起订数量，商品数量才允许减一
                    product.count--;
                    modifyShopCartData(product, false);
                }
                // Written back even when nothing was decremented, which resyncs a field the user
                // may have typed into.
                countText.setText(product.count + "");
                // 判断最小起订数量时减按钮状态
                initMinusBtnState();
            }
            break;
        case R.id.addBtn:
            if (!Util.isFastClick()) {
                // No upper limit is checked here; the request sends the incremented count.
                product.count++;
                countText.setText(product.count + "");
                modifyShopCartData(product, true);
                // 判断最小起订数量时减按钮状态
                initMinusBtnState();
            }
            break;
        case R.id.place_order_btn:// 直接下单
            // E.g. minNumber 3 with count 2 from a fresh open shows the toast and orders nothing.
            if (product.count < product.minNumber) {
                AppToast.showShortText(this, "增值商品购买数量不能小于最低购买数量！");
                break;
            }
            ShopCartItem shopCartItem = new ShopCartItem();
            shopCartItem.shop = Util.getShopInfo(product);
            shopCartItem.products.add(product);
            mSelectedList.add(shopCartItem);
            
            Bundle bundle = new Bundle();
            bundle.putSerializable("order_list", (Serializable) mSelectedList);
            IntentUtil.startActivity(VASProductDetailsActivity.this, PlaceOrderActivity.class, bundle);
            // Cleared after launching so that a later tap builds a one-item list again instead of
            // appending a second entry.
            mSelectedList.clear();
            break;
        case R.id.right_img://购物车
            IntentUtil.startActivity(VASProductDetailsActivity.this, ShopCartActivity.class);
            // This screen is closed once the cart opens.
            this.finish();
            break;
        }
    }

    /**
     * 判断最小起订数量时减按钮状态
     */
    private void initMinusBtnState() {
        // Minus is enabled only above minNumber: with minNumber 3, a count of 4 enables it and a
        // count of 3 disables it, matching the check in onClick.
        if (product.count > product.minNumber) {
            minusBtn.setEnabled(true);
        } else {
            minusBtn.setEnabled(false);
        }
    }
    
    /** 
     * 修改购物车商品数量
     * @param product
     */
    private void modifyShopCartData(final Product product, final boolean isAdded) {
        // A new client for each call; the request carries the cid, the shop id, the goods id, the
        // current count and the user id.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("cid", product.cid);
        params.put("sid", product.shopId);
        params.put("gid", product.id);
        params.put("num", product.count);
        params.put("user_id", PushApplication.getInstance().getUserId_2());
        client.get("http://api.shop.example/cart/save", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String msg = new String(responseBody);
                Log.d(TAG, "json " + msg);
                if (HttpStatus.SC_OK == statusCode) {
                    int state = JsonUtil.getStateFromShopServer(msg);
                    // Only state 1001 counts as saved. An add then plays the cart animation, whose
                    // end reloads the badge, while a removal reloads the badge directly only once
                    // the count reaches zero. Other states are only logged, and the local count is
                    // kept.
                    if (1001 == state) {
                        if (isAdded) {
                            mAnimImageView.setVisibility(View.VISIBLE);
                            mAnimImageView.startAnimation(mAnimation);
                        } else if(product.count == 0) {//当数量为零时重新获取购物车数量
                            getShopCartTotal(PushApplication.getInstance().getUserId_2(), city);
                        }
                        
                    } else {
                        Log.d(TAG, "修改商品数量失败");

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Undoes the earlier step: after an add from 4 to 5 the count returns to 4, and
                // after a removal from 4 to 3 it returns to 4; then the field and the minus state
                // are refreshed.
                product.count = isAdded ? product.count - 1 : product.count + 1;
                countText.setText(product.count + "");
                initMinusBtnState();
                AppToast.showShortText(VASProductDetailsActivity.this, "修改商品数量失败");
            }
        });
    }

   /**
    * 获取购物车商品总数量
    */
   private void getShopCartTotal(String userId, String city) {
       AsyncHttpClient client = new AsyncHttpClient();
       RequestParams params = new RequestParams();
       params.put("user_id", userId);
       client.get("http://api.shop.example/cart/carttotal", params, new AsyncHttpResponseHandler() {

           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               String msg = new String(responseBody);
               if (HttpStatus.SC_OK == statusCode) {
                   int state = JsonUtil.getStateFromShopServer(msg);
                   // Only state 1001 updates and shows the badge; any other state, a non-200 code
                   // or a failure leaves it unchanged.
                   switch (state) {
                   case 1001:
                       goodsNum = JsonUtil.getShopCartTotal(msg);
                       mGoodsNumTextView.setText(goodsNum + "");
                       mGoodsNumTextView.setVisibility(View.VISIBLE);
                       break;
                   }

               }
           }

           @Override
           public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
           }
       });
   }
   
   
}
