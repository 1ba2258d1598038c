/*
 * Gathers the app's shared codes and keys. Static int codes tag events, pushes, tabs and requests,
 * and string keys name cached values. Per-instance intervals, labels and flags are reached through
 * the one eager instance returned by getInstance(). Static members are read as MyConstants.X.
 * Instance fields, including mutable ones such as hasPermissions and codeDesc, live on that single
 * object, so a write from one screen is seen by every other.
 */
package com.bribedor.ld_fastpower.contants;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.myokgo.mode.BaseBean;

/**
 * 常量存储
 */

public class MyConstants extends BaseBean {

    /**
     * These login types are R.color resource ids used as plain int codes, not as colors; the one
     * stored under LOGIN_TYPE_KEY is read back by UserConstants.LOGIN_TYPE().
     */
    public static final int LOGIN_TYPE_FIXER = R.color.mtrl_textinput_default_box_stroke_color;
    public static final int LOGIN_TYPE_SERVER = R.color.mtrl_scrim_color;
    /**
     * Static but not final: reassigning it changes the Hawk key that both the writers and
     * UserConstants.LOGIN_TYPE() use.
     */
    public static String LOGIN_TYPE_KEY = "login_type_key";
    public static final int IS_ORDER_DETAIL_TAB = R.color.mtrl_textinput_disabled_color;


    /**
     * Created once in the static block below; class initialization runs a single time, so every
     * getInstance() caller gets this same object without locking.
     */
    private static final MyConstants INSTANCE;

    /**
     * 铃声
     */
    public static final int RINGTONE = 0;
    public static final int ALARM = 2;
    public static final int NOTIFICATION = 1; //标准通知
    public static final int ALL = 3;

    /**
     * 通用故障描述
     */
    public int codeDesc = 2;
    /**
     * Both start at 2 and are plain mutable ints on the singleton, so a value set by one screen
     * stays for the rest of the process.
     */
    public int loginDesc = 2;

    static {
        // The constructor runs here, during class initialization, before any later static that is
        // not a compile-time constant is assigned. MUSIC_PATH_FOR_TYPE* and
        // REMINDER_BTN_SHOW_FREED_BACK_DIALOG read only literal int constants, so they get correct
        // values. A new instance field that read a later non-constant static would see its
        // default.
        INSTANCE = new MyConstants();
    }

    /**
     * 系统定时器刷新列表间隔 一分钟
     */
    public final long MINUTE_INTERVAL = 60000;
    /**
     * 系统定时器系统间隔 五分钟
     */
    public final long FIVE_MINUTE_INTERVAL = MINUTE_INTERVAL * 5;
    /**
     * 系统定时器系统间隔 十分钟
     */
    public final long TEN_MINUTE_INTERVAL = MINUTE_INTERVAL * 10;

    public static final int TAB_FIXER_ORDER_ITEM = -4259627;
    public static final int TAB_SERVER_ORDER_DETAIL = -4259628;
    public static final int TAB_SERVER_ORDER_ITEM = -4259629;

    /**
     * 配置经纬度缓存存储key
     */
    public String IP_INFO = "ip_info";

    public final String FIXER_TO_OTHER = "fixer_to_other";

    /**
     * 重启服务
     */
    public final String RESTART_SERVICE = "com.bribedor.ld_fastpower.amapApi.destroy";
    /**
     * 登录成功后主页面关闭广播
     */
    public static final int LOGIN_SUCCESS_CLOSE = -15732497;
    /**
     * request errer
     */
    public static final int REQUEST_ERROR = -15732527;


    public static final int WEB_TYPE_ANSWER_Q = -5308201; //答疑问卷
    public static final int WEB_TYPE_READ_PAPER = -5308202;//阅卷系统
    public static final int WEB_TYPE_UOLOAD_HELP = -5308203;//上传帮助
    /**
     * This member of the web-type run is an instance String, not a static int, so compare it as
     * text, e.g. "-5308204".equals(value); an int -5308204 will not match it.
     */
    public final String WEB_TYPE_REFUSE_ODER_ID = "-5308204";//拒单给选卡
    public static final int WEB_TYPE_REFUSE_LABEL = -5308205;//拒单给选卡
    public static final int WEB_TYPE_USE_HELP = -5308206;//使用帮助
    public static final int WEB_TYPE_SERVICE = 268370129;//客服
    public static final int WEB_TYPE_SERVICE_VIDEO = 268374481;//客服video
    public static final int WEB_TYPE_SERVICE_SOURCE = -1045231;//客服


