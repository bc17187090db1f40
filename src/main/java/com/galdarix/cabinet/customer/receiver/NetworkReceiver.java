/*
 * Turns each network broadcast into a handler message. It reads the current network type from
 * DeviceUtils and posts it as message code 3000, with the value under the bundle key netState.
 * Whoever owns the handler then reacts on the handler's own thread.
 */
package com.galdarix.cabinet.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.cabinet.customer.utils.DeviceUtils;

/**
 * 监听网络广播接收器
 */
public class NetworkReceiver extends BroadcastReceiver{
    /** 记录网络类型*/
    public static int netState = -1;
    /**
     * Receives every message this receiver sends; only the one-argument constructor sets it.
     */
    private Handler handler;

    public NetworkReceiver(){
        super();
    }

    /**
     * 构造传值
     * @param handler
     */
    public NetworkReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Integer type = DeviceUtils.getNetworkType(context);
        sendMessage(type);
    }

    /**
     * 发送消息
     * @param type
     */
    private void sendMessage(Integer type) {
        Message message = new Message();
        // The owner's handler switches on this code to recognise a network change.
        message.what = 3000;
        Bundle bundle = new Bundle();
        bundle.putInt("netState",type);
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
