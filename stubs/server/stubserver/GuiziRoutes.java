package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * The cabinet service under /guizi-app-jiqimao/haier/ (app.example and the other hosts the code
 * names for it): nearby/searched cabinets, the waiting and picked-up parcel lists, one-key box
 * opening and the steward's phone.
 */
final class GuiziRoutes {

    static final String[] HOSTS = {"app.example", "app.shop.example", "app.lockers.example", "api.example"};
    static final String BASE = "/guizi-app-jiqimao/haier/";
    /** The fixed key the search sends in gladEyeKey (compared as given, not decoded). */
    static final String GLAD_EYE_KEY = "rO0ABXQAD1YawoQ8w5h2QsK8ekYrOA==";

    static void register(StubServer s) {
        final State st = s.state;
        s.route(HOSTS, BASE + "guizi/getNearyBox.json", r -> nearBox(st, r));
        s.route(HOSTS, BASE + "guizi/getFullGuiziForSearch.json", r -> search(st, r));
        s.route(HOSTS, BASE + "oneKeyOpenBox/orderListOneKeyOpenBox.json", r -> orderList(st, r, true));
        s.route(HOSTS, BASE + "order/customerMixtureOrderListByStatusYiQu.json", r -> orderList(st, r, false));
        s.route(HOSTS, BASE + "order/customerMixtureOrderList.json", r -> orderList(st, r, null));
        s.route(HOSTS, BASE + "oneKeyOpenBox/armOneKeyOpenBox.json", r -> openBox(st, r, "0"));
        s.route(HOSTS, BASE + "oneKeyOpenBox/x86OneKeyOpenBox.json", r -> openBox(st, r, "1"));
        s.route(HOSTS, BASE + "oneKeyOpenBox/scanOpenBox.json", r -> scanOpenBox(st, r));
        s.route(HOSTS, BASE + "order/getGuiAdminPhone.json", r -> stewardPhone(st, r));
    }

    private static Map<String, Object> info(String code, String message, List<Object> data) {
        return obj("infoCode", code, "message", message, "data", data);
    }

    private static Map<String, Object> cabinet(State.Cabinet c, Integer distance) {
        return obj("guiziNo", c.no, "guiziName", c.name, "location", c.location, "cityName", c.city,
                "longitude", c.lon, "latitude", c.lat, "guiziType", c.type,
                "distance", distance == null ? "" : String.valueOf(distance));
    }

    private static Object nearBox(State st, Req r) {
        if (st.userByGuiziToken(r.nonBlank("token")) == null) return info("401", "登录已失效，请重新登录", null);
        Double lon = r.doubleParam("longitude");
        Double lat = r.doubleParam("latitude");
        Double km = r.doubleParam("distance");
        if (lon == null || lat == null || km == null) return info("400", "缺少经纬度或距离", null);
        List<int[]> found = new ArrayList<>(); // {index, metres}
        List<State.Cabinet> all = new ArrayList<>(st.cabinets.values());
        for (int k = 0; k < all.size(); k++) {
            int m = State.metres(lat, lon, all.get(k).lat, all.get(k).lon);
            if (m <= km * 1000) found.add(new int[]{k, m});
        }
        if (found.isEmpty()) return info("201", "附近没有快递柜", new ArrayList<Object>());
        Collections.sort(found, (a, b) -> a[1] - b[1]);
        boolean withDistance = "1".equals(r.nonBlank("disYn"));
        List<Object> data = new ArrayList<>();
        for (int[] f : found) data.add(cabinet(all.get(f[0]), withDistance ? f[1] : null));
        return info("200", "success", data);
    }

    private static Object search(State st, Req r) {
        if (st.userByToken(r.nonBlank("token")) == null) return info("401", "登录已失效，请重新登录", null);
        String city = r.nonBlank("cityName");
        String text = r.nonBlank("searchContext");
        if (city == null || text == null || !GLAD_EYE_KEY.equals(r.nonBlank("gladEyeKey"))) {
            return info("400", "缺少城市、搜索内容或密钥", null);
        }
        Double lon = r.doubleParam("longitude");
        Double lat = r.doubleParam("latitude");
        List<Object> data = new ArrayList<>();
        for (State.Cabinet c : st.cabinets.values()) {
            if (!(c.city.contains(city) || city.contains(c.city))) continue;
            if (!(c.name.contains(text) || c.no.contains(text) || c.location.contains(text))) continue;
            data.add(cabinet(c, lon == null || lat == null ? null : State.metres(lat, lon, c.lat, c.lon)));
        }
        if (data.isEmpty()) return info("201", "没有找到快递柜", data);
        return info("200", "success", data);
    }

