/*
 * Holds behaviour shared by subclass fragments: phone-call permission handling, null-guarded
 * pull-to-refresh helpers and an order search popup. Setup follows the lifecycle: onCreate builds
 * the call confirmation dialog, onActivityCreated inflates the search popup, and
 * onSupportVisible/onSupportInvisible keep isVisible current. show_searchPw needs initSearchPW to
 * have run first. It configures the popup for a search type, wires the date pickers and type
 * buttons, and on "完成" posts a SearchEvent with the typed phone, name, date range and selIndex.
 * The popup listeners and date pickers share the startTime, endTime, selIndex and sel_type fields.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kingja.loadsir.core.LoadService;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.KeyBoardUtils;
import com.bribedor.ld_fastpower.util.MyPopWindowUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtool.view.RxToast;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：Fragment的基类
 * fragment中请求权限原理：就是参数设置成fragment
 */
public class BaseFragment extends SupportFragment implements EasyPermissions.PermissionCallbacks {


    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOURTH = 3;
    /**
     * Seeded from isSupportVisible in onActivityCreated, then set to true by onSupportVisible and
     * to false by onSupportInvisible.
     */
    protected boolean isVisible = false;
    protected LoadService mBaseLoadService;
    /**
     * 提供基类的请求参数,子类可以添加参数
     */
    protected HttpParams mParams;
    /**
     * Formats with exactly two decimals and no forced integer digit, so 3.456 becomes "3.46" and
     * 0.5 becomes ".50".
     */
    protected DecimalFormat df = new DecimalFormat("##.00");
    protected TitleBar search_titleBar;
    protected TextView tv_c_name_code;
    protected EditText et_name;
    protected EditText et_phone;
    protected TextView fromDateEtxt;
    protected TextView toDateEtxt;

    protected LinearLayout s_name;
    protected LinearLayout s_phone;
    protected LinearLayout s_time;
    protected LinearLayout s_type;
    protected Button s_all;
    protected Button s_hour;
    protected Button s_night;
    protected Button s_normal;

    /**
     * Created once in initSearchPW and reused by every show_searchPw call, so repeated showings
     * work on the same widgets.
     */
    protected PopupWindow search_pw;
    protected View search_contentView;
    protected CustomBaseDialog copyDialog;
    protected AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
    protected AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
    /**
     * 是否弹出拨号对话框
     */
    protected ShareBottomDialog callPhoneDialog = null;
    protected String callPhone = "";

    /**
     * Holds "yyyy-MM-dd" strings or null. The date pickers write these, and "完成" overwrites them
     * from the two date text views before posting.
     */
    protected String startTime = null;
    protected String endTime = null;

    /**
     * 弹出框传递来的参数
     */
    String selIndex = "1";
    /**
     * Filled from the input fields only when "完成" passes validation, then sent in the SearchEvent.
     */
    String phone = "";
    String user_name = "";

