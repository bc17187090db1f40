/*
 * On any broadcast it receives, creates a WeChat API handle for the given context and registers
 * the app identifier with it, so later WeChat calls can succeed.
 */
package com.galdarix.cabinet.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将APP 注册到微信 
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context,null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