    /**
     * The member's waiting (unPick true), already taken (false) or all (null, under pickedOrderList)
     * parcels, newest first, paged by start/pageSize.
     */
    private static Object orderList(State st, Req r, Boolean unPick) {
        State.User u = st.userByGuiziToken(r.nonBlank("token"));
        Integer start = r.intParam("start");
        Integer size = r.intParam("pageSize");
        if (u == null) return obj("infoCode", "500", "message", "登录已失效，请重新登录");
        if (start == null || size == null || start < 0 || size <= 0) return obj("infoCode", "500", "message", "start和pageSize不正确");
        List<State.Parcel> mine = new ArrayList<>();
        for (State.Parcel p : st.parcels) {
            if (p.ownerPhone.equals(u.phone) && (unPick == null || (p.status == 0) == unPick)) mine.add(p);
        }
        boolean byStore = unPick != Boolean.FALSE;
        Collections.sort(mine, (a, b) -> Long.compare(byStore ? b.storeTime : b.pickTime, byStore ? a.storeTime : a.pickTime));
        if (mine.isEmpty()) return obj("infoCode", "201", "message", "暂无数据");
        if (start >= mine.size()) return obj("infoCode", "504", "message", "没有更多数据");
        List<Object> data = new ArrayList<>();
        for (int k = start; k < Math.min(mine.size(), start + size); k++) data.add(parcel(st, mine.get(k), unPick == Boolean.TRUE));
        return obj("infoCode", "200", "message", "success",
                unPick == Boolean.TRUE ? "unPickOrderList" : "pickedOrderList", obj("size", mine.size(), "data", data));
    }

    private static Map<String, Object> parcel(State st, State.Parcel p, boolean unPick) {
        long now = System.currentTimeMillis();
        State.Cabinet c = st.cabinets.get(p.cabinetNo);
        boolean over = p.status == 0 && now > p.endTime;
        Map<String, Object> m = obj("guiziNo", c.no, "guiziName", c.name, "location", c.location,
                "openBoxKey", p.openBoxKey, "orderNo", p.orderNo, "courierPhone", p.courier.phone,
                "storeTime", State.time(p.storeTime), "pickTime", State.time(p.pickTime), "endTime", State.time(p.endTime),
                "tradeWaterNo", p.tradeWaterNo, "companyName", p.courier.company, "boxNo", p.boxNo,
                "corpType", p.courier.companyCode, "isOverTime", over ? 1 : 0,
                "isStoredTime", duration((p.status == 0 ? now : p.pickTime) - p.storeTime), "status", p.status,
                "istoday", daysAgo(p.status == 0 ? p.storeTime : p.pickTime));
        if (unPick) {
            m.put("overDays", over ? Math.max(1, (now - p.endTime) / State.DAY) + "天" : null);
            m.put("longitude", c.lon);
            m.put("latitude", c.lat);
            m.put("distanceInt", c.openDistance);
            m.put("guiziType", c.type);
        }
        return m;
    }

