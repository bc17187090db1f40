/*
 * Forwards each received broadcast to the Handler given at construction as a Message with what
 * 3000, whose Bundle holds the DeviceUtils.getNetworkType result under "netState". The handler
 * processes that message later on its own looper.
 */
package cn.pelteno.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class NetworkReceiver extends BroadcastReceiver {

	public static  int netState = -1;
	private Handler handler;

	public NetworkReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		sendMessage(DeviceUtils.getNetworkType(context));
	}

	private void sendMessage( Integer state) {
		Message message = new Message();
		message.what = 3000;
		Bundle bundle = new Bundle();
		bundle.putInt("netState", state);
		message.setData(bundle);
		handler.sendMessage(message);

	}

}