    /**
     * 获取时间选择器类型 年月日时分
     */
    public final int PICKER_YEAR_MONTH_DAY = -1357971263;
    public final int PICKER_YEAR_MONTH = -1357971262;
    public final int PICKER_MONTH_DAY = -1357971261;
    /**
     * Only this picker code is static; the other four are instance fields read through
     * getInstance(), though all five are consecutive ints from -1357971263 to -1357971259.
     */
    public static final int PICKER_YEAR_MONTH_DAY_TIME = -1357971260;
    public final int PICKER_Hour24_TIME = -1357971259;


    /**
     * 师傅端修改密码
     */
    public static final int FIXER_UPDATE_PWD = 1326383297;
    /**
     * 师傅端修改密码 APP 关闭
     */
    public static final int FIXER_UPDATE_PWD_CLOSE = 1326383298;
    /**
     * 师傅修改手机号码
     */
    public static final int FIXER_UPDATE_PHONE = 1326383299;
    /**
     * 师傅修改手机号码 APP关闭
     */
    public static final int FIXER_UPDATE_PHONE_CLOSE = 1326383300;
    /**
     * 修改适用车型
     */
    public static final int FIXER_CHANGE = 1057947841;
    /**
     * 修改服务项目成功
     */
    public static final int FIXER_CHANGE_FINISH = 1057947842;
    /**
     * FIXER得到服务后台订单列表 第一页
     */
    public static final int FIXER_ORDER_LIST_INDEX3 = 1057947891;
    public static final int FIXER_ORDER_LIST_INDEX4 = 1057947892;
    /**
     * 服务商得到自己后台订单列表 第一页
     */
    public static final int SERVER_ORDER_LIST_INDEX1 = 1057947841;
    /**
     * 服务商待再派遣订单列表, its own index so the two lists' replies stay apart
     */
    public static final int SERVER_ORDER_LIST_INDEX2 = 1057947842;
    /**
     * 业务员提现记录
     */
    public final String SERVER_ORDER_RECORD_KEY = "recordKey1057947875";
    public static final int SERVER_ORDER_RECORD_REQUEST = 1057947873;
    public static final int SERVER_ORDER_RECORD_BACK = 1057947874;

    /**
     * 售后备注提交成功
     */
    public static final int SERVER_SALE_NOTE_SUBMIT_SUCCESS = -15793963;

    /**
     * 修改服务成功
     */
    public static final int SERVER_CHANGE_FINISH = 1057950962;
    /**
     * 修改服务失败
     */
    public static final int SERVER_CHANGE_FINISH_ERROR = 1057950964;
    /**
     * 接受订单成功
     */
    public static final int SERVER_ACCEPT = 1057950963;

    /**
     * The server change codes form one run: SERVER_CHANGE 1057950961, SERVER_CHANGE_FINISH
     * 1057950962, SERVER_ACCEPT 1057950963 and SERVER_CHANGE_FINISH_ERROR 1057950964.
     */
    public static final int SERVER_CHANGE = 1057950961;

    /**
     * Written in hex; its decimal value is 3825, far from the other SERVER_ codes.
     */
    public static final int SERVER_CHANGE_FAIL = 0x0EF1;

    /**
     * Three consecutive codes from 1069482177; the same range continues with
     * SERVER_CLEAR_PUSH_SUCCESS 1069482180 and REMINDER_CANCEL_FREED_BACK_DIALOG 1069482182
     * further down.
     */
    public static final int SERVER_CHANGE_FINISH1 = 1069482177;
    public static final int SERVER_CHANGE_FINISH2 = 1069482178;
    public static final int SERVER_CHANGE_FINISH3 = 1069482179;


    /**
     * 用户登录成功保存的UUID
     */
    public static final String LOGIN_UUID = "UUID";

    public static final String PUSH_UPDATE_APP = "push_update_app";

