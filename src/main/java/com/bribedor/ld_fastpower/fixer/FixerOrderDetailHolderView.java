/*
 * Binds the views of one order-detail screen and drives them from the order and flags in the host
 * activity's intent. The constructor binds views with ButterKnife and runs init, which reads the
 * serialized order and the order_flag and order_state extras, decides whether the order belongs to
 * the current technician and whether it is a finished one, and fills placeholder text. setState
 * paints the five-step progress row and the main button label from state, and onViewClicked routes
 * taps to appointment picking, reassignment, navigation, notes or the next work step. Map,
 * navigation and location objects are created only when initMap, initAMapNavi and initLocation are
 * called, and route-search and location results go to listeners the caller supplies. fixerOp needs
 * a location fix: without one it starts locating and sets isClickEvent; with one it passes latLng
 * to FixerOrderDetailActivity.startRequest.
 */
package com.bribedor.ld_fastpower.fixer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.DynamicConfig;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.bumptech.glide.Glide;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.amapApi.LocationTask;
import com.bribedor.ld_fastpower.amapApi.OnLocationGetListener;
import com.bribedor.ld_fastpower.amapApi.navutils.OpenMapAppUtils;
import com.bribedor.ld_fastpower.amapApi.util.AMapUtil;
import com.bribedor.ld_fastpower.amapApi.util.MapNavController;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.NoteActivity;
import com.bribedor.ld_fastpower.models.bean.KVItem;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.task.GetInstallerTask;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.PickHelper;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.GetInstallerCallback;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;

import java.sql.Timestamp;
import java.util.List;
import java.util.Timer;

/**
 * Plain holder, not a View: it keeps bound view references plus order state for one screen. Fields
 * are package-private, so code in the same package can read and write them directly.
 */
