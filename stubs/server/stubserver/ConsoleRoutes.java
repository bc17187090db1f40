/*
 * Registers request handlers on a StubServer for two host groups; each handler reads parameters
 * from a Req, reads and changes the shared State (users, sessions, app tokens, captchas, SMS
 * codes, banners, link blocks) and answers a map built with Json.obj. The member flow runs in
 * order: an app token from /oauth/token unlocks /captcha, a captcha answer lets send_sms issue a
 * code for login or password reset, a code or password login opens a session through loginReply,
 * and that session's token is what the member routes look up. Most refusals are ordinary replies
 * with success false and a message; the token and captcha routes answer 401, and an unknown image
 * answers 404.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Json.obj;

/**
 * Member accounts (console.example, console.shop.example) and the banners served there.
 */
final class ConsoleRoutes {

    static final String[] CONSOLE = {"console.example"};
    static final String[] CONSOLE_SHOP = {"console.shop.example"};

    static void register(StubServer s) {
        final State st = s.state;
        s.route(CONSOLE, "/api/linkBlocks", r -> linkBlocks(st, r));
        s.route(CONSOLE, "/files/adv/*", r -> linkImage(st, r));
        s.route(CONSOLE_SHOP, "/api/appHome/appBanner", r -> appBanner(st, r));
        s.route(CONSOLE, "/oauth/token", r -> appToken(st, r));
        s.route(CONSOLE, "/captcha", r -> captcha(st, r));
        s.route(CONSOLE, "/member/send_sms", r -> sendSms(st, r));
        s.route(CONSOLE, "/member/simple_login", r -> smsLogin(st, r));
        s.route(CONSOLE, "/member/member_login", r -> passwordLogin(st, r));
        s.route(CONSOLE, "/member/refresh_token", r -> refreshToken(st, r));
        s.route(CONSOLE_SHOP, "/member/updateMemberPasswd", r -> changePassword(st, r));
        s.route(CONSOLE, "/member/forgetPassword", r -> forgetPassword(st, r));
        s.route(CONSOLE, "/member/check_phone_by_member_id", r -> checkPhoneById(st, r));
        s.route(CONSOLE, "/member/update_phone_by_member_id", r -> updatePhone(st, r));
        s.route(CONSOLE_SHOP, "/member/get_member_info", r -> memberInfo(st, r));
        s.route(CONSOLE_SHOP, "/member/updateMember", r -> updateMember(st, r));
        s.route(CONSOLE_SHOP, "/member/updateMemberByMap", r -> updateMemberByMap(st, r));
        s.route(CONSOLE_SHOP, "/member/setMemberPasswd", r -> setPassword(st, r));
        s.route(CONSOLE_SHOP, "/member/binding_third_party", r -> bindThirdParty(st, r));
        for (String op : new String[]{"confirmPay", "getCheckoutCounterInfo", "useBalance"}) {
            s.route(CONSOLE, "/order/pay/" + op, r -> pay(st, r, op));
        }
    }

    private static Map<String, Object> fail(String message) {
        return obj("success", false, "message", message, "data", null);
    }

    /** Ad images for one position of the express screens. */
    private static Object linkBlocks(State st, Req r) {
        String pos = r.nonBlank("linkPos");
        if (!"getLinkBlocks".equals(r.nonBlank("method")) || pos == null) {
            return obj("retMsg", "failure", "data", null);
        }
        List<Object> data = new ArrayList<>();
        List<String[]> blocks = st.linkBlocks.get(pos);
        if (blocks != null) for (String[] b : blocks) data.add(obj("linkImage", b[0], "linkUrl", b[1]));
        return obj("retMsg", "success", "data", data);
    }

    /** A link block's image: a plain placeholder, one solid colour each, 404 for any other name. */
    private static Object linkImage(State st, Req r) throws Exception {
        int k = 0;
        for (List<String[]> blocks : st.linkBlocks.values()) {
            for (String[] b : blocks) {
                k++;
                if (!b[0].endsWith(r.host + r.path)) continue;
                BufferedImage img = new BufferedImage(750, 200, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor(k * 0.3f, 0.5f, 0.9f));
                g.fillRect(0, 0, 750, 200);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new StubServer.Reply(200, "image/png", out.toByteArray());
            }
        }
        return new StubServer.Reply(404, "text/plain", "not found".getBytes());
    }

