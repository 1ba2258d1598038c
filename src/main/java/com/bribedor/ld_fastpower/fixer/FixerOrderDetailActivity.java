/*
 * Shows one repair order to a fixer and drives its service steps. The order is fetched through
 * MyRequestHelper, and the reply comes back as a ResponseEvent on EventBus, matched to the request
 * by mHashCode. The flags isGetOrder, isGetUploadFile, isFromUpload and isFromUpload_voice tell
 * onResponseEvent which request a reply belongs to. From the order the activity builds four
 * key/value lists, the last with countdown rows refreshed by a 500 ms timer, and it plans a
 * driving route on the AMap map from location fixes. It also submits step, photo and voice uploads
 * that move the holder's step state forward. Per-order state lives in viewHolder, which the
 * activity, its adapters and the callbacks all read and write.
 */
package com.bribedor.ld_fastpower.fixer;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.RecordViews.Voice;
import com.bribedor.ld_fastpower.adapter.AdapterHelper;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.adapter.TagAdapter;
import com.bribedor.ld_fastpower.amapApi.PositionEntity;
import com.bribedor.ld_fastpower.amapApi.overlay.DrivingRouteOverlay;
import com.bribedor.ld_fastpower.amapApi.util.AMapUtil;
import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.event.ChangeFixerEvent;
import com.bribedor.ld_fastpower.event.ChangeServerEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.OrderChangeEvent;
import com.bribedor.ld_fastpower.event.PickEvent;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.fixer.base.BaseFixerOrderDetailActivity;
import com.bribedor.ld_fastpower.httpTool.CallBack;
import com.bribedor.ld_fastpower.httpTool.HttpTool;
import com.bribedor.ld_fastpower.models.bean.Images;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.bean.KVItem;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.UploadFile;
import com.bribedor.ld_fastpower.models.task.OrderProcessing_DelayTask;
import com.bribedor.ld_fastpower.models.task.ReciveOrderTask;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.util.FileUtil;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.OrderProcessing_DelayCallback;
import com.bribedor.ld_fastpower.view.task.ReciveOrderCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.view.RxToast;