    /**
     * 用户信息缓存
     */
    public final String USER_KEY = "user_key";


    /**
     * 用户协议缓存
     */
    public final String HASREAD = "hasRead";


    /**
     * 用户已经进入退出识别界面
     */
    public final String has_checkId_activity = "has_checkId_activity";
    /**
     * 用户已经退出程序
     */
    public final String has_exit = "has_exit";
    public final String agreementIdenKey = "agreementIdenKey";


    /**
     * 全局key
     */
    public static final int FIND_FIXER_INFO = 1326383345;
    public static final int PUSH_ALIAS_FAIL = -252703726;
    public static final int SET_OR_ADD_PUSH_ALIAS = -252703727;
    public static final int START_PUSH_SUCCESS = 252641475;
    public static final int START_PUSH_FAIL = 252641476;
    public static final int STOP_PUSH_SUCCESS = 252641477;
    public static final int STOP_PUSH_FAIL = 252641478;
    public static final int FIND_IS_PUSH_ING = 252641479;
    public static final int FIND_IS_PUSH_ERROR = 252641480;
    public static final int GET_PUSH_CACHE_ALIAS = 252641481;

    /**
     * 全局推送简约状态码
     */
    public static final int PUSH_FLAG_PUSH_HAS_UPDATE = R.color.multiple_image_select_albumTextBackground;
    /**
     * Push flags reuse R.color resource ids as int codes. PUSH_FLAG_NIGHT_ORDER,
     * PUSH_FLAG_NEW_ORDER and PUSH_FLAG_REMINDER take the same R.color fields as
     * IS_ORDER_DETAIL_TAB, LOGIN_TYPE_SERVER and LOGIN_TYPE_FIXER, so an int alone does not tell
     * those groups apart.
     */
    public static final int PUSH_FLAG_NIGHT_ORDER = R.color.mtrl_textinput_disabled_color;
    public static final int PUSH_FLAG_NEW_ORDER = R.color.mtrl_scrim_color;
    public static final int PUSH_FLAG_EXPRESS_ORDER = R.color.mtrl_textinput_filled_box_default_background_color;
    public static final int PUSH_FLAG_LIDAOXIA_ORDER = R.color.multiple_image_select_buttonText;
    public static final int PUSH_FLAG_REMINDER = R.color.mtrl_textinput_default_box_stroke_color;
    public static final int PUSH_FLAG_LOGIN_EXCEPTION = R.color.multiple_image_select_accent;
    public static final int PUSH_FLAG_LOGIN_FROM_ANOTHER_DEVICE = R.color.mtrl_textinput_hovered_box_stroke_color;
    /**
     * 客服端跳转到订单详情页面界面  TYPE1[]:SERVER_ORDER_TO_DETAIL_KEY   TYPE2[]:SERVER_ORDER_TO_DETAIL_INDEX
     * 配合gridview下标
     */
    public String SERVER_ORDER_TO_DETAIL_INDEX = "order_to_detail_index";
    public String SERVER_ORDER_TO_DETAIL_KEY = "order_to_detail1326383297";

    /** 师傅版方便转调用语音存储路径*/
    public String MUSIC_PATH_FOR_TYPE1 = "music_path" + FIXER_UPDATE_PWD;
    /**
     * Like TYPE1 ("music_path1326383297"), these keys append the int code as decimal text: TYPE2
     * is "music_path1326383298" and TYPE3 is "music_path1326383299".
     */
    public String MUSIC_PATH_FOR_TYPE2 = "music_path" + FIXER_UPDATE_PWD_CLOSE;
    public String MUSIC_PATH_FOR_TYPE3 = "music_path" + FIXER_UPDATE_PHONE;

    /** 师傅版统一通用固定文件上传和语音上传*/
    public final String FIXER_UPLOAD_FILE = "1594818769";
    public final String FIXER_UPLOAD_FILE_VOICE = "1594818801";


    /** 拒绝售后返回键处理*/
    public static final int REMINDER_CANCEL_FREED_BACK_DIALOG = 1069482182;
    /**
     * Derived from the static code, 1069482182 + 1 = 1069482183; it is an instance field, so read
     * it through getInstance().
     */
    public final int REMINDER_BTN_SHOW_FREED_BACK_DIALOG = REMINDER_CANCEL_FREED_BACK_DIALOG + 1;


