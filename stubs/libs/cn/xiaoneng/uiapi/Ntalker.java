/* Stand-in for the Xiaoneng chat SDK's Ntalker (not served): the chat service is not rebuilt. startChat returns
 * without opening anything, and as no chat opens, the goods-click listener is never called. */
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {

    private static final Ntalker INSTANCE = new Ntalker();
    private final Message message = new Message();

    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    public static Ntalker getExtendInstance() {
        return INSTANCE;
    }

    public void startChat(Context context, String settingId, String groupName, ChatParamsBody chatParams) {
    }

    public Message message() {
        return message;
    }

    public static class Message {
        public void onClickShowGoods(XNClickGoodsListener listener) {
        }
    }
}
