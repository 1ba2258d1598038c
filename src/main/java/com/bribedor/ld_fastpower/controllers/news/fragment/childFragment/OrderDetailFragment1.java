/*
 * Shows one service order in detail: a five-step progress bar, five key/value lists (visit and
 * product, contact and address, vehicle, charges, timing counters), the installer's profile and
 * scores, and buttons to accept, transfer, reject or open notes for the order. onCreateView reads
 * the cached order and the viewer's role from Hawk and draws from them; a pull-to-refresh then
 * calls toRequest, and the matching ResponseEvent replaces mOrder, stores a service-timeline list
 * in Hawk for other screens and rebuilds every list. EventBus subscribers for picker, server,
 * reminder, response and ChangeServerEvent events drive the updates, while network work runs
 * through three TaskHelper instances. A Timer posting to mHandler every 500 ms re-renders the
 * registered countdown rows of list 5; it starts after each successful response and stops in
 * onDestroyView.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment.childFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.AdapterHelper;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.adapter.TagAdapter;
import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.NoteActivity;
import com.bribedor.ld_fastpower.controllers.WebViewActivity;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.ChangeServerEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.LoadingEvent;
import com.bribedor.ld_fastpower.event.PickEvent;
import com.bribedor.ld_fastpower.event.ReminderEvent;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.event.ServerEvent;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.bean.KVItem;
import com.bribedor.ld_fastpower.models.bean.MoneyList;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.task.GetInstallerTask;
import com.bribedor.ld_fastpower.models.task.OrderProcessing_DelayTask;
import com.bribedor.ld_fastpower.models.task.ReciveOrderTask;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myViews.ShareBottomDialog;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.PickHelper;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.view.task.GetInstallerCallback;
import com.bribedor.ld_fastpower.view.task.OrderProcessing_DelayCallback;
import com.bribedor.ld_fastpower.view.task.ReciveOrderCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnRefreshListener so the SmartRefreshLayout registered in init calls onRefresh both
 * on a user pull and on autoRefresh.
 */
public class OrderDetailFragment1 extends BaseFragment implements OnRefreshListener {

    /**
     * Bundle keys that newInstance writes the type and data under.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";
    Unbinder unbinder;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.fixer_rv_1)
    RecyclerView fixerRv1;
    @BindView(R.id.fixer_rv_2)
    RecyclerView fixerRv2;
    @BindView(R.id.fixer_rv_3)
    RecyclerView fixerRv3;
    @BindView(R.id.fixer_rv_4)
    RecyclerView fixerRv4;
    @BindView(R.id.person_icon)
    CircleImageView person_icon;
    @BindView(R.id.ratingBar1)
    SimpleRatingBar ratingBar1;
    @BindView(R.id.score_num1)
    TextView score_num1;
    @BindView(R.id.ratingBar2)
    SimpleRatingBar ratingBar2;
    @BindView(R.id.score_num2)
    TextView score_num2;
    @BindView(R.id.ratingBar3)
    SimpleRatingBar ratingBar3;
    @BindView(R.id.score_num3)
    TextView score_num3;
    @BindView(R.id.ratingBar_total)
    SimpleRatingBar ratingBarTotal;
    @BindView(R.id.score_num_total)
    TextView score_num_total;
    @BindView(R.id.fixer_rv_5)
    RecyclerView fixerRv5;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_return)
    Button btnReturn;
    @BindView(R.id.btn_note)
    Button btnNote;
    /**
     * Taken from the cached order in init and sent as "id" and "serm" by toRequest; orderId is
     * also passed to every task and can be replaced by a ChangeServerEvent carrying a non-empty
     * order id.
     */
    String orderId;
    String serial_number;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Reset to 1 on each refresh.
     */
    int mPageIndex = 1;
    @BindView(R.id.freedBack)
    Button freedBack;
    @BindView(R.id.iv_order_state_1)
    ImageView ivOrderState1;
    @BindView(R.id.tv_order_state_1)
    TextView tvOrderState1;
    @BindView(R.id.iv_order_line_1)
    ImageView ivOrderLine1;
    @BindView(R.id.iv_order_state_2)
    ImageView ivOrderState2;
    @BindView(R.id.tv_order_state_2)
    TextView tvOrderState2;
    @BindView(R.id.i_phone)
    TextView i_phone;
    @BindView(R.id.i_type)
    TextView i_type;
    @BindView(R.id.iv_order_line_2)
    ImageView ivOrderLine2;
    @BindView(R.id.iv_order_state_3)
    ImageView ivOrderState3;
    @BindView(R.id.tv_order_state_3)
    TextView tvOrderState3;
    @BindView(R.id.iv_order_line_3)
    ImageView ivOrderLine3;
    @BindView(R.id.iv_order_state_4)
    ImageView ivOrderState4;
    @BindView(R.id.tv_order_state_4)
    TextView tvOrderState4;
    @BindView(R.id.iv_order_line_4)
    ImageView ivOrderLine4;
    @BindView(R.id.iv_order_state_5)
    ImageView ivOrderState5;
    @BindView(R.id.tv_order_state_5)
    TextView tvOrderState5;
    @BindView(R.id.i_year)
    TextView i_year;
    @BindView(R.id.i_name)
    TextView i_name;

