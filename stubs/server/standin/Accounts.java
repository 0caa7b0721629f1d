// Stand-in for the backend's account service (port 8080, /Mobile/Auth/* and /Mobile/Android/*):
// SMS codes (printed on the console instead of sent), registration, login with the md5 of the
// password (the token is that same md5), password reset/change, nickname, avatar (served back
// over HTTP at /faces/<ckUid>.jpg|png), and the device/contacts reports. All state is in memory.
package standin;

import com.google.gson.JsonObject;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

final class Accounts {
    static final class User {
        final String ckUid, phone;
        String md5, name, sex, invite, face = "";
        Wire.Blob faceImage;
        User(String ckUid, String phone) { this.ckUid = ckUid; this.phone = phone; }
    }

    private final String faceBase;                       // e.g. http://127.0.0.1:8080/faces/
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, JsonObject> contacts = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;

    Accounts(String faceBase) { this.faceBase = faceBase; }

    private static String phoneOf(JsonObject b) {
        String phone = Wire.str(b, "phone").trim();
        Wire.check(phone.matches("1\\d{10}"), "请输入正确的手机号码");
        return phone;
    }

    private void useCode(String phone, String verify) {
        String code = pendingCodes.get(phone);
        Wire.check(code != null && code.equals(verify.trim()), "验证码错误");
        pendingCodes.remove(phone);
    }

    /** Checks ckUid + token (token = md5 of the current password); returns the user. */
    synchronized User auth(JsonObject b) {
        User u = byUid.get(Wire.str(b, "ckUid").trim());
        Wire.check(u != null && u.md5.equalsIgnoreCase(Wire.str(b, "token").trim()), "登录已失效，请重新登录");
        return u;
    }

    /** For calls that carry only a uid (hall, customer service, feedback). */
    synchronized User known(String uid) {
        User u = byUid.get(uid == null ? "" : uid.trim());
        Wire.check(u != null, "请先登录您的账户");
        return u;
    }

    synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    synchronized Wire.Blob face(String file) {
        for (User u : byUid.values())
            if (u.faceImage != null && u.face.endsWith("/" + file)) return u.faceImage;
        return null;
    }

    // ---- /Mobile/Auth/* -----------------------------------------------------------------------

    synchronized JsonObject sendMsg(JsonObject b) {
        String phone = phoneOf(b);
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + " 验证码: " + code + " (type " + Wire.str(b, "type") + ")");
        return new JsonObject();
    }

    synchronized JsonObject register(JsonObject b) {
        String phone = phoneOf(b);
        Wire.check(!byPhone.containsKey(phone), "该手机号已注册");
        String password = Wire.str(b, "password");
        Wire.check(!password.isEmpty(), "请输入密码");
        useCode(phone, Wire.str(b, "verify"));
        User u = new User(String.valueOf(nextUid++), phone);
        u.md5 = Wire.md5(password);
        String name = Wire.str(b, "name").trim();
        u.name = name.isEmpty() ? "用户" + phone.substring(7) : name;
        u.sex = Wire.str(b, "sex");
        u.invite = Wire.str(b, "account");
        byPhone.put(phone, u);
        byUid.put(u.ckUid, u);
        return Wire.obj("statu", 1, "ckUid", u.ckUid, "token", u.md5);
    }

    synchronized JsonObject login(JsonObject b) {
        User u = byPhone.get(Wire.str(b, "phone").trim());
        Wire.check(u != null && u.md5.equalsIgnoreCase(Wire.str(b, "password").trim()), "手机号或密码错误");
        return Wire.obj("ckUid", u.ckUid, "token", u.md5, "name", u.name, "face", u.face);
    }

    synchronized JsonObject forgetPassword(JsonObject b) {
        String phone = phoneOf(b);
        User u = byPhone.get(phone);
        Wire.check(u != null, "该手机号未注册");
        String password = Wire.str(b, "password");
        Wire.check(!password.isEmpty(), "请输入新密码");
        useCode(phone, Wire.str(b, "verify"));
        u.md5 = Wire.md5(password);
        return new JsonObject();
    }

    synchronized JsonObject updateInfo(JsonObject b) {
        User u = auth(b);
        String name = Wire.str(b, "name").trim();
        Wire.check(!name.isEmpty(), "昵称不能为空");
        u.name = name;
        return Wire.obj("name", name);
    }

    synchronized JsonObject updatePwd(JsonObject b) {
        User u = auth(b);
        Wire.check(u.md5.equals(Wire.md5(Wire.str(b, "oldPwd"))), "原密码错误");
        String pwd = Wire.str(b, "pwd");
        Wire.check(!pwd.isEmpty(), "请输入新密码");
        u.md5 = Wire.md5(pwd);
        return Wire.obj("token", u.md5);
    }

    synchronized JsonObject updateInfoFaces(JsonObject b) {
        User u = auth(b);
        String text = Wire.str(b, "face").trim();
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma > 0) text = text.substring(comma + 1);
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        boolean jpeg = img.length > 3 && (img[0] & 0xff) == 0xFF && (img[1] & 0xff) == 0xD8 && (img[2] & 0xff) == 0xFF;
        boolean png = img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        Wire.check(jpeg || png, "头像图片格式错误");
        u.faceImage = new Wire.Blob(jpeg ? "image/jpeg" : "image/png", img);
        u.face = faceBase + u.ckUid + (jpeg ? ".jpg" : ".png");
        return Wire.obj("face", u.face);
    }

    // ---- /Mobile/Android/* --------------------------------------------------------------------

    synchronized JsonObject deviceInfo(JsonObject b, JsonObject clientInfo) {
        JsonObject rec = b.deepCopy();
        if (clientInfo != null) rec.add("clientInfo", clientInfo.deepCopy());
        rec.addProperty("receivedAt", String.valueOf(Wire.now()));
        String key = Wire.str(b, "deviceId");
        if (key.isEmpty()) key = Wire.str(clientInfo, "deviceId");
        devices.put(key, rec);
        return new JsonObject();
    }

    synchronized JsonObject contacts(JsonObject b) {
        String owner = Wire.str(b, "owner_phone").trim();
        Wire.check(!owner.isEmpty(), "缺少本机号码");
        contacts.put(owner, b.deepCopy());
        return Wire.obj("count", b.has("contacts") && b.get("contacts").isJsonArray() ? b.getAsJsonArray("contacts").size() : 0);
    }
}
