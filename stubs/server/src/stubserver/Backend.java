// Backend replacement (see StubServer): the in-memory state and the routes of
// index.php/Lidaoandroid/, written from the app's callers. Every reply is
// {"state": int, "desecption": String, "data": any}, computed from the state and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Backend {

    /** One request: form fields, and multipart files (field name -> stored file name). */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> f = new HashMap<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    /** A provider (ser_type "1") or a technician (ser_type "2", owner = its provider's id). */
    static class Account {
        int id, owner;
        String ser_type, acc, name, phone, password, group = "", company = "", pic = "", pick_up = "1", ad_paper = "0",
                exam = "1", year = "", work_type = "1", used = "1", carid = "", note = "", online = "2",
                login_time, feck_time, device;
        List<String> track = new ArrayList<>();
    }

    static class Region {
        String id, num, name, parent;
    }

    /** The districts an account serves in one city: district id -> town ids (empty = whole district). */
    static class CityArea {
        int account;
        String province, city;
        Map<String, List<String>> districts = new LinkedHashMap<>();
    }

    static class Voice {
        String file, length;
    }

    /** status: new (tab 1), redispatch (tab 2), working (tab 3), done (tab 4), refused. */
    static class Order {
        int id, owner, installer, orli_type = 1, is_bohui = 1;
        String serial_number, status = "new", line_state = "0", lock = "1", p_name, goods_name, shr_name, shr_phone,
                shr_sheng, shr_shi, shr_xian, shr_adress, car_brand, car_series, car_model, car_models, car_year,
                parentname, childrenname, qstime, create_time, accept_time, day_time, cftime, ddtime, zytime,
                order_time, line_start, line_end, car_plate, bar_code, refuse;
        boolean paused;
        List<Map<String, Object>> money;
        Map<String, Object> score;
        Map<String, String> images = new LinkedHashMap<>();
        List<Voice> voices = new ArrayList<>();
        List<String> track = new ArrayList<>();
    }

    static class Note {
        int order, author;
        String content, time, deals = "0";
    }

    static class Code {
        String code, phone, admin_id;
        long time;
    }

    static class Seed {
        List<Account> accounts;
        List<Region> regions;
        List<CityArea> areas;
        List<Order> orders;
        List<Note> notes;
        List<Map<String, String>> news, refuse_reasons;
    }

    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "admin_id", "login_id", "UUID", "admin_group", "version", "ser_type", "dediips"));
    private static final String[] LIST_STATUS = {"", "new", "redispatch", "working", "done"};

    private final Gson gson = new Gson();
    private final Seed seed;
    private final Map<String, Code> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private final File uploads;
    private Req r;
    private Account me;
    private String base;

    Backend(Reader seedJson, File uploads) throws IOException {
        this.uploads = uploads;
        seed = gson.fromJson(seedJson, Seed.class);
        try {
            for (Order o : seed.orders) {
                for (Field f : Order.class.getDeclaredFields()) {
                    if (f.getType() == String.class && f.get(o) != null && ((String) f.get(o)).startsWith("now")) {
                        f.set(o, relativeTime((String) f.get(o)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        for (Order o : seed.orders) if (o.day_time != null && o.day_time.length() > 16) o.day_time = o.day_time.substring(0, 16);
        for (Note n : seed.notes) n.time = relativeTime(n.time);
        // The files the seed refers to are made up here: a small solid image or a short silent clip.
        List<String> files = new ArrayList<>();
        for (Account a : seed.accounts) files.add(a.pic);
        for (Order o : seed.orders) {
            files.addAll(o.images.values());
            for (Voice v : o.voices) files.add(v.file);
        }
        for (Map<String, String> n : seed.news) files.add(n.get("app_pic"));
        int shade = 0;
        for (String name : files) {
            if (name == null || name.isEmpty()) continue;
            File out = new File(uploads, name);
            if (name.endsWith(".wav")) {
                AudioFormat fmt = new AudioFormat(8000, 8, 1, true, false);
                AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), fmt, 8000),
                        AudioFileFormat.Type.WAVE, out);
            } else {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(Color.getHSBColor((shade++ % 12) / 12f, 0.5f, 0.9f));
                g.fillRect(0, 0, 64, 64);
                g.dispose();
                ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
            }
        }
    }

    List<Map<String, String>> refuseReasons() {
        return seed.refuse_reasons;
    }

    /** Runs one route; null = no such route. */
    Object call(String route, Req req, String baseUrl) {
        r = req;
        base = baseUrl;
        me = account(r.p("login_id"));
        if (me == null) me = account(r.p("admin_id"));
        switch (route) {
            case "Json_Login": return login();
            case "Json_verification_code": return verificationCode();
            case "Json_EditPass": return editPass();
            case "maptrail": return mapTrail();
        }
        boolean known = Arrays.asList("Json_setBind", "Json_Installstate", "Json_Order_Oper", "Json_transferr_Oper",
                "Json_orderdelay", "linelist", "lineinfo", "linerecord", "uploadaudio", "LookPicOrAudio", "exitorder",
                "Json_install_td", "Json_Personnel", "Json_Install_person", "Json_Add_Install", "Json_Install_Oper",
                "Json_Gain_Message", "Json_Add_Message", "Json_show_area", "Json_search_sheng", "Json_search_shi",
                "Json_search_xian", "Json_search_zhen", "Json_add_area", "Json_delet_area", "Json_paper", "Json_exam",
                "install_personal", "install_EditInfo", "Json_opinion_feedback", "Json_manageapp", "Json_Index_Num")
                .contains(route);
        if (!known) return null;
        if (me == null) return reply(5, "账户不存在", null);
        switch (route) {
            case "Json_setBind": return setBind();
            case "Json_Installstate": return installState();
            case "Json_Order_Oper": return orderOper();
            case "Json_transferr_Oper": return transfer();
            case "Json_orderdelay": return delay();
            case "linelist": return lineList();
            case "lineinfo": return lineInfo();
            case "linerecord": return lineRecord();
            case "uploadaudio": return uploadAudio();
            case "LookPicOrAudio": return lookFiles();
            case "exitorder": return exitOrder();
            case "Json_install_td": return returnOrder();
            case "Json_Personnel": return personnel();
            case "Json_Install_person": return installerList();
            case "Json_Add_Install": return addInstaller();
            case "Json_Install_Oper": return installerOper();
            case "Json_Gain_Message": return notes();
            case "Json_Add_Message": return addNote();
            case "Json_show_area": return showArea();
            case "Json_search_sheng": return page(regionsJson(children("")), 0);
            case "Json_search_shi": return searchCity();
            case "Json_search_xian": return searchDistrict();
            case "Json_search_zhen": return searchTown();
            case "Json_add_area": return saveArea(false);
            case "Json_delet_area": return saveArea(true);
            case "Json_paper": return paper();
            case "Json_exam": return exam();
            case "install_personal": return reply(1, "succes", installerJson(me, true));
            case "install_EditInfo": return editInfo();
            case "Json_opinion_feedback": return feedbackPost();
            case "Json_manageapp": return news();
            case "Json_Index_Num": return indexNum();
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> reply(int state, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("desecption", desc);
        m.put("data", data);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** "now", "now-5m", "now+2h", "now-3d" (seed times relative to start); anything else as is. */
    private static String relativeTime(String v) {
        Matcher m = Pattern.compile("now(?:([+-]\\d+)([mhd]))?").matcher(v == null ? "" : v);
        if (!m.matches()) return v;
        Calendar c = Calendar.getInstance();
        if (m.group(1) != null) {
            int n = Integer.parseInt(m.group(1).replace("+", ""));
            c.add("m".equals(m.group(2)) ? Calendar.MINUTE : "h".equals(m.group(2)) ? Calendar.HOUR_OF_DAY
                    : Calendar.DAY_OF_MONTH, n);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String url(String file) {
        return file == null || file.isEmpty() ? "" : base + "uploads/" + file;
    }

    private Account account(String id) {
        return account(num(id, -1));
    }

    private Account account(int id) {
        for (Account a : seed.accounts) if (a.id == id) return a;
        return null;
    }

    private Account byPhone(String phone, String serType) {
        for (Account a : seed.accounts) {
            if (phone.equals(a.phone) && (serType.isEmpty() || serType.equals(a.ser_type))) return a;
        }
        return null;
    }

    private Order order(String id) {
        int n = num(id, -1);
        for (Order o : seed.orders) if (o.id == n) return o;
        return null;
    }

    private int step(Order o) {
        return num(o.line_state, 0);
    }

    /** The provider the caller works for (itself for a provider). */
    private int providerId() {
        return "1".equals(me.ser_type) ? me.id : me.owner;
    }

    private boolean canAct(Order o) {
        return o.installer == me.id || o.owner == me.id;
    }

    private boolean visible(Order o) {
        return canAct(o) || o.owner == providerId();
    }

    /** An enabled installer of the caller (a provider). */
    private Account ownInstaller(String id) {
        Account a = account(id);
        return a != null && "2".equals(a.ser_type) && a.owner == me.id && "1".equals(a.used) ? a : null;
    }

    /** One page of 10 rows; limit is the page number, counted from firstPage (1, or 0 for the area lists). */
    private static Map<String, Object> page(List<?> all, int firstPage, String limit) {
        int pageNo = num(limit, firstPage) - firstPage;
        int from = Math.max(0, pageNo) * 10;
        return reply(1, "succes", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
    }

    private Map<String, Object> page(List<?> all, int firstPage) {
        return page(all, firstPage, r.p("limit"));
    }

    private static Map<String, Object> list(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> userJson(Account a) {
        Account owner = account(a.owner);
        return list("id", a.id, "admin_name", a.name, "admin_acc", a.acc, "admin_group", a.group,
                "company_name", a.company.isEmpty() && owner != null ? owner.company : a.company,
                "install_name", a.name, "login_time", a.login_time, "feck_time", a.feck_time,
                "admin_pic", url(a.pic), "pick_up", a.pick_up, "ad_paper", a.ad_paper);
    }

    /** Installer bean; install_year is "YYYY-MM" for the own profile, "X年-Y个月" elsewhere. */
    private Map<String, Object> installerJson(Account a, boolean profile) {
        String years = "未登记";
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})").matcher(a.year);
        if (m.matches()) {
            Calendar c = Calendar.getInstance();
            int months = Math.max(0, c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1
                    - Integer.parseInt(m.group(1)) * 12 - Integer.parseInt(m.group(2)));
            years = months / 12 + "年-" + months % 12 + "个月";
        }
        return list("id", a.id, "install_name", a.name, "install_phone", a.phone,
                "install_year", profile ? a.year : years, "year", a.year, "install_type", a.work_type,
                "install_pic", url(a.pic), "isUserd", a.used, "password", a.password.isEmpty() ? "2" : "1",
                "install_carid", a.carid, "check_code", a.acc);
    }

    private Object login() {
        String acc = r.p("Log_acc");
        Account a = null;
        for (Account x : seed.accounts) {
            if (x.ser_type.equals(r.p("ser_type")) && acc.equals("1".equals(r.p("is_type")) ? x.phone : x.acc)) a = x;
        }
        if (a == null) return reply(5, "账户不存在", new ArrayList<>());
        if (!a.password.equals(r.p("Log_password"))) return reply(2, "fail", new ArrayList<>());
        if (!"1".equals(a.used)) return reply(2, "账号已停用", new ArrayList<>());
        a.login_time = a.feck_time = now();
        return reply(1, "succes", Collections.singletonList(userJson(a)));
    }

    private Object setBind() {
        Account a = account(r.p("user_id"));
        if (a == null || !a.acc.equals(r.p("admin_acc"))) return reply(2, "fail", null);
        a.device = r.p("UUID");
        return reply(1, "succes", null);
    }

    private Object verificationCode() {
        String phone = r.p("phone"), type = r.p("is_type");
        if (phone.isEmpty()) return reply(2, "fail", null);
        if ("4".equals(type)) {
            Code c = codes.get(phone);
            if (c == null || !c.code.equals(r.p("code"))) return reply(6, "验证码错误", null);
            codes.remove(phone);
            if (!c.admin_id.isEmpty()) verified.add(c.admin_id);
            return reply(1, "succes", Collections.singletonList(codeJson(c)));
        }
        Account a;
        if ("1".equals(type)) {
            a = byPhone(phone, r.p("ser_type"));
            if (a == null) return reply(3, "手机号码不存在", null);
        } else if ("5".equals(type)) {
            a = me != null ? (phone.equals(me.phone) ? me : null) : byPhone(phone, "");
            if (a == null) return reply(3, "手机号码不存在", null);
        } else if ("6".equals(type)) {
            if (byPhone(phone, "") != null) return reply(5, "手机号已存在", null);
            a = me;
        } else {
            return reply(2, "fail", null);
        }
        Code old = codes.get(phone);
        if (old != null && System.currentTimeMillis() - old.time < 60000) return reply(4, "验证码尚未过期", null);
        Code c = new Code();
        c.phone = phone;
        c.admin_id = a == null ? "" : String.valueOf(a.id);
        c.time = System.currentTimeMillis();
        StringBuilder code = new StringBuilder();
        for (int i = 4 + random.nextInt(3); i > 0; i--) code.append(random.nextInt(10));
        c.code = code.toString();
        codes.put(phone, c);
        return reply(1, "succes", Collections.singletonList(codeJson(c)));
    }

    private static Map<String, Object> codeJson(Code c) {
        return list("code", c.code, "phone", c.phone, "admin_id", c.admin_id);
    }

    /** Forgotten password: allowed once for an account whose phone code was just verified. */
    private Object editPass() {
        String name = r.p("admin_name"), pass = r.p("admin_pass");
        if (name.isEmpty() || pass.isEmpty()) return reply(3, "empty", null);
        Account a = account(r.p("admin_id"));
        if (a == null || !(name.equals(a.acc) || name.equals(a.phone) || name.equals(a.name))
                || !pass.equals(r.p("admin_new_pass")) || !verified.remove(String.valueOf(a.id))) {
            return reply(2, "fail", null);
        }
        a.password = pass;
        return reply(1, "succes", null);
    }

    private Object installState() {
        if ("1".equals(r.p("type"))) {
            String s = r.p("state");
            if (!"1".equals(s) && !"2".equals(s)) return reply(3, "fail", null);
            me.online = s;
        }
        return reply(1, "succes", me.online);
    }

    private Object paper() {
        Account a = account(r.p("admin_id"));
        if (a != me) return reply(2, "fail", null);
        a.ad_paper = "0";
        return reply(1, "succes", null);
    }

    private Object exam() {
        Account a = account(r.p("admin_id"));
        return a == null ? reply(2, "fail", null) : reply(1, "succes", a.exam);
    }

    private Object editInfo() {
        if (r.f.containsKey("userPic")) {
            me.pic = r.f.get("userPic");
        } else if (r.p.containsKey("install_name")) {
            if (r.p("install_name").isEmpty()) return reply(3, "参数可能为空", null);
            me.name = r.p("install_name");
        } else if (r.p.containsKey("install_year")) {
            if (!r.p("install_year").matches("\\d{4}-\\d{1,2}")) return reply(3, "参数可能为空", null);
            me.year = r.p("install_year");
        } else if (r.p.containsKey("userPass2")) {
            if (!me.password.equals(r.p("userPass2"))) return reply(2, "未匹配到数据", null);
            if (r.p("userPass").isEmpty() || !r.p("userPass").equals(r.p("userPass1"))) return reply(3, "参数可能为空", null);
            me.password = r.p("userPass");
        } else if (r.p.containsKey("install_phone")) {
            String phone = r.p("install_phone");
            if (phone.isEmpty() || r.p("code").isEmpty()) return reply(3, "参数可能为空", null);
            Code c = codes.get(phone);
            if (c == null || !c.code.equals(r.p("code"))) {
                return reply(6, "验证码错误", null);
            }
            Account other = byPhone(phone, "");
            if (other != null && other != me) return reply(4, "手机号已存在", null);
            codes.remove(phone);
            me.phone = phone;
        } else {
            return reply(3, "参数可能为空", null);
        }
        return reply(1, "succes", null);
    }

    // ---------------------------------------------------------------- installers

    private Object installerList() {
        List<Object> rows = new ArrayList<>();
        for (Account a : seed.accounts) if ("2".equals(a.ser_type) && a.owner == me.id) rows.add(installerJson(a, false));
        return page(rows, 1);
    }

    private Object personnel() {
        Order o = order(r.p("order_id"));
        if (o == null) return reply(7, "fail", new ArrayList<>());
        if (o.owner != providerId()) return reply(6, "fail", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (Account a : seed.accounts) {
            if ("2".equals(a.ser_type) && a.owner == o.owner && "1".equals(a.used) && a.id != o.installer) {
                rows.add(installerJson(a, false));
            }
        }
        return reply(rows.isEmpty() ? 2 : 1, rows.isEmpty() ? "fail" : "succes", rows);
    }

    /** Applies the add/edit form of AddInstallerActivity; returns an error reply or null. */
    private Object applyInstaller(Account a) {
        String name = r.p("userName"), phone = r.p("userPhone"), pass = r.p("userPass");
        if (name.isEmpty() || phone.isEmpty() || (a.password == null && pass.isEmpty())) return reply(3, "参数可能为空", null);
        if (!pass.equals(r.p("userPass1"))) return reply(3, "参数可能为空", null);
        Account other = byPhone(phone, "");
        if (other != null && other != a) return reply(4, "安装技师已存在", null);
        a.name = name;
        a.phone = phone;
        if (!pass.isEmpty()) a.password = pass;
        if (!r.p("userIsUsed").isEmpty()) a.used = r.p("userIsUsed");
        if (!r.p("userWorkType").isEmpty()) a.work_type = r.p("userWorkType");
        if (!r.p("userYear").isEmpty()) a.year = r.p("userYear");
        a.carid = r.p("userIDCard");
        a.note = r.p("userNote");
        if (r.f.containsKey("userPic")) a.pic = r.f.get("userPic");
        return null;
    }

    private Object addInstaller() {
        if (!"1".equals(me.ser_type)) return reply(6, "fail", null);
        Account a = new Account();
        Object error = applyInstaller(a);
        if (error != null) return error;
        for (Account x : seed.accounts) a.id = Math.max(a.id, x.id + 1);
        a.ser_type = "2";
        a.acc = String.valueOf(a.id);
        a.owner = me.id;
        a.group = "2";
        a.company = "";
        seed.accounts.add(a);
        return reply(1, "succes", installerJson(a, false));
    }

    private Object installerOper() {
        String type = r.p("is_type");
        Account a = account("2".equals(type) ? r.p("userId") : r.p("id"));
        if (a == null || !"2".equals(a.ser_type) || a.owner != me.id) return reply(2, "未匹配到数据", null);
        switch (type) {
            case "1":
                if (!"1".equals(r.p("install_is_type")) && !"2".equals(r.p("install_is_type"))) return reply(3, "fail", null);
                a.used = r.p("install_is_type");
                return reply(1, "succes", null);
            case "2": {
                Object error = applyInstaller(a);
                return error != null ? error : reply(1, "succes", null);
            }
            case "3":
                if ("1".equals(a.used)) return reply(2, "请先停用再删除", null);
                for (Order o : seed.orders) {
                    if (o.installer == a.id && "working".equals(o.status)) return reply(2, "该技师还有未完成的订单", null);
                }
                seed.accounts.remove(a);
                for (int i = seed.areas.size() - 1; i >= 0; i--) if (seed.areas.get(i).account == a.id) seed.areas.remove(i);
                return reply(1, "succes", null);
            default:
                return reply(3, "fail", null);
        }
    }

    // ---------------------------------------------------------------- orders

    /** An order's person; none (null) when its installer's account is gone, as with a deleted installer. */
    private Map<String, Object> personJson(int id) {
        Account a = account(id);
        if (a != null) return installerJson(a, false);
        if (id != 0) return null;
        return list("id", 0, "install_name", "", "install_phone", "", "install_year", "", "install_type", "",
                "install_pic", "");
    }

    private JsonObject orderJson(Order o) {
        JsonObject j = gson.toJsonTree(o).getAsJsonObject();
        for (String k : new String[]{"owner", "installer", "status", "paused", "images", "voices", "track",
                "car_plate", "refuse"}) j.remove(k);
        int notes = 0;
        for (Note n : seed.notes) if (n.order == o.id) notes++;
        j.addProperty("checks", o.installer == me.id || ("1".equals(me.ser_type) && o.owner == me.id) ? 1 : 2);
        j.addProperty("install_id", o.installer == 0 ? "" : String.valueOf(o.installer));
        j.addProperty("comm_num", String.valueOf(notes));
        j.addProperty("user_name", o.shr_name);
        j.addProperty("user_phone", o.shr_phone);
        j.addProperty("user_address", o.shr_sheng + o.shr_shi + o.shr_xian + o.shr_adress);
        if (o.order_time != null) j.addProperty("orders_time", o.order_time);
        j.add("person", gson.toJsonTree(personJson(o.installer)));
        return j;
    }

    private Object lineList() {
        int tab = num(r.p("state"), 0);
        if (tab < 1 || tab > 4) return reply(3, "fail", new ArrayList<>());
        String name = r.p("admin_name"), phone = r.p("user_phone"), sel = r.p("selKey");
        String start = r.p("start_time"), end = r.p("end_time");
        List<Order> hits = new ArrayList<>();
        for (Order o : seed.orders) {
            if (!LIST_STATUS[tab].equals(o.status)) continue;
            if ("1".equals(me.ser_type) ? o.owner != me.id : o.installer != me.id) continue;
            if (!name.isEmpty() && !(o.shr_name + " " + o.serial_number).contains(name)) continue;
            if (!phone.isEmpty() && !String.valueOf(o.shr_phone).contains(phone)) continue;
            if (sel.equals("2") && o.orli_type != 20 || sel.equals("3") && o.orli_type != 10
                    || sel.equals("4") && o.orli_type != 1) continue;
            String day = o.create_time == null || o.create_time.length() < 10 ? null : o.create_time.substring(0, 10);
            if (day != null && (!start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0)) continue;
            hits.add(o);
        }
        Collections.sort(hits, (a, b) -> b.id - a.id);
        List<Object> rows = new ArrayList<>();
        for (Order o : hits) rows.add(orderJson(o));
        return page(rows, 1);
    }

    private Object lineInfo() {
        Order o = order(r.p("id"));
        if (o == null || !r.p("serm").isEmpty() && !r.p("serm").equals(o.serial_number) || !visible(o)) {
            return reply(2, "订单未匹配到", null);
        }
        return reply(1, "succes", orderJson(o));
    }

    private Object orderOper() {
        Order o = order(r.p("id"));
        if (o == null) return reply(7, "fail", null);
        if (o.owner != me.id) return reply(6, "fail", null);
        String type = r.p("type");
        boolean open = "new".equals(o.status) || "redispatch".equals(o.status);
        if ("1".equals(type)) {
            if (!open) return reply(2, "fail", null);
            if ("2".equals(o.lock)) return reply(8, "订单被锁定", null);
            Account i = ownInstaller(r.p("install_id"));
            if (i == null) return reply(3, "fail", null);
            o.status = "working";
            o.installer = i.id;
            o.line_state = "1";
            o.create_time = o.accept_time = now();
            o.parentname = me.company + " 派遣 " + i.name;
            return reply(1, "succes", null);
        }
        if ("2".equals(type)) {
            if (!open && !("working".equals(o.status) && step(o) <= 1)) return reply(2, "fail", null);
            o.status = "refused";
            o.refuse = r.p("sin_bid") + "|" + r.p("sin_bcentent") + "|" + r.p("content");
            return reply(1, "succes", null);
        }
        return reply(3, "fail", null);
    }

    /** Transfer to another installer: before departure, or once the installer paused (exitorder). */
    private Object transfer() {
        Order o = order(r.p("id"));
        if (o == null) return reply(7, "fail", null);
        if (o.owner != me.id) return reply(6, "fail", null);
        if (!"3".equals(r.p("type")) || !"working".equals(o.status)) return reply(2, "fail", null);
        if (step(o) >= 2 && !o.paused) return reply(4, "订单未中止", null);
        Account i = ownInstaller(r.p("install_id"));
        if (i == null || i.id == o.installer) return reply(3, "fail", null);
        Account old = account(o.installer);
        o.childrenname = (old == null ? "" : old.name) + " 转给 " + i.name;
        o.installer = i.id;
        o.line_state = "1";
        o.paused = false;
        o.accept_time = now();
        o.cftime = o.ddtime = o.zytime = o.line_start = null;
        return reply(1, "succes", null);
    }

    private Object delay() {
        Order o = order(r.p("order_id"));
        if (o == null) return reply(7, "fail", null);
        if (!canAct(o)) return reply(6, "fail", null);
        if (!"working".equals(o.status)) return reply(2, "fail", null);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setLenient(false);
        try {
            f.parse(r.p("delay_time"));
        } catch (ParseException e) {
            return reply(3, "fail", null);
        }
        o.day_time = r.p("delay_time");
        return reply(1, "succes", null);
    }

    /** A work step: state 2 depart, 3 arrive, 4 start work, 5 complete (with the photos). */
    private Object lineRecord() {
        Order o = order(r.p("order_id"));
        if (o == null || !r.p("serm").isEmpty() && !r.p("serm").equals(o.serial_number)) return reply(7, "数据不存在", null);
        if (!canAct(o)) return reply(6, "不是自己的订单", null);
        if ("done".equals(o.status)) return reply(2, "订单已完成", null);
        if (!"working".equals(o.status)) return reply(8, "操作失败", null);
        if ("2".equals(o.lock)) return reply(8, "订单被锁定", null);
        int s = num(r.p("state"), -1), cur = Math.max(1, step(o));
        if (s == cur && s >= 2) return reply(1, "succes", null);
        if (s != cur + 1) return reply(9, "操作失败", null);
        if (s == 5 && !r.f.containsKey("myFile1")) return reply(2, "提交失败", null);
        String line = r.p("line"), t = now();
        if (!line.isEmpty()) o.track.add(line);
        o.paused = false;
        switch (s) {
            case 2: o.cftime = t; o.line_start = line; break;
            case 3: o.ddtime = t; break;
            case 4: o.zytime = t; break;
            default:
                for (int i = 1; i <= 5; i++) if (r.f.containsKey("myFile" + i)) o.images.put("img" + i, r.f.get("myFile" + i));
                o.car_plate = r.p("car_plate");
                o.bar_code = r.p("bar_code");
                o.order_time = t;
                o.line_end = line;
                o.status = "done";
        }
        o.line_state = String.valueOf(s);
        // For state 5 data is the path of a QR image for the customer (the upload screen shows it
        // in ShowQRDialog): it encodes the finished order's page.
        return reply(1, "succes", s == 5 ? url(orderQr(o)) : null);
    }

    /** Writes the QR image of a finished order into the uploads and gives its file name. */
    private String orderQr(Order o) {
        String name = "qr_" + o.serial_number + ".png";
        try {
            BitMatrix m = new QRCodeWriter().encode(base + "pages/order.html?serm=" + o.serial_number,
                    BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ImageIO.write(img, "png", new File(uploads, name));
        } catch (WriterException | IOException e) {
            return "";
        }
        return name;
    }

    private Object uploadAudio() {
        Order o = order(r.p("order_id"));
        if (o == null) return reply(7, "数据不存在", null);
        if (o.installer != me.id) return reply(6, "不是自己的订单", null);
        if (!"working".equals(o.status) || !r.f.containsKey("myFile1")) return reply(2, "fail", null);
        Voice v = new Voice();
        v.file = r.f.get("myFile1");
        v.length = r.p("length");
        o.voices.add(v);
        return reply(1, "succes", null);
    }

    private Object lookFiles() {
        Order o = order(r.p("order_id"));
        if (o == null) return reply(7, "数据不存在", null);
        if (!visible(o)) return reply(6, "不是自己的订单", null);
        Map<String, Object> images = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) images.put("img" + i, url(o.images.get("img" + i)));
        images.put("img1_qcr", o.car_plate == null ? "" : o.car_plate);
        images.put("bar_code", o.bar_code == null ? "" : o.bar_code);
        List<Object> voices = new ArrayList<>();
        for (Voice v : o.voices) voices.add(list("fileName", v.file, "filePath", base + "uploads/", "strLength", v.length));
        return reply(1, "succes", list("images", images, "voice", voices, "type_imgurl", 2, "ldz_imgurl", "",
                "is_bohui", o.is_bohui, "bar_code", o.bar_code == null ? "" : o.bar_code));
    }

    private Object exitOrder() {
        Order o = order(r.p("order_id").isEmpty() ? r.p("id") : r.p("order_id"));
        if (o == null) return reply(7, "数据不存在", null);
        if (o.installer != me.id) return reply(6, "不是自己的订单", null);
        if (!"working".equals(o.status)) return reply(2, "订单已完成", null);
        o.paused = true;
        return reply(1, "succes", null);
    }

    private Object mapTrail() {
        if (r.p("order_id").isEmpty() && r.p("id").isEmpty() && me != null) {
            // A background position report (LocationService): kept as the caller's own track.
            if (!r.p("line").isEmpty()) me.track.add(r.p("line"));
            return reply(1, "succes", me.track);
        }
        Order o = order(r.p("order_id").isEmpty() ? r.p("id") : r.p("order_id"));
        return o == null ? reply(7, "数据不存在", null) : reply(1, "succes", o.track);
    }

    /** The technician hands the order back; it waits for re-dispatch (tab 2). */
    private Object returnOrder() {
        Order o = order(r.p("id"));
        if (o == null) return reply(7, "数据不存在", null);
        if (o.installer != me.id) return reply(6, "不是自己的订单", null);
        if (!"working".equals(o.status)) return reply(2, "订单已完成，不能退回", null);
        o.childrenname = me.name + " 退回";
        o.installer = 0;
        o.status = "redispatch";
        o.line_state = "0";
        o.paused = false;
        o.cftime = o.ddtime = o.zytime = o.line_start = null;
        return reply(1, "succes", null);
    }

    private Object indexNum() {
        Map<String, Object> counts = new LinkedHashMap<>();
        for (int tab = 1; tab <= 4; tab++) {
            int n = 0;
            for (Order o : seed.orders) {
                if (LIST_STATUS[tab].equals(o.status) && ("1".equals(me.ser_type) ? o.owner : o.installer) == me.id) n++;
            }
            counts.put("num" + tab, String.valueOf(n));
        }
        return reply(1, "succes", counts);
    }

    // ---------------------------------------------------------------- notes, feedback, news

    private Object notes() {
        Order o = order(r.p("id"));
        if (o == null || !visible(o)) return reply(2, "fail", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (Note n : seed.notes) {
            if (n.order != o.id) continue;
            Account a = account(n.author);
            String author = a == me ? "我" : a != null && "2".equals(a.ser_type) ? "技师" : "代理";
            rows.add(list("author", author, "create_time", n.time, "content", n.content, "deals", n.deals));
        }
        return page(rows, 1);
    }

    private Object addNote() {
        Order o = order(r.p("order_id"));
        if (o == null || r.p("content").isEmpty()) return reply(4, "fail", null);
        if (!canAct(o)) return reply(6, "fail", null);
        Note n = new Note();
        n.order = o.id;
        n.author = me.id;
        n.content = r.p("content");
        n.time = now();
        seed.notes.add(n);
        return reply(1, "succes", null);
    }

    private Object feedbackPost() {
        Map<String, String> entry = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) if (!PUBLIC.contains(e.getKey())) entry.put(e.getKey(), e.getValue());
        if (entry.isEmpty()) return reply(3, "empty", null);
        entry.put("admin_id", String.valueOf(me.id));
        feedback.add(entry);
        return reply(1, "succes", null);
    }

    private Object news() {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> n : seed.news) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(n);
            row.put("app_pic", url(n.get("app_pic")));
            rows.add(row);
        }
        return page(rows, 1);
    }

    // ---------------------------------------------------------------- areas

    private Region region(String id) {
        for (Region g : seed.regions) if (g.id.equals(id)) return g;
        return null;
    }

    private Region regionByNum(String regNum) {
        for (Region g : seed.regions) if (g.num.equals(regNum)) return g;
        return null;
    }

    private List<Region> children(String parentNum) {
        List<Region> out = new ArrayList<>();
        for (Region g : seed.regions) if (g.parent.equals(parentNum)) out.add(g);
        return out;
    }

    private List<Object> regionsJson(List<Region> regions) {
        List<Object> out = new ArrayList<>();
        for (Region g : regions) out.add(list("reg_id", g.id, "reg_num", g.num, "reg_name", g.name));
        return out;
    }

    private CityArea cityArea(int account, String cityId) {
        for (CityArea c : seed.areas) if (c.account == account && c.city.equals(cityId)) return c;
        return null;
    }

    /** The account whose areas are asked for: the admin_id sent, if it is the caller or its installer. */
    private Account areaTarget() {
        Account t = r.p("admin_id").isEmpty() ? me : account(r.p("admin_id"));
        return t != null && (t == me || t.owner == me.id) ? t : null;
    }

    private Object showArea() {
        Account t = areaTarget();
        if (t == null) return reply(2, "fail", new ArrayList<>());
        List<Object> rows = new ArrayList<>();
        for (CityArea c : seed.areas) {
            if (c.account != t.id) continue;
            Region prov = region(c.province), city = region(c.city);
            List<String> names = new ArrayList<>();
            for (String d : c.districts.keySet()) names.add(region(d).name);
            rows.add(list("arc_shenid", c.province, "arc_shid", c.city, "arc_reids", city.num,
                    "sheng", prov.name, "shi", city.name, "xian", names));
        }
        return page(rows, 0);
    }

    /** Cities of a province that the caller has not added yet. */
    private Object searchCity() {
        List<Region> free = new ArrayList<>();
        for (Region c : children(r.p("reg_num"))) if (cityArea(me.id, c.id) == null) free.add(c);
        return page(regionsJson(free), 0);
    }

    private Object searchDistrict() {
        Account t = areaTarget();
        Region city = r.p("arc_shid").isEmpty() ? regionByNum(r.p("reg_num")) : region(r.p("arc_shid"));
        if (t == null || city == null) return reply(2, "fail", new ArrayList<>());
        CityArea ca = cityArea(t.id, city.id);
        List<Object> rows = new ArrayList<>();
        for (Region d : children(city.num)) {
            List<String> towns = ca == null ? null : ca.districts.get(d.id);
            rows.add(list("reg_id", d.id, "reg_num", d.num, "reg_name", d.name,
                    "reg_type", towns == null ? "1" : towns.isEmpty() ? "2" : "3"));
        }
        return page(rows, 0);
    }

    private Object searchTown() {
        Account t = areaTarget();
        Region d = r.p("xianid").isEmpty() ? regionByNum(r.p("reg_num")) : region(r.p("xianid"));
        Region city = d == null ? null : regionByNum(d.parent);
        if (t == null || city == null) return reply(2, "fail", new ArrayList<>());
        CityArea ca = cityArea(t.id, city.id);
        List<String> chosen = ca == null ? null : ca.districts.get(d.id);
        List<Object> rows = new ArrayList<>();
        for (Region z : children(d.num)) {
            boolean in = chosen != null && (chosen.isEmpty() || chosen.contains(z.id));
            rows.add(list("reg_id", z.id, "reg_num", z.num, "reg_name", z.name, "reg_type", in ? "2" : "1"));
        }
        return reply(1, "succes", rows);
    }

    /** Stores the towns chosen in a district: none = not served, all = whole district. */
    private void setTowns(CityArea ca, Region district, List<String> towns) {
        List<String> all = new ArrayList<>();
        for (Region z : children(district.num)) all.add(z.id);
        towns.retainAll(all);
        if (towns.isEmpty()) ca.districts.remove(district.id);
        else ca.districts.put(district.id, towns.containsAll(all) ? new ArrayList<String>() : towns);
    }

    private Object saveArea(boolean delete) {
        Account t = areaTarget();
        Region prov = region(r.p("arc_shenid")), city = region(r.p("arc_shid"));
        if (t == null || prov == null || city == null || !city.parent.equals(prov.num)) return reply(2, "fail", null);
        Region d = region(r.p("xianid"));
        if (!r.p("xianid").isEmpty() && (d == null || !d.parent.equals(city.num))) return reply(2, "fail", null);
        String type = r.p("arc_type"), town = r.p("zhenid");
        boolean selectAll = d == null && !r.p("xianids").isEmpty() && "1".equals(type) && !delete;
        CityArea ca = cityArea(t.id, city.id);
        if (ca == null) {
            if (delete || d == null && !selectAll) return reply(2, "fail", null);
            ca = new CityArea();
            ca.account = t.id;
            ca.province = prov.id;
            ca.city = city.id;
            seed.areas.add(ca);
        }
        if (selectAll) {
            ca.districts.clear();
            for (String id : r.p("xianids").split(",")) {
                Region x = region(id.trim());
                if (x != null && x.parent.equals(city.num)) ca.districts.put(x.id, new ArrayList<String>());
            }
        } else if (d == null) {
            if (!delete) return reply(2, "fail", null);
            ca.districts.clear();
        } else if ("1".equals(type) && !delete) {
            setTowns(ca, d, new ArrayList<>(Arrays.asList(r.p("zhenids").split(","))));
        } else if (!town.isEmpty()) {
            List<String> towns = ca.districts.get(d.id);
            if (delete) {
                if (towns == null) return reply(2, "fail", null);
                if (towns.isEmpty()) for (Region z : children(d.num)) towns.add(z.id);
                towns.remove(town);
                setTowns(ca, d, towns);
            } else if (towns == null) {
                setTowns(ca, d, new ArrayList<>(Collections.singletonList(town)));
            } else if (!towns.isEmpty()) {
                towns.add(town);
                setTowns(ca, d, towns);
            }
        } else if (delete) {
            ca.districts.remove(d.id);
        } else {
            ca.districts.put(d.id, new ArrayList<String>());
        }
        if (ca.districts.isEmpty()) seed.areas.remove(ca);
        return reply(1, "succes", null);
    }
}
