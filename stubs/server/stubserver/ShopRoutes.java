/*
 * Registers three handlers for the shop hosts and answers them from the shared State. The v4
 * handler dispatches on act and op. forgot_password goes straight to resetPassword, while every
 * other known call needs a live session token. Apart from logout, those calls also need member_id
 * to match that session before they change the avatar, check the share platform or grant a coupon
 * once per member. Unknown calls give a 404 error. courts filters the seeded communities by city,
 * code or keywords, sorts them by distance when both coordinates are given, and returns one page
 * from a 1-based offset with a hasMore flag.
 */
package stubserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * The shop API (api.shop.example: v4/index.php?act=…&op=… and the cart count) and the community
 * (court) search of the address screen (xapi.shop.example:6006).
 */
final class ShopRoutes {

    static final String[] SHOP = {"api.shop.example"};
    static final String[] COURTS = {"xapi.shop.example"};

    static void register(StubServer s) {
        final State st = s.state;
        s.route(SHOP, "/v4/index.php", r -> v4(st, r));
        s.route(SHOP, "/cart/carttotal", r -> cartTotal(st, r));
        s.route(COURTS, "/api/GetAroundCourtsList.json", r -> courts(st, r));
    }

    /** The v4 reply: state 2002 done, 2001 refused; result is the message. */
    private static Map<String, Object> state(boolean done, String result) {
        return obj("state", done ? 2002 : 2001, "result", result);
    }

    private static Object v4(State st, Req r) {
        String call = r.params.get("act") + "&" + r.params.get("op");
        switch (call) {
            case "login&forgot_password":
                return forgotPassword(st, r);
            case "login&logout_gz":
            case "member&edit_memberavatar":
            case "member&share_success":
            case "member&invite_increase":
                break;
            default:
                return StubServer.error(404, "error", "no such op", "act", r.params.get("act"), "op", r.params.get("op"));
        }
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return state(false, "登录已失效，请重新登录");
        if (call.equals("login&logout_gz")) {
            st.logout(r.nonBlank("token"));
            return state(true, "退出成功");
        }
        if (!u.memberId.equals(r.nonBlank("member_id"))) return state(false, "会员与登录不符");
        if (call.equals("member&edit_memberavatar")) {
            String tab = r.nonBlank("tab");
            if (tab == null) return state(false, "头像不能为空");
            u.avatar = tab;
            return state(true, "头像修改成功");
        }
        if (call.equals("member&share_success")) {
            String platform = r.nonBlank("platform");
            if (!("QZONE".equals(platform) || "WEIXIN".equals(platform) || "WEIXIN_CIRCLE".equals(platform))) {
                return state(false, "分享平台不正确");
            }
            StubServer.log("member " + u.memberId + " shared to " + platform);
            return state(true, "分享成功");
        }
        // invite_increase: the coupon of a shared coupon template, once per member.
        String code = r.nonBlank("coupon_template_code");
        if (code == null || !st.couponTemplates.containsKey(code)) return state(false, "优惠券不存在");
        if (!u.coupons.add(code)) return state(false, "已领取过该优惠券");
        StubServer.log("member " + u.memberId + " got coupon " + code);
        return state(true, "已领取" + st.couponTemplates.get(code));
    }

    private static Object forgotPassword(State st, Req r) {
        String refused = st.resetPassword(r.nonBlank("phone"), r.nonBlank("pwd"), r.nonBlank("code"));
        return state(refused == null, refused == null ? "密码设置成功" : refused);
    }

    /** The number of goods in the member's cart: {state:1001, result:{total}}. */
    private static Object cartTotal(State st, Req r) {
        State.User u = st.userById(r.nonBlank("user_id"));
        if (u == null) return obj("state", 2001, "result", "会员不存在");
        return obj("state", 1001, "result", obj("total", u.cartCount));
    }

    /**
     * Communities in a city (districtCode: the URL-encoded city name, or its numeric code) and/or
     * matching keyWords (URL-encoded; a place name such as "阳光小区东门" finds its community too),
     * nearest first when poiLng/poiLat are given; offset counts from 1. code "01" wrong method or
     * no token, "02" bad offset/length.
     */
    private static Object courts(State st, Req r) throws Exception {
        if (!"GetAroundCourtsList".equals(r.nonBlank("method")) || r.nonBlank("token") == null) {
            return obj("code", "01", "desc", "method或token不正确", "hasMore", false, "nearCourtList", new ArrayList<>());
        }
        Integer offset = r.intParam("offset");
        Integer length = r.intParam("length");
        if (offset == null || length == null || offset < 1 || length <= 0) {
            return obj("code", "02", "desc", "offset和length不正确", "hasMore", false, "nearCourtList", new ArrayList<>());
        }
        String district = r.nonBlank("districtCode") == null ? null : URLDecoder.decode(r.nonBlank("districtCode"), "UTF-8");
        String words = r.nonBlank("keyWords") == null ? null : URLDecoder.decode(r.nonBlank("keyWords"), "UTF-8").trim();
        Double lon = r.doubleParam("poiLng");
        Double lat = r.doubleParam("poiLat");
        List<State.Court> found = new ArrayList<>();
        for (State.Court c : st.courts) {
            if (district != null && !(c.city.contains(district) || district.contains(c.city)
                    || district.equals(String.valueOf(c.districtCode)))) continue;
            if (words != null && !words.isEmpty() && !(c.name.contains(words) || c.address.contains(words)
                    || words.contains(c.name))) continue;
            found.add(c);
        }
        if (lon != null && lat != null) {
            Collections.sort(found, (a, b) -> State.metres(lat, lon, a.lat, a.lon) - State.metres(lat, lon, b.lat, b.lon));
        }
        List<Object> page = new ArrayList<>();
        for (int k = offset - 1; k < Math.min(found.size(), offset - 1 + length); k++) {
            State.Court c = found.get(k);
            page.add(obj("courtId", c.id, "courtName", c.name, "poiTitle", c.name, "poiAddress", c.address,
                    "poiProvince", c.province, "poiCity", c.city, "poiDistrict", c.district,
                    "districtCode", c.districtCode, "poiLng", c.lon, "poiLat", c.lat, "poiUid", "court-" + c.id,
                    "centerId", "", "butlerId", "",
                    "distance", lon == null || lat == null ? "" : String.valueOf(State.metres(lat, lon, c.lat, c.lon)),
                    "createTime", State.time(c.created)));
        }
        return obj("code", "0", "desc", "success", "hasMore", offset - 1 + length < found.size(), "nearCourtList", page);
    }
}
