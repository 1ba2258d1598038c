/*
 * Shows one tab of an installer-side order list. It asks for pages of orders by posting a
 * GetOrderEvent with paging and search parameters, and loads the LoadListEvent tagged
 * SERVER_ORDER_LIST_INDEX2 into a RecyclerAdapter. Each bound row is stored in mCountdownVHList
 * under its order id. While the fragment is visible, a Timer posts mRefreshTimeRunnable to the
 * main Handler every second to redraw countdowns and hide the refuse button ten minutes after
 * acceptance. The deal button runs GetInstallerTask; a ChangeServerEvent carrying installers opens
 * a picker dialog, whose confirm runs ReciveOrderTask with the saved clickType and orderId.
 */
package com.bribedor.ld_fastpower.fixer.fragment.child;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.core.LoadSir;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.AdapterHelper;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.adapter.TagAdapter;
import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.NoteActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.ChangeServerEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.GetOrderEvent;
import com.bribedor.ld_fastpower.event.LoadListEvent;
import com.bribedor.ld_fastpower.event.LoadMoreEvent;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.OrderChangeEvent;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.GetInstallerTask;
import com.bribedor.ld_fastpower.models.task.ReciveOrderTask;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback;
import com.bribedor.ld_fastpower.myokgo.callback.ErrorCallback;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.view.task.GetInstallerCallback;
import com.bribedor.ld_fastpower.view.task.ReciveOrderCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.shizhefei.task.Code;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.RxLogTool;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class FixerFragment2 extends BaseFragment implements OnRefreshLoadmoreListener {
    /**
     * Bundle key for the int type that newInstance stores; ARG_DATA below holds the string array.
     */
    private static final String ARG_TYPE = "ARG_TYPE";

    private static final String ARG_DATA = "ARG_DATA";
    String switchMoney = "";
    /**
     * Scratch fields overwritten by the bind code, the refuse click handler and the timer
     * runnable; they carry no meaning from one call to the next.
     */
    Date acceptTime = null;
    Date currentTime = null;
    Unbinder unbinder;
    /**
     * Id of the last order acted on, set by the deal and refuse buttons and by ChangeServerEvent,
     * and read when the picker dialog's confirm is tapped.
     */
    String orderId = "";
    /**
     * Installers offered in the picker; getServerEvent points this at each event's own list, so
     * clearing it clears that event's list.
     */
    ArrayList<Installer> installers = new ArrayList<>();
    DynamicConfig.Builder config;
    ShareBottomDialog ckDialog;
    /**
     * Action passed to ReciveOrderTask and its callback: 1 after SERVER_ACCEPT, 3 after
     * SERVER_CHANGE, -1 before any choice.
     */
    int clickType = -1;
    private TagAdapter<Installer> selFixerAdapter;
    FlowTagLayout tagLayout;
    /**
     * Installer currently chosen in the tag layout; null until one is tapped and reset whenever a
     * new installer list arrives.
     */
    private Installer selInstaller;
    private Handler mHandler = new Handler();
    /**
     * True while no timer is running, so repeated startRefreshTime calls do not stack timers.
     */
    private boolean isCancel = true;
    private Timer mTimer;
    /**
     * Scratch holder for the row being updated in the timer loop.
     */
    private RecyclerAdapterHelper curMyViewhelper;
    private TaskHelper<Object> reciveOrderHelper;
    private RecyclerAdapter<Order> adapter;
    TaskHelper<Object> getInstallerHelper;
    private List<Order> orderList = new ArrayList<>();
    /**
     * Bound row helpers keyed by order id (not by adapter position); filled in onBindViewHolder,
     * pruned in onViewRecycled, walked once a second by the timer runnable.
     */
    SparseArray<RecyclerAdapterHelper> mCountdownVHList;
    Timestamp startTime;
    /**
     * Fallback in the format Timestamp.valueOf accepts, used when an order's time string is empty
     * or unparseable.
     */
    String sTime = "2016-08-01 00:00:00";
    /**
     * 1-based page number; 1 means a full refresh that clears the list before adding results.
     */
    int mPageIndex = 1;
    boolean isLoadMore = true;

    @BindView(R.id.rv_orderList)
    RecyclerView rvOrderList;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Filters from the last SearchEvent with index "1"; they stay in force for later refreshes and
     * load-mores until the next search replaces them.
     */
    String searchName="";
    String searchPhone="";
    String searchStartTime="";
    String searchEndTime="";
    String searchIndex="";


    /**
     * Runs on the Handler's thread once per timer tick and updates every tracked row: countdown
     * from accept_time, plus refuse-button visibility.
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the timer and drops pending posts once hidden; this pass still runs to the
            // end.
            if (!isVisible) {
                cancelRefreshTime();
            }
            if (mCountdownVHList.size() == 0) {
                return;
            }
            // Same monitor as the put in onBindViewHolder, so a row is not added while the map is
            // being walked.
            synchronized (mCountdownVHList) {
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    // Keys are order ids, so "position" here is an order id, which get then looks
                    // up.
                    int position = mCountdownVHList.keyAt(i);
                    curMyViewhelper = mCountdownVHList.get(position);
                    Logger.i("3333333333333333333333333");
                    try {
                        String accept_time = ((Order) curMyViewhelper.getBean()).getAccept_time();
                        if (StringUtils.isEmpty(accept_time)) {
                            Logger.d("接单时间有null:");
                            accept_time = sTime;
                        }
                        // Timestamp.valueOf throws IllegalArgumentException unless the text is
                        // yyyy-[m]m-[d]d hh:mm:ss[.f...], which sends control to the catch below.
                        startTime = Timestamp.valueOf(accept_time);
                        curMyViewhelper.refreshTime(R.id.cv_countdownView, startTime.getTime());
                    } catch (IllegalArgumentException e) {
                        Logger.d("时间转换异常:" + e.getMessage());
                        ((Order) curMyViewhelper.getBean()).setCreate_time(sTime);
                        startTime = Timestamp.valueOf(sTime);
                        e.printStackTrace();
                    }
                    try {
                        // A second, independent parse of accept_time for the refuse window; any
                        // ParseException leaves acceptTime null, which hides the button.
                        acceptTime = StringUtils.parseStringToDate(StringHelper.Companion.getInstance().getString(((Order) curMyViewhelper.getBean()).getAccept_time()), "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        acceptTime = null;
                        e.printStackTrace();
                    }
                    currentTime = new Date();
                    if (acceptTime == null) {
                        curMyViewhelper.setVisible(R.id.refuse_Track, View.GONE);
                    }
                    if (acceptTime != null) {
                        // Example: accepted 9 minutes ago gives 540000 - 600000 = -60000, so the
                        // button stays visible; 11 minutes gives +60000, so it is hidden; exactly
                        // 10 minutes gives 0 and stays visible.
                        long interval = currentTime.getTime() - acceptTime.getTime();
                        // refusing is only allowed within 10 minutes of accepting
                        if ((interval - 600000L) > 0) {
                            curMyViewhelper.setVisible(R.id.refuse_Track, View.GONE);
                        } else {
                            curMyViewhelper.setVisible(R.id.refuse_Track, View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Factory that stores the type and string array as fragment arguments before returning a fresh
     * instance.
     */
    public static FixerFragment2 newInstance(int type, String[] data) {
        Bundle args = new Bundle();
        FixerFragment2 fragment = new FixerFragment2();
        args.putInt(ARG_TYPE, type);
        args.putStringArray(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binding must come before init, which uses rvOrderList and mRefreshLayout;
        // EventBus registration is undone in onDestroyView.
        View layout = inflater.inflate(R.layout.tab_fragment1_layout, container, false);
        unbinder = ButterKnife.bind(this, layout);
        EventBusUtils.register(this);
        init();
        // LoadSir wraps the list so empty and error pages can replace it; tapping such a page
        // triggers a pull-to-refresh.
        mBaseLoadService = LoadSir.getDefault().register(rvOrderList, view -> mRefreshLayout.autoRefresh());
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes from BaseFragment; a hidden tab does not reload on resume.
        if (isVisible)
            mRefreshLayout.autoRefresh();
    }


    /**
     * Builds the adapter with its bind logic, then wires the RecyclerView and refresh layout;
     * mCountdownVHList must exist before any row binds.
     */
    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(RecyclerView.VERTICAL);
        mCountdownVHList = new SparseArray<>();
        getInstallerHelper = new TaskHelper<>();
        reciveOrderHelper = new TaskHelper<>();
        // Adapter over orderList: convert fills a row, and the onBindViewHolder override also
        // registers the row for the countdown timer.
        adapter = new RecyclerAdapter<Order>(_mActivity, orderList, R.layout.fragment2_item_layout) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, Order item) {
                // 开启倒计时
                config = new DynamicConfig.Builder().setShowHour(true).setShowDay(true);
                // Countdown shows day and hour fields; the time base is set separately through
                // refreshTime.
                helper.setDynamicShow(R.id.cv_countdownView, config.build());
                // Refuse visibility is set at bind time by the same ten-minute rule the timer
                // reapplies every second.
                try {
                    acceptTime = StringUtils.parseStringToDate(StringHelper.Companion.getInstance().getString(item.getAccept_time()), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    acceptTime = null;
                    e.printStackTrace();
                }
                currentTime = new Date();
                if (acceptTime == null) {
                    helper.setVisible(R.id.refuse_Track, View.GONE);
                }
                if (acceptTime != null) {
                    long interval = currentTime.getTime() - acceptTime.getTime();
                    Log.e("aaaaaaaaa", acceptTime + "interval------" + interval + "============current:" + acceptTime);
                    if ((interval - 600000L) > 0) {
                        helper.setVisible(R.id.refuse_Track, View.GONE);
                    } else {
                        helper.setVisible(R.id.refuse_Track, View.VISIBLE);
                    }
                }
                // Source name wrapped in brackets, or an empty label when the order has none.
                String p_name = "";
                if (StringUtils.isNotEmpty(item.getP_name())) {
                    p_name = "【" + item.getP_name() + "】";
                }
                helper.setText(R.id.tv_order_source, p_name);
                Log.e("getP_name---->", "----" + p_name);
                // A missing lock is treated as "1" and written back to the order; "1" enables the
                // row and both buttons, any other value disables them and greys them out.
                if (StringUtils.isEmpty(item.getLock())) {
                    item.setLock("1");
                }
                // Orders without a person fall back to the default head drawable and an empty
                // name.
                helper.setImageUrl(R.id.person_icon, item.getPerson() == null ? null : item.getPerson().getInstall_pic(), R.drawable.defalt_head);
                helper.setText(R.id.install_name, StringHelper.Companion.getInstance().getString(item.getPerson() == null ? null : item.getPerson().getInstall_name()));

                if ("1".equals(item.getLock())) {
                    helper.getItemView().setEnabled(true);
                    helper.setEnabled(R.id.btn_dealWith, true);
                    helper.setEnabled(R.id.refuse_Track, true);
                    helper.setTextColor(R.id.refuse_Track, getResources().getColor(R.color.title_min_color));
                    helper.setBackgroundRes(R.id.btn_dealWith, R.drawable.bg_yellow);
                    helper.setBackgroundRes(R.id.refuse_Track, R.drawable.border);
                } else {
                    helper.getItemView().setEnabled(false);
                    helper.setEnabled(R.id.btn_dealWith, false);
                    helper.setEnabled(R.id.refuse_Track, false);
                    helper.setTextColor(R.id.refuse_Track, getResources().getColor(R.color.white));
                    helper.setBackgroundRes(R.id.btn_dealWith, R.drawable.bg_disable);
                    helper.setBackgroundRes(R.id.refuse_Track, R.drawable.bg_disable);
                }
                //设置订单详情布局状态显示与隐藏
                ImageView head_state_img = helper.getItemView().findViewById(R.id.order_head_state_img);
                // The status image is hidden when is_bohui() is 1; otherwise lock "2" loads the
                // locking image and any other lock the bohui image.
                head_state_img.setVisibility(item.is_bohui() == 1 ? View.GONE : View.VISIBLE);
                Glide.with(context).load("2".equals(item.getLock()) ? R.mipmap.order_status_locking : R.mipmap.order_status_bohui).into(head_state_img);

                //单号
                try {
                    // A null serial number throws here and is swallowed, so binding continues with
                    // the remaining fields.
                    helper.setText(R.id.code, item.getSerial_number().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //订单类型
                switch (item.getOrli_type()) {
                    case 1:
                        Glide.with(_mActivity).load(R.drawable.comm_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 10:
                        Glide.with(_mActivity).load(R.drawable.night_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 20:
                        Glide.with(_mActivity).load(R.drawable.one_hour_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;

                }
                try {
                    //客户名字
                    helper.setText(R.id.order_manage_name, StringHelper.Companion.getInstance().getString(item.getShr_name()));
                    //客户地址
                    String address = item.getShr_sheng() + item.getShr_shi() + item.getShr_xian() + item.getShr_adress();
                    helper.setText(R.id.order_manage_address, StringHelper.Companion.getInstance().getString(address));
                    helper.setText(R.id.order_manage_info, StringHelper.Companion.getInstance().getString(item.getGoods_name()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Under 1 the note label is INVISIBLE, keeping its space; above 99 it reads "99+",
                // e.g. 150 shows 99+; the red count is used only on unlocked ("1") rows.
                if (item.getComm_num() != null) {
                    int notesNum = Integer.valueOf(item.getComm_num().toString().trim());
                    if (notesNum < 1) {
                        helper.setVisible(R.id.notes, View.INVISIBLE);
                    } else {
                        helper.setVisible(R.id.notes, View.VISIBLE);
                        if ("1".equals(item.getLock())) {
                            if (notesNum > 99) {
                                helper.setText(R.id.notes, Html.fromHtml("订单备注(<font color='red'>99+</font>)"));
                            } else {
                                helper.setText(R.id.notes, Html.fromHtml("订单备注(<font color='red'>" + notesNum + "</font>)"));
                            }
                        } else {
                            if (notesNum > 99) {
                                helper.setText(R.id.notes, "订单备注(99+)");
                            } else {
                                helper.setText(R.id.notes, "订单备注(" + notesNum + ")");
                            }

                        }
                    }
                } else {
                    helper.setVisible(R.id.notes, View.INVISIBLE);
                }
                // Opens NoteActivity for this order, passing the row position and the id of the
                // user stored in Hawk under "user_key".
                helper.setOnClickListener(R.id.notes, v -> {
                    Intent intent = new Intent(_mActivity, NoteActivity.class);
                    intent.putExtra("code", item.getId().toString().trim());
                    intent.putExtra("position", helper.getLayoutPosition());
                    intent.putExtra("type", "0");
                    intent.putExtra("index", 2);
                    User user = Hawk.get("user_key");
                    intent.putExtra(Order.Companion.getUSER_ID(), user.getId());
                    _mActivity.startActivity(intent);
                });
                //进入订单详情界面
                helper.getItemView().setOnClickListener(v -> {
                    // state is line_state plus one; e.g. line_state "2" gives 3 and
                    // FIXER_CLICK_EVENT2, 1 and 2 share EVENT1, and any state outside 1..6 is
                    // passed on unchanged.
                    int state = Integer.valueOf(item.getLine_state()) + 1;
                    int orderState = state;
                    Intent intent = new Intent(_mActivity, FixerOrderDetailActivity.class);
                    intent.putExtra("order", item);
                    Log.e("aaaaaaaaa", "state---" + state);
                    switch (state) {
                        case 1:
                        case 2:
                            orderState = MyConstants.FIXER_CLICK_EVENT1;
                            break;
                        case 3:
                            orderState = MyConstants.FIXER_CLICK_EVENT2;
                            break;
                        case 4:
                            orderState = MyConstants.FIXER_CLICK_EVENT3;
                            break;
                        case 5:
                            orderState = MyConstants.FIXER_CLICK_EVENT4;
                            break;
                        case 6:
                            orderState = MyConstants.FIXER_CLICK_EVENT5;
                            break;
                    }
                    intent.putExtra("order_flag", 2);
                    Log.e("aaaaaaaaaaa", "--state-" + orderState);
                    intent.putExtra("order_state", orderState);
                    // A disabled row, one whose lock is not "1", does not dispatch this click, so
                    // locked orders do not open details.
                    startActivity(intent);
                });
                helper.getItemView().setOnLongClickListener(view -> {
                    // Copies serial number, customer name, address and goods to the clipboard; the
                    // dialog is kept in copyDialog so onOrderChangeEvent can dismiss it, and it
                    // shows only if copying succeeded.
                    boolean isCopy = StringUtils.copy("单号：" + StringHelper.Companion.getInstance().getString(item.getSerial_number()) + "\n客户信息：" + StringHelper.Companion.getInstance().getString(item.getUser_name()) + "\n地址：" + StringHelper.Companion.getInstance().getString(item.getUser_address()) + "\n商品信息：" + StringHelper.Companion.getInstance().getString(item.getGoods_name()), _mActivity);
                    copyDialog = new CustomBaseDialog(_mActivity, "客户信息复制成功");
                    if (isCopy) {
                        copyDialog.show();
                    }
                    // Consumed, so the row click does not follow the long press.
                    return true;
                });
                //点击立即处理按钮
                helper.setOnClickListener(R.id.btn_dealWith, v -> {
                    // Records the order so a later ChangeServerEvent or picker confirm can use it;
                    // the pressed TextView goes to the callback.
                    orderId = String.valueOf(item.getId());
                    getInstallerHelper.execute(new GetInstallerTask(_mActivity, orderId), new GetInstallerCallback(_mActivity, (TextView) v, orderId, null));
                });
                //拒绝按钮
                helper.setOnClickListener(R.id.refuse_Track, v -> {
                    try {
                        acceptTime = StringUtils.parseStringToDate(StringHelper.Companion.getInstance().getString(item.getAccept_time()), "yyyy-MM-dd HH:mm:ss");
                    } catch (ParseException e) {
                        acceptTime = null;
                        e.printStackTrace();
                    }
                    if (acceptTime == null) {
                        helper.setVisible(R.id.refuse_Track, View.GONE);
                    }
                    currentTime = new Date();
                    if (acceptTime != null) {
                        long interval = currentTime.getTime() - acceptTime.getTime();
                        if (interval > 600000L) {
                            helper.setVisible(R.id.refuse_Track, View.GONE);
                            T.showShort(_mActivity, "接单时间超过10分钟了，不能拒单！");
                        } else {
                            // Within the window, opens the refuse page in WebViewActivity with
                            // this order's id.
                            orderId = StringHelper.Companion.getInstance().getString(item.getId() + "");
                            Intent intentWeb = new Intent(_mActivity, WebViewActivity.class);
                            intentWeb.putExtra("type", MyConstants.WEB_TYPE_REFUSE_LABEL);
                            intentWeb.putExtra(MyConstants.getInstance().WEB_TYPE_REFUSE_ODER_ID, orderId);
                            startActivity(intentWeb);
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                RecyclerAdapterHelper vh = getAdapterHelper(holder);
                if (getSize() > 0) {
                    Order myOrder;
                    try {
                        myOrder = getAll().get(position);
                        if (StringUtils.isEmpty(myOrder.getId().toString()))
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        // The countdown base set here is create_time; the timer runnable later
                        // switches it to accept_time.
                        String create_time = myOrder.getCreate_time();
                        if (StringUtils.isEmpty(create_time)) {
                            Logger.d("0接单时间有null:");
                            create_time = sTime;
                        }
                        startTime = Timestamp.valueOf(create_time);
                    } catch (IllegalArgumentException e) {
                        Logger.d("时间转换异常:" + e.getMessage());
                        // An unparseable create_time is replaced on the order itself with sTime.
                        myOrder.setCreate_time(sTime);
                        startTime = Timestamp.valueOf(sTime);
                        e.printStackTrace();
                    }
                    vh.refreshTime(R.id.cv_countdownView, startTime.getTime());
                    if (StringUtils.isEmpty(myOrder.getId().toString())) {
                        return;
                    }
                    // bindData attaches the order to the helper, which the timer runnable and
                    // onViewRecycled read back through getBean.
                    vh.bindData(myOrder);
                    if (startTime == null)
                        return;
                    // Only rows with a positive epoch time are tracked; put replaces any older
                    // helper for the same order id, so each order has at most one entry.
                    if (startTime.getTime() > 0) {
                        synchronized (mCountdownVHList) {
                            mCountdownVHList.put(myOrder.getId(), vh);
                        }
                    }

                }
            }


            @Override
            protected boolean areItemsTheSame(Order oldItem, Order newItem) {
                return oldItem.getSerial_number().equals(newItem.getSerial_number());
            }


            @Override
            protected boolean areContentsTheSame(Order oldItem, Order newItem) {
                return oldItem.getSerial_number().equals(newItem.getSerial_number());
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
                // View 回收时候，清除信息
                RecyclerAdapterHelper myViewHolder = getAdapterHelper(holder);
                Order myBoxMyOrder = (Order) myViewHolder.getBean();
                if (myBoxMyOrder != null) {
                    mCountdownVHList.remove(myBoxMyOrder.getId());
                }
            }
        };
        rvOrderList.setHasFixedSize(true); // 保证子项大小一致
        rvOrderList.setNestedScrollingEnabled(false);
        // 20-pixel grey spacing between rows.
        rvOrderList.addItemDecoration(new RecyclerSpace(20, Color.GRAY));
        rvOrderList.setLayoutManager(manager);
        rvOrderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // This fragment handles both pull-to-refresh and load-more through onRefresh and
        // onLoadmore.
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }


    @Subscribe
    public void getServerEvent(ChangeServerEvent event) {
        if (event.isDetail || !isVisible) {
            return;
        }
        clickType = -1;
        switch (event.flag) {
            case MyConstants.SERVER_CHANGE_FINISH: //通知加载
                // Posts LoadingEvent(2) and changes nothing else.
                EventBusUtils.post(new LoadingEvent(2));
                break;
            case MyConstants.SERVER_ACCEPT:
                clickType = 1;
                // falls through
            case MyConstants.SERVER_CHANGE:
                if (clickType == -1) {
                    clickType = 3;
                }
                if (StringUtils.isNotEmpty(event.orderId)) {
                    orderId = event.orderId;
                }
                if ((event.installers != null && event.installers.size() > 0)) {
                    if (ckDialog == null) {
                        // The picker is built lazily on the first non-empty installer list and
                        // reused afterwards.
                        initCkLayout();
                    }
                    // Clears the list from the previous event and the adapter's copy before the
                    // field is pointed at the new list.
                    installers.clear();
                    selFixerAdapter.getAll().clear();
                    // A new list starts with no installer chosen, so an earlier order's pick is not sent.
                    selInstaller = null;
                    installers = event.installers;
                    selFixerAdapter.addAll(installers);
                    // Replaced on every event; onOk reads clickType, orderId and selInstaller as
                    // they are at tap time, and cancel does nothing.
                    ckDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void onOk() {
                            Logger.d("确定");
                            if (selInstaller == null) {
                                T.showShort(_mActivity, "亲，请选择安装技师");
                                return;
                            }
                            ckDialog.dismiss();
                            // Dismisses first, then sends the accept or change request with the
                            // chosen installer's id.
                            reciveOrderHelper.execute(new ReciveOrderTask(_mActivity, clickType, orderId, String.valueOf(selInstaller.getId()), null), new ReciveOrderCallback(clickType, _mActivity, null));
                        }
                    });
                    ckDialog.show();
                }
                break;
        }


    }

    /**
     * Builds the installer picker: a single-check FlowTagLayout of installer names inside a
     * ShareBottomDialog titled for choosing an installer.
     */
    private void initCkLayout() {
        View mScreenView = LayoutInflater.from(_mActivity).inflate(R.layout.installer_list, null);
        tagLayout = mScreenView.findViewById(R.id.size_flow_layout);
        tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        selFixerAdapter = new TagAdapter<Installer>(_mActivity, R.layout.installer_item_tag) {
            @Override
            protected void convert(AdapterHelper viewHolder, Installer data) {
                viewHolder.setText(R.id.tv_tag, data.getInstall_name());
            }
        };
        tagLayout.setAdapter(selFixerAdapter);
        Logger.d("传递过来的安装技师" + StringHelper.Companion.getInstance().getString(orderId));
        selFixerAdapter.addAll(installers);
        // In single mode the list holds at most one index, so selInstaller ends up as that
        // installer; an empty selection clears it and prompts the user to choose.
        tagLayout.setOnTagSelectListener((parent, selectedList) -> {
            if (selectedList != null && selectedList.size() > 0) {
                for (int index : selectedList) {
                    selInstaller = (Installer) parent.getAdapter().getItem(index);
                    Logger.e("sel-->" + selInstaller.getInstall_name() + "--" + selInstaller.getId());
                }
            } else {
                selInstaller = null;
                T.showShort(_mActivity, "亲，请选择安装技师");
            }
        });
        ckDialog = new ShareBottomDialog(_mActivity, "选择技师", mScreenView);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.e("aaaaaa", "刷新1" + isVisible);
        if (adapter != null && isVisible) {
            if (mRefreshLayout != null) {
                if (adapter.getAll() == null || adapter.getSize() <= 0) {
                    mRefreshLayout.autoRefresh();
                }
                startRefreshTime();
            }
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        cancelRefreshTime();
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            endRefreshing(mRefreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消时间的更新
        cancelRefreshTime();
    }

    public void startRefreshTime() {
        // Returns at once while a timer is running; a stale timer is cancelled before a new one
        // starts.
        if (!isCancel) return;
        if (mTimer != null) {
            mTimer.cancel();
        }
        isCancel = false;
        mTimer = new Timer();
        // Fires immediately, then every 1000 ms, on the Timer's own thread, so it only posts the
        // runnable to mHandler, which applies the view changes on the thread that created the
        // fragment.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mRefreshTimeRunnable);
            }
        }, 0, 1000);
    }

    /**
     * Drops queued runnable posts, clears Glide's memory cache, marks the timer cancelled and
     * stops it; any exception is printed and swallowed.
     */
    public void cancelRefreshTime() {
        try {
            mHandler.removeCallbacks(mRefreshTimeRunnable);
            Glide.get(_mActivity).clearMemory();
            isCancel = true;
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void OnLoadMoreEvent(LoadMoreEvent event) {
        if (!isVisible) {
            return;
        }
        isLoadMore = event.isMore;
        mRefreshLayout.setEnableLoadmore(isLoadMore);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        Log.e("aaaaaa", "加载更多");
        // Moves to the next page before requesting; OnLoadListEvent steps back if that page fails.
        mPageIndex++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.e("aaaaaa", "刷新1");
        // Resets to the first page, so the reply clears the list; nothing is sent before init has
        // built the adapter.
        mPageIndex = 1;
        if (adapter != null)
            toRequest();
    }

    @Subscribe
    public void OnLoadListEvent(LoadListEvent event) {
        if (event.index != MyConstants.SERVER_ORDER_LIST_INDEX2) {
            if (mRefreshLayout.isRefreshing()) {
                endRefreshing(mRefreshLayout);
            }
            if (mRefreshLayout.isLoading()) {
                endLoadingMore(mRefreshLayout);
            }
            return;
        }
        if (!isVisible) {
            return;
        }
        PostUtil.postSuccessDelayed(mBaseLoadService);
        switch (event.code) {
            case SUCCESS:
                // On page 1 the list is cleared; an empty or null result then shows the empty
                // page, while later pages only append.
                if (mPageIndex == 1) {
                    adapter.clear();
                    if (event.orders == null || event.orders.size() <= 0) {
                        PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                    }
                }
                adapter.addAll(event.orders);
                break;
            case EXCEPTION:
                // A failed first page clears the list and shows the error page when no orders came
                // back; every failure also shows a toast.
                if (mPageIndex == 1) {
                    adapter.clear();
                    if (event.orders == null || event.orders.size() <= 0) {
                        PostUtil.postCallbackDelayed(mBaseLoadService, ErrorCallback.class);
                    }

                }
                T.showShort(_mActivity, "数据获取失败");
                Logger.e("请求异常");
                break;
            case CANCEL:
                Logger.i("请求已经取消了");
                break;
        }

        // Example: page 3 fails, the index drops back to 2, and the next load-more asks for page 3
        // again.
        if (mPageIndex == 1) {
            endRefreshing(mRefreshLayout);
        } else {
            endLoadingMore(mRefreshLayout);
            // A failed page is asked for again by the next load-more.
            if (event.code == Code.EXCEPTION) mPageIndex--;
        }
    }

    @Subscribe
    public void onOrderChangeEvent(OrderChangeEvent event) {
        if (!isVisible) return;
        String switchInfo = "";
        if (copyDialog != null && copyDialog.isShowing()) {
            copyDialog.dismiss();
        }
        if (ckDialog != null && ckDialog.isShowing()) {
            ckDialog.dismiss();
        }
        switch (event.type) {
            // FINISH1 sets its own message and falls through, so its text overrides FINISH3's
            // default and refresh is begun twice.
            case MyConstants.SERVER_CHANGE_FINISH1:
                switchInfo = "接单成功,请及时联系车主，核实车型预约安装时间！";
                beginRefreshing(mRefreshLayout);
                // falls through to show the message
            case MyConstants.SERVER_CHANGE_FINISH3:
                if (StringUtils.isEmpty(switchInfo)) {
                    switchInfo = "转单成功";
                }
                T.showShort(_mActivity, switchInfo);
                beginRefreshing(mRefreshLayout);
                break;
            case MyConstants.SERVER_CHANGE_FINISH2:
                beginRefreshing(mRefreshLayout);
                break;
        }
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        if (!isVisible) {
            return;
        }
        switch (event.mIndex) {
            case "-1":
                if(event.view!=null){
                    show_searchPw("1",event.view);
                }
                break;
            case "1":
                mPageIndex = 1;
                searchName=event.userNameOrNum;
                searchPhone=event.phone;
                searchStartTime=event.startTime;
                searchEndTime=event.endTime;
                searchIndex=event.orderType;
                toRequest();
                break;
        }
    }

    /**
     * Builds a fresh parameter set each time, from the current page and search fields, and posts
     * it; OnLoadListEvent only accepts replies tagged with the same list index.
     */
    private void toRequest() {
        mParams = new HttpParams();
        mParams.put(Order.Companion.getTYPE(), "2");


        // The page index is sent under the LIMIT key.
        mParams.put(Order.Companion.getLIMIT(), String.valueOf(mPageIndex));

        mParams.put(User.Companion.getUSERNAME(), searchName);
        mParams.put(Order.Companion.getU_PHONE(), searchPhone);
        // Empty start and end dates get defaults: a fixed early start, and today as yyyy-MM-dd for
        // the end. These are written back into the search fields and kept for later requests.
        if (StringUtils.isEmpty(searchStartTime)) {
            searchStartTime = "2016-03-01";
        }
        if (StringUtils.isEmpty(searchEndTime)) {
            searchEndTime = StringUtils.formatDateToString(new Date(), "yyyy-MM-dd");
        }
        mParams.put("selKey", searchIndex);
        mParams.put("start_time", searchStartTime);
        mParams.put("end_time", searchEndTime);
        RxLogTool.e("正在请求数据fragment2");
        EventBusUtils.post(new GetOrderEvent(MyConstants.SERVER_ORDER_LIST_INDEX2, mParams));
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

}