    /**
     * Task runners: delayHelper sends a newly picked appointment time, getInstallerHelper loads
     * the installers to choose from, reciveOrderHelper submits the chosen installer for the order.
     */
    private TaskHelper<String> delayHelper;
    private TaskHelper<Object> getInstallerHelper, reciveOrderHelper;
    /**
     * Backing lists of the five RecyclerViews; each initKey call builds its list from scratch
     * rather than editing the previous one.
     */
    private List<KVItem> rvKeyList1;
    private List<KVItem> rvKeyList2;
    private List<KVItem> rvKeyList3;
    private List<KVItem> rvKeyList4;
    private List<KVItem> rvKeyList5;
    /**
     * Current order. It starts as an empty Order, is replaced in init by the Hawk cache (null when
     * nothing is stored) and again by each successful response.
     */
    Order mOrder = new Order();
    /**
     * Charge lines rendered by list 4; a response with no money list swaps in an empty list so
     * initKey(4) can iterate without a null check.
     */
    List<MoneyList> moneyLists = new ArrayList<>();
    /**
     * "#.00" always prints two decimals but no leading zero below 1, e.g. 0.5 becomes ".50";
     * convert in section 4 prepends the "0" for such values.
     */
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Set true in onCreateView only when the cached line_state is "5"; while true, list 1 refuses
     * rescheduling and list 5 registers no countdown rows for ticking.
     */
    boolean hasFinish = false;
    /**
     * Viewer role read from Hawk: 1 shows accept and reject and masks the customer phone, 2 shows
     * only the transfer button and enables the ten-minute return check, any other value hides both
     * buttons.
     */
    int index_flag = 1;
    /**
     * Scratch flag reused for each row of list 5; true when the row's end time was missing or
     * unparsable and was replaced by the current time, which marks the row as still counting.
     */
    boolean isEmptyTime = false;
    /**
     * Hash of the params of the last request sent by toRequest; -1 until the first request, and
     * onResponseEvent ignores any event whose hashCode differs.
     */
    int mHashCode = -1;
    /**
     * Makes onSupportVisible trigger the automatic refresh only on the first visible call.
     */
    boolean hasRequest = false;
    Intent intent = null;
    /**
     * Tag adapter, tag layout and bottom dialog used to pick an installer; all are created lazily
     * by initCkLayout on the first ChangeServerEvent that carries installers.
     */
    private TagAdapter<Installer> selFixerAdapter;
    FlowTagLayout tagLayout;
    ShareBottomDialog ckDialog;
    private RecyclerAdapter<KVItem> adapter1, adapter2, adapter3, adapter4, adapter5;
    Installer installer;
    /**
     * Scratch timestamps reused by each timing row of list 5 inside initKey.
     */
    private Timestamp startTime, endTime;
    /**
     * Duration of the last countdown row bound or refreshed; a bound row registers for ticking
     * only when this is above zero.
     */
    long startTime2;
    SparseArray<RecyclerAdapterHelper> mCountdownVHList;//显示倒计时item的map
    private Timer mTimer;
    /**
     * Countdown display settings with days and hours shown; built into every list 5 row in
     * convert, so it has to exist before initKey(5).
     */
    DynamicConfig.Builder config;
    /**
     * Score data of the latest response, used to fill the rating bars.
     */
    Order.ScoreBean scoreBean;
    /**
     * Helper being refreshed in the current tick of mRefreshTimeRunnable.
     */
    private RecyclerAdapterHelper curMyViewhelper;

    public OrderDetailFragment1() {
        super();
    }

