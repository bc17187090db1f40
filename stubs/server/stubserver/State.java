/*
 * Holds all data in memory in plain maps and lists, seeded by the constructor with members,
 * couriers, cabinets, parcels with their shipments and traces, one closed work order, banners,
 * communities, coupon templates and link blocks. Members are keyed by phone. Their ids and the
 * court, work-order and parcel numbers come from counters or collection sizes, so the first member
 * is 1001 and the first court is 1. login makes four tokens of 32 random hex digits and indexes
 * the session by three of them. logout and changePhone keep those three indexes in step, and
 * changePhone gives each moved session a new cabinet token. A matching SMS code is removed when
 * used. A captcha is removed on any attempt, right or wrong, and its answer is compared ignoring
 * case. metres uses the haversine formula with a radius of 6371000 m, rounded to whole metres.
 */
package stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in server knows, in memory, seeded at start with a few members, couriers,
 * cabinets, parcels and one closed work order. Handlers lock it while they work.
 */
public final class State {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    static final class User {
        String phone, password, memberId, name;
        boolean newMember;
        /** Profile of member/get_member_info; avatar is the chosen head-portrait type. */
        String email = "", title = "默认", community = "", companyName = "", avatar = "", balance = "0.00";
        int sex = 1, points, cartCount, failedLogins;
        /** Bound third-party accounts by type (1 WeChat, 2 QQ, 3 Weibo): {openId, name}. */
        final Map<Integer, String[]> thirdParty = new HashMap<>();
        /** Coupon template codes granted for sharing. */
        final java.util.Set<String> coupons = new java.util.LinkedHashSet<>();
    }

    /** A residential community (court) of the address search. */
    static final class Court {
        int id, districtCode;
        String name, address, province, city, district;
        double lon, lat;
        long created;
    }

    /** A signed-in member's tokens. */
    public static final class Session {
        public String phone, token, guiziToken, accessToken, refreshToken;
    }

    static final class Courier {
        String phone, name, company, companyCode, token;
    }

    static final class Cabinet {
        String no, name, location, city, type, steward;
        double lon, lat;
        int openDistance;
    }

    static final class Shipment {
        String orderSn, companyCode, companyName, phone, goodsName, goodsImage = "", wayStatus, boxStatus;
        long created;
        /** {time, text}, oldest first. */
        final List<Object[]> trace = new ArrayList<>();
    }

    static final class Parcel {
        String orderNo, tradeWaterNo, ownerPhone, cabinetNo, openBoxKey;
        int boxNo, status, cancels;
        Courier courier;
        long storeTime, endTime, pickTime;
        Shipment shipment;
    }

    static final class WorkOrder {
        int orderId, faultId;
        String phone, cabNo, cabName, source, userName, faultTitle, logDesc, orderState;
        long createTime, updateTime, endTime;
        final List<String> logs = new ArrayList<>();
    }

    static final class Banner {
        String type, client, path, url;
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessionsByToken = new HashMap<>();
    final Map<String, Session> sessionsByGuiziToken = new HashMap<>();
    final Map<String, Session> sessionsByRefreshToken = new HashMap<>();
    final Map<String, Courier> couriers = new LinkedHashMap<>();
    final Map<String, Cabinet> cabinets = new LinkedHashMap<>();
    final List<Parcel> parcels = new ArrayList<>();
    final List<Shipment> shipments = new ArrayList<>();
    final List<WorkOrder> workOrders = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** App tokens of oauth/token, and captcha token -> code. */
    final java.util.Set<String> appTokens = new java.util.HashSet<>();
    final Map<String, String> captchas = new HashMap<>();
    /** courier phone + day -> recipient phone -> sequence. */
    final Map<String, Map<String, String>> sequences = new HashMap<>();
    /** Uploaded files by id. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Court> courts = new ArrayList<>();
    /** Coupon template code -> title. */
    final Map<String, String> couponTemplates = new LinkedHashMap<>();
    /** linkPos -> {linkImage, linkUrl}. */
    final Map<String, List<String[]>> linkBlocks = new LinkedHashMap<>();
    /** The seven fault presets of the fault form. */
    final Map<Integer, String> faults = new LinkedHashMap<>();
    int nextOrderId = 1;
    int nextLogId = 1;
    int nextParcel = 1;

