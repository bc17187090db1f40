package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * http://xapi.service.example:6006/: work orders, courier sequence numbers, uploads and the
 * uploaded files.
 */
final class GuanjiaRoutes {

    static final String[] HOSTS = {"xapi.service.example"};

    static void register(StubServer s) {
        final State st = s.state;
        s.route(HOSTS, "/api/FindSequenceNO.json", r -> findSequenceNo(st, r));
        s.route(HOSTS, "/api/GetWorkOrders.json", r -> getWorkOrders(st, r));
        s.route(HOSTS, "/api/AddWorkOrder.json", r -> addWorkOrder(st, r));
        s.route(HOSTS, "/api/AddWorkLogInfo.json", r -> addWorkLogInfo(st, r));
        s.route(HOSTS, "/api/UploadFiles.json", r -> uploadFiles(st, r));
        s.route(HOSTS, "/api/UploadAudio.json", r -> uploadAudio(st, r));
        s.route(HOSTS, "/files/*", r -> file(st, r));
    }

    private static Map<String, Object> result(String code, String desc) {
        return obj("code", code, "desc", desc);
    }

    private static Object findSequenceNo(State st, Req r) {
        State.Courier c = st.courierByToken(r.nonBlank("token"));
        if (c == null) return result("1", "token无效，请重新登录");
        String phone = r.nonBlank("recipientPhone");
        if (phone == null || !phone.matches("1\\d{10}")) return result("1", "收件人手机号不正确");
        // One number per recipient and courier and day, counted from 0001.
        String key = c.phone + "|" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        Map<String, String> today = st.sequences.get(key);
        if (today == null) st.sequences.put(key, today = new HashMap<>());
        String seq = today.get(phone);
        if (seq == null) today.put(phone, seq = String.format("%04d", today.size() + 1));
        Map<String, Object> m = result("0", "success");
        m.put("sequence", seq);
        return m;
    }

    private static Object getWorkOrders(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        Integer offset = r.intParam("offset");
        Integer length = r.intParam("length");
        Map<String, Object> m;
        List<Object> page = new ArrayList<>();
        boolean hasMore = false;
        if (u == null) {
            m = result("01", "token无效，请重新登录");
        } else if (offset == null || length == null || offset < 0 || length <= 0) {
            m = result("02", "offset和length不正确");
        } else {
            m = result("0", "success");
            String source = r.nonBlank("source");
            String orderId = r.nonBlank("orderId");
            List<State.WorkOrder> mine = new ArrayList<>();
            for (State.WorkOrder w : st.workOrders) {
                if (!w.phone.equals(u.phone)) continue;
                if (source != null && !source.equals(w.source)) continue;
                if (orderId != null && !orderId.equals(String.valueOf(w.orderId))) continue;
                mine.add(0, w); // newest first
            }
            for (int k = offset; k < Math.min(mine.size(), offset + length); k++) page.add(json(mine.get(k)));
            hasMore = offset + length < mine.size();
        }
        m.put("hasMore", hasMore);
        m.put("workOrders", page);
        return m;
    }

    private static Map<String, Object> json(State.WorkOrder w) {
        StringBuilder logs = new StringBuilder();
        for (String l : w.logs) logs.append(logs.length() > 0 ? "\n" : "").append(l);
        return obj("orderId", w.orderId, "orderState", w.orderState, "cabNo", w.cabNo, "cabName", w.cabName,
                "faultId", w.faultId, "faultTitle", w.faultTitle, "logDesc", w.logDesc,
                "additionalMessage", w.logs.isEmpty() ? "无追加" : logs.toString(),
                "createTime", State.time(w.createTime), "updateTime", State.time(w.updateTime),
                "endTime", w.endTime == 0 ? "0000-00-00 00:00:00" : State.time(w.endTime));
    }

    private static Object addWorkOrder(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return result("01", "token无效，请重新登录");
        Integer faultId = r.intParam("faultId");
        String cabNo = r.nonBlank("cabNo");
        String userName = r.nonBlank("userName");
        if (faultId == null || faultId <= 0 || cabNo == null || userName == null) {
            return result("02", "故障、柜子和联系人不能为空");
        }
        State.Cabinet cab = st.cabinets.get(cabNo);
        if (cab == null) return result("02", "柜子" + cabNo + "不存在");
        for (State.WorkOrder w : st.workOrders) {
            if (w.phone.equals(u.phone) && w.cabNo.equals(cabNo) && w.faultId == faultId && isOpen(w)) {
                return result("03", "您已提报该故障，请追加故障");
            }
        }
        String desc = r.param("logDesc");
        State.WorkOrder w = st.addWorkOrder(u.phone, cab, faultId, userName, desc == null ? "" : desc,
                System.currentTimeMillis());
        if (r.nonBlank("source") != null) w.source = r.nonBlank("source");
        Map<String, Object> m = result("0", "success");
        m.put("orderId", w.orderId);
        return m;
    }

    private static boolean isOpen(State.WorkOrder w) {
        return !("已结单".equals(w.orderState) || "已评价".equals(w.orderState) || "已取消".equals(w.orderState));
    }

    private static Object addWorkLogInfo(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return result("01", "token无效，请重新登录");
        Integer orderId = r.intParam("orderId");
        String text = r.nonBlank("logDesc");
        if (orderId == null || text == null) return result("02", "工单号和追加内容不能为空");
        for (State.WorkOrder w : st.workOrders) {
            if (w.orderId != orderId || !w.phone.equals(u.phone)) continue;
            if (!isOpen(w)) return result("02", "工单" + w.orderState + "，不能追加");
            w.logs.add(text);
            w.updateTime = System.currentTimeMillis();
            Map<String, Object> m = result("0", "success");
            m.put("logId", st.nextLogId++);
            return m;
        }
        return result("02", "工单" + orderId + "不存在");
    }

    private static Object uploadFiles(State st, Req r) {
        Req.Part file = r.parts.get("file");
        if (file == null || file.data.length == 0) return result("1", "没有收到文件");
        String url = st.storeFile(file.fileName, file.data);
        Map<String, Object> m = result("0", "success");
        List<Object> list = new ArrayList<>();
        // fsFilename/fsGuid: the stored name and id, as the customer upload (XGJImgRoot) reads them.
        list.add(obj("filePath", url, "fileMd5", State.md5(file.data),
                "fsFilename", file.fileName, "fsGuid", url.split("/")[4]));
        m.put("filesList", list);
        return m;
    }

    private static Object uploadAudio(State st, Req r) {
        String token = r.nonBlank("token");
        if (st.userByToken(token) == null && st.courierByToken(token) == null) return result("-2", "token无效");
        Req.Part file = r.parts.get("file");
        String name = r.nonBlank("fileName");
        if (file == null || file.data.length == 0 || name == null || r.nonBlank("userId") == null
                || r.doubleParam("voiceTime") == null) {
            return result("-1", "缺少录音文件或参数");
        }
        Map<String, Object> m = result("0", "success");
        m.put("filePath", st.storeFile(name, file.data));
        return m;
    }

    private static Object file(State st, Req r) {
        String[] p = r.path.split("/"); // "", "files", id, name
        byte[] data = p.length >= 3 ? st.files.get(p[2]) : null;
        if (data == null) return new StubServer.Reply(404, "text/plain", "not found".getBytes());
        return new StubServer.Reply(200, "application/octet-stream", data);
    }
}