    /** Banners of one type for one client platform. */
    private static Object appBanner(State st, Req r) {
        String type = r.nonBlank("bannerType");
        String client = r.nonBlank("client");
        if (type == null || client == null) return fail("bannerType和client不能为空");
        List<Object> data = new ArrayList<>();
        for (State.Banner b : st.banners) {
            if (b.type.equals(type) && b.client.equals(client)) data.add(obj("bannerPath", b.path, "bannerUrl", b.url));
        }
        return obj("success", true, "message", "success", "data", data);
    }

    /** An app token for the captcha call (client credentials grant). */
    private static Object appToken(State st, Req r) {
        if (r.nonBlank("client_id") == null || r.nonBlank("client_secret") == null
                || !"client_credentials".equals(r.nonBlank("grant_type"))) {
            return StubServer.error(401, "error", "invalid_client");
        }
        String token = st.newToken();
        st.appTokens.add(token);
        return obj("access_token", token, "token_type", "Bearer", "expires_in", 7200);
    }

    /** A 4-digit image captcha (code printed to the log), for "Authorization: Bearer app-token". */
    private static Object captcha(State st, Req r) throws Exception {
        String auth = r.authorization;
        if (auth == null || !auth.startsWith("Bearer ") || !st.appTokens.contains(auth.substring(7).trim())) {
            return StubServer.error(401, "error", "invalid_token");
        }
        String code = String.format("%04d", st.random.nextInt(10000));
        String token = st.newToken();
        st.captchas.put(token, code);
        StubServer.log("captcha " + token + ": code " + code);
        return obj("captcha_token", token, "captcha_image", "data:image/png;base64," + png(code));
    }