    /** 售后，维修信息列表key*/
    public final String[] fixer_order_key1 = new String[]{"预约时间", "服务项目", "商品信息", "订单来源"};
    /**
     * The four label arrays are final references only, so any caller can replace an element. Since
     * they live on the singleton, such a change shows on every screen that reads them.
     */
    public final String[] fixer_order_key2 = new String[]{"客户姓名", "联系方式", "安装地址"};
    public final String[] fixer_order_key3 = new String[]{"汽车品牌", "爱车信息", "派遣信息","转单信息"};
    public final String[] fixer_order_key4 = new String[]{"派工单号", "接单耗时", "施工耗时", "完成耗时"};


    /**
     * 师傅端点击事件全局标志
     */
    public static final int FIXER_CLICK_EVENT = 1863254239;
    /**
     * 点击上传图片
     */
    public final static int FIXER_CLICK_EVENT1 = 1863254177;
    /**
     * Upload-image click codes step by 17: 1863254177, 1863254194, 1863254211, 1863254228,
     * 1863254245. The upload chain below starts at 1863254209, with voice at 1863254210. Fail,
     * success and close add 2, 3 and 4 to the voice code, giving 1863254212 to 1863254214, and
     * onRefresh follows at 1863254215.
     */
    public final static int FIXER_CLICK_EVENT2 = 1863254194;
    public final static int FIXER_CLICK_EVENT3 = 1863254211;
    public final static int FIXER_CLICK_EVENT4 = 1863254228;
    public final static int FIXER_CLICK_EVENT5 = 1863254245;

    /**
     * 上传附件标志
     */
    public final static int FIXER_CLICK_EVENT_UPLOAD = 1863254209;
    /**
     * 上传附件语音按钮
     */
    public final static int FIXER_CLICK_EVENT_UPLOAD_VOICE = FIXER_CLICK_EVENT_UPLOAD + 0x1;
    /**
     * 上传附件语音按钮 录音失败
     */
    public final static int FIXER_CLICK_EVENT_UPLOAD_VOICE_FAIL = FIXER_CLICK_EVENT_UPLOAD_VOICE + 0x2;
    /**
     * 上传附件语音按钮 录音成功
     */
    public final static int FIXER_CLICK_EVENT_UPLOAD_VOICE_SUCCESS = FIXER_CLICK_EVENT_UPLOAD_VOICE + 0x3;

    /**
     * 上传附件语音按钮 关闭
     */
    public final static int FIXER_CLICK_EVENT_UPLOAD_CLOSE = FIXER_CLICK_EVENT_UPLOAD_VOICE + 0x4;
    /**
     * onRefresh  不刷新
     */
    public final static int FIXER_CLICK_EVENT_ONREFRESH1 = FIXER_CLICK_EVENT_UPLOAD_CLOSE + 0x1;

    /**
     * 上传历史标志
     */
    public final static int FIXER_REQUEST_UPLOAD_FILE = 1594880241;
    /**
     * Each reply code is its request plus one: 1594880241 gives 1594880242, and
     * FIXER_CENTER_UPLOAD_BACK 1594818753 gives FIXER_CENTER_NAME_BACK 1594818754.
     */
    public final static int FIXER_REQUEST_UPLOAD_FILE_BACK = FIXER_REQUEST_UPLOAD_FILE + 0x1;
    public final static int FIXER_CENTER_UPLOAD_BACK = 1594818753;
    public final static int FIXER_CENTER_NAME_BACK = FIXER_CENTER_UPLOAD_BACK + 0x1;

    public final static int SERVER_CLEAR_PUSH_SUCCESS = 1069482180;


    /**
     * Starts false in each process and lives only in memory, so whatever sets it must do so again
     * after a restart.
     */
    public boolean hasPermissions = false;//判断是否已经获取到权限

    public String mVideoUrl = "http://video.example/intro.mp4";


    /**
     * Private, so no other class can call new MyConstants(), and INSTANCE stays the only copy.
     */
    private MyConstants() {
    }

    /**
     * 单例
     */
    public static MyConstants getInstance() {
        return INSTANCE;
    }
}