public class FixerOrderDetailHolderView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_order_state_1)
    TextView tvOrderState1;
    @BindView(R.id.tv_order_state_2)
    TextView tvOrderState2;
    @BindView(R.id.tv_order_state_3)
    TextView tvOrderState3;
    @BindView(R.id.tv_order_state_4)
    TextView tvOrderState4;
    @BindView(R.id.tv_order_state_5)
    TextView tvOrderState5;
    @BindView(R.id.iv_order_state_1)
    ImageView ivOrderState1;
    @BindView(R.id.iv_order_state_2)
    ImageView ivOrderState2;
    @BindView(R.id.iv_order_state_3)
    ImageView ivOrderState3;
    @BindView(R.id.iv_order_state_4)
    ImageView ivOrderState4;
    @BindView(R.id.iv_order_state_5)
    ImageView ivOrderState5;
    @BindView(R.id.iv_order_line_1)
    ImageView ivOrderLine1;
    @BindView(R.id.iv_order_line_2)
    ImageView ivOrderLine2;
    @BindView(R.id.iv_order_line_3)
    ImageView ivOrderLine3;
    @BindView(R.id.iv_order_line_4)
    ImageView ivOrderLine4;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_spend_time)
    TextView tvSpendTime;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.btn_appointment)
    Button btnAppointment;
    @BindView(R.id.btn_change_fixer)
    Button btnChangeFixer;
    @BindView(R.id.btn_chargeback)
    Button btnChargeback;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.map_nsv)
    NestedScrollView mapNsv;
    /**
     * Null until initPauseDialog runs; each call replaces it with a new dialog.
     */
    protected ShareBottomDialog mpauseDialog = null;
    Order mOrder = null;

    protected AMapNavi mAMapNavi;
    DriveRouteResult mDriveRouteResult;

    RouteSearch mRouteSearch;
    final int ROUTE_TYPE_DRIVE = 2;
    /**
     * mAddress2 is set in init from getShr_sheng, getShr_shi, getShr_xian and getShr_adress joined
     * in that order; mCity and mAddress keep their empty start values unless assigned elsewhere,
     * and all three go to openMapMarker in showMap.
     */
    String mAddress2 = "", mAddress = "", mCity = "";
    LatLng latLng = null, latLng2 = null,
            latLng_finish = null, latLng2_finish = null;
    /**
     * mStartPoint and mEndPoint feed setFromAndToMarker and showMap; showMap copies the start into
     * mEndPoint when the end is missing.
     */
    LatLonPoint mStartPoint = null, mStartPoint_finish = null, mEndPoint = null, mEndPoint_finish = null;
    AMap aMap;
    Timer mTimer;

    LocationTask mLocationTask;
    TaskHelper<Object> getInstallerHelper;//获取安装师傅
    TaskHelper<Object> reciveOrderHelper;
    TaskHelper<String> delayHelper;
    /*******
     * 订单状态管理
     ******/
    int state = -1;
    /**
     * isSelfOrder becomes true only when the order's getChecks() equals 1; with no order in the
     * intent it stays false.
     */
    boolean isSelfOrder = false, hasDistance = false;
    /**
     * True only when order_flag is 4, and every path that opens appointment, reassignment or
     * navigation refuses to act while it is set.
     */
    boolean hasFinish = false;//是否订单历史
    /**
     * Read from the intent with default 0; cases 1 to 3 are treated as active orders and 4 as
     * finished, while 0 or any other value matches no case in init or initAMapNavi. Also sent to
     * the note screen as "index".
     */
    int order_flag = -1;
    String orderId = "";
    long startTime2;//开始时间
    Timestamp startTime, endTime;
    /**
     * Gates fixerOp: while false, a tap starts locating instead of sending the request.
     */
    boolean hasLatLng = false;
    /**
     * Created empty in init.
     */
    SparseArray<RecyclerAdapterHelper> mCountdownVHList;
    RecyclerAdapterHelper curMyViewhelper;
    /**
     * Set true by fixerOp when a tap has to wait for a location fix.
     */
    boolean isClickEvent = false;
    @BindView(R.id.fixer_rv_1)
    RecyclerView fixerRv1;
    @BindView(R.id.fixer_rv_2)
    RecyclerView fixerRv2;
    @BindView(R.id.fixer_rv_3)
    RecyclerView fixerRv3;
    @BindView(R.id.fixer_rv_4)
    RecyclerView fixerRv4;
    RecyclerAdapter<KVItem> adapter2, adapter1, adapter3, adapter4;
    List<KVItem> rvKeyList1, rvKeyList2, rvKeyList3, rvKeyList4;
    boolean isGetOrder = false, isGetUploadFile = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction has to happen on a thread that has one, such as the main thread.
     */
    Handler mHandler = new Handler();
    boolean isCancel = true;
    /**
     * Boxed Boolean returned as-is by hasInitAMapNavi().
     */
    Boolean hasInitAMapNavi = false;
    /**
     * Holds the most recently built launch intent; each button that opens a screen overwrites it.
     */
    Intent intent = null;

    /**
     * Countdown display config with hours and days turned on, built in init.
     */
    DynamicConfig.Builder config;
    Context mContext;
    INaviInfoCallback iNaviInfoCallback;

    /**
     * mContext must be an Activity, because init, showMap and others cast it. Binding comes first
     * because init writes to bound views such as tvDistance and btnGo. The two listeners are
     * stored for initMap and initLocation.
     */
    public FixerOrderDetailHolderView(Activity mContext, View view, INaviInfoCallback iNaviInfoCallback,
                                      RouteSearch.OnRouteSearchListener onRouteSearchListener, OnLocationGetListener onGetLocationListener) {
        ButterKnife.bind(this, view);
        this.mContext = mContext;
        this.iNaviInfoCallback = iNaviInfoCallback;
        this.onRouteSearchListener = onRouteSearchListener;
        this.onGetLocationListener = onGetLocationListener;
        init();
    }

    /**
     * Reads everything from the activity's intent and sets up labels before setState runs.
     * Example: order_flag 4 forces state to FIXER_CLICK_EVENT5 whatever order_state says, sets the
     * button to the view-documents label and marks hasFinish; order_flag 2 keeps the order_state
     * extra and leaves hasFinish false.
     */
    void init() {
        hasInitAMapNavi = false;
        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "订单详情", 0);
        delayHelper = new TaskHelper<>();

        mCountdownVHList = new SparseArray<>();

        hasDistance = false;
        // getSerializableExtra gives null when there is no "order" extra; orderId then stays ""
        // and isSelfOrder stays false.
        mOrder = (Order) ((Activity) mContext).getIntent().getSerializableExtra("order");//订单信息
        /*******
         * 订单验证
         ******/
        if (mOrder != null) {
            // Appending "" turns the numeric id into its string form, which is the form
            // GetInstallerTask and the note screen receive.
            orderId = mOrder.getId() + "";
            mAddress2 = StringHelper.Companion.getInstance().getString(mOrder.getShr_sheng()
                    + mOrder.getShr_shi() + mOrder.getShr_xian() + mOrder.getShr_adress());
            /*验证订单是否属于当前技师*/
            if (mOrder.getChecks() != 1) {
                isSelfOrder = false;
            } else {
                isSelfOrder = true;
            }
        }
        // The default 0 matches none of the switch cases below, so state keeps the intent's
        // order_state value and hasFinish stays false.
        order_flag = ((Activity) mContext).getIntent().getIntExtra("order_flag", 0);
        state = ((Activity) mContext).getIntent().getIntExtra("order_state", MyConstants.FIXER_CLICK_EVENT1);
        // Red dash placeholders for distance and time until real values are written.
        tvDistance.setText(Html.fromHtml("全程<font color='red'>-</font>km"));
        tvSpendTime.setText(Html.fromHtml("预计<font color='red'>-</font>后到达"));
        btnChangeFixer.setText("转单");
        /*******
         * 按钮状态显示
         ******/
        switch (order_flag) {
            case 1:
            case 2:
            case 3:
                hasFinish = false;

                break;
            case 4:
                // Overrides the order_state extra read just above.
                state = MyConstants.FIXER_CLICK_EVENT5;
                btnGo.setText("查看资料");
                hasFinish = true;
                break;
        }

        //如果订单状态不是自己的改变按钮显示状态
        if (!isSelfOrder) {
            // Runs after the switch, so for another technician's order it overrides any label set
            // there; the toast appears each time init runs.
            btnGo.setText("查看资料");
            T.showShort(mContext, "该订单不是您的订单，不能操作！");
        }

        // One TaskHelper per kind of request, so requests of different kinds run through separate
        // helpers.
        getInstallerHelper = new TaskHelper<>();
        reciveOrderHelper = new TaskHelper<>();
        config = new DynamicConfig.Builder().setShowHour(true).setShowDay(true);
    }

    /**
     * Returns true once initAMapNavi has run, even when order_flag was outside 1 to 3 and no
     * navigator was obtained.
     */
    public Boolean hasInitAMapNavi() {
        return hasInitAMapNavi;
    }

    /**
     * Only order_flag 1, 2 or 3 obtain the navigator; for any other flag mAMapNavi stays null, and
     * destory skips it. It is requested with the application context rather than the Activity.
     */
    public void initAMapNavi() {
        switch (order_flag) {
            case 1:
            case 2:
            case 3:
                mAMapNavi = AMapNavi.getInstance(mContext.getApplicationContext());
                mAMapNavi.setUseInnerVoice(true);//是否使用导航播报
                mAMapNavi.addAMapNaviListener(MapNavController.getInstance());
                mAMapNavi.setEmulatorNaviSpeed(75);//虚拟导航车速
                break;
        }
        hasInitAMapNavi = true;
    }

    /**
     * The null check covers flags for which initAMapNavi never obtained a navigator, and the case
     * where it was never called. Navigation is stopped before the navigator is destroyed.
     */
    public void destory() {
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    /******* 初始化路线规划的view *******/
    void initMap() {
        // The map and its zoom setting are set up only once per holder, but a new RouteSearch with
        // the route listener is built on every call. mStartPoint and mEndPoint must both be set
        // beforehand, because setFromAndToMarker reads them.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        mRouteSearch = new RouteSearch(mContext);
        mRouteSearch.setRouteSearchListener(onRouteSearchListener);
        setFromAndToMarker();
    }

    /**
     * Adds one start marker and one end marker on each call, using the start and end drawables.
     */
    void setFromAndToMarker() {
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * Single handler for all six bound click ids; the break in each case ends the whole method
     * once a message has been shown.
     */
    @OnClick({R.id.btn_appointment, R.id.btn_chargeback, R.id.btn_change_fixer,
            R.id.btn_note, R.id.btn_go, R.id.ll_map_nav})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_map_nav:
                // Checks run in order: ownership first, then finished status, then the step; only
                // the first failing check shows its message.
                if (!isSelfOrder) {
                    T.showShort(mContext, "该订单不是您的订单，不能操作！");
                    break;
                }
                if (mOrder.getLine_state().equals("5") || hasFinish) {//5完结
                    T.showShort(mContext, "订单已完结，不可进入导航");
                    break;
                }
                // The map opens in every step except FIXER_CLICK_EVENT1, where the technician is
                // asked to press the depart button first.
                if (state != MyConstants.FIXER_CLICK_EVENT1)
                    showMap();
                else
                    T.showShort(mContext, "请点击立即出发");
                break;
            case R.id.btn_appointment://预约安装时间
                appointmentInstallTime();
                break;
            case R.id.btn_change_fixer:
                // Calling equals on the constant tolerates a null line state here.
                if ("5".equals(mOrder.getLine_state()) || hasFinish) {//5完结
                    T.showShort(mContext, "订单已完结，不可操作");
                    break;
                }
                getInstallerHelper.execute(new GetInstallerTask(mContext, orderId),
                        new GetInstallerCallback(true));
                break;
            // No action for this button.
            case R.id.btn_chargeback:
                break;
            case R.id.btn_go:
                // The toast does not end the branch: in FIXER_CLICK_EVENT4 or FIXER_CLICK_EVENT5
                // the upload screen still opens with is_Self false, and in other steps the
                // ownership break below stops it.
                if (!isSelfOrder) {
                    T.showShort(mContext, "该订单已不属于当前技师！！");
                }
                if (state == MyConstants.FIXER_CLICK_EVENT4 ||
                        state == MyConstants.FIXER_CLICK_EVENT5) {
                    Logger.e(hasFinish + "hasFinish" + state);
                    this.intent = new Intent(mContext, FixerOrderUploadActivity.class);
                    this.intent.putExtra("flag", mOrder.getLine_state());
                    this.intent.putExtra("state", state);
                    this.intent.putExtra("is_Self", isSelfOrder);
                    this.intent.putExtra("hasFinish", hasFinish);
                    mContext.startActivity(this.intent);
                } else {
                    if (!isSelfOrder) break;
                    // Depart requires an appointment: if the label reads the depart text and
                    // getDay_time() is empty, the time picker opens instead of fixerOp. Once a day
                    // time is set, or in any other step, fixerOp runs.
                    if (btnGo.getText().toString().trim().equals("立即出发") &&
                            mOrder != null && StringUtils.isEmpty(mOrder.getDay_time())) {
                        T.showShort(mContext, "订单还未与客户预约时间，请优先与客户预约安装时间！");
                        PickHelper.Companion.getInstance().onYearMonthDayTimePicker((Activity) mContext, "预约时间");
                    } else {
                        fixerOp();
                    }
                }
                break;
            case R.id.btn_note:
                // Note screen receives the order id as "code", the fixed type "0" and order_flag
                // as "index".
                this.intent = new Intent(mContext, NoteActivity.class);
                this.intent.putExtra("code", orderId);
                this.intent.putExtra("type", "0");
                this.intent.putExtra("index", order_flag);
                mContext.startActivity(this.intent);
                break;
        }
    }

    /**
     * Same ownership-then-finished checks as the navigation case, then opens the
     * year-month-day-time picker titled for the appointment.
     */
    protected void appointmentInstallTime() {
        if (!isSelfOrder) {
            T.showShort(mContext, "该订单不是您的订单，不能操作！");
            return;
        }
        if (mOrder.getLine_state().equals("5") || hasFinish) {//5完结
            T.showShort(mContext, "订单已完结，不能预约");
            return;
        }
        PickHelper.Companion.getInstance().onYearMonthDayTimePicker((Activity) mContext, "预约时间");
    }

    /**
     * If the end point is missing it warns, then copies the start point into mEndPoint, or returns
     * when both are null. The external map is given the city and address strings, not these
     * points.
     */
    void showMap() {
        //校验地址
        if (mEndPoint == null) {
            T.showShort(mContext, "终点位置定位失败");
            if (mStartPoint == null) return;
            mEndPoint = mStartPoint;
        }
        OpenMapAppUtils.openMapMarker((Activity) mContext, mCity, mAddress, mAddress2, "速电快保");
    }

    /**
     * 未定位时先开始定位，否则直接发起请求
     */
    void fixerOp() {
        // mLocationTask must have been set by initLocation before this runs, because startLocate
        // is called on it directly.
        if (!hasLatLng) {
            isClickEvent = true;
            T.showShort(mContext, "请稍后,正在定位...  ");
            mLocationTask.startLocate(1000L);
            return;
        }
        ((FixerOrderDetailActivity) mContext).startRequest(latLng);
    }

    /**
     * Builds a new dialog and attaches the listener but does not show it; the caller decides when.
     */
    protected void initPauseDialog(String title, String content, ShareBottomDialog.onKeyClickListener listener) {
        mpauseDialog = new ShareBottomDialog(mContext, title, content);
        mpauseDialog.setMyClickListener(listener);
    }

    /**
     * Icon suffix _03 marks steps before the current one, _02 the current step and _01 later
     * steps, and arrow_03 joins finished steps. For another technician's order, every case gives
     * the view-documents label. Example: FIXER_CLICK_EVENT2 gives steps 1 and 2 _03, step 3 _02,
     * steps 4 and 5 _01, and only the first arrow arrow_03.
     */
    void setState() {
        switch (state) {
            // Step one done and step two current; the label is depart.
            case MyConstants.FIXER_CLICK_EVENT1:
                btnGo.setText(isSelfOrder ? "立即出发" : "查看资料");
                Glide.with(mContext).load(R.drawable.order_status_icon_01_03).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_02).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_01).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_01).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_01).into(ivOrderState5);

                // All four arrows use arrow_01 because no two finished steps are adjacent.
                ImageView[] ivStateLine = new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4};
                for (ImageView imageView : ivStateLine) {
                    Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(imageView);
                }

                tvOrderState1.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(mContext.getResources().getColor(R.color.text_color));
                tvOrderState3.setTextColor(mContext.getResources().getColor(R.color.font));
                tvOrderState4.setTextColor(mContext.getResources().getColor(R.color.font));
                tvOrderState5.setTextColor(mContext.getResources().getColor(R.color.font));
                break;
            case MyConstants.FIXER_CLICK_EVENT2:
                btnGo.setText(isSelfOrder ? "确认抵达" : "查看资料");
                Glide.with(mContext).load(R.drawable.order_status_icon_01_03).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_03).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_02).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_01).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_01).into(ivOrderState5);

                Glide.with(mContext).load(R.drawable.order_status_arrow_03).into(ivOrderLine1);
                Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine2);
                Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine3);
                Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine4);

                tvOrderState1.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState3.setTextColor(mContext.getResources().getColor(R.color.text_color));
                tvOrderState4.setTextColor(mContext.getResources().getColor(R.color.font));
                tvOrderState5.setTextColor(mContext.getResources().getColor(R.color.font));
                break;
            // Steps one to three done, the fourth current; the label is start work.
            case MyConstants.FIXER_CLICK_EVENT3:
                btnGo.setText(isSelfOrder ? "开始作业" : "查看资料");
                Glide.with(mContext).load(R.drawable.order_status_icon_01_03).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_03).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_03).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_02).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_01).into(ivOrderState5);

                Glide.with(mContext).load(R.drawable.order_status_arrow_03).into(ivOrderLine1);
                Glide.with(mContext).load(R.drawable.order_status_arrow_03).into(ivOrderLine2);
                Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine3);
                Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine4);

                tvOrderState1.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState3.setTextColor(mContext.getResources().getColor(R.color.text_black));
                tvOrderState4.setTextColor(mContext.getResources().getColor(R.color.text_color));
                tvOrderState5.setTextColor(mContext.getResources().getColor(R.color.font));
                break;
            // Steps one to four done and the fifth current, so only the last arrow stays arrow_01
            // and only the last title keeps the font color.
            case MyConstants.FIXER_CLICK_EVENT4:
                btnGo.setText(isSelfOrder ? "确认完成" : "查看资料");
                Glide.with(mContext).load(R.drawable.order_status_icon_01_03).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_03).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_03).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_03).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_02).into(ivOrderState5);

                ImageView[] ivLines = new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4};
                for (ImageView ivLine : ivLines) {
                    Glide.with(mContext).load(ivLine == ivOrderLine4 ? R.drawable.order_status_arrow_01 : R.drawable.order_status_arrow_03).into(ivLine);
                }

                TextView[] tvStates = new TextView[]{tvOrderState1, tvOrderState2, tvOrderState3, tvOrderState4, tvOrderState5};
                for (TextView tvState : tvStates) {
                    tvState.setTextColor(mContext.getResources().getColor(tvState == tvOrderState5 ? R.color.font : R.color.black));
                }
                break;
            // Earliest stage: step one is current (_02) and nothing is done yet.
            case MyConstants.FIXER_CLICK_EVENT:
                btnGo.setText(isSelfOrder ? "立即出发" : "查看资料");
                Glide.with(mContext).load(R.drawable.order_status_icon_01_02).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_01).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_01).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_01).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_01).into(ivOrderState5);

                ImageView[] ivOrderLines = new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4};
                for (ImageView ivOrderLine : ivOrderLines)
                    Glide.with(mContext).load(R.drawable.order_status_arrow_01).into(ivOrderLine);

                TextView[] states = new TextView[]{tvOrderState1, tvOrderState2, tvOrderState3, tvOrderState4, tvOrderState5};
                // The loop variable named state hides the int field only inside this loop.
                for (TextView state : states) {
                    state.setTextColor(mContext.getResources().getColor(state == tvOrderState1 ? R.color.black : R.color.text_color));
                }
                break;

            // Finished order: every icon and arrow is in its done form.
            case MyConstants.FIXER_CLICK_EVENT5:
                btnGo.setText("查看资料");
                // No other case sets this button visible again, so once hidden it stays hidden for
                // this holder.
                btnChangeFixer.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.order_status_icon_01_03).into(ivOrderState1);
                Glide.with(mContext).load(R.drawable.order_status_icon_02_03).into(ivOrderState2);
                Glide.with(mContext).load(R.drawable.order_status_icon_03_03).into(ivOrderState3);
                Glide.with(mContext).load(R.drawable.order_status_icon_04_03).into(ivOrderState4);
                Glide.with(mContext).load(R.drawable.order_status_icon_05_03).into(ivOrderState5);

                ImageView[] ivLines1 = new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4};
                for (ImageView ivLine : ivLines1)
                    Glide.with(mContext).load(R.drawable.order_status_arrow_03).into(ivLine);

                TextView[] tvStates1 = new TextView[]{tvOrderState1, tvOrderState2, tvOrderState3, tvOrderState4, tvOrderState5};
                for (TextView tvState : tvStates1)
                    tvState.setTextColor(mContext.getResources().getColor(R.color.black));

                break;
        }
    }

    /**
     * Fetches the LocationTask from getInstance once and attaches the caller's listener; later
     * calls change nothing. Call it before fixerOp can run.
     */
    void initLocation() {
        if (mLocationTask == null) {
            mLocationTask = LocationTask.getInstance(mContext);
            mLocationTask.setOnLocationGetListener(onGetLocationListener);
        }
    }

    /**
     * Assigned by the constructor and later passed to RouteSearch in initMap and to LocationTask
     * in initLocation.
     */
    RouteSearch.OnRouteSearchListener onRouteSearchListener;
    OnLocationGetListener onGetLocationListener;
}