    /** The digits drawn as seven-segment figures (no fonts needed). */
    private static String png(String digits) throws Exception {
        // Segments a..g of 0-9 as bits.
        int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rect = {{2, 0, 12, 2}, {14, 2, 2, 12}, {14, 16, 2, 12}, {2, 28, 12, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 12, 2}};
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(30, 60, 150));
        for (int k = 0; k < digits.length(); k++) {
            int bits = seg[digits.charAt(k) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) g.fillRect(10 + k * 22 + rect[s][0], 5 + rect[s][1], rect[s][2], rect[s][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /**
     * Sends (prints to the log) a 6-digit code; type 1 login, 0 forgotten password, 2/3 phone
     * binding, 10 pay. Types 0 and 1, and any request with a captchaToken, must answer an issued
     * captcha (captchaToken, captchaAnswer).
     */
    private static Object sendSms(State st, Req r) {
        String phone = r.nonBlank("phone");
        String type = r.nonBlank("type");
        if (phone == null || !phone.matches("1\\d{10}") || type == null) return fail("手机号或类型不正确");
        // The login and password-reset screens always send the image captcha; it answers once.
        boolean needsCaptcha = "0".equals(type) || "1".equals(type);
        if ((needsCaptcha || r.nonBlank("captchaToken") != null)
                && !st.useCaptcha(r.nonBlank("captchaToken"), r.param("captchaAnswer"))) {
            return fail("图形验证码错误");
        }
        if ("0".equals(type) && !st.users.containsKey(phone)) return fail("该手机号未注册");
        st.issueSmsCode(phone, type);
        return obj("success", true, "message", "验证码已发送", "data", null);
    }

    /** Phone + SMS code login; an unknown phone becomes a new member. */
    private static Object smsLogin(State st, Req r) {
        String phone = r.nonBlank("phone");
        if (phone == null || r.nonBlank("code") == null) return fail("手机号和验证码不能为空");
        if (!st.useSmsCode(phone, "1", r.nonBlank("code"))) return fail("验证码错误");
        State.User u = st.users.get(phone);
        if (u == null) {
            u = st.addUser(phone, null, phone.substring(0, 3) + "****" + phone.substring(7));
            u.newMember = true;
        }
        return loginReply(st, u);
    }

    /** Phone + password; after three wrong passwords the phone needs an image captcha. */
    private static Object passwordLogin(State st, Req r) {
        String phone = r.nonBlank("phone");
        String password = r.param("password");
        if (phone == null || password == null) return fail("手机号和密码不能为空");
        State.User u = st.users.get(phone);
        String captchaToken = r.nonBlank("captchaToken");
        if (u != null && u.failedLogins >= 3 && captchaToken == null) {
            // UserLoginActivity then shows the image captcha and sends its answer.
            return obj("success", false, "message", "请输入图片验证码", "data", obj("error", "captcha_required"));
        }
        if (captchaToken != null && !st.useCaptcha(captchaToken, r.param("captchaAnswer"))) {
            return fail("图形验证码错误");
        }
        if (u == null || u.password == null || !u.password.equals(password)) {
            if (u != null) u.failedLogins++;
            return fail("手机号或密码错误");
        }
        u.failedLogins = 0;
        return loginReply(st, u);
    }

    private static Object loginReply(State st, State.User u) {
        State.Session s = st.login(u.phone);
        return obj("success", true, "message", "登录成功", "data", obj(
                "memberId", u.memberId, "phone", u.phone, "memberName", u.name, "memberAvatar", u.avatar,
                "inviteCode", "", "ckInviteCode", "", "newMember", u.newMember,
                "token", s.token, "guiziToken", s.guiziToken,
                "accessToken", s.accessToken, "refreshToken", s.refreshToken,
                "versionInfo", obj("h5Version", 0, "h5DownURL", "", "gzURL", "app.example")));
    }

    private static Map<String, Object> newTokens(State st, State.Session s) {
        st.sessionsByRefreshToken.remove(s.refreshToken);
        s.accessToken = st.newToken();
        s.refreshToken = st.newToken();
        st.sessionsByRefreshToken.put(s.refreshToken, s);
        return obj("access_token", s.accessToken, "refresh_token", s.refreshToken);
    }

    /** A new access/refresh pair for the session's current refresh token (which is used up). */
    private static Object refreshToken(State st, Req r) {
        String refresh = r.nonBlank("refreshToken");
        State.Session s = refresh == null ? null : st.sessionsByRefreshToken.get(refresh);
        if (s == null || !s.token.equals(r.nonBlank("token"))) return fail("refreshToken无效");
        return obj("success", true, "message", "success", "data", newTokens(st, s));
    }

    /** Changes the password the next member_login needs; the session gets new access/refresh tokens. */
    private static Object changePassword(State st, Req r) {
        String token = r.nonBlank("token");
        State.User u = st.userByToken(token);
        if (u == null) return fail("登录已失效，请重新登录");
        String oldPassword = r.param("oldMemberPasswd");
        String newPassword = r.nonBlank("newMemberPasswd");
        if (newPassword == null) return fail("新密码不能为空");
        if (u.password != null && !u.password.equals(oldPassword)) return fail("原密码错误");
        u.password = newPassword;
        return obj("success", true, "message", "密码修改成功", "data", newTokens(st, st.sessionsByToken.get(token)));
    }

    private static Object forgetPassword(State st, Req r) {
        String refused = st.resetPassword(r.nonBlank("phone"), r.nonBlank("newPassword"), r.nonBlank("code"));
        return refused != null ? fail(refused) : obj("success", true, "message", "密码设置成功", "data", null);
    }

    /** data: whether phone is the member's current number. */
    private static Object checkPhoneById(State st, Req r) {
        State.User u = st.userById(r.nonBlank("member_id"));
        if (u == null) return obj("success", false, "message", "会员不存在", "data", false);
        boolean mine = u.phone.equals(r.nonBlank("phone"));
        return obj("success", true, "message", mine ? "验证通过" : "手机号与当前绑定的不一致", "data", mine);
    }

    /** Binds the member to a new phone (type 2 SMS code); data is the session's new cabinet token. */
    private static Object updatePhone(State st, Req r) {
        String token = r.nonBlank("token");
        State.User u = st.userByToken(token);
        if (u == null) return fail("登录已失效，请重新登录");
        String phone = r.nonBlank("phone");
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号不正确");
        State.User owner = st.users.get(phone);
        if (owner != null && owner != u) return fail("该手机号已绑定其他账号");
        if (!st.useSmsCode(phone, "2", r.nonBlank("code"))) return fail("验证码错误");
        st.changePhone(u, phone);
        return obj("success", true, "message", "绑定成功", "data", st.sessionsByToken.get(token).guiziToken);
    }

    private static Object memberInfo(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return fail("登录已失效，请重新登录");
        String[] wx = third(u, 1), qq = third(u, 2), sina = third(u, 3);
        return obj("success", true, "message", "success", "data", obj(
                "memberEmail", u.email, "memberName", u.name, "memberTitle", u.title, "memberSex", u.sex,
                "community", u.community, "companyName", u.companyName, "phone", u.phone,
                // Never the password itself: only whether one is set.
                "memberPasswd", u.password == null ? "" : State.md5(u.password.getBytes(StandardCharsets.UTF_8)),
                "memberSinaopenid", sina[0], "memberSinaName", sina[1], "memberQqopenid", qq[0], "memberQqName", qq[1],
                "memberWxOpenid", wx[0], "memberWxName", wx[1],
                "availableRcBalance", u.balance, "memberPoints", String.valueOf(u.points)));
    }

    /** {openId, name} of the bound account of that type, "" when none. */
    private static String[] third(State.User u, int type) {
        String[] t = u.thirdParty.get(type);
        return t == null ? new String[]{"", ""} : t;
    }

    private static Map<String, Object> done(String message) {
        return obj("success", true, "message", message, "data", true);
    }

    /** One profile field: memberEmail, memberName, companyName or community. */
    private static Object updateMember(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return fail("登录已失效，请重新登录");
        String key = r.nonBlank("updateKey");
        String value = r.nonBlank("updateValue");
        if (value == null) return fail("修改内容不能为空");
        if ("memberEmail".equals(key)) {
            if (!value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("邮箱格式不正确");
            u.email = value;
        } else if ("memberName".equals(key)) {
            u.name = value;
        } else if ("companyName".equals(key)) {
            u.companyName = value;
        } else if ("community".equals(key)) {
            u.community = value;
        } else {
            return fail("不能修改" + key);
        }
        return done("修改成功");
    }

    /** Title and sex (q_memberSex 0 woman, 1 man). */
    private static Object updateMemberByMap(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return fail("登录已失效，请重新登录");
        Integer sex = r.intParam("q_memberSex");
        if (sex == null || (sex != 0 && sex != 1)) return fail("性别不正确");
        u.sex = sex;
        if (r.nonBlank("q_memberTitle") != null) u.title = r.nonBlank("q_memberTitle");
        return done("修改成功");
    }

    /** A first password, for a member who signed up with an SMS code and has none. */
    private static Object setPassword(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return fail("登录已失效，请重新登录");
        String password = r.nonBlank("memberPasswd");
        if (password == null) return fail("密码不能为空");
        if (u.password != null) return fail("已设置过密码，请修改密码");
        u.password = password;
        return done("密码设置成功");
    }

    /**
     * Links the WeChat (1), QQ (2) or Weibo (3) account the app signed in to; one account of a
     * type per member, and an account to one member only.
     */
    private static Object bindThirdParty(State st, Req r) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return fail("登录已失效，请重新登录");
        Integer type = r.intParam("type");
        String openId = r.nonBlank("openId");
        if (type == null || type < 1 || type > 3 || openId == null) return fail("第三方账号未登录");
        if (u.thirdParty.containsKey(type)) return fail("已绑定该类型账号，不可更换");
        for (State.User other : st.users.values()) {
            String[] t = other.thirdParty.get(type);
            if (t != null && t[0].equals(openId)) return fail("该账号已绑定其他会员");
        }
        String name = r.nonBlank("memberName");
        u.thirdParty.put(type, new String[]{openId, name == null ? "" : name});
        return done("绑定成功");
    }

    /**
     * The cashier: no order is ever paid here (code null = not paid). confirmPay first checks the
     * member's token and the pay (type 10) SMS code sent to the member's phone.
     */
    private static Object pay(State st, Req r, String op) {
        State.User u = st.userByToken(r.nonBlank("token"));
        if (u == null) return obj("success", false, "code", null, "message", "登录已失效，请重新登录");
        if (r.nonBlank("paySn") == null) return obj("success", false, "code", null, "message", "支付单号不能为空");
        if ("confirmPay".equals(op) && !st.useSmsCode(u.phone, "10", r.nonBlank("code"))) {
            return obj("success", false, "code", null, "message", "验证码错误");
        }
        return obj("success", false, "code", null, "message", "订单" + r.nonBlank("paySn") + "未支付");
    }
}