    State() {
        long now = System.currentTimeMillis();
        User zhang = addUser("13800000001", "123456", "张三");
        zhang.community = "阳光小区";
        zhang.points = 120;
        zhang.balance = "35.50";
        zhang.cartCount = 3;
        addUser("13800000002", "654321", "李四").sex = 0;
        Courier sf = addCourier("13900000001", "王师傅", "顺丰速运", "shunfeng");
        Courier zt = addCourier("13900000002", "赵师傅", "中通快递", "zhongtong");
        Cabinet g1 = addCabinet("GZ0001", "阳光小区1号柜", "青岛市市南区阳光小区东门", "青岛市", 120.3826, 36.0671, "0", 500, "13700000001");
        Cabinet g2 = addCabinet("GZ0002", "海景花园2号柜", "青岛市市南区海景花园北门", "青岛市", 120.3950, 36.0600, "1", 500, null);
        Cabinet g3 = addCabinet("GZ0003", "望京SOHO快递柜", "北京市朝阳区望京SOHO T1", "北京市", 116.4810, 39.9960, "0", 300, "13700000003");
        addParcel("13800000001", g1, 3, sf, now - 2 * HOUR, now + 46 * HOUR, 0, 0, "图书");
        addParcel("13800000001", g2, 7, zt, now - 3 * DAY, now - DAY, 0, 0, "衣服");
        addParcel("13800000001", g1, 5, sf, now - 5 * DAY, now - 3 * DAY, 8, now - 4 * DAY, "零食");
        for (int k = 1; k <= 12; k++) {
            addParcel("13800000002", g3, k, k % 2 == 0 ? sf : zt, now - k * HOUR, now + 2 * DAY, 0, 0, "快件" + k);
        }
        addParcel("13800000002", g3, 20, zt, now - 6 * DAY, now - 4 * DAY, 8, now - 5 * DAY, "日用品");
        Shipment waiting = addShipment("13800000001", "", zt, "20", "-1", "手机壳", now - 3 * HOUR);
        waiting.trace.clear();
        Shipment moving = addShipment("13800000001", "ZT" + (700000 + nextParcel++), zt, "30", "-1", "雨伞", now - 20 * HOUR);
        moving.trace.add(new Object[]{now - 8 * HOUR, "快件已到达青岛转运中心"});
        faults.put(163, "件未取，误关箱门");
        faults.put(268, "取件跳转到投递界面");
        faults.put(286, "件未取，显示已取件");
        faults.put(240, "输入密码，提示无效/错误");
        faults.put(174, "输入密码箱门未开");
        faults.put(184, "触摸屏失灵");
        faults.put(207, "黑屏");
        WorkOrder closed = addWorkOrder("13800000001", g1, 184, "张三", "屏幕点不动", now - 10 * DAY);
        closed.orderState = "已结单";
        closed.endTime = now - 9 * DAY;
        addBanner("3", "android", "http://console.shop.example/files/banner/box-1.png", "http://m.shop.example/h5/pages/shopstatic/activity/box-1.html");
        addBanner("3", "android", "http://console.shop.example/files/banner/box-2.png", "");
        addBanner("3", "ios", "http://console.shop.example/files/banner/box-ios.png", "");
        addBanner("1", "android", "http://console.shop.example/files/banner/home-1.png", "");
        String[] qd = {"阳光小区", "海景花园", "金湖花园", "东海花园", "银海大世界", "燕儿岛山庄", "福林苑", "香港花园",
                "青岛国际村", "华润中心公寓", "浮山湾花园", "颐中皇冠小区"};
        for (int k = 0; k < qd.length; k++) {
            addCourt(qd[k], "青岛市市南区" + qd[k], "山东省", "青岛市", "市南区", 370202,
                    120.3826 + k * 0.004, 36.0671 - k * 0.002, now - (30 - k) * DAY);
        }
        addCourt("望京西园", "北京市朝阳区望京西园三区", "北京市", "北京市", "朝阳区", 110105, 116.4700, 39.9990, now - 20 * DAY);
        addCourt("望京花园", "北京市朝阳区望京花园东区", "北京市", "北京市", "朝阳区", 110105, 116.4850, 39.9930, now - 19 * DAY);
        couponTemplates.put("CPN0001", "满50减5元券");
        couponTemplates.put("CPN0002", "新人10元无门槛券");
        addLinkBlock("getExpress", "https://console.example/files/adv/get-express.png", "http://m.shop.example/h5/pages/shopstatic/activity/get-express.html");
        addLinkBlock("queryExpress", "https://console.example/files/adv/query-express-1.png", "http://m.shop.example/h5/pages/shopstatic/activity/query-1.html");
        addLinkBlock("queryExpress", "https://console.example/files/adv/query-express-2.png", "");
    }