    /**
     * 获取fragment对象
     */
    public static OrderDetailFragment1 newInstance(int arg1, String[] arg2) {
        // The type and data are stored as fragment arguments, which the framework keeps when it
        // recreates the fragment.
        Bundle args = new Bundle();
        OrderDetailFragment1 fragment = new OrderDetailFragment1();
        args.putInt(ARG_TYPE, arg1);
        args.putStringArray(ARG_DATA, arg2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before anything touches them, and this registration pairs with the
        // unregister in onDestroyView.
        View contentView = inflater.inflate(R.layout.tab_detail_fragment1_layout, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        EventBusUtils.register(this);
        delayHelper = new TaskHelper<>();
        mCountdownVHList = new SparseArray<>();
        getInstallerHelper = new TaskHelper<>();
        reciveOrderHelper = new TaskHelper<>();
        // Hawk returns the default 1 when no role is stored.
        index_flag = Hawk.get(MyConstants.getInstance().SERVER_ORDER_TO_DETAIL_INDEX, 1);
        switch (index_flag) {
            case 1:
                btnSend.setText("接单派遣");
                btnReturn.setText("拒单退回");
                break;
            case 2:
                btnReturn.setVisibility(View.GONE);
                btnSend.setText("转单派遣");
                break;
            default:
                btnSend.setVisibility(View.GONE);
                btnReturn.setVisibility(View.GONE);
                break;
        }
        // init has to run before the state switch below because it is what loads mOrder from Hawk.
        init();
        hasFinish = false;
        int tempState = 1;
        if (mOrder != null && StringUtils.isNotEmpty(mOrder.getLine_state())) {
            String state = mOrder.getLine_state();
            int mState = -1;
            // Text codes "0" to "5" become numbers; any other text keeps mState at -1.
            switch (state) {
                case "0":
                    mState = 0;
                    break;
                case "1":
                    mState = 1;
                    break;
                case "2":
                    mState = 2;
                    break;
                case "3":
                    mState = 3;
                    break;
                case "4":
                    mState = 4;
                    break;
                case "5":
                    mState = 5;
                    break;
            }
            // Maps the line state to progress step state + 1, e.g. "2" gives step 3; -1 and "0"
            // both give step 1, and only "5" gives step 6 and marks the order finished.
            switch (mState) {
                case 1:
                    tempState = 2;
                    break;
                case 2:
                    tempState = 3;
                    break;
                case 3:
                    tempState = 4;
                    break;
                case 4:
                    tempState = 5;
                    break;
                case 5:
                    tempState = 6;
                    hasFinish = true;
                    break;
                default:
                    tempState = 1;
                    break;
            }
        }
        setState(tempState);
        // config must exist before initKey, because list 5 binds it in convert. Without a stored
        // order the lists stay empty until a refresh brings one.
        config = new DynamicConfig.Builder()
                .setShowDay(true)
                .setShowHour(true);
        if (mOrder != null) {
            initKey(1, fixerRv1, adapter1);
            initKey(2, fixerRv2, adapter2);
            initKey(3, fixerRv3, adapter3);
            initKey(4, fixerRv4, adapter4);
            initKey(5, fixerRv5, adapter5);
        }
        return contentView;
    }

    /**
     * Paints the five step icons, four arrows and five labels for steps 1 to 6: icons before the
     * current step use the _03 image, the current one _02 and later ones _01, while the first
     * state - 2 arrows use arrow_03. For example step 4 marks icons 1 to 3 done, icon 4 current,
     * icon 5 pending and fills arrows 1 and 2. Label colours move along with the step and step 6
     * turns all of them black. Values outside 1 to 6 change nothing.
     */
    private void setState(int state) {
        switch (state) {
            case 1://待接单
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_02)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_01)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_01)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01)
                        .into(ivOrderState5);
                for (ImageView iv : new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4}) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                            .into(iv);
                }
                tvOrderState1.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState3.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState4.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 2://待预约
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_02)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_01)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01)
                        .into(ivOrderState5);
                for (ImageView iv : new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4}) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                            .into(iv);
                }
                tvOrderState1.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState3.setTextColor(getResources().getColor(R.color.font));
                tvOrderState4.setTextColor(getResources().getColor(R.color.font));
                tvOrderState5.setTextColor(getResources().getColor(R.color.font));
                break;
            case 3://待出发
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_02)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01)
                        .into(ivOrderState5);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine1);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine2);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine3);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine4);
                tvOrderState1.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState3.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState4.setTextColor(getResources().getColor(R.color.font));
                tvOrderState5.setTextColor(getResources().getColor(R.color.font));
                break;
            case 4://待到达
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_02)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01)
                        .into(ivOrderState5);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine1);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine2);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine3);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine4);
                tvOrderState1.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState3.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState4.setTextColor(getResources().getColor(R.color.text_color));
                tvOrderState5.setTextColor(getResources().getColor(R.color.font));
                break;
            case 5://待确认
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_03)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_02)
                        .into(ivOrderState5);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine1);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine2);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                        .into(ivOrderLine3);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01)
                        .into(ivOrderLine4);
                tvOrderState1.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState2.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState3.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState4.setTextColor(getResources().getColor(R.color.text_black));
                tvOrderState5.setTextColor(getResources().getColor(R.color.text_color));
                break;
            case 6://已完成
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03)
                        .into(ivOrderState1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03)
                        .into(ivOrderState2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03)
                        .into(ivOrderState3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_03)
                        .into(ivOrderState4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_03)
                        .into(ivOrderState5);
                for (ImageView iv : new ImageView[]{ivOrderLine1, ivOrderLine2, ivOrderLine3, ivOrderLine4}) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_03)
                            .into(iv);
                }
                for (TextView tv : new TextView[]{tvOrderState1, tvOrderState2, tvOrderState3, tvOrderState4, tvOrderState5}) {
                    tv.setTextColor(getResources().getColor(R.color.black));
                }
                break;
        }
    }

    /**
     * Rebuilds the key/value list of one section from mOrder (or from moneyLists for section 4)
     * and installs a newly created adapter through setRv, so calling it again after a response
     * fully redraws that section.
     */
    private void initKey(int index, RecyclerView rv, final RecyclerAdapter<KVItem> adapter) {
        List<KVItem> rvKeyList = new ArrayList<>();
        switch (index) {
            case 1:
                rvKeyList1 = new ArrayList<>();
                // Row labels come from fixer_order_key1 and the loop index picks which order field
                // fills each row; indexes above 3 add no row.
                for (int j = 0; j < MyConstants.getInstance().fixer_order_key1.length; j++) {
                    switch (j) {
                        case 0://上门时间
                            rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getDay_time())));
                            break;
                        case 1://服务类型
                            rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[j],
                                    "换电瓶"));
                            break;
                        case 2://产品类型
                            rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getGoods_name())));
                            break;
                        case 3://产品名称
                            rvKeyList1.add(new KVItem(MyConstants.getInstance().fixer_order_key1[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getP_name())));
                            break;
                    }
                }
                rvKeyList = rvKeyList1;
                break;
            case 2:
                rvKeyList2 = new ArrayList<>();
                for (int j = 0; j < MyConstants.getInstance().fixer_order_key2.length; j++) {
                    switch (j) {
                        case 0://联系人
                            rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getShr_name())));
                            break;
                        case 1://联系电话
                            // The phone stays masked while the role is 1; convert in section 2
                            // looks for this text to refuse the call.
                            rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[j]
                                    , index_flag == 1 ? "接单后可见！" :
                                    StringHelper.Companion.getInstance().getString(mOrder.getShr_phone())));
                            break;
                        case 2://安装地址
                            // The province, city, district and street parts are joined with no
                            // separator into one address value.
                            rvKeyList2.add(new KVItem(MyConstants.getInstance().fixer_order_key2[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getShr_sheng()
                                            + mOrder.getShr_shi() + mOrder.getShr_xian() + mOrder.getShr_adress())));
                            break;
                    }
                }
                rvKeyList = rvKeyList2;
                break;
            case 3:
                rvKeyList3 = new ArrayList<>();
                for (int j = 0; j < MyConstants.getInstance().fixer_order_key3.length; j++) {
                    switch (j) {
                        case 0://品牌
                            rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getCar_brand())));
                            break;
                        case 1://车型
                            // The suffix is written back into mOrder before series, model, models
                            // and year are joined with single spaces.
                            if (!StringUtils.isEmpty(mOrder.getCar_year()))
                                mOrder.setCar_year(mOrder.getCar_year() + "款");
                            rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[j],
                                    StringHelper.Companion.getInstance().getString
                                            (mOrder.getCar_series() + " " + mOrder.getCar_model() + " " + mOrder.getCar_models() + " " +
                                                    mOrder.getCar_year())));
                            break;
                        case 2://来源
                            rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getParentname())));
                            break;
                        case 3://产品
                            rvKeyList3.add(new KVItem(MyConstants.getInstance().fixer_order_key3[j],
                                    StringHelper.Companion.getInstance().getString(mOrder.getChildrenname())));
                            break;
                    }
                }
                rvKeyList = rvKeyList3;
                break;
            case 4:
                rvKeyList4 = new ArrayList<>();
                // Sums the charges; a getMoney call that throws counts as 0. Example: charges 12.5
                // and 30 give rows "12.5" and "30.0" and a total of "￥: 42.50".
                float total = 0f;
                for (int i = 0; i < moneyLists.size(); i++) {
                    float sTemp;
                    try {
                        sTemp = moneyLists.get(i).getMoney();
                    } catch (Exception e) {
                        sTemp = 0;
                        e.printStackTrace();
                    }
                    total += sTemp;
                    rvKeyList4.add(new KVItem(moneyLists.get(i).getMoney_type(), sTemp + ""));
                }
                tvTotalPrice.setTextColor(_mActivity.getResources().getColor(R.color.red));
                // A zero or negative total prints the fixed "￥: 0.00" instead of going through df.
                if (total > 0) {
                    tvTotalPrice.setText("￥: " + df.format(total));
                } else {
                    tvTotalPrice.setText("￥: 0.00");
                }
                rvKeyList = rvKeyList4;
                break;
            case 5:
                rvKeyList5 = new ArrayList<>();
                String currentTime;
                for (int j = 0; j < MyConstants.getInstance().fixer_order_key4.length; j++) {
                    // The flag and the clock reading are reset for every row, so a missing time
                    // found in one row does not mark the next.
                    isEmptyTime = false;
                    currentTime = StringUtils.formatDateToString(new Date(),
                            "yyyy-MM-dd HH:mm:ss");
                    switch (j) {
                        case 0://订单编号
                            rvKeyList5.add(new KVItem(MyConstants.getInstance().fixer_order_key4[j],
                                    mOrder.getSerial_number()));
                            break;
                        case 1://抢单时间
                            // Grab-time row: duration = create_time minus qstime. A missing
                            // create_time, or text Timestamp.valueOf rejects with
                            // IllegalArgumentException (it needs yyyy-mm-dd hh:mm:ss form), falls
                            // back to now and marks the row as live, e.g. a qstime two minutes ago
                            // with no create_time gives 120000 ms and keeps counting.
                            try {
                                if (StringUtils.isEmpty(mOrder.getCreate_time())) {
                                    endTime = Timestamp.valueOf((currentTime));
                                    isEmptyTime = true;
                                } else {
                                    endTime = Timestamp.valueOf(mOrder.getCreate_time());
                                }
                            } catch (IllegalArgumentException e) {
                                endTime = Timestamp.valueOf((currentTime));
                                e.printStackTrace();
                                isEmptyTime = true;
                            }
                            try {
                                // A missing or unparsable start also falls back to now but does
                                // not mark the row as live.
                                if (StringUtils.isEmpty(mOrder.getQstime())) {
                                    startTime = Timestamp.valueOf((currentTime));
                                } else
                                    startTime = Timestamp.valueOf(mOrder.getQstime());
                            } catch (IllegalArgumentException e) {
                                startTime = Timestamp.valueOf((currentTime));
                                e.printStackTrace();
                            }
                            KVItem item = new KVItem(
                                    MyConstants.getInstance().fixer_order_key4[j]
                                    , endTime.getTime() - startTime.getTime());
                            item.setEmptyTime(isEmptyTime);
                            item.setStartTime(startTime.getTime());
                            item.setEndTime(endTime.getTime());
                            rvKeyList5.add(item);
                            Logger.e("----------isEmptyTime--------------" + isEmptyTime);
                            break;
                        case 2://下单时间
                            // Order-time row: duration = order_time minus create_time with the
                            // same fallbacks; only a missing or bad order_time marks the row as
                            // live.
                            try {
                                if (StringUtils.isEmpty(mOrder.getOrder_time())) {
                                    endTime = Timestamp.valueOf((currentTime));
                                    isEmptyTime = true;
                                } else
                                    endTime = Timestamp.valueOf(mOrder.getOrder_time());

                            } catch (IllegalArgumentException e) {
                                endTime = Timestamp.valueOf((currentTime));
                                e.printStackTrace();
                                isEmptyTime = true;
                            }
                            try {
                                if (StringUtils.isEmpty(mOrder.getCreate_time())) {
                                    startTime = Timestamp.valueOf((currentTime));
                                } else
                                    startTime = Timestamp.valueOf(mOrder.getCreate_time());
                            } catch (IllegalArgumentException e) {
                                startTime = Timestamp.valueOf((currentTime));
                                e.printStackTrace();
                            }
                            KVItem item2 = new KVItem(
                                    MyConstants.getInstance().fixer_order_key4[j]
                                    , endTime.getTime() - startTime.getTime());
                            item2.setEmptyTime(isEmptyTime);
                            item2.setStartTime(startTime.getTime());
                            item2.setEndTime(endTime.getTime());
                            rvKeyList5.add(item2);
                            Logger.e("--------------isEmptyTime----------" + isEmptyTime);
                            break;
                        case 3://要求上门时间
                            // Visit-request row: duration = order_time minus qstime with the same
                            // fallbacks.
                            try {
                                if (StringUtils.isEmpty(mOrder.getOrder_time())) {
                                    endTime = Timestamp.valueOf((currentTime));
                                    isEmptyTime = true;
                                } else
                                    endTime = Timestamp.valueOf(mOrder.getOrder_time());
                            } catch (IllegalArgumentException e) {
                                endTime = Timestamp.valueOf((currentTime));
                                isEmptyTime = true;
                                e.printStackTrace();
                            }
                            try {
                                if (StringUtils.isEmpty(mOrder.getQstime())) {
                                    startTime = Timestamp.valueOf((currentTime));
                                } else
                                    startTime = Timestamp.valueOf(mOrder.getQstime());
                            } catch (IllegalArgumentException e) {
                                startTime = Timestamp.valueOf((currentTime));
                                e.printStackTrace();
                            }

                            // When both create_time and order_time are empty the row is forced to
                            // zero and not live, since end becomes start; e.g. any qstime then
                            // yields 0 ms.
                            if (StringUtils.isEmpty(mOrder.getCreate_time()) && StringUtils.isEmpty(mOrder.getOrder_time())) {
                                endTime = startTime;
                                isEmptyTime = false;
                            }
                            KVItem item3 = new KVItem(
                                    MyConstants.getInstance().fixer_order_key4[j]
                                    , endTime.getTime() - startTime.getTime());
                            item3.setEmptyTime(isEmptyTime);
                            item3.setStartTime(startTime.getTime());
                            item3.setEndTime(endTime.getTime());
                            rvKeyList5.add(item3);
                            Logger.e("--------------isEmptyTime----------" + isEmptyTime);
                            break;
                    }
                }

                rvKeyList = rvKeyList5;
                break;
        }
        // The anonymous adapter captures index, so one class serves all five sections and its
        // bind, recycle and convert methods branch on it.
        setRv(index, rv, new RecyclerAdapter<KVItem>(_mActivity, rvKeyList, new int[]{R.layout.fixer_order_detail_item_layout}) {

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Only rows 1 to 3 of section 5 are countdowns; for a finished order they are left
                // as convert drew them and never registered for ticking.
                if (index == 5) {
                    if (hasFinish) {
                        return;
                    }
                    switch (position) {
                        case 1:
                        case 2:
                        case 3:
                            RecyclerAdapterHelper adapterHelper = getAdapterHelper(holder);
                            // The row's KVItem is bound to the helper so the timer can read it
                            // back, and the countdown view is seeded with its duration.
                            if (getSize() > 0) {
                                KVItem kvItem = getAll().get(position);
                                startTime2 = kvItem.getTime();
                                adapterHelper.bindData(kvItem);
                                adapterHelper.setUpdateShow(R.id.detail_cv_countdownView, kvItem.getTime());
                                Logger.e("--------------isEmptyTime----------" + kvItem.isEmptyTime());
                                if (kvItem.isEmptyTime()) {
                                    // A live row, whose end was replaced by now, is re-rendered
                                    // from its start time so the counter follows the current
                                    // clock.
                                    adapterHelper.refreshTime(R.id.detail_cv_countdownView, kvItem.getStartTime());
                                }

                                // Only rows with a positive duration join mCountdownVHList, keyed
                                // by position; the lock is the same one mRefreshTimeRunnable holds
                                // while iterating.
                                if (startTime2 > 0) {
                                    synchronized (mCountdownVHList) {
                                        mCountdownVHList.put(position, adapterHelper);
                                        Logger.e("put--" + position);
                                    }
                                }
                            }
                            break;
                    }
                }

            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                super.onViewRecycled(holder);
                // Drops the recycled holder's position from the tick map so the timer no longer
                // updates a view that RecyclerView may rebind to another row.
                RecyclerAdapterHelper helper = getAdapterHelper(holder);
                KVItem item = (KVItem) helper.getBean();
                if (item != null) {
                    mCountdownVHList.remove(holder.getLayoutPosition());
                }
            }

            @Override
            protected void convert(RecyclerAdapterHelper helper, KVItem item) {
                // Layout position of the row being drawn, used below to give single rows special
                // behaviour.
                final int pos = helper.getLayoutPosition();
                switch (index) {
                    case 1:
                        switch (pos) {
                            case 0:
                                // Row 0 of section 1 (visit time) opens a date-time picker unless
                                // the order is finished or not yet accepted; the chosen time comes
                                // back through getTimePickEvent.
                                helper.getItemView().setOnClickListener(v -> {
                                    if ("5".equals(mOrder.getLine_state()) || hasFinish) {
                                        RxToast.warning("订单已完结，不能预约");
                                        return;
                                    }
                                    //修改预约时间
                                    if (index_flag != 1) {
                                        PickHelper.Companion.getInstance().onYearMonthDayTimePicker(_mActivity, "预约时间");
                                    } else
                                        RxToast.warning("您还未接单，不能预约");
                                });
                                break;
                        }
                        break;
                    case 2:
                        switch (pos) {
                            case 1://拨打电话
                                // Row 1 of section 2 shows a call icon; a tap on an unmasked
                                // number stores it in callPhone and shows the call dialog, built
                                // on first use, and startCallPhone later dials callPhone.
                                helper.setVisible(R.id.iv_callPhone, View.VISIBLE);
                                helper.getItemView().setOnClickListener(v -> {
                                    Log.e("aaaaaaaaaaaaaaaaaa", "拨打电话");
                                    if (StringUtils.isNotEmpty(item.getValue())) {
                                        if (item.getValue().contains("接单后可见"))
                                            RxToast.warning("接单后再拨打");
                                        else {
                                            callPhone = StringHelper.Companion.getInstance().getString(item.getValue());
                                            if (callPhoneDialog == null)
                                                initCallPhone();
                                            callPhoneDialog.show();
                                        }
                                    }

                                });
                                break;
                        }
                        break;
                    case 4:
                        // Section 4 values: empty or unparsable text becomes 0; "0.5" formats to
                        // ".50" and gains a leading "0" to read "0.50". Negative amounts are shown
                        // green, others red, right-aligned with the currency prefix.
                        double value;
                        if (StringUtils.isNotEmpty(item.getValue())) {
                            try {
                                value = Double.valueOf(item.getValue());
                            } catch (Exception e) {
                                value = 0;
                                e.printStackTrace();
                            }
                        } else
                            value = 0;
                        String temp;
                        try {
                            temp = df.format(value);
                        } catch (Exception e) {
                            temp = "0.00";
                            e.printStackTrace();
                        }
                        if (value <= 1 && value >= 0) {
                            temp = "0" + temp;
                        }
                        if (value < 0) {
                            helper.setTextColor(R.id.tv_value, getResources().getColor(R.color.green));
                        } else {
                            helper.setTextColor(R.id.tv_value, getResources().getColor(R.color.red));
                        }
                        helper.setGravity(R.id.tv_value, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        helper.setText(R.id.tv_value, "￥: " + StringHelper.Companion.getInstance().getString(temp));
                        break;
                    case 5:
                        // Every section 5 row first gets the shared countdown config; rows 1 to 3
                        // then show the countdown seeded with their duration, while other rows,
                        // such as the serial number, switch back to plain text.
                        helper.setDynamicShow(R.id.detail_cv_countdownView, config.build());
                        helper.setVisible(R.id.tv_value, View.GONE);
                        helper.setVisible(R.id.detail_cv_countdownView, View.VISIBLE);
                        switch (pos) {
                            case 1://抢单时间
                            case 2: //下单时间
                            case 3: //要求上门时间
                                helper.setUpdateShow(R.id.detail_cv_countdownView, item.getTime());
                                break;
                            default:
                                helper.setVisible(R.id.tv_value, View.VISIBLE);
                                helper.setVisible(R.id.detail_cv_countdownView, View.GONE);
                                break;
                        }
                        break;
                }
                // The key is always set, but section 4 skips the raw value because its formatted
                // text was already written above.
                helper.setText(R.id.tv_key, item.getKey());
                if (index != 4)
                    helper.setText(R.id.tv_value, item.getValue());


            }

            @Override
            protected boolean areContentsTheSame(KVItem oldItem, KVItem newItem) {
                // Both comparisons answer false, so no two items are ever reported as the same
                // item or as unchanged.
                return false;
            }

            @Override
            protected boolean areItemsTheSame(KVItem oldItem, KVItem newItem) {
                return false;
            }
        });
    }

    //接收事件
    @Subscribe
    public void getTimePickEvent(PickEvent event) {
        // Reacts only to the date-time picker; an empty result is ignored.
        if (event.flag == MyConstants.PICKER_YEAR_MONTH_DAY_TIME) {
            String result = event.result;
            Logger.e("return time :" + result);
            if (StringUtils.isEmpty(result))
                return;
            try {
                // Now is cut to whole minutes by formatting and reparsing, so picking the current
                // minute passes: at 14:30:40 a pick of 14:30 is accepted and 14:29 is rejected; an
                // unparsable result also stops here.
                String temp = StringUtils.formatDateToString(new Date(), "yyyy-MM-dd HH:mm");
                Date now = StringUtils.parseStringToDate(temp, "yyyy-MM-dd HH:mm");
                Date date = StringUtils.parseStringToDate(result, "yyyy-MM-dd HH:mm");
                if (date.getTime() < now.getTime()) {
                    RxToast.error("时间设置不合理");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // The local order and section 1 are updated first, then the delay task sends order_id
            // and delay_time for the order.
            mOrder.setDay_time(result);
            initKey(1, fixerRv1, adapter1);

            mParams = new HttpParams();
            mParams.put("order_id", orderId);
            mParams.put("delay_time", result);
            delayHelper.execute(new OrderProcessing_DelayTask(_mActivity, mParams), new OrderProcessing_DelayCallback(_mActivity, null));
        }
    }

    //设置recyclerView的数据结构
    private void setRv(int index, RecyclerView rv, RecyclerAdapter<KVItem> adapter) {
        // The divider is added on the first call only, so refreshes do not stack them.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(_mActivity);
        // Each call installs a new vertical LinearLayoutManager and the given adapter, replacing
        // whatever the RecyclerView held before.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        if (rv.getItemDecorationCount() == 0) {
            // Section 4 gets a different RecyclerSpace size than the other sections.
            if (index != 4)
                rv.addItemDecoration(new RecyclerSpace(2, Color.DKGRAY));
            else
                rv.addItemDecoration(new RecyclerSpace(1, Color.DKGRAY));
        }

        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void startCallPhone() {
        // After the base handling, dials the number saved by the section 2 row click.
        super.startCallPhone();
        requestCallPhone(callPhone);
    }

    private void init() {
        // When Hawk holds no order, mOrder becomes null and orderId and serial_number are left
        // null, so toRequest sends them unset.
        mOrder = Hawk.get(MyConstants.getInstance().SERVER_ORDER_TO_DETAIL_KEY);
        if (mOrder != null) {
            orderId = mOrder.getId() + "";
            serial_number = mOrder.getSerial_number();
        }
        // Registered here so pull and autoRefresh reach onRefresh.
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first visible call triggers one automatic refresh; later visible calls refresh again
        // only while adapter1 exists and holds no rows.
        if (!hasRequest && mRefreshLayout != null) {
            hasRequest = true;
            mRefreshLayout.autoRefresh();
        }
        if (adapter1 != null && isVisible && mRefreshLayout != null)
            if (adapter1.getAll() == null || adapter1.getSize() <= 0)
                mRefreshLayout.autoRefresh();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the screen stops a running refresh spinner so it does not stay spinning on
        // return.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing())
            endRefreshing(mRefreshLayout);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "刷新");
        mPageIndex = 1;
        toRequest();
    }

    private void toRequest() {
        // The hash of these params is remembered so onResponseEvent handles only the response to
        // this latest request.
        mParams = new HttpParams();
        mParams.put("id", orderId);
        mParams.put("serm", serial_number);
        mHashCode = mParams.hashCode();
        MyRequestHelper.Companion.getInstance().getRequest(_mActivity, HttpHelper.getOrder_detail(), mParams);
    }

    @Subscribe
    public void onServerEvent(ServerEvent event) {
        // Another screen posts SERVER_ORDER_RECORD_REQUEST to make this fragment reload the order.
        if (event.flag == MyConstants.SERVER_ORDER_RECORD_REQUEST)
            toRequest();
    }

    @Subscribe
    public void showBtnReminderEvent(ReminderEvent event) {
        // The first flag shows the feedback button, whose click reposts as
        // REMINDER_BTN_SHOW_FREED_BACK_DIALOG; SERVER_CLEAR_PUSH_SUCCESS hides it. The listener is
        // reassigned on every show.
        switch (event.flag) {
            case MyConstants.REMINDER_CANCEL_FREED_BACK_DIALOG:
                freedBack.setVisibility(View.VISIBLE);
                freedBack.setOnClickListener(v -> {
                    EventBusUtils.post(new ReminderEvent(MyConstants.getInstance().REMINDER_BTN_SHOW_FREED_BACK_DIALOG));
                });
                break;
            case MyConstants.SERVER_CLEAR_PUSH_SUCCESS:
                freedBack.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Installers shown by the picker dialog; each ChangeServerEvent with installers replaces this
     * list.
     */
    ArrayList<Installer> installers = new ArrayList<>();

    //监听采集的数据
    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Events for other requests are ignored; for a match the spinner stops before the body is
        // inspected, so it also stops on failure.
        if (event.hashCode == mHashCode) {
            endRefreshing(mRefreshLayout);
            if (event.mResponse.body().state == 1) {
                if (event.mResponse.body().data != null) {
                    Gson gson;
                    try {
                        gson = new Gson();
                        // The untyped data is converted into Order by writing it back to JSON and
                        // parsing that; malformed data throws JsonSyntaxException, is caught and
                        // leaves the screen unchanged.
                        Type type = new TypeToken<Order>() {
                        }.getType();
                        Order order = gson.fromJson(new Gson().toJson(event.mResponse.body().data), type);
                        if (order != null) {
                            mOrder = order;
                            scoreBean = mOrder.getScore();
                            // Bar 1 shows type1, bar 3 shows type2, bar 2 is always zero and the
                            // total is their mean, e.g. 4 and 5 give 4.5.
                            if (scoreBean != null) {
                                ratingBar1.setRating((float) scoreBean.getType1());
                                score_num1.setText(String.valueOf(scoreBean.getType1()));
                                ratingBar2.setRating(0);
                                score_num2.setText("0");
                                ratingBar3.setRating((float) scoreBean.getType2());
                                score_num3.setText(String.valueOf(scoreBean.getType2()));
                                ratingBarTotal.setRating((float) ((scoreBean.getType1() + scoreBean.getType2()) / 2.0));
                                score_num_total.setText(String.valueOf((scoreBean.getType1() + scoreBean.getType2()) / 2.0));
                            }
                            installer = mOrder.getPerson();
                            if (installer != null) {
                                MyGlideUtils.Companion.getInstance().setImg(_mActivity.getApplicationContext(), person_icon,
                                        StringHelper.Companion.getInstance().getString(installer.getInstall_pic()), R.drawable.defalt_head);
                                // An empty installer name puts placeholders in name, phone and
                                // year; with a name, install_type "1" to "3" picks the role label
                                // and other values leave i_type as it was.
                                if (StringUtils.isEmpty(installer.getInstall_name())) {
                                    i_name.setText("暂无信息");
                                    i_phone.setText("暂无信息");
                                    i_year.setText("暂无信息");
                                } else {
                                    i_name.setText(installer.getInstall_name());
                                    i_phone.setText(installer.getInstall_phone());
                                    if ("未登记".equals(installer.getInstall_year())) {
                                        i_year.setText("未登记");
                                    } else {
                                        try {
                                            i_year.setText(installer.getInstall_year());
                                        } catch (Exception e) {
                                            Logger.i("异常");
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (StringUtils.isNotEmpty(installer.getInstall_type())) {
                                    switch (installer.getInstall_type()) {
                                        case "1":
                                            i_type.setText("全职");
                                            break;
                                        case "2":
                                            i_type.setText("兼职");
                                            break;
                                        case "3":
                                            i_type.setText("转单");
                                            break;
                                    }
                                }
                                if (StringUtils.isNotEmpty(installer.getInstall_pic())) {
                                    try {
                                        //加载图片
                                        MyGlideUtils.Companion.getInstance().setImg(_mActivity.getApplicationContext(), person_icon,
                                                installer.getInstall_pic(), R.drawable.defalt_head);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                i_name.setText("暂无信息");
                                i_phone.setText("暂无信息");
                                i_year.setText("暂无信息");
                            }
                            moneyLists = mOrder.getMoney();
                            if (moneyLists == null) {
                                moneyLists = new ArrayList<>();
                            }

                            //服务进程
                            List<KVItem> items = new ArrayList<>();
                            // Service-timeline durations: each is the later time minus the
                            // earlier, now minus the earlier when only the later one is empty,
                            // otherwise 0; e.g. qstime 10:00:00 and create_time 10:05:00 give
                            // qdTime 300000 ms. A parse failure aborts the block, so durations
                            // after it stay 0.
                            String qs = StringHelper.Companion.getInstance().getString(mOrder.getQstime());
                            String day = StringHelper.Companion.getInstance().getString(mOrder.getDay_time());
                            String dd = StringHelper.Companion.getInstance().getString(mOrder.getCreate_time());
                            String cf = StringHelper.Companion.getInstance().getString(mOrder.getCftime());
                            String zy = StringHelper.Companion.getInstance().getString(mOrder.getDdtime());
                            String wc = StringHelper.Companion.getInstance().getString(mOrder.getZytime());
                            String order_time = StringHelper.Companion.getInstance().getString(mOrder.getOrder_time());

                            long current = System.currentTimeMillis();
                            //抢单时长
                            long qdTime = 0;
                            //出发时长
                            long cfTime = 0;
                            //完成时长
                            long wcTime = 0;
                            long zyTime = 0;
                            try {
                                qdTime = StringUtils.isNotEmpty(dd) && StringUtils.isNotEmpty(qs) ? Timestamp.valueOf(dd).getTime() - Timestamp.valueOf(qs).getTime() : StringUtils.isEmpty(dd) && StringUtils.isNotEmpty(qs) ? current - Timestamp.valueOf(qs).getTime() : 0;
                                cfTime = StringUtils.isNotEmpty(zy) && StringUtils.isNotEmpty(cf) ? Timestamp.valueOf(zy).getTime() - Timestamp.valueOf(cf).getTime() : StringUtils.isEmpty(zy) && StringUtils.isNotEmpty(cf) ? current - Timestamp.valueOf(cf).getTime() : 0;
                                zyTime = StringUtils.isNotEmpty(order_time) && StringUtils.isNotEmpty(wc) ? Timestamp.valueOf(order_time).getTime() - Timestamp.valueOf(wc).getTime() : StringUtils.isEmpty(order_time) && StringUtils.isNotEmpty(wc) ? current - Timestamp.valueOf(wc).getTime() : 0;
                                wcTime = StringUtils.isNotEmpty(order_time) && StringUtils.isNotEmpty(qs) ? Timestamp.valueOf(order_time).getTime() - Timestamp.valueOf(qs).getTime() : StringUtils.isEmpty(order_time) && StringUtils.isNotEmpty(qs) ? current - Timestamp.valueOf(qs).getTime() : 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The rows are stored in Hawk before SERVER_ORDER_RECORD_BACK is
                            // posted, so a subscriber reading the key on that event finds the new
                            // list.
                            items.add(new KVItem("time1", qs, 0));
                            items.add(new KVItem("time3", dd, qdTime));
                            items.add(new KVItem("time2", day, 0));
                            items.add(new KVItem("time4", cf, cfTime));
                            items.add(new KVItem("time5", zy, zyTime));
                            items.add(new KVItem("time6", wc, wcTime));
                            Hawk.put(MyConstants.getInstance().SERVER_ORDER_RECORD_KEY, items);
                            EventBusUtils.post(new ServerEvent(MyConstants.SERVER_ORDER_RECORD_BACK));
                            // An unparsable or null line_state keeps 1 and gives step 2; "3" gives
                            // step 4.
                            int state = 1;
                            try {
                                state = Integer.valueOf(mOrder.getLine_state());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            setState(state + 1);
                            initKey(1, fixerRv1, adapter1);
                            initKey(2, fixerRv2, adapter2);
                            initKey(3, fixerRv3, adapter3);
                            initKey(4, fixerRv4, adapter4);
                            initKey(5, fixerRv5, adapter5);
                            // Starts the ticker; when it is already running, isCancel is false and
                            // the call does nothing.
                            startRefreshTime();
                            //超过退回时限则隐藏退回按钮
                            if (index_flag == 2) {
                                Date tempDate = null;
                                try {
                                    tempDate = StringUtils.parseStringToDate(
                                            StringHelper.Companion.getInstance().getString(mOrder.getCreate_time()),
                                            "yyyy-MM-dd HH:mm:ss");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                Date currentDate = new Date();
                                if (tempDate == null) {
                                    btnReturn.setVisibility(View.GONE);
                                }
                                if (tempDate != null) {
                                    //时间差
                                    long time = currentDate.getTime() - tempDate.getTime();
                                    Log.e("aaaaaaaaa", tempDate + "interval------" + time + "============current:" + tempDate);
                                    if ((time - 600000L) > 0)
                                        btnReturn.setVisibility(View.GONE);
                                    else {
                                        btnReturn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // On failure the stored timeline is cleared and SERVER_ORDER_RECORD_BACK is still
                // posted, so listeners see the empty value.
                RxToast.error("获取失败");
                Hawk.put(MyConstants.getInstance().SERVER_ORDER_RECORD_KEY, null);
                EventBusUtils.post(new ServerEvent(MyConstants.SERVER_ORDER_RECORD_BACK));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps events from arriving while views are released; the timer
        // cancel and task destroy run only when binding had happened.
        EventBusUtils.unregister(this);
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            cancelRefreshTime();
            delayHelper.destroy();
        }
    }


    @OnClick({R.id.btn_send, R.id.btn_return, R.id.btn_note})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // index_flag 2 also sets isToOther so the later dialog confirmation is submitted
                // as a transfer.
                EventBusUtils.post(new LoadingEvent(1));
                switch (index_flag) {
                    case 1:
                        //弹窗安装选择
                        getInstallerHelper.execute(new GetInstallerTask(_mActivity,
                                orderId), new GetInstallerCallback(_mActivity,
                                null, orderId, null, true));
                        break;
                    case 2:
                        isToOther = true;
                        getInstallerHelper.execute(new GetInstallerTask(_mActivity,
                                StringHelper.Companion.getInstance().getString(orderId)), new GetInstallerCallback(_mActivity,
                                null, orderId, "转单的技师", true));
                        break;
                }
                break;
            case R.id.btn_return:
                // Reject opens the refusal web page in detail mode with the order id.
                Intent intent = new Intent(_mActivity, WebViewActivity.class);
                //跳转到webView
                intent.putExtra("type", MyConstants.WEB_TYPE_REFUSE_LABEL);
                intent.putExtra("isDetail", true);
                intent.putExtra(MyConstants.getInstance().WEB_TYPE_REFUSE_ODER_ID, orderId);
                startActivity(intent);
                break;

            case R.id.btn_note:
                // The note intent carries the order id, type "0" and the current role.
                this.intent = new Intent(_mActivity, NoteActivity.class);
                this.intent.putExtra("code", orderId);
                this.intent.putExtra("type", "0");
                this.intent.putExtra("index", index_flag);
                startActivity(this.intent);
                break;

        }
    }

    /**
     * Set by the transfer button; consumed and cleared by the installer dialog's onOk.
     */
    boolean isToOther = false;

    /**
     * Operation codes passed to ReciveOrderTask and ReciveOrderCallback: RECIVE for accept,
     * RECIVE_SHOW for change, RECIVE_SHOW_DIALOG for a confirmed transfer.
     */
    private static final int NONE_OPERATION = -1;
    private static final int RECIVE = 1;
    private static final int RECIVE_SHOW = 2;
    private static final int RECIVE_SHOW_DIALOG = 3;
    int clickType = NONE_OPERATION;

    //接收安装技师event
    @Subscribe
    public void getServerEvent(ChangeServerEvent event) {
        // Only events marked for the detail screen pass; each one resets clickType and posts
        // LoadingEvent(2) before branching.
        if (!event.isDetail)
            return;
        clickType = NONE_OPERATION;
        EventBusUtils.post(new LoadingEvent(2));
        switch (event.flag) {
            // SERVER_ACCEPT has no break and falls through into SERVER_CHANGE, so both share the
            // dialog code; accept keeps RECIVE while a lone SERVER_CHANGE gets RECIVE_SHOW.
            case MyConstants.SERVER_ACCEPT:
                clickType = RECIVE;
            case MyConstants.SERVER_CHANGE:
                //显示安装技师dialog
                if (clickType == NONE_OPERATION)
                    clickType = RECIVE_SHOW;
                if (StringUtils.isNotEmpty(event.orderId))
                    orderId = event.orderId;
                // initCkLayout must run before selFixerAdapter is used; both lists are then
                // cleared and the event's installers loaded, so the picker shows only this event's
                // installers. No installers means no dialog.
                if (event.installers != null && event.installers.size() > 0) {
                    if (ckDialog == null)
                        initCkLayout();
                    installers.clear();
                    selFixerAdapter.getAll().clear();
                    installers = event.installers;
                    selFixerAdapter.addAll(installers);
                    // onOk demands a selection; a pending transfer turns clickType into
                    // RECIVE_SHOW_DIALOG once and clears isToOther, then the chosen installer id
                    // is submitted with orderId.
                    ckDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
                        @Override
                        public void onOk() {
                            Logger.d("确定");
                            if (selInstaller == null) {
                                RxToast.warning("亲，请选择安装技师");
                                return;
                            }
                            ckDialog.dismiss();
                            EventBusUtils.post(new LoadingEvent(1));
                            if (isToOther) {
                                clickType = RECIVE_SHOW_DIALOG;
                                isToOther = false;
                            }
                            reciveOrderHelper.execute(new ReciveOrderTask(_mActivity,
                                    clickType, orderId, selInstaller.getId() + "", null),
                                    new ReciveOrderCallback(clickType, _mActivity, null, true));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    ckDialog.show();
                }
                break;
            // Finish results close the host activity, while SERVER_CHANGE_FINISH_ERROR leaves it
            // open.
            case MyConstants.SERVER_CHANGE_FINISH:
                _mActivity.finish();
                break;
            case MyConstants.SERVER_CHANGE_FINISH_ERROR:
                break;
            case MyConstants.SERVER_CHANGE_FINISH1:
            case MyConstants.SERVER_CHANGE_FINISH2:
            case MyConstants.SERVER_CHANGE_FINISH3:
                _mActivity.finish();
                break;
        }

    }

    /**
     * Installer picked in the tag layout; null after the selection is cleared, which onOk rejects.
     */
    private Installer selInstaller;

    /**
     * Builds the picker: each tag shows install_name, and a selection maps tag positions back to
     * Installer objects; with several selected positions the last one iterated is kept.
     */
    private void initCkLayout() {
        View chooseView = LayoutInflater.from(_mActivity).inflate(
                R.layout.installer_list, null);
        tagLayout = chooseView.findViewById(R.id.size_flow_layout);
        tagLayout.setTagCheckedMode(1);
        selFixerAdapter = new TagAdapter<Installer>(_mActivity, R.layout.installer_item_tag) {
            @Override
            protected void convert(AdapterHelper helper, Installer item) {
                helper.setText(R.id.tv_tag, item.getInstall_name());
            }
        };
        tagLayout.setAdapter(selFixerAdapter);

        Logger.d("传递过来的安装技师" + StringHelper.Companion.getInstance().getString(mOrder.getId() + ""));
        selFixerAdapter.addAll(installers);
        tagLayout.setOnTagSelectListener((parent, selectedList) -> {
            if (selectedList != null && selectedList.size() > 0) {
                for (Object index : selectedList) {
                    selInstaller = (Installer) parent.getAdapter().getItem((Integer) index);
                    Logger.e("sel-->" + selInstaller.getInstall_name() + "--" + selInstaller.getId());
                }
            } else {
                selInstaller = null;
                RxToast.warning("亲，请选择安装技师");
            }
        });
        // The dialog wraps the inflated picker view; it is reused for later events because
        // ckDialog is checked before calling this method.
        ckDialog = new ShareBottomDialog(_mActivity, "选择技师", chooseView);
    }


    /**
     * isCancel is the guard: it is true only when no timer runs, at first use or after
     * cancelRefreshTime. The task fires at once and then every 500 ms on the Timer's thread and
     * hands the work to mHandler.
     */
    public void startRefreshTime() {
        if (!isCancel)
            return;
        if (mTimer != null) {
            mTimer.cancel();
        }
        isCancel = false;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mRefreshTimeRunnable);
            }
        }, 0, 500);
    }

    public void cancelRefreshTime() {
        // Sets isCancel so a later start can reschedule, stops the timer and drops runnables
        // already queued; it also clears Glide's memory cache, and any failure is only printed.
        try {
            Glide.get(_mActivity).clearMemory();
            isCancel = true;
            if (null != mTimer) {
                mTimer.cancel();
            }
            mHandler.removeCallbacks(mRefreshTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131821220)
    public void onViewClicked() {
    }

    /**
     * Created with the fragment, so runnables posted from the Timer thread run on the looper of
     * the creating thread.
     */
    private Handler mHandler = new Handler();
    private boolean isCancel = true;

    //刷新所有显示倒计时的items
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isVisible) {
                return;
            }
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    curMyViewhelper = mCountdownVHList.get(key);
                    KVItem item = (KVItem) curMyViewhelper.getBean();
                    startTime2 = item.getTime();
                    Logger.e("put--" + key + item.isEmptyTime());
                    if (item.isEmptyTime()) {
                        curMyViewhelper.refreshTime(R.id.detail_cv_countdownView, item.getStartTime());
                    }
                }
            }

        }
    };


}