import java.io.File;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class FixerOrderDetailActivity extends BaseFixerOrderDetailActivity {
    /**
     * Bottom dialog for choosing an installer. It stays null until the first FIXER_CHANGE event
     * with installers makes initCkLayout build it, and it is reused after that.
     */
    ShareBottomDialog ckDialog;
    /**
     * Holds the views and the shared per-order state: current Order, route points, timers, step
     * state and request flags. It is created in onCreate, so every lifecycle method that touches
     * it assumes onCreate has run.
     */
    FixerOrderDetailHolderView viewHolder;
    /**
     * Single-choice tag layout inside ckDialog; its selection listener keeps selInstaller up to
     * date.
     */
    FlowTagLayout tagLayout;

    /**
     * Scratch flag for initKey case 4. It is reset at the top of every loop pass and set when a
     * row's end time had to fall back to the current time, then copied into that row's KVItem.
     */
    boolean isEmptyTime = false;

    /**
     * 标记是否是从上传请求进来的
     */
    boolean isFromUpload = false;
    /**
     * 标记是否是从语音上传请求进来的
     */
    boolean isFromUpload_voice = false;
    /**
     * True when the login type stored in Hawk equals LOGIN_TYPE_SERVER, and read again on every
     * onResume. It decides whether the chargeback button opens the refusal web page or asks to
     * return the order. It also feeds the visibility rules for the change-installer, go and
     * chargeback buttons.
     */
    boolean loginHasFWS;

    /**
     * Installers offered in ckDialog; replaced by the list carried in each FIXER_CHANGE event.
     */
    ArrayList<Installer> installers = new ArrayList<>();
    /**
     * Adapter behind tagLayout. It is created in initCkLayout, so it is null until ckDialog has
     * been built.
     */
    private TagAdapter<Installer> selFixerAdapter;
    /**
     * Installer picked in ckDialog, or null when nothing is selected; while it is null the
     * dialog's OK action only shows a warning.
     */
    private Installer selInstaller;

    /**
     * Left empty; setup happens in onCreate and the order is loaded in onResume.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_fixer_order_detail_layout;
    }

    /**
     * Runs the base immersion setup, then hands the status bar placeholder view, the toolbar and
     * the yellow color to MyImmerBarUtil.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here so the same root view can be given both to setContentView
        // and to the holder.
        View rootView = getLayoutInflater().inflate(setLayoutId(), null);
        setContentView(rootView);
        initImmersionBar();
        viewHolder = new FixerOrderDetailHolderView(this, rootView, this, this, this);
        // MapView has to receive the activity lifecycle: onCreate here with the saved state, then
        // onResume, onPause, onSaveInstanceState and onDestroy below each forward to it.
        viewHolder.mapView.onCreate(savedInstanceState);
        // These four calls read viewHolder.mOrder right away, so the holder must already contain
        // an order when it is built. The lists are built again from the server copy once the reply
        // to getOrderInfo arrives.
        initKey(1, viewHolder.fixerRv1, viewHolder.adapter1);//初始化Key
        initKey(2, viewHolder.fixerRv2, viewHolder.adapter2);//初始化Key
        initKey(3, viewHolder.fixerRv3, viewHolder.adapter3);//初始化Key
        initKey(4, viewHolder.fixerRv4, viewHolder.adapter4);//初始化Key
        viewHolder.setState();
        TitleUtils.INSTANCE.initTitle(this, viewHolder.titleBar, "订单详情", 0);
        initClickLinstent();

    }

    /**
     * Wires the chargeback button; which branch runs depends on loginHasFWS as last read in
     * onResume.
     */
    void initClickLinstent() {
        viewHolder.btnChargeback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (loginHasFWS) {
                    // Service-provider logins refuse through a web page, given the refusal type
                    // and the order id, instead of sending a return request from here.
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("type", MyConstants.WEB_TYPE_REFUSE_LABEL);
                    intent.putExtra(MyConstants.getInstance().WEB_TYPE_REFUSE_ODER_ID, viewHolder.orderId);
                    mContext.startActivity(intent);

                } else {
                    // Other logins must confirm first. The return request is sent only from the
                    // dialog's OK action, and cancel does nothing.
                    viewHolder.initPauseDialog("温馨提示", "确定要执行退回操作？", new ShareBottomDialog.onKeyClickListener() {
                        @Override
                        public void onOk() {
                            loadingDialog.startProgressDialog(loadingDialog);
                            HttpTool.getInstance(mContext).Json_install_td(viewHolder.mOrder.getId(), new CallBack<String>() {
                                @Override
                                public void callAllResorces(String resJson, String msg, int state, boolean hasMore) {
                                    super.callAllResorces(resJson, msg, state, hasMore);
                                    // The progress dialog is stopped whatever the reply state,
                                    // before the result is handled.
                                    loadingDialog.stopProgressDialog(loadingDialog);
                                    if (state == 1) {
                                        // State 1 means the return succeeded, and every open
                                        // instance of this activity is closed through
                                        // RxActivityTool. Any other state shows the server
                                        // message.
                                        RxActivityTool.finishActivity(FixerOrderDetailActivity.class);
                                    } else {
                                        RxToast.error(msg);
                                    }
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    viewHolder.mpauseDialog.show();
                }
            }
        });

    }

    /**
     * 获取订单信息
     */
    protected void getOrderInfo() {
        // Requests the current order by id and serial number, so viewHolder.mOrder must be
        // non-null here. isGetOrder tells onResponseEvent to parse the matching reply as an Order.
        // mHashCode keeps the params' hash, and only a ResponseEvent with that hash is handled. A
        // newer request started before the reply overwrites it, and the older reply is then
        // ignored. The dialog starts only if it is not already showing, so repeated calls do not
        // stack it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.startProgressDialog(loadingDialog);
        }
        viewHolder.isGetOrder = true;
        mParams = new HttpParams();
        mParams.put("id", viewHolder.orderId);
        mParams.put("serm", viewHolder.mOrder.getSerial_number());
        mHashCode = mParams.hashCode();
        MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getOrder_detail(), mParams);
    }

    /**
     * 规划路径
     */

    public void searchRouteResult(int routeType, int mode) {
        // Starts an asynchronous route search; its result arrives in onDriveRouteSearched, and
        // only routeType 2 (driving) sends a query. Because && binds tighter than ||, the test
        // reads (order present and line_state "5") or hasFinish, so hasFinish alone is enough even
        // when mOrder is null. For such orders the recorded start and end points replace the live
        // ones, but only when both were parsed.
        if (viewHolder.mOrder != null && viewHolder.mOrder.getLine_state().equals("5") || viewHolder.hasFinish) {
            if (viewHolder.mEndPoint_finish != null && viewHolder.mStartPoint_finish != null) {
                viewHolder.mStartPoint = viewHolder.mStartPoint_finish;
                viewHolder.mEndPoint = viewHolder.mEndPoint_finish;
            }
        }

        // Goes from the start point (device location, or the recorded start) to the end point (the
        // point from onReCodeGet, or the recorded end).
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                viewHolder.mStartPoint, viewHolder.mEndPoint);
        if (routeType == 2) {// 驾车路径规划

            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");
            // mode comes straight from the caller, and onLocationGet passes 0. Nothing is drawn
            // until onDriveRouteSearched runs.
            viewHolder.mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

        }
    }


    /**
     * Posted to mHandler every 500 ms by startRefreshTime. It walks the cached countdown helpers,
     * and for rows whose end time fell back to now (isEmptyTime) it passes the row's start time to
     * refreshTime. Rows with a real end time are left as they were bound.
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            //activity在后台则取消执行
            if (isBground) {
                // Nothing is refreshed while the activity is flagged as in the background, though
                // the timer keeps firing and posting.
                return;
            }

            // Quick exit, outside the lock, when no row has been cached yet.
            if (viewHolder.mCountdownVHList.size() == 0) return;
            // Same lock as the put in onBindViewHolder, so entries are not added while the list is
            // walked here.
            synchronized (viewHolder.mCountdownVHList) {
                for (int index = 0; index < viewHolder.mCountdownVHList.size(); index++) {
                    // Entries are keyed by adapter position: keyAt gives the position and get(key)
                    // the helper bound at it.
                    int key = viewHolder.mCountdownVHList.keyAt(index);
                    viewHolder.curMyViewhelper = viewHolder.mCountdownVHList.get(key);
                    KVItem bean = (KVItem) viewHolder.curMyViewhelper.getBean();

                    // After the loop, startTime2 holds the time of the last row walked.
                    viewHolder.startTime2 = bean.getTime();
                    if (bean.isEmptyTime()) {
                        viewHolder.curMyViewhelper.refreshTime(R.id.detail_cv_countdownView, bean.getStartTime());
                    }
                }
            }


        }
    };


    /**
     * 开始倒计时刷新
     */
    public void startRefreshTime() {
        // Starts only when isCancel is true, so a call while the timer runs changes nothing;
        // cancelRefreshTime sets it back to true.
        if (!viewHolder.isCancel) return;
        // Any old Timer is cancelled before a new one replaces it.
        if (viewHolder.mTimer != null) viewHolder.mTimer.cancel();
        viewHolder.isCancel = false;
        viewHolder.mTimer = new Timer();
        // The timer fires at once and then every 500 ms on its own thread. It only posts the
        // runnable, so the view work runs on mHandler's thread.
        viewHolder.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                viewHolder.mHandler.post(mRefreshTimeRunnable);
            }
        }, 0, 500);

    }

    /**
     * 取消计时刷新
     */
    public void cancelRefreshTime() {
        // Clears Glide's memory cache and sets isCancel so startRefreshTime may run again. It then
        // stops the timer and drops a runnable already queued on mHandler. Any exception is
        // printed and swallowed; onDestroy relies on this call.
        try {
            Glide.get(this).clearMemory();
            viewHolder.isCancel = true;
            if (viewHolder.mTimer != null) viewHolder.mTimer.cancel();
            viewHolder.mHandler.removeCallbacks(mRefreshTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化列表key
     */
    private void initKey(int index, RecyclerView rv, RecyclerAdapter<KVItem> adapter) {
        // Builds the rows for list index from viewHolder.mOrder and stores them in the holder's
        // rvKeyList1 to rvKeyList4. Each row's key comes from the matching MyConstants key array,
        // at the same position. Rows are made only for the positions the inner switch handles, so
        // entries past them in a key array get no row.
        List<KVItem> vList = new ArrayList<>();
        switch (index) {
            case 1://订单列表1
                viewHolder.rvKeyList1 = new ArrayList<>();
                for (int i = 0; i < MyConstants.getInstance().fixer_order_key1.length; i++) {
                    switch (i) {
                        case 0:
                            // day_time is shown as stored; getTimePickEvent writes a new value and
                            // rebuilds this list.
                            viewHolder.rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[i], viewHolder.mOrder.getDay_time()));
                            break;
                        case 1:
                            // Fixed value, not taken from the order.
                            viewHolder.rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[i], "换电瓶"));
                            break;
                        case 2:
                            viewHolder.rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getGoods_name())));
                            break;
                        case 3:
                            viewHolder.rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getP_name())));
                            break;
                    }
                }
                vList = viewHolder.rvKeyList1;
                break;
            case 2://订单列表2
                viewHolder.rvKeyList2 = new ArrayList<>();
                for (int i = 0; i < MyConstants.getInstance().fixer_order_key2.length; i++) {
                    switch (i) {
                        case 0:
                            viewHolder.rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[i], viewHolder.mOrder.getShr_name()));
                            break;
                        case 1:
                            viewHolder.rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[i], viewHolder.mOrder.getShr_phone()));
                            break;
                        case 2:
                            // Province, city, district and street parts are joined without
                            // separators before going through StringHelper.
                            viewHolder.rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getShr_sheng() + viewHolder.mOrder.getShr_shi()
                                    + viewHolder.mOrder.getShr_xian() + viewHolder.mOrder.getShr_adress())));
                            break;
                    }
                }
                vList = viewHolder.rvKeyList2;
                break;
            case 3://订单列表3
                viewHolder.rvKeyList3 = new ArrayList<>();
                for (int i = 0; i < MyConstants.getInstance().fixer_order_key3.length; i++) {
                    switch (i) {
                        case 0:
                            viewHolder.rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getCar_brand())));
                            break;
                        case 1:
                            // The year suffix is written into the Order itself, so every run of
                            // this case over the same Order object appends it once more.
                            if (!StringUtils.isEmpty(viewHolder.mOrder.getCar_year())) {
                                viewHolder.mOrder.setCar_year(viewHolder.mOrder.getCar_year() + "款");
                            }
                            // Series, model, models and year are joined with single spaces.
                            viewHolder.rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getCar_series() + " " + viewHolder.mOrder.getCar_model() + " " + viewHolder.mOrder.getCar_models() + " " + viewHolder.mOrder.getCar_year())));
                            break;
                        case 2:
                            viewHolder.rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getParentname())));
                            break;
                        case 3:
                            viewHolder.rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[i], StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getChildrenname())));
                            break;
                    }
                }
                vList = viewHolder.rvKeyList3;
                break;
            case 4://订单列表4
                viewHolder.rvKeyList4 = new ArrayList<>();
                for (int i = 0; i < MyConstants.getInstance().fixer_order_key4.length; i++) {
                    // Reset per row so a fallback in one row does not mark the next.
                    isEmptyTime = false;
                    // Current time in the yyyy-MM-dd HH:mm:ss form that Timestamp.valueOf accepts;
                    // every missing or unparsable time below falls back to it.
                    String ss = StringUtils.formatDateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
                    switch (i) {
                        case 0:
                            viewHolder.rvKeyList4.add(new KVItem(MyConstants.getInstance().fixer_order_key4[i], viewHolder.mOrder.getSerial_number()));
                            break;
                        case 1:
                            // Row 1 holds create_time minus qstime in milliseconds. A missing or
                            // unparsable create_time makes the end "now" and marks the row as an
                            // empty time; a missing qstime makes the start "now". For example,
                            // create_time 90 seconds after qstime gives 90000.
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getCreate_time())) {
                                    viewHolder.endTime = Timestamp.valueOf(ss);
                                    isEmptyTime = true;
                                } else {
                                    viewHolder.endTime = Timestamp.valueOf(viewHolder.mOrder.getCreate_time());
                                }
                            } catch (IllegalArgumentException e) {
                                // Timestamp.valueOf throws IllegalArgumentException for text not
                                // in the yyyy-[m]m-[d]d hh:mm:ss[.f...] form, and that is treated
                                // like a missing value.
                                viewHolder.endTime = Timestamp.valueOf(ss);
                                e.printStackTrace();
                                isEmptyTime = true;
                            }
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getQstime())) {
                                    viewHolder.startTime = Timestamp.valueOf(ss);
                                } else {
                                    viewHolder.startTime = Timestamp.valueOf(viewHolder.mOrder.getQstime());
                                }
                            } catch (IllegalArgumentException e) {
                                viewHolder.startTime = Timestamp.valueOf(ss);
                                e.printStackTrace();
                            }

                            // Start and end are also kept on the item, so the refresh runnable and
                            // onBindViewHolder can work from the start time when isEmptyTime is
                            // set.
                            KVItem myTakeOrderTime = new KVItem(MyConstants.getInstance().fixer_order_key4[i], viewHolder.endTime.getTime() - viewHolder.startTime.getTime());
                            myTakeOrderTime.setEmptyTime(isEmptyTime);
                            myTakeOrderTime.setStartTime(viewHolder.startTime.getTime());
                            myTakeOrderTime.setEndTime(viewHolder.endTime.getTime());
                            viewHolder.rvKeyList4.add(myTakeOrderTime);
                            Logger.i("------------------------" + isEmptyTime);
                            break;
                        case 2:
                            // Row 2 holds order_time minus create_time, with the same fallbacks; a
                            // missing order_time uses now and marks the row empty.
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getOrder_time())) {
                                    viewHolder.endTime = Timestamp.valueOf(ss);
                                    isEmptyTime = true;
                                } else {
                                    viewHolder.endTime = Timestamp.valueOf(viewHolder.mOrder.getOrder_time());
                                }
                            } catch (IllegalArgumentException e) {
                                viewHolder.endTime = Timestamp.valueOf(ss);
                                e.printStackTrace();
                                isEmptyTime = true;
                            }
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getCreate_time())) {
                                    viewHolder.startTime = Timestamp.valueOf(ss);
                                } else {
                                    viewHolder.startTime = Timestamp.valueOf(viewHolder.mOrder.getCreate_time());
                                }
                            } catch (IllegalArgumentException e) {
                                viewHolder.startTime = Timestamp.valueOf(ss);
                                e.printStackTrace();
                            }

                            KVItem kvItemAppointmentTime = new KVItem(MyConstants.getInstance().fixer_order_key4[i], viewHolder.endTime.getTime() - viewHolder.startTime.getTime());
                            kvItemAppointmentTime.setEmptyTime(isEmptyTime);
                            kvItemAppointmentTime.setStartTime(viewHolder.startTime.getTime());
                            kvItemAppointmentTime.setEndTime(viewHolder.endTime.getTime());
                            viewHolder.rvKeyList4.add(kvItemAppointmentTime);
                            Logger.i("------------------------" + isEmptyTime);
                            break;
                        case 3:
                            // Row 3 holds order_time minus qstime.
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getOrder_time())) {
                                    viewHolder.endTime = Timestamp.valueOf(ss);
                                    isEmptyTime = true;
                                } else {
                                    viewHolder.endTime = Timestamp.valueOf(viewHolder.mOrder.getOrder_time());
                                }
                            } catch (IllegalArgumentException e) {
                                viewHolder.endTime = Timestamp.valueOf(ss);
                                isEmptyTime = true;
                                e.printStackTrace();
                            }
                            try {
                                if (StringUtils.isEmpty(viewHolder.mOrder.getQstime())) {
                                    viewHolder.startTime = Timestamp.valueOf(ss);
                                } else {
                                    viewHolder.startTime = Timestamp.valueOf(viewHolder.mOrder.getQstime());
                                }
                            } catch (IllegalArgumentException e) {
                                viewHolder.startTime = Timestamp.valueOf(ss);
                                e.printStackTrace();
                            }
                            // When both create_time and order_time are empty, the row shows zero:
                            // end is set to start and the empty flag is cleared, so the row is not
                            // refreshed against the clock.
                            if (StringUtils.isEmpty(viewHolder.mOrder.getCreate_time()) && StringUtils.isEmpty(viewHolder.mOrder.getOrder_time())) {
                                viewHolder.endTime = viewHolder.startTime;
                                isEmptyTime = false;
                            }
                            KVItem kvItemAppointTime = new KVItem(MyConstants.getInstance().fixer_order_key4[i], viewHolder.endTime.getTime() - viewHolder.startTime.getTime());
                            kvItemAppointTime.setEmptyTime(isEmptyTime);
                            kvItemAppointTime.setStartTime(viewHolder.startTime.getTime());
                            kvItemAppointTime.setEndTime(viewHolder.endTime.getTime());
                            viewHolder.rvKeyList4.add(kvItemAppointTime);
                            Logger.i("------------------------" + isEmptyTime);
                            break;
                    }

                }
                vList = viewHolder.rvKeyList4;
                break;
        }

        if (adapter == null) {
            // Only a null adapter leads to creating one; the new instance wraps vList and is
            // handed to setRv. A non-null adapter is only told to redraw.
            adapter = new RecyclerAdapter<KVItem>(this, vList, new int[]{R.layout.fixer_order_detail_item_layout}) {
                // Only list 4 gets extra binding, and only while the order is not finished; the
                // other lists get just the base binding.
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    super.onBindViewHolder(holder, position);

                    if (index == 4) {
                        if (viewHolder.hasFinish) return;
                        KVItem temp = getAll().get(position);
                        Logger.i("position：" + position + "\n" + " 时间：" + temp.getTime());
                        // Rows 1 to 3 carry durations and continue below; row 0, the serial
                        // number, returns here.
                        switch (position) {
                            case 1:break;
                            case 2:
                                switch (viewHolder.order_flag) {
                                    case 2:
                                    case 3:
                                        // Row 2 holds order_time minus create_time. For order_flag
                                        // 2 or 3 the chargeback button is hidden in three cases:
                                        // the gap is over 600000 ms (10 minutes) for a
                                        // service-provider login, the order is finished, or it is
                                        // not the fixer's own. For example, a provider login with
                                        // a 660000 ms gap hides it, while 300000 ms on an own,
                                        // unfinished order keeps it visible.
                                        boolean isInvisiable = temp.getTime() > 600000L && loginHasFWS || viewHolder.mOrder.getLine_state().equals("5") || !viewHolder.isSelfOrder;
                                        viewHolder.btnChargeback.setVisibility(isInvisiable ? View.GONE : View.VISIBLE);
                                        break;
                                }
                                break;
                            case 3:
                                break;
                            default:
                                return;
                        }
                        RecyclerAdapterHelper helper = getAdapterHelper(holder);
                        // Binds the row and sets its countdown from its time; an empty-time row
                        // also gets its start time passed to refreshTime.
                        if (getSize() > 0) {
                            KVItem stepInfo = getAll().get(position);
                            viewHolder.startTime2 = stepInfo.getTime();
                            helper.bindData(stepInfo);
                            helper.setUpdateShow(R.id.detail_cv_countdownView, stepInfo.getTime());
                            Logger.i("------------------------" + stepInfo.isEmptyTime());
                            if (stepInfo.isEmptyTime()) {
                                helper.refreshTime(R.id.detail_cv_countdownView, stepInfo.getStartTime());
                            }

                            // Only rows with a positive time are cached for the 500 ms refresh;
                            // zero or negative rows are bound once and left alone.
                            if (viewHolder.startTime2 > 0) {
                                //将ViewHolder缓存
                                synchronized (viewHolder.mCountdownVHList) {
                                    // Keyed by position, so rebinding the same position replaces
                                    // its earlier helper.
                                    viewHolder.mCountdownVHList.put(position, helper);
                                    Logger.i("put--" + position);

                                }

                            }
                        }
                    }
                }

                // Drops the cached helper for a recycled holder, keyed by its layout position, so
                // the refresh runnable no longer touches a view that may be rebound elsewhere.
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    super.onViewRecycled(holder);
                    RecyclerAdapterHelper adapterHelper = getAdapterHelper(holder);
                    KVItem bean = (KVItem) adapterHelper.getBean();
                    if (bean != null) {//移除ViewHolder的缓存
                        viewHolder.mCountdownVHList.remove(holder.getLayoutPosition());
                    }
                }

                @Override
                protected void convert(RecyclerAdapterHelper helper, KVItem kvi) {

                    int position = helper.getLayoutPosition();
                    switch (index) {
                        case 1:
                            //订单列表1
                            if (position == 0) {
                                // Tapping the day_time row starts the appointment time flow in the
                                // holder.
                                helper.getItemView().setOnClickListener(view -> viewHolder.appointmentInstallTime());
                            }
                            break;
                        case 2:
                            //订单列表2
                            if (position == 1) {
                                // Row 1 of list 2 is the consignee phone. It shows a call icon,
                                // and on tap it keeps the number in callPhone and shows the call
                                // dialog, built once on first use; startCallPhone dials it later.
                                helper.setVisible(R.id.iv_callPhone, View.VISIBLE);
                                helper.getItemView().setOnClickListener(view -> {
                                    Log.e("aaaaaaaaaaaaaaaaaa", "拨打电话");
                                    callPhone = StringHelper.Companion.getInstance().getString(kvi.getValue());
                                    if (callPhoneDialog == null) {
                                        initCallPhone();
                                    }
                                    callPhoneDialog.show();

                                });
                            }
                            break;
                        case 3:
                            //订单列表3
                            break;
                        // Every list 4 row first gets the countdown view and hides the text. Rows
                        // 1 to 3 keep that layout and load their duration, while row 0 switches
                        // back to plain text.
                        case 4:
                            //订单列表4
                            helper.setDynamicShow(R.id.detail_cv_countdownView, viewHolder.config.build());
                            helper.setVisible(R.id.tv_value, View.GONE);
                            helper.setVisible(R.id.detail_cv_countdownView, View.VISIBLE);

                            switch (position) {
                                case 1:
                                case 2:
                                case 3:
                                    helper.setUpdateShow(R.id.detail_cv_countdownView, kvi.getTime());
                                    break;
                                default:
                                    helper.setVisible(R.id.tv_value, View.VISIBLE);
                                    helper.setVisible(R.id.detail_cv_countdownView, View.GONE);
                                    break;
                            }
                            break;
                    }
                    // Key and value text are set on every row, including rows whose value view is
                    // hidden.
                    helper.setText(R.id.tv_key, kvi.getKey());
                    helper.setText(R.id.tv_value, kvi.getValue());

                }


                // Both comparisons return false for every pair of items.
                @Override
                protected boolean areItemsTheSame(KVItem oldItem, KVItem newItem) {
                    return false;
                }

                @Override
                protected boolean areContentsTheSame(KVItem oldItem, KVItem newItem) {
                    return false;
                }
            };


            setRv(index, rv, adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Vertical list with a fixed size and nested scrolling turned off. Each call adds another
     * RecyclerSpace decoration to rv, so calling it again on the same RecyclerView stacks
     * dividers.
     */
    private void setRv(int index, RecyclerView rv, RecyclerAdapter<KVItem> adapter) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new RecyclerSpace(1, Color.DKGRAY, true));
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * 上传操作
     * @param point 位置
     */
    public void startRequest(LatLng point) {
        // Without a location nothing is sent and no loading dialog is shown. onLocationGet sends
        // the request later, but only when isClickEvent was set before the first fix.
        if (point == null) {
            Log.e("aaaaaaa", "fail");
            T.showShort(FixerOrderDetailActivity.this,
                    "定位失败");
            return;
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.startProgressDialog(loadingDialog);
        }
        mParams = new HttpParams();
        // Location is sent as "latitude,longitude".
        mParams.put("line", point.latitude + "," + point.longitude);
        mParams.put("serm", StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getSerial_number()));
        mParams.put("order_id", viewHolder.orderId);

        // The endpoint is chosen in this order: voice upload, then the upload-file list, then the
        // step operation. isFromUpload has no effect here; it only changes how the reply is
        // handled.
        if (isFromUpload_voice) {
            Voice voice = Hawk.get(MyConstants.getInstance().FIXER_UPLOAD_FILE_VOICE);
            // When no Voice is stored, the request still goes out with only location, serial and
            // order id.
            if (voice != null) {
                File myFile1 = new File(voice.getFilePath());
                mParams.put("myFile1", myFile1);
                mParams.put("length", voice.getStrLength());
            }
            mHashCode = mParams.hashCode();
            MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getFixer_upload_audio(), mParams);
        } else if (viewHolder.isGetUploadFile) {
            mHashCode = mParams.hashCode();
            MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getFixer_getUpload_file(), mParams);
        } else {
            // With the fall-through below, EVENT1 sends "2", EVENT2 "3" and EVENT3 "4". Only
            // EVENT4 sends "5" together with the stored photos and plate and bar codes. Any other
            // holder state returns without sending a request.
            String state = "";
            File myFile1 = null;
            File myFile2 = null;
            // 各状态依次向后执行，取第一个设置的状态值
            switch (viewHolder.state) {
                case MyConstants.FIXER_CLICK_EVENT1:
                    state = "2";
                case MyConstants.FIXER_CLICK_EVENT2:
                    if (StringUtils.isEmpty(state)) {
                        state = "3";
                    }
                case MyConstants.FIXER_CLICK_EVENT3:
                    if (StringUtils.isEmpty(state)) {
                        state = "4";
                        Log.e("aaaaaaaaaa", "作业");
                    }
                case MyConstants.FIXER_CLICK_EVENT4:
                    if (StringUtils.isEmpty(state)) {
                        state = "5";
                        Images images = Hawk.get(MyConstants.getInstance().FIXER_UPLOAD_FILE);
                        File myFile3 = null;
                        File myFile4 = null;
                        File myFile5 = null;

                        // Images comes from Hawk under FIXER_UPLOAD_FILE; with none stored, the
                        // request carries state "5" and no photos.
                        if (images != null) {
                            myFile1 = images.getFile1();
                            myFile2 = images.getFile2();
                            myFile3 = images.getFile3();
                            myFile4 = images.getFile4();
                            myFile5 = images.getFile5();
                            mParams.put("car_plate", StringHelper.Companion.getInstance().getString(images.getImg1_qcr()));
                            mParams.put("bar_code", StringHelper.Companion.getInstance().getString(images.getBar_code()));
                            Logger.e("car_plate:" + images.getImg1_qcr() + "--" + "bar_code" + "--" + images.getBar_code());
                        }
                        // Photos 1 and 2 are sent both as files and as Base64 text; photos 3 to 5
                        // only as files.
                        if (myFile1 != null) {
                            String fileToBase641 = FileUtil.fileToBase64(myFile1);
                            mParams.put("myFile1", myFile1);
                            mParams.put("myFile164", fileToBase641);

                        }
                        if (myFile2 != null) {
                            String fileToBase642 = FileUtil.fileToBase64(myFile2);
                            mParams.put("myFile2", myFile2);
                            mParams.put("myFile264", fileToBase642);
                        }
                        if (myFile3 != null) {
                            mParams.put("myFile3", myFile3);
                        }
                        if (myFile4 != null) {
                            mParams.put("myFile4", myFile4);
                        }
                        if (myFile5 != null) {
                            mParams.put("myFile5", myFile5);
                        }
                    }
                    break;
                default:
                    return;
            }
            mParams.put("state", state);
            mHashCode = mParams.hashCode();
            Log.e("上传文件请求参数", "--------" + mParams.toString());
            MyRequestHelper.Companion.getInstance().getRequest(this, HttpHelper.getFixer_process_op(), mParams);
        }


    }

    /**
     * 上传请求
     */
    @Subscribe
    public void getUpload(FixerEvent event) {
        // Each request kind sets its flag before fixerOp runs. startRequest reads
        // isFromUpload_voice and isGetUploadFile to pick the endpoint, and onResponseEvent reads
        // all three. All of them are cleared after the next ResponseEvent arrives.
        switch (event.flag) {
            case MyConstants.FIXER_CLICK_EVENT_UPLOAD:
                isFromUpload = true;
                viewHolder.fixerOp();
                break;
            case MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE:
                isFromUpload_voice = true;
                viewHolder.fixerOp();
                break;
            case MyConstants.FIXER_REQUEST_UPLOAD_FILE:
                viewHolder.isGetUploadFile = true;//标记是获取上传列表
                viewHolder.fixerOp();
                break;
        }
    }

    /**
     * Returns the base context's Resources instead of the activity's own lookup.
     */
    @Override
    public Resources getResources() {
        return getBaseContext().getResources();
    }


    /**
     * Runs on every return to the screen: it resumes the map, checks permissions and reads the
     * login type again. It then relabels the chargeback button and reloads the order, so the
     * screen shows the server's current copy.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewHolder.mapView.onResume();
        initPermission();
        loginHasFWS = Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0) == MyConstants.LOGIN_TYPE_SERVER;
        viewHolder.btnChargeback.setText(loginHasFWS ? "拒单" : "退回");
        getOrderInfo();
    }

    @Override
    public void hasLocation(boolean hasInitSucc) {
        // After a successful location init, the navigation object is created once, location is set
        // up, and fixes are requested every 1000 ms. onLocationGet slows this to 6000 ms after the
        // first fix.
        super.hasLocation(hasInitSucc);
        if (hasInitSucc && viewHolder != null) {
            if (!viewHolder.hasInitAMapNavi()) {
                viewHolder.initAMapNavi();
            }
            viewHolder.initLocation();
            viewHolder.mLocationTask.startLocate(1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewHolder.mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewHolder.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs only if onCreate got as far as creating the holder, and it runs before
        // super.onDestroy. It covers the map, holder, delay helper, loading dialog, refresh timer
        // and location updates.
        if (viewHolder != null) {
            viewHolder.mapView.onDestroy();
            viewHolder.destory();
            if (viewHolder.delayHelper != null) {
                viewHolder.delayHelper.destroy();
            }
            if (loadingDialog != null) {
                loadingDialog.stopProgressDialog(loadingDialog);
            }
            cancelRefreshTime();
            stopLocation();
        }
        super.onDestroy();
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        Log.e("aaaaaaaaaa", "onDriveRouteSearched" + errorCode);
        // The map is cleared first, so an old route disappears even when this search fails.
        viewHolder.aMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    viewHolder.mDriveRouteResult = result;
                    // Only the first returned path is drawn.
                    DrivePath drivePath = viewHolder.mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, viewHolder.aMap, drivePath,
                            viewHolder.mDriveRouteResult.getStartPos(),
                            viewHolder.mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // removeFromMap before addToMap clears this overlay's own earlier items before
                    // it draws.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    // Distance and duration are cut to int and turned into readable text by
                    // AMapUtil; the taxi cost is only logged.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    Log.e("aaaaaaaaaa", "des" + des);
                    int taxiCost = (int) viewHolder.mDriveRouteResult.getTaxiCost();
                    Log.e("aaaaaaaaaa", "打车约" + taxiCost + "元");
                    // The numbers are wrapped in red font tags and rendered with Html.fromHtml.
                    String ss1 = "全程<font color='red'>" + AMapUtil.getFriendlyLength(dis) + "</font>";
                    String ss2 = "预计<font color='red'>" + AMapUtil.getFriendlyTime(dur) + "</font>后到达";
                    viewHolder.tvDistance.setText(Html.fromHtml(ss1));
                    viewHolder.tvSpendTime.setText(Html.fromHtml(ss2));
                    // Once this is set, onLocationGet stops asking for new routes.
                    viewHolder.hasDistance = true;
                    Log.e("aaaaaaaaaa", "---no_result" + viewHolder.tvDistance.getText());
                } else if (result != null && result.getPaths() == null) {
                    Log.e("aaaaaaaaaa", "no_result" + viewHolder.tvDistance.getText());
                }


            } else {
                Log.e("aaaaaaaaaa", "no_result");
            }
        } else {
            Log.e("aaaaaaaaaa", "no_result" + errorCode);
        }
    }

    /**
     * 拨打电话
     */
    @Override
    protected void startCallPhone() {
        // Dials only when a number was stored by tapping the phone row.
        super.startCallPhone();
        Logger.e("---callPhone--------" + callPhone);
        if (StringUtils.isNotEmpty(callPhone)) {
            requestCallPhone(callPhone);
        }
    }

    @Override
    public void onReCodeGet(PositionEntity lastLocationEntity) {
        Logger.e("onReCodeGet---" + lastLocationEntity.toString());

        // The point received here becomes the route end point. onLocationGet plans the route once
        // the device location is also known.
        viewHolder.mAddress2 = lastLocationEntity.address;
        viewHolder.mEndPoint = lastLocationEntity.latLonPoint;
        viewHolder.latLng2 = new LatLng(lastLocationEntity.latitude, lastLocationEntity.longitude);
    }

    @Override
    public void onLocationGet(PositionEntity entity) {
        Logger.i("onLocationGet---" + entity.toString());

        // Each fix replaces the route start point, the address and the city.
        viewHolder.mStartPoint = entity.latLonPoint;
        viewHolder.mAddress = entity.address;
        viewHolder.mCity = entity.city;
        viewHolder.latLng = new LatLng(entity.latitude, entity.longitude);
        // The first fix arrives while locating every 1000 ms; it shows a toast and switches to
        // every 6000 ms, so later fixes skip this block.
        if (viewHolder.mLocationTask.getInterval() != 1000 * 6) {
            T.showShort(FixerOrderDetailActivity.this, "定位成功");
            viewHolder.mLocationTask.startLocate(1000 * 6);
        }
        // Finished orders plan between the recorded points, and unfinished ones between the live
        // start and the end from onReCodeGet. Either way this happens only until a route has been
        // found, and the map is set up first if it does not exist.
        if (viewHolder.mOrder != null && viewHolder.mOrder.getLine_state().equals("5") || viewHolder.hasFinish) {
            if (viewHolder.mEndPoint_finish != null && viewHolder.mStartPoint_finish != null) {
                if (!viewHolder.hasDistance) {
                    if (viewHolder.aMap == null) {
                        viewHolder.initMap();
                    }
                    searchRouteResult(2, 0);
                }
            }
        } else {
            if (viewHolder.mEndPoint != null && viewHolder.mStartPoint != null) {
                if (!viewHolder.hasDistance) {
                    if (viewHolder.aMap == null) {
                        viewHolder.initMap();
                    }
                    searchRouteResult(2, 0);
                }
            }
        }

        // Runs only on the first fix. If the user pressed the action button before a location was
        // known (isClickEvent), the pending request is sent now with this location.
        if (!viewHolder.hasLatLng) {
            viewHolder.hasLatLng = true;
            if (viewHolder.isClickEvent) {//如果已经点击了上传按钮
                viewHolder.isClickEvent = false;
                startRequest(viewHolder.latLng);
            }
        }
    }

    /**
     * 接收请求响应
     */
    @Subscribe
    public void onResponseEvent(ResponseEvent response) {
        // Only the event whose hashCode equals mHashCode is handled. Other events still clear the
        // request flags at the end of this method.
        if (response.hashCode == mHashCode) {
            loadingDialog.stopProgressDialog(loadingDialog);
            if (viewHolder.mapNsv != null) {
                // Scrolls the page back to the top after each handled reply; it is posted so it
                // runs after pending layout.
                viewHolder.mapNsv.post(() -> {
                    viewHolder.mapNsv.fullScroll(View.FOCUS_UP);
                    viewHolder.mapNsv.scrollTo(0, 0);
                });
            }

            // State 1 is success. The branches below are tried in order and the first matching
            // flag wins: upload-file list, order fetch, voice upload, upload submit, and otherwise
            // a step advance.
            switch (response.mResponse.body().state) {
                case 1:
                    if (viewHolder.isGetUploadFile) {
                        viewHolder.isGetUploadFile = false;
                        // data is written back to JSON with Gson and then read as UploadFile; if
                        // that fails, the event still goes out with null data.
                        Gson gson = new Gson();
                        Type type = new TypeToken<UploadFile>() {
                        }.getType();
                        UploadFile data = null;

                        try {
                            data = gson.fromJson(new Gson().toJson(response.mResponse.body().data), type);
                            Logger.e("uploadFIEL NOT NULL ");
                        } catch (JsonSyntaxException e) {
                            Logger.e("JsonSyntaxException");

                            e.printStackTrace();
                        }
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_REQUEST_UPLOAD_FILE_BACK, data));
                        break;
                    }
                    if (viewHolder.isGetOrder) {//判断是否是获取订单
                        viewHolder.isGetOrder = false;
                        try {
                            if (response.mResponse.body().data != null) {//判断是否有获取到订单
                                Gson gson = new Gson();
                                Type type = new TypeToken<Order>() {
                                }.getType();
                                // Same JSON round trip, this time into Order.
                                Order mOrder = gson.fromJson(new Gson().toJson(response.mResponse.body().data), type);
                                if (mOrder != null) {//订单不为空
                                    Logger.i("订单不为空");
                                    viewHolder.mOrder = mOrder;
                                    // checks equal to 1 marks the order as the fixer's own.
                                    viewHolder.isSelfOrder = viewHolder.mOrder.getChecks() == 1 ? true : false;

                                    // Change-installer shows only for an unfinished own order with
                                    // a service-provider login. Appointment shows for any
                                    // unfinished own order. Go is hidden only for someone else's
                                    // order under a non-provider login.
                                    boolean hasFinish = mOrder.getLine_state().equals("5");
                                    viewHolder.btnChangeFixer.setVisibility(!hasFinish && viewHolder.isSelfOrder && loginHasFWS ? View.VISIBLE : View.GONE);
                                    viewHolder.btnAppointment.setVisibility(!hasFinish && viewHolder.isSelfOrder ? View.VISIBLE : View.GONE);//显示预约
                                    viewHolder.btnGo.setVisibility(!viewHolder.isSelfOrder && !loginHasFWS ? View.GONE : View.VISIBLE);//不是自己的单子且loginHasFWS为false时隐藏
                                    if (hasFinish) {
                                        viewHolder.btnChargeback.setVisibility(View.GONE);//完成状态的订单，不需要显示退回
                                        viewHolder.state = MyConstants.FIXER_CLICK_EVENT5;
                                        viewHolder.btnGo.setText("查看资料");

                                        // line_start holds "latitude,longitude"; for example,
                                        // "30.5,114.3" gives latitude 30.5 and longitude 114.3. A
                                        // value that fails to parse leaves the recorded start
                                        // null, so no route is planned between the recorded
                                        // points.
                                        if (StringUtils.isNotEmpty(viewHolder.mOrder.getLine_start()) && viewHolder.mOrder.getLine_start().split(",").length > 1) {
                                            try {
                                                double latitude = Double.valueOf(viewHolder.mOrder.getLine_start().split(",")[0]);
                                                double longtitude = Double.valueOf(viewHolder.mOrder.getLine_start().split(",")[1]);
                                                viewHolder.mStartPoint_finish = new LatLonPoint(latitude, longtitude);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                viewHolder.mStartPoint_finish = null;
                                                viewHolder.latLng_finish = null;
                                            }
                                        }
                                        if (StringUtils.isNotEmpty(viewHolder.mOrder.getLine_end()) && viewHolder.mOrder.getLine_end().split(",").length > 1) {
                                            try {
                                                double latitude = Double.valueOf(viewHolder.mOrder.getLine_end().split(",")[0]);
                                                double longtitude = Double.valueOf(viewHolder.mOrder.getLine_end().split(",")[1]);
                                                viewHolder.mEndPoint_finish = new LatLonPoint(latitude, longtitude);
                                                viewHolder.latLng2_finish = new LatLng(latitude, longtitude);
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                                viewHolder.mEndPoint_finish = null;
                                                viewHolder.latLng2_finish = null;
                                            }
                                        }
                                    } else {
                                        // For an unfinished order, the consignee street and city
                                        // are passed to GeocodeQuery instead.
                                        Log.e("-----", "---逆地理 解析----");
                                        viewHolder.mLocationTask.GeocodeQuery(StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getShr_adress())
                                                , StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getShr_shi()));
                                    }

                                    // The four lists are rebuilt from the fetched order, then the
                                    // countdown refresh starts; this does nothing if it is already
                                    // running.
                                    initKey(1, viewHolder.fixerRv1, viewHolder.adapter1);//初始化Key
                                    initKey(2, viewHolder.fixerRv2, viewHolder.adapter2);//初始化Key
                                    initKey(3, viewHolder.fixerRv3, viewHolder.adapter3);//初始化Key
                                    initKey(4, viewHolder.fixerRv4, viewHolder.adapter4);//初始化Key
                                    startRefreshTime();//开始倒计时
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading the order only shows a toast; the previous
                            // order and lists stay in place.
                            Logger.e("订单Exception");

                            e.printStackTrace();
                            T.showShort(mContext, "订单信息有误！");
                        }
                        break;
                    }

                    // A voice upload success is reported by event and the screen stays open.
                    if (isFromUpload_voice) {
                        T.showShort(FixerOrderDetailActivity.this, "上传成功");
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE_SUCCESS));
                        break;
                    }
                    if (isFromUpload) {
                        // On upload submit success, the server data text is passed along while
                        // this activity finishes.
                        String msg = response.mResponse.body().data != null ? response.mResponse.body().data.toString() : "";
                        finish();
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD_CLOSE, msg));
                        return;
                    }

                    // On a plain step success, listeners are notified and the holder's state moves
                    // one step. EVENT1 goes to EVENT2 and also shows the map, EVENT2 to EVENT3,
                    // and EVENT3 to EVENT4. EVENT4 goes to EVENT5 and also hides change-installer.
                    EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT));//响应事件
                    switch (viewHolder.state) {
                        case MyConstants.FIXER_CLICK_EVENT1:
                            viewHolder.state = MyConstants.FIXER_CLICK_EVENT2;
                            viewHolder.setState();
                            viewHolder.showMap();
                            break;
                        case MyConstants.FIXER_CLICK_EVENT2:
                            viewHolder.state = MyConstants.FIXER_CLICK_EVENT3;
                            viewHolder.setState();
                            break;
                        case MyConstants.FIXER_CLICK_EVENT3:
                            viewHolder.state = MyConstants.FIXER_CLICK_EVENT4;
                            viewHolder.setState();
                            break;
                        case MyConstants.FIXER_CLICK_EVENT4:
                            viewHolder.state = MyConstants.FIXER_CLICK_EVENT5;
                            viewHolder.btnChangeFixer.setVisibility(View.GONE);
                            viewHolder.setState();
                            break;
                    }
                    break;
                case 2:
                    // State 2 is read according to what was pending: order not matched, submit
                    // failed or voice failed. With none of those pending, it is shown as an
                    // already finished order.
                    if (viewHolder.isGetOrder) {
                        T.showShort(FixerOrderDetailActivity.this, "订单未匹配到");
                        break;
                    }
                    if (isFromUpload) {
                        T
                                .showShort(FixerOrderDetailActivity.this, "提交失败");
                        break;
                    }
                    if (isFromUpload_voice) {
                        T
                                .showShort(FixerOrderDetailActivity.this, "上传失败");
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE_FAIL));
                        break;
                    }

                    T.showShort(FixerOrderDetailActivity.this, "订单已完成");
                    EventBusUtils.post(new LoadingEvent(2));

                    break;
                // The remaining error states show their message and post LoadingEvent(2).
                case 5:
                    T.showShort(FixerOrderDetailActivity.this, "订单被锁定");
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
                case 6:
                    T.showShort(FixerOrderDetailActivity.this, "不是自己的订单");
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
                case 7:
                    T.showShort(FixerOrderDetailActivity.this, "数据不存在");
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
                case 8:
                case 9:
                    T.showShort(FixerOrderDetailActivity.this, "操作失败");
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
                case 11:
                    T
                            .showShort(FixerOrderDetailActivity.this, "版本号不正确");
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
                // A request error also reports a voice failure when a voice upload was pending.
                case MyConstants.REQUEST_ERROR:
                    if (isFromUpload_voice) {
                        EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_UPLOAD_VOICE_FAIL));
                    }
                    EventBusUtils.post(new LoadingEvent(2));
                    break;
            }
            // The order fetch ends with its reply, whatever the state, so a later reply is not
            // read as an order.
            viewHolder.isGetOrder = false;

        }
        // These flags are cleared after every ResponseEvent, matching or not, so each one covers a
        // single request.
        if (isFromUpload_voice) {
            isFromUpload_voice = false;
        }
        if (isFromUpload) {
            isFromUpload = false;
        }
        if (viewHolder.isGetUploadFile) {//标记是获取上传列表
            viewHolder.isGetUploadFile = false;
        }
    }

    @Subscribe
    public void getTimePickEvent(PickEvent event) {
        // Only the year-month-day-time picker is handled, and an empty result is ignored. A time
        // earlier than now, both taken to the minute, is refused, so the current minute is
        // accepted; at 14:05, 14:04 is refused and 14:05 passes. Parse errors are printed and
        // ignored.
        if (event.flag == MyConstants.PICKER_YEAR_MONTH_DAY_TIME) {

            String result = event.result;
            Logger.e("return time :" + result);
            if (StringUtils.isEmpty(result)) {
                return;
            }
            try {//校验时间，预约时间需要大于当前时间
                String nowTime = StringUtils.formatDateToString(new Date(), "yyyy-MM-dd HH:mm");
                if (StringUtils.parseStringToDate(result, "yyyy-MM-dd HH:mm").getTime() < StringUtils.parseStringToDate(nowTime, "yyyy-MM-dd HH:mm").getTime()) {
                    T.showShort(mContext, "时间设置不合理");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // The new day_time shows at once because list 1 is rebuilt. The delay request goes
            // through delayHelper with its own callback, not through onResponseEvent, so mHashCode
            // is left unchanged.
            viewHolder.mOrder.setDay_time(result);
            initKey(1, viewHolder.fixerRv1, viewHolder.adapter1);//初始化Key
            mParams = new HttpParams();
            mParams.put("order_id", viewHolder.orderId);
            mParams.put("delay_time", result);
            viewHolder.delayHelper.execute(new OrderProcessing_DelayTask(mContext, mParams), new OrderProcessing_DelayCallback(mContext, null));
        }
    }

    @Subscribe
    public void getChangeEvent(ChangeServerEvent event) {
        // A failed server change only stops the loading dialog; the screen stays open.
        if (event.flag == MyConstants.SERVER_CHANGE_FINISH_ERROR) {
            if (loadingDialog.isShowing()) {
                loadingDialog.stopProgressDialog(loadingDialog);
            }
        }
    }

    @Subscribe
    public void getChangeEvent(OrderChangeEvent orderChangeEvent) {
        // Change types FINISH1 and FINISH3 stop the dialog and then close the screen.
        if (orderChangeEvent.type == MyConstants.SERVER_CHANGE_FINISH1 || orderChangeEvent.type == MyConstants.SERVER_CHANGE_FINISH3) {
            if (loadingDialog.isShowing()) {
                loadingDialog.stopProgressDialog(loadingDialog);
            }
            finish();//当前页面结束
        }
    }

    @Subscribe
    public void getFixerEvent(ChangeFixerEvent event) {
        switch (event.flag) {
            case MyConstants.FIXER_CHANGE:
                // Only a non-empty installer list opens the dialog. The dialog is built on first
                // use, then its list is replaced with the event's list.
                if (event.installers != null && event.installers.size() > 0) {
                    if (ckDialog == null) {
                        initCkLayout();
                    }
                    // clear() empties the previous list object before the field is pointed at the
                    // event's list.
                    installers.clear();
                    selFixerAdapter.getAll().clear();
                    installers = event.installers;
                    selFixerAdapter.addAll(installers);
                    // A new OK listener is set on each event; it reads order_flag and selInstaller
                    // when tapped.
                    ckDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
                        @Override
                        public void onOk() {
                            Logger.d("确定");
                            if (selInstaller == null) {
                                T.showShort(mContext, "亲，请选择安装技师");
                                return;
                            }
                            loadingDialog.startProgressDialog(loadingDialog);
                            // order_flag 1 and 2 send a receive-order task of type 1 with a
                            // callback built from the context, and any other flag sends type 3.
                            // Both carry the order id and the chosen installer id as text.
                            switch (viewHolder.order_flag) {
                                case 1:
                                case 2:
                                    viewHolder.reciveOrderHelper.execute(new ReciveOrderTask(mContext, 1, viewHolder.orderId, String.valueOf(selInstaller.getId()), null), new ReciveOrderCallback(1, mContext, null, true));
                                    break;
                                default:
                                    viewHolder.reciveOrderHelper.execute(new ReciveOrderTask(mContext, 3, viewHolder.orderId, String.valueOf(selInstaller.getId()), null), new ReciveOrderCallback(true));

                                    break;
                            }
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    ckDialog.show();
                }
                break;
            // Installer change is done: stop loading, post the refresh event, and close.
            case MyConstants.FIXER_CHANGE_FINISH:
                if (loadingDialog.isShowing()) {
                    loadingDialog.stopProgressDialog(loadingDialog);
                }
                EventBusUtils.post(new FixerEvent(MyConstants.FIXER_CLICK_EVENT_ONREFRESH1));
                finish();//当前页面结束
                break;

        }
    }

    /**
     * Builds ckDialog around a single-choice tag layout filled from installers.
     */
    private void initCkLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.installer_list, null);
        tagLayout = view.findViewById(R.id.size_flow_layout);
        tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);

        selFixerAdapter = new TagAdapter<Installer>(mContext, R.layout.installer_item_tag) {
            @Override
            protected void convert(AdapterHelper helper, Installer data) {
                helper.setText(R.id.tv_tag, data.getInstall_name());
            }
        };

        tagLayout.setAdapter(selFixerAdapter);
        Logger.d("传递过来的安装技师" + StringHelper.Companion.getInstance().getString(viewHolder.mOrder.getId() + ""));
        selFixerAdapter.addAll(installers);


        // Sets selInstaller from each selected index, one at most in single mode. When the
        // selection becomes empty it clears selInstaller and shows a warning.
        tagLayout.setOnTagSelectListener((parent, selectedList) -> {
            if (selectedList != null && selectedList.size() > 0) {
                for (int index : selectedList) {
                    selInstaller = (Installer) parent.getAdapter().getItem(index);
                    Logger.e("sel-->" + selInstaller.getInstall_name()+"--"+selInstaller.getId());
                }
            } else {
                selInstaller = null;
                T.showShort(mContext, "亲，请选择安装技师");
            }
        });

        ckDialog = new ShareBottomDialog(this, "选择技师", view);
    }


}
