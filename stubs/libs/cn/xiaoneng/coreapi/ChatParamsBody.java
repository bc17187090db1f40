/* Stand-in for the Xiaoneng chat SDK's ChatParamsBody (not served): the parameters of a chat request (start page and
 * goods shown in the chat). The chat service is not rebuilt, so nothing reads them. */
package cn.xiaoneng.coreapi;

public class ChatParamsBody {

    public String startPageTitle;
    public String startPageUrl;
    public final ItemParamsBody itemparams = new ItemParamsBody();

    public static class ItemParamsBody {
        public int appgoodsinfo_type;
        public int clicktoshow_type;
        public String goods_name;
        public String goods_price;
        public String goods_image;
        public String goods_url;
    }
}