    // ---- seeding ----

    User addUser(String phone, String password, String name) {
        User u = new User();
        u.phone = phone;
        u.password = password;
        u.name = name;
        u.memberId = String.valueOf(1000 + users.size() + 1);
        users.put(phone, u);
        return u;
    }

    private Courier addCourier(String phone, String name, String company, String code) {
        Courier c = new Courier();
        c.phone = phone;
        c.name = name;
        c.company = company;
        c.companyCode = code;
        c.token = newToken();
        couriers.put(phone, c);
        StubServer.log("courier " + name + " " + phone + " token " + c.token);
        return c;
    }

    private Cabinet addCabinet(String no, String name, String location, String city, double lon, double lat,
                               String type, int openDistance, String steward) {
        Cabinet c = new Cabinet();
        c.no = no;
        c.name = name;
        c.location = location;
        c.city = city;
        c.lon = lon;
        c.lat = lat;
        c.type = type;
        c.openDistance = openDistance;
        c.steward = steward;
        cabinets.put(no, c);
        return c;
    }

    private void addParcel(String owner, Cabinet cab, int boxNo, Courier courier, long stored, long end,
                           int status, long picked, String goods) {
        Parcel p = new Parcel();
        int n = nextParcel++;
        p.orderNo = (courier.companyCode.equals("shunfeng") ? "SF" : "ZT") + (700000 + n);
        p.tradeWaterNo = "TW" + (880000 + n);
        p.ownerPhone = owner;
        p.cabinetNo = cab.no;
        p.boxNo = boxNo;
        p.courier = courier;
        p.openBoxKey = String.format("%06d", random.nextInt(1000000));
        p.storeTime = stored;
        p.endTime = end;
        p.status = status;
        p.pickTime = picked;
        p.shipment = addShipment(owner, p.orderNo, courier, "30", status == 0 ? "0" : "1", goods, stored - DAY);
        p.shipment.trace.add(new Object[]{stored - 12 * HOUR, "快件已到达" + cab.city + "派送网点"});
        p.shipment.trace.add(new Object[]{stored, "快件已投递至" + cab.name + "，取件码" + p.openBoxKey});
        if (status == 8) p.shipment.trace.add(new Object[]{picked, "快件已从" + cab.name + "取出"});
        parcels.add(p);
    }

    private Shipment addShipment(String phone, String orderSn, Courier courier, String wayStatus, String boxStatus,
                                 String goods, long created) {
        Shipment s = new Shipment();
        s.phone = phone;
        s.orderSn = orderSn;
        s.companyCode = courier.companyCode;
        s.companyName = courier.company;
        s.wayStatus = wayStatus;
        s.boxStatus = boxStatus;
        s.goodsName = goods;
        s.created = created;
        s.trace.add(new Object[]{created, courier.company + "快递员" + courier.name + "已揽收"});
        shipments.add(s);
        return s;
    }

    WorkOrder addWorkOrder(String phone, Cabinet cab, int faultId, String userName, String desc, long time) {
        WorkOrder w = new WorkOrder();
        w.orderId = nextOrderId++;
        w.phone = phone;
        w.cabNo = cab.no;
        w.cabName = cab.name;
        w.faultId = faultId;
        w.faultTitle = faults.containsKey(faultId) ? faults.get(faultId) : "其他故障";
        w.userName = userName;
        w.logDesc = desc;
        w.source = "3";
        w.orderState = "未处理";
        w.createTime = time;
        w.updateTime = time;
        workOrders.add(w);
        return w;
    }

    private void addBanner(String type, String client, String path, String url) {
        Banner b = new Banner();
        b.type = type;
        b.client = client;
        b.path = path;
        b.url = url;
        banners.add(b);
    }

