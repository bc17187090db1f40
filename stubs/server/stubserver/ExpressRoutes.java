package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * Parcel tracking: the member's parcel list (api.example fastMail) and one parcel's route
 * (api.courier.example realTimeQuery).
 */
final class ExpressRoutes {

    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        final State st = s.state;
        s.route(new String[]{"api.example"}, "/ec_coupon/fastMail/fastMailInfo", r -> fastMailInfo(st, r));
        s.route(new String[]{"api.courier.example"}, "/api/realTimeQuery.json", r -> realTimeQuery(st, r));
    }

    /** Page pageindex (from 1) of the phone's shipments, newest first; P404 past the last page. */
    private static Object fastMailInfo(State st, Req r) {
        String phone = r.nonBlank("phone");
        Integer page = r.intParam("pageindex");
        if (phone == null || page == null || page < 1) return obj("code", "P400", "info", "phone和pageindex不能为空", "body", null);
        List<State.Shipment> mine = new ArrayList<>();
        for (State.Shipment s : st.shipments) if (s.phone.equals(phone)) mine.add(s);
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        int from = (page - 1) * PAGE_SIZE;
        if (page > 1 && from >= mine.size()) return obj("code", "P404", "info", "没有更多数据", "body", null);
        List<Object> body = new ArrayList<>();
        for (int k = from; k < Math.min(mine.size(), from + PAGE_SIZE); k++) {
            State.Shipment s = mine.get(k);
            Object[] last = s.trace.isEmpty() ? null : s.trace.get(s.trace.size() - 1);
            body.add(obj("com", s.companyName, "num", s.orderSn, "comNum", s.companyCode,
                    "goodsName", s.goodsName, "goodsImage", s.goodsImage, "wayStatus", s.wayStatus, "boxStatus", s.boxStatus,
                    "data", last == null ? "" : Json.write(obj("context", last[1], "ftime", State.time((Long) last[0])))));
        }
        return obj("code", "P200", "info", "success", "body", body);
    }

    /** The route of one shipment, newest event first. */
    private static Object realTimeQuery(State st, Req r) {
        if (!"realTimeQuery".equals(r.nonBlank("method"))) return obj("retCode", "0003", "retMsg", "method不正确");
        if (st.userByToken(r.nonBlank("token")) == null) return obj("retCode", "0002", "retMsg", "token无效");
        String sn = r.nonBlank("orderSn");
        String company = r.nonBlank("companyCode");
        if (sn == null) return obj("retCode", "0001", "retMsg", "orderSn不能为空");
        for (State.Shipment s : st.shipments) {
            if (!sn.equals(s.orderSn) || (company != null && !company.equals(s.companyCode))) continue;
            List<Object> events = new ArrayList<>();
            for (Object[] e : s.trace) events.add(0, obj("context", e[1], "ftime", State.time((Long) e[0])));
            Map<String, Object> data = obj("goodsImage", s.goodsImage, "goodsName", s.goodsName,
                    "status", s.wayStatus, "state", s.boxStatus, "data", events);
            return obj("retCode", "0000", "retMsg", "success", "data", data);
        }
        return obj("retCode", "0001", "retMsg", "没有查到该快件");
    }
}
