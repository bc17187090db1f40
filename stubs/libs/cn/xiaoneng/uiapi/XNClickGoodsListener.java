/* Stand-in for the Xiaoneng chat SDK's XNClickGoodsListener (not served): called when goods shown in a chat are tapped. */
package cn.xiaoneng.uiapi;

public interface XNClickGoodsListener {

    void onClickShowGoods(int clicktoshow_type, int appgoodsinfo_type, String goods_id, String goods_name,
                          String goods_image, String goods_price, String goods_url, String extend);
}