    private void addCourt(String name, String address, String province, String city, String district,
                          int districtCode, double lon, double lat, long created) {
        Court c = new Court();
        c.id = courts.size() + 1;
        c.name = name;
        c.address = address;
        c.province = province;
        c.city = city;
        c.district = district;
        c.districtCode = districtCode;
        c.lon = lon;
        c.lat = lat;
        c.created = created;
        courts.add(c);
    }

    private void addLinkBlock(String pos, String image, String url) {
        if (!linkBlocks.containsKey(pos)) linkBlocks.put(pos, new ArrayList<String[]>());
        linkBlocks.get(pos).add(new String[]{image, url});
    }

    // ---- sessions ----

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    /** Signs the member in: a new session token, cabinet token and access/refresh token pair. */
    public synchronized Session login(String phone) {
        Session s = new Session();
        s.phone = phone;
        s.token = newToken();
        s.guiziToken = newToken();
        s.accessToken = newToken();
        s.refreshToken = newToken();
        sessionsByToken.put(s.token, s);
        sessionsByGuiziToken.put(s.guiziToken, s);
        sessionsByRefreshToken.put(s.refreshToken, s);
        StubServer.log("login " + phone + " token " + s.token + " guiziToken " + s.guiziToken);
        return s;
    }

    User userByToken(String token) {
        Session s = token == null ? null : sessionsByToken.get(token);
        return s == null ? null : users.get(s.phone);
    }

    User userById(String memberId) {
        for (User u : users.values()) if (u.memberId.equals(memberId)) return u;
        return null;
    }

    /** Ends the session of this token (its cabinet and refresh tokens too). */
    void logout(String token) {
        Session s = sessionsByToken.remove(token);
        if (s == null) return;
        sessionsByGuiziToken.remove(s.guiziToken);
        sessionsByRefreshToken.remove(s.refreshToken);
        StubServer.log("logout " + s.phone);
    }

    /**
     * Moves the member to a new phone number: its sessions follow it, each with a new cabinet
     * token (parcels stay with the number they were sent to).
     */
    void changePhone(User u, String phone) {
        users.remove(u.phone);
        for (Session s : sessionsByToken.values()) {
            if (!s.phone.equals(u.phone)) continue;
            s.phone = phone;
            sessionsByGuiziToken.remove(s.guiziToken);
            s.guiziToken = newToken();
            sessionsByGuiziToken.put(s.guiziToken, s);
        }
        StubServer.log("member " + u.memberId + " phone " + u.phone + " -> " + phone);
        u.phone = phone;
        users.put(phone, u);
    }

    User userByGuiziToken(String token) {
        Session s = token == null ? null : sessionsByGuiziToken.get(token);
        return s == null ? null : users.get(s.phone);
    }

    Courier courierByToken(String token) {
        for (Courier c : couriers.values()) if (c.token.equals(token)) return c;
        return null;
    }

    String issueSmsCode(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + type, code);
        StubServer.log("SMS to " + phone + " (type " + type + "): code " + code);
        return code;
    }

    /** True once for the code last sent to phone for type; the code is used up. */
    boolean useSmsCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code == null || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    /**
     * A new password for the phone, with its last password-reset (type 0) SMS code; returns why it
     * is refused, or null when it is set.
     */
    String resetPassword(String phone, String password, String code) {
        User u = phone == null ? null : users.get(phone);
        if (u == null) return "该手机号未注册";
        if (password == null) return "新密码不能为空";
        if (!useSmsCode(phone, "0", code)) return "验证码错误";
        u.password = password;
        u.failedLogins = 0;
        return null;
    }

    /** True once for the answer of an issued captcha; the captcha is used up either way. */
    boolean useCaptcha(String captchaToken, String answer) {
        String code = captchaToken == null ? null : captchas.remove(captchaToken);
        return code != null && code.equalsIgnoreCase(answer == null ? "" : answer.trim());
    }

    /** Stores the file and returns the URL it is served at. */
    String storeFile(String name, byte[] data) {
        String id = String.valueOf(files.size() + 1);
        files.put(id, data);
        return "http://xapi.service.example:6006/files/" + id + "/" + name;
    }

    // ---- helpers ----

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String time(long t) {
        return t == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** Great-circle distance in metres. */
    static int metres(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