    /** 1 today, 0 yesterday, 2 earlier. */
    private static int daysAgo(long t) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        if (t >= midnight) return 1;
        return t >= midnight - State.DAY ? 0 : 2;
    }

    private static String duration(long ms) {
        long h = ms / State.HOUR;
        return h >= 24 ? (h / 24) + "天" + (h % 24) + "小时" : h + "小时" + (ms % State.HOUR) / 60000 + "分钟";
    }

    /**
     * flag 0 opens the parcel's box and marks it taken; flag 1 cancels an opening, leaving it
     * waiting. infoCode 200 done, 401 token invalid, 402 overdue (to be paid at the cabinet), 500
     * refused.
     */
    private static Object openBox(State st, Req r, String cabinetType) {
        State.User u = st.userByGuiziToken(r.nonBlank("token"));
        if (u == null) return obj("infoCode", "401", "message", "登录已失效，请重新登录");
        String orderNo = r.nonBlank("orderNo");
        String trade = r.nonBlank("tradeWaterNo");
        Integer flag = r.intParam("flag");
        if (orderNo == null || trade == null || flag == null || (flag != 0 && flag != 1)) {
            return obj("infoCode", "500", "message", "orderNo、tradeWaterNo和flag不能为空");
        }
        State.Parcel p = null;
        for (State.Parcel x : st.parcels) {
            if (x.orderNo.equals(orderNo) && x.tradeWaterNo.equals(trade) && x.ownerPhone.equals(u.phone)) p = x;
        }
        if (p == null) return obj("infoCode", "500", "message", "没有这个包裹");
        State.Cabinet c = st.cabinets.get(p.cabinetNo);
        String guiziNo = r.nonBlank("guiziNo");
        Integer boxNo = r.intParam("boxNo");
        if ((guiziNo != null && !guiziNo.equals(c.no)) || (boxNo != null && boxNo != p.boxNo)) {
            return obj("infoCode", "500", "message", "柜号或箱号不符");
        }
        if (!c.type.equals(cabinetType)) return obj("infoCode", "500", "message", "柜型不符");
        if (p.status != 0) return obj("infoCode", "500", "message", "包裹已取出");
        long now = System.currentTimeMillis();
        if (flag == 1) {
            p.cancels++;
            StubServer.log("open box cancelled: " + p.orderNo);
            return obj("infoCode", "200", "message", "已取消");
        }
        if (now > p.endTime) return obj("infoCode", "402", "message", "快件已超期，请在快递柜支付后取件");
        take(c, p, now);
        return obj("infoCode", "200", "message", "开箱成功", "boxNo", p.boxNo);
    }

    private static void take(State.Cabinet c, State.Parcel p, long now) {
        p.status = 8;
        p.pickTime = now;
        p.shipment.boxStatus = "1";
        p.shipment.trace.add(new Object[]{now, "快件已从" + c.name + "取出"});
        StubServer.log("box " + c.no + "/" + p.boxNo + " opened, parcel " + p.orderNo + " picked up");
    }

    /**
     * The scan of a cabinet's code (guiziNo): opens the boxes of all the member's waiting parcels
     * there that are not overdue. 200 with data (the parcels opened), 201 none waiting there, 401
     * token invalid, 402 only overdue ones (to be paid at the cabinet), 500 no such cabinet.
     */
    private static Object scanOpenBox(State st, Req r) {
        State.User u = st.userByGuiziToken(r.nonBlank("token"));
        if (u == null) return obj("infoCode", "401", "message", "登录已失效，请重新登录");
        State.Cabinet c = st.cabinets.get(String.valueOf(r.nonBlank("guiziNo")));
        if (c == null) return obj("infoCode", "500", "message", "无法识别的快递柜二维码");
        long now = System.currentTimeMillis();
        boolean overdue = false;
        List<Object> opened = new ArrayList<>();
        for (State.Parcel p : st.parcels) {
            if (!p.ownerPhone.equals(u.phone) || !p.cabinetNo.equals(c.no) || p.status != 0) continue;
            if (now > p.endTime) {
                overdue = true;
                continue;
            }
            take(c, p, now);
            opened.add(obj("orderNo", p.orderNo, "boxNo", p.boxNo, "openBoxKey", p.openBoxKey, "companyName", p.courier.company));
        }
        if (!opened.isEmpty()) return obj("infoCode", "200", "message", "开箱成功", "data", opened);
        if (overdue) return obj("infoCode", "402", "message", "快件已超期，请在快递柜支付后取件");
        return obj("infoCode", "201", "message", "您在" + c.name + "没有待取的快件");
    }

    /**
     * The steward of the nearest cabinet within 5 km of the given position, else of the cabinet of
     * the member's newest parcel; data is null when that cabinet has none.
     */
    private static Object stewardPhone(State st, Req r) {
        State.User u = st.userByGuiziToken(r.nonBlank("token"));
        if (u == null) return obj("infoCode", "401", "message", "登录已失效，请重新登录", "data", null);
        Double lon = r.doubleParam("longitude");
        Double lat = r.doubleParam("latitude");
        State.Cabinet best = null;
        if (lon != null && lat != null) {
            int bestM = 5000;
            for (State.Cabinet c : st.cabinets.values()) {
                int m = State.metres(lat, lon, c.lat, c.lon);
                if (m <= bestM) {
                    bestM = m;
                    best = c;
                }
            }
        } else {
            State.Parcel newest = null;
            for (State.Parcel p : st.parcels) {
                if (p.ownerPhone.equals(u.phone) && (newest == null || p.storeTime > newest.storeTime)) newest = p;
            }
            if (newest != null) best = st.cabinets.get(newest.cabinetNo);
        }
        return obj("infoCode", "200", "message", "success", "data", best == null ? null : best.steward);
    }
}