    /**
     * 权限请求码
     */
    private static final int REQUEST_CALL_PHONE = 105;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the current visibility as the starting value, because the visible/invisible
        // callbacks only report changes after this point.
        isVisible = isSupportVisible();
        // Runs on each activity creation, so the popup and its views exist before any
        // show_searchPw call.
        initSearchPW();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisible = true;
    }

    /**
     * 注册打电话的对话框
     */
    protected void initCallPhone() {
        // Pressing confirm calls startCallPhone. Cancel does nothing in this class.
        callPhoneDialog = new ShareBottomDialog(_mActivity, "温馨提示", "是否拨打电话");
        callPhoneDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
            @Override
            public void onOk() {
                startCallPhone();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so callPhoneDialog is non-null from creation on.
        initCallPhone();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisible = false;
    }

    /**
     * 具体的实现拨打电话的方法
     * Run again once CALL_PHONE is granted: the subclasses dial their callPhone from here.
     */
    @AfterPermissionGranted(REQUEST_CALL_PHONE)
    protected void startCallPhone() {

    }

    /**
     * fragment的拨打电话,请求权限
     */
    protected void requestCallPhone(String phone) {
        Logger.d("检查打电话权限");
        // When CALL_PHONE is already held, this opens the dialer with a "tel:" URI built from
        // phone. Otherwise it requests the permission under code 105, and the answer comes back
        // through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(_mActivity, Manifest.permission.CALL_PHONE)) {
            // Have permission, do the thing!
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
            // Catching here means a failed startActivity shows a SIM-card toast instead of
            // crashing the fragment.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Logger.d("sim卡报错");
                RxToast.error("请检查SIM卡是否正确安装");
                e.printStackTrace();
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求拨打电话的权限", REQUEST_CALL_PHONE, Manifest.permission.CALL_PHONE);
        }
    }


    /**
     * Left empty. Any follow-up to a grant goes through the method annotated with the same request
     * code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was denied permanently. An ordinary
        // denial does nothing, so the next request asks again. The dialog reuses code 105, so its
        // result arrives under the same code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(_mActivity)
                    .setTitle("当前App需要申请拨打电话权限")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消")
                    .setRequestCode(REQUEST_CALL_PHONE)
                    .build()
                    .show();
        }
    }


    /**
     * 将权限请求结果传递给easyPermission
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BaseFragment.this);
    }


    /**
     * 开始下拉刷新
     *
     * @param refreshLayout refreshLayout
     */
    protected void beginRefreshing(SmartRefreshLayout refreshLayout) {
        // The null guard lets subclasses call these helpers before their layout is bound.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 开始上拉加载更多
     *
     * @param refreshLayout refreshLayout
     */
    protected void beginLoadingMore(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.autoLoadmore();
        }
    }

    /**
     * 结束下拉刷新
     *
     * @param refreshLayout refreshLayout
     */
    protected void endRefreshing(SmartRefreshLayout refreshLayout) {
        // Finishes only an active refresh, so calling it when no refresh is running does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 结束上拉加载更多
     *
     * @param refreshLayout refreshLayout
     */
    protected void endLoadingMore(SmartRefreshLayout refreshLayout) {
        // Same guard as endRefreshing: only an active load-more is finished.
        if (refreshLayout != null && refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }


    /**
     * 初始化搜索的窗口
     */
    @SuppressLint("WrongConstant")
    protected void initSearchPW() {
        // Inflated with no parent. Sizing and the other window settings come from MyPopWindowUtil
        // below.
        search_contentView = LayoutInflater.from(_mActivity).inflate(R.layout.order_search, null);
        search_titleBar = search_contentView.findViewById(R.id.title_bar);
        s_name = search_contentView.findViewById(R.id.s_name);
        s_phone = search_contentView.findViewById(R.id.s_phone);
        s_time = search_contentView.findViewById(R.id.s_time);
        s_type = search_contentView.findViewById(R.id.s_type);
        tv_c_name_code = search_contentView.findViewById(R.id.tv_c_name_code);
        // The phone field is search_et_input and the name field is search_et_input2. Note the
        // swapped-looking order.
        et_phone = search_contentView.findViewById(R.id.search_et_input);
        et_name = search_contentView.findViewById(R.id.search_et_input2);
        search_pw = new PopupWindow(search_contentView);
        // The field is replaced by whatever setParameter returns, so later code uses that
        // instance.
        search_pw = MyPopWindowUtil.Companion.getInstance().setParameter(search_pw);

    }

    /**
     * 显示有搜索的框的popuwindow
     */
    public void show_searchPw(String mType, View showView) {
        // Each branch sets all three optional rows explicitly, so the layout from an earlier call
        // never carries over. s_name is never hidden.
        switch (mType) {
            case "fixer_1":
            case "fixer_2":
                tv_c_name_code.setText("客户姓名");
                et_name.setHint("请输入客户姓名");
                s_phone.setVisibility(View.VISIBLE);
                s_time.setVisibility(View.GONE);
                s_type.setVisibility(View.GONE);
                break;
            // For type "5" the name field is relabelled as a settlement number, so the
            // SearchEvent's name slot carries that number.
            case "5":
                tv_c_name_code.setText("结算单号");
                et_name.setHint("请输入结算单号");
                s_phone.setVisibility(View.GONE);
                s_time.setVisibility(View.GONE);
                s_type.setVisibility(View.GONE);
                break;
            default:
                tv_c_name_code.setText("客户姓名");
                et_name.setHint("请输入客户姓名");
                s_phone.setVisibility(View.VISIBLE);
                s_time.setVisibility(View.VISIBLE);
                s_type.setVisibility(View.VISIBLE);
                break;
        }
        // 根据登录类型决定标题
        String title = "";
        // The stored login type is unboxed here. Only the server and fixer types get a title; any
        // other type leaves the title empty, and the check below skips initTitle.
        switch ((Integer) Hawk.get(MyConstants.LOGIN_TYPE_KEY)) {
            case MyConstants.LOGIN_TYPE_SERVER:
                title = "订单管理";
                break;
            case MyConstants.LOGIN_TYPE_FIXER:
                title = "订单搜索";
                break;
        }
        if (StringUtils.isNotEmpty(title))
            TitleUtils.INSTANCE.initTitle(_mActivity, search_titleBar, title, 0);
        // The back button only dismisses the popup. No event is posted.
        search_titleBar.setLeftClickListener(v -> search_pw.dismiss());
        //完成搜索的相关事件
        search_titleBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                phone = et_phone.getText().toString();
                user_name = et_name.getText().toString();
                // The date views are assigned further down in this method. That is fine because
                // this code runs only on click, after the method has finished.
                startTime = fromDateEtxt.getText().toString();
                endTime = toDateEtxt.getText().toString();
                Logger.d("phone----" + phone + "name--" + user_name);

                // The phone check runs only when the input is non-empty and all digits. For
                // example, "12345" fails isPhoneNumber, shows a toast, keeps the popup open and
                // posts nothing. Input with letters skips the check.
                if (StringUtils.isNotEmpty(phone) && StringUtils.isNumeric(phone)) {
                    if (!StringUtils.isPhoneNumber(phone)) {
                        RxToast.error("手机号不正确");
                        return;
                    }
                }
                // The popup is dismissed and the keyboard closed before the event is posted.
                // Dismissing also clears the title actions.
                search_pw.dismiss();
                KeyBoardUtils.closeKeybord(et_phone, _mActivity);
                KeyBoardUtils.closeKeybord(et_name, _mActivity);
                EventBusUtils.post(new SearchEvent(mType, phone, user_name, startTime, endTime, selIndex));
            }
        });
        //开始和结束时间
        fromDateEtxt = search_contentView.findViewById(R.id.etxt_fromdate);
        toDateEtxt = search_contentView.findViewById(R.id.etxt_todate);
        //订单类型
        s_all = search_contentView.findViewById(R.id.s_all);
        s_hour = search_contentView.findViewById(R.id.s_hour);
        s_night = search_contentView.findViewById(R.id.s_night);
        s_normal = search_contentView.findViewById(R.id.s_normal);
        // Must run after fromDateEtxt and toDateEtxt are assigned, because it sets their click
        // listeners. It also recreates both pickers with today as the default.
        setDateTimeField();
        //绑定选中事件
        s_all.setOnClickListener(v -> {
            // selIndex codes are 1 all, 2 one-hour, 3 night, 4 normal. The code is updated on
            // every tap, but setBg runs only when the tapped button is not already highlighted.
            selIndex = "1";
            if (!"全部".equals(sel_type))
                setBg(s_all);
        });
        s_hour.setOnClickListener(v -> {
            selIndex = "2";
            if (!"一小时".equals(sel_type))
                setBg(s_hour);
        });
        s_night.setOnClickListener(v -> {
            selIndex = "3";
            if (!"夜间".equals(sel_type))
                setBg(s_night);
        });
        s_normal.setOnClickListener(v -> {
            selIndex = "4";
            if (!"正常".equals(sel_type))
                setBg(s_normal);
        });
        // Clearing the actions here pairs with the addAction above and keeps one "完成" action per
        // showing.
        search_pw.setOnDismissListener(() -> {
            //使其的事件不会重叠添加
            search_titleBar.removeAllActions();
        });
        search_pw.showAtLocation(showView, Gravity.CENTER, 0, 0);
    }

    /**
     * Label of the currently highlighted type button. It starts at "全部", matching selIndex "1".
     */
    String sel_type = "全部";

    /**
     * Highlights the given button and resets the other three to the unselected drawable and
     * colour, then records the label in sel_type. Ids other than the four type buttons are
     * ignored.
     */
    private void setBg(View v) {
        switch (v.getId()) {
            case R.id.s_all:
                s_all.setBackgroundResource(R.drawable.bg_yellow);
                s_hour.setBackgroundResource(R.drawable.border_input_focused);
                s_night.setBackgroundResource(R.drawable.border_input_focused);
                s_normal.setBackgroundResource(R.drawable.border_input_focused);
                s_all.setTextColor(getResources().getColor(R.color.white));
                s_hour.setTextColor(getResources().getColor(R.color.title_min_color));
                s_night.setTextColor(getResources().getColor(R.color.title_min_color));
                s_normal.setTextColor(getResources().getColor(R.color.title_min_color));
                sel_type = "全部";
                break;
            case R.id.s_hour:
                s_hour.setBackgroundResource(R.drawable.bg_yellow);
                s_hour.setTextColor(getResources().getColor(R.color.white));
                s_all.setBackgroundResource(R.drawable.border_input_focused);
                s_night.setBackgroundResource(R.drawable.border_input_focused);
                s_normal.setBackgroundResource(R.drawable.border_input_focused);
                s_all.setTextColor(getResources().getColor(R.color.title_min_color));
                s_night.setTextColor(getResources().getColor(R.color.title_min_color));
                s_normal.setTextColor(getResources().getColor(R.color.title_min_color));
                sel_type = "一小时";
                break;
            case R.id.s_night:
                s_night.setBackgroundResource(R.drawable.bg_yellow);
                s_night.setTextColor(getResources().getColor(R.color.white));
                s_all.setBackgroundResource(R.drawable.border_input_focused);
                s_hour.setBackgroundResource(R.drawable.border_input_focused);
                s_normal.setBackgroundResource(R.drawable.border_input_focused);
                s_all.setTextColor(getResources().getColor(R.color.title_min_color));
                s_hour.setTextColor(getResources().getColor(R.color.title_min_color));
                s_normal.setTextColor(getResources().getColor(R.color.title_min_color));
                sel_type = "夜间";
                break;
            case R.id.s_normal:
                s_normal.setBackgroundResource(R.drawable.bg_yellow);
                s_normal.setTextColor(getResources().getColor(R.color.white));
                s_all.setBackgroundResource(R.drawable.border_input_focused);
                s_hour.setBackgroundResource(R.drawable.border_input_focused);
                s_night.setBackgroundResource(R.drawable.border_input_focused);
                s_all.setTextColor(getResources().getColor(R.color.title_min_color));
                s_hour.setTextColor(getResources().getColor(R.color.title_min_color));
                s_night.setTextColor(getResources().getColor(R.color.title_min_color));
                sel_type = "正常";
                break;
        }
    }


    /**
     * Rebuilt on every setDateTimeField call, so each showing gets new pickers.
     */
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    private SimpleDateFormat dateFormatter;


    private void setDateTimeField() {
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // The listener reads the field when clicked, so it shows the picker created below.
        fromDateEtxt.setOnClickListener(v -> fromDatePickerDialog.show());

        toDateEtxt.setOnClickListener(v -> {
            // An end date can be picked only after a start date appears in the text view.
            // Otherwise a prompt dialog is shown.
            if (StringUtils.isEmpty(fromDateEtxt.getText().toString())) {
                // A new prompt dialog is created on each such tap. Its button only dismisses it.
                noTimeDialog = new CustomBaseDialog(_mActivity, "请选择开始时间");
                noTimeDialog.setMyClickListener(() -> {
                    noTimeDialog.dismiss();
                });
                noTimeDialog.show();
            } else {
                toDatePickerDialog.show();
            }
        });

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(_mActivity, DatePickerDialog.THEME_HOLO_LIGHT, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            // DatePickerDialog and Calendar both use 0-based months, so the value passes straight
            // through. A monthOfYear of 2 formats as "03".
            newDate.set(year, monthOfYear, dayOfMonth);
            startTime = dateFormatter.format(newDate.getTime());
            // 结束时间空
            if (StringUtils.isEmpty(endTime))
                endTime = StringUtils.formatDateToString(new Date(), "yyyy-MM-dd");
            try {
                // 开始时间
                if (
                        StringUtils.parseStringToDate(startTime, "yyyy-MM-dd").getTime() < StringUtils.parseStringToDate("2016-08-01", "yyyy-MM-dd").getTime()) {
                    RxToast.warning("开始时间从2016年8月1日开始");
                    toDatePickerDialog.dismiss();
                    fromDateEtxt.setText("");
                    startTime = null;
                    return;
                } else if (
                        StringUtils.parseStringToDate(startTime, "yyyy-MM-dd").getTime() > StringUtils.parseStringToDate(StringUtils.formatDateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime()
                                || StringUtils.parseStringToDate(startTime, "yyyy-MM-dd").getTime() > StringUtils.parseStringToDate(endTime, "yyyy-MM-dd").getTime()) {
                    RxToast.error("时间范围不合理");
                    toDatePickerDialog.dismiss();
                    fromDateEtxt.setText("");
                    startTime = null;
                    endTime = null;
                    return;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only when the start date passed both checks.
            fromDateEtxt.setText(startTime);
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(_mActivity, DatePickerDialog.THEME_HOLO_LIGHT, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, monthOfYear, dayOfMonth);
            endTime = dateFormatter.format(newDate.getTime());
            // 开始时间空
            if (StringUtils.isEmpty(startTime))
                startTime = "2016-08-01";

            try {
                // An end date after today or before the start is rejected. endTime and the end
                // field are cleared, while the start is kept.
                if (StringUtils.parseStringToDate(endTime, "yyyy-MM-dd").getTime() > StringUtils.parseStringToDate(StringUtils.formatDateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime() ||
                        StringUtils.parseStringToDate(startTime, "yyyy-MM-dd").getTime() > StringUtils.parseStringToDate(endTime, "yyyy-MM-dd").getTime()) {
                    RxToast.error("时间范围不合理");
                    toDatePickerDialog.dismiss();
                    endTime = null;
                    toDateEtxt.setText("");
                } else
                    toDateEtxt.setText(endTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Created on demand in the end-date click handler whenever no start date has been chosen.
     */
    CustomBaseDialog noTimeDialog;


}
