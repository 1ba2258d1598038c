/*
 * Shows a pull-to-refresh, pageable list of type "3" orders, each row with a running countdown
 * from its create time and a five-step progress bar. A refresh or load-more calls toRequest, which
 * posts a GetOrderEvent over EventBus. The reply comes back as a LoadListEvent tagged
 * FIXER_ORDER_LIST_INDEX3: page 1 clears the adapter and later pages append to it. A Timer fires
 * every 500 ms and posts mRefreshTimeRunnable to the main thread, which ticks the countdown of
 * every holder in mCountdownVHList; onBindViewHolder adds holders to that map and onViewRecycled
 * removes them. Tapping a row opens the detail screen and remembers its position, and a later
 * FixerEvent either reloads the list or moves that row one step forward.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.event.GetOrderEvent;
import com.bribedor.ld_fastpower.event.LoadListEvent;
import com.bribedor.ld_fastpower.event.LoadMoreEvent;
import com.bribedor.ld_fastpower.event.SearchEvent;
import com.bribedor.ld_fastpower.fixer.FixerOrderDetailActivity;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myokgo.PostUtil;
import com.bribedor.ld_fastpower.myokgo.callback.EmptyCallback;
import com.bribedor.ld_fastpower.myokgo.callback.ErrorCallback;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.shizhefei.task.Code;
import com.vondear.rxtool.RxLogTool;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class FixerFragment3 extends BaseFragment implements OnRefreshLoadmoreListener {

    /**
     * Bundle keys under which newInstance stores its type and data arguments.
     */
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";
    @BindView(R.id.rv_orderList)
    RecyclerView rvOrderList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    private List<Order> orderList = new ArrayList<>();
    private RecyclerAdapter<Order> adapter;
    /**
     * Adapter position of the row last tapped; -1 means no row has been opened yet, and
     * reRefreshItem ignores events while it stays -1.
     */
    int to_detail_position = -1;
    /**
     * Scratch value shared by convert and the click listener: first line_state plus one, then, in
     * the click listener only, replaced by the detail-screen code.
     */
    int state = -1;
    private Handler mHandler = new Handler();
    /**
     * Holder being updated during the current timer pass.
     */
    private RecyclerAdapterHelper curMyViewhelper;
    /**
     * True while no timer is running; startRefreshTime only creates a new Timer when this is true,
     * and cancelRefreshTime sets it back.
     */
    private boolean isCancel = true;
    private Timer mTimer;
    DynamicConfig.Builder config;
    /**
     * Fallback create time, used when an order has none or its value fails to parse. It is in the
     * yyyy-mm-dd hh:mm:ss form that Timestamp.valueOf requires.
     */
    String sTime = "2016-08-01 00:00:00";
    /**
     * Written by both the timer runnable and onBindViewHolder; both run on the main thread, so
     * they do not overlap.
     */
    Timestamp startTime;
    /**
     * Page number sent as the LIMIT parameter. Value 1 means a refresh, so the next reply clears
     * the list before adding to it.
     */
    int mPageIndex = 1;
    boolean isLoadMore = true;
    /**
     * Search filters set by a "fixer_1" SearchEvent; toRequest puts searchName and searchPhone
     * into every request.
     */
    String searchName="";
    String searchPhone="";
    String searchIndex="";

    /**
     * Packs the type and data into the arguments bundle of a new fragment.
     */
    public static FixerFragment3 newInstance(int type,String[] data) {
        Bundle bundle = new Bundle();
        FixerFragment3 fragment = new FixerFragment3();
        bundle.putInt(ARG_TYPE, type);
        bundle.putStringArray(ARG_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound holders whose countdown the timer must keep ticking, keyed by order id. Every access
     * in this file is wrapped in synchronized on the map itself.
     */
    SparseArray<RecyclerAdapterHelper> mCountdownVHList;
    /**
     * Runs on the main thread, posted through mHandler by QmcmsTimerTask every 500 ms. It does
     * nothing while the fragment is hidden or no holder is registered.
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isVisible){
                return;
            }
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    int key = mCountdownVHList.keyAt(i);
                    curMyViewhelper = mCountdownVHList.get(key);
                    try {
                        // Each pass re-reads create_time from the order bound to the holder, so a
                        // changed order shows at once on the next tick.
                        String createTime = ((Order) curMyViewhelper.getBean()).getCreate_time();
                        if(StringUtils.isEmpty(createTime)){
                            Logger.d("创建时间有null:");
                            createTime=sTime;
                        }
                        // Timestamp.valueOf throws IllegalArgumentException unless the string is
                        // in yyyy-mm-dd hh:mm:ss[.f] form: "2016-08-01 00:00:00" parses,
                        // "2016/08/01" throws.
                        startTime = Timestamp.valueOf(createTime);
                        long startTimeMiao = startTime.getTime();
                        curMyViewhelper.refreshTime(R.id.cv_countdownView, startTimeMiao);
                    }catch (IllegalArgumentException e){
                        Logger.d("时间转换异常:"+e.getMessage());
                        ((Order) curMyViewhelper.getBean()).setCreate_time(sTime);
                        startTime = Timestamp.valueOf(sTime);
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment1_layout, container, false);
        // Binding must come before init(), which uses rvOrderList and mRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        // Needed for the @Subscribe handlers below; onDestroyView unregisters.
        EventBusUtils.register(this);
        init();
        // LoadSir wraps the list so it can swap in empty or error pages; tapping such a page
        // triggers autoRefresh, which calls onRefresh.
        mBaseLoadService = LoadSir.getDefault().register(rvOrderList, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                mRefreshLayout.autoRefresh();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when visible, because OnLoadListEvent drops replies that arrive while the
        // fragment is hidden.
        if (isVisible) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void init() {

        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        // Must exist before the adapter binds rows and before the timer starts, since both use it.
        mCountdownVHList = new SparseArray<>();
        adapter = new RecyclerAdapter<Order>(_mActivity, orderList, R.layout.fixer_fragment1_item_layout) {

            @Override
            protected void convert(RecyclerAdapterHelper helper, Order item) {

                // Rebuilt for every row; the countdown shows both days and hours.
                config = new DynamicConfig.Builder()
                        // 时 是否显示
                        .setShowHour(true)
                        .setShowDay(true);
                helper.setDynamicShow(R.id.cv_countdownView, config.build());
                // A missing lock defaults to "1". Only "2" picks the locking image below; any
                // other value picks the other one.
                if (StringUtils.isEmpty(item.getLock())){
                    item.setLock("1");
                }
                    helper.setImageUrl(R.id.person_icon, item.getPerson() == null ? null : item.getPerson().getInstall_pic(), R.drawable.defalt_head);
                helper.setText(R.id.install_name, StringHelper.Companion.getInstance().getString(item.getPerson() == null ? null : item.getPerson().getInstall_name()));

                ImageView iv_bohui = helper.getItemView().findViewById(R.id.order_head_state_img);
                // The status image is hidden when is_bohui() is 1 and shown for any other value.
                iv_bohui.setVisibility(item.is_bohui() == 1 ? View.GONE : View.VISIBLE);
                Glide.with(context)
                        .load("2".equals(item.getLock()) ? R.mipmap.order_status_locking : R.mipmap.order_status_bohui)
                        .into(iv_bohui);


                try {
                    // If getSerial_number() returns null, the NullPointerException is caught and
                    // the order code text is not set for this row.
                    helper.setText(R.id.tv_order_code, item.getSerial_number().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shows the installer name, or the fallback text when there is no person or the
                // name is empty.
                helper.setText(R.id.tv_order_info_type,
                        Html.fromHtml(item.getPerson() == null ? "接单人:暂无" :
                                (StringUtils.isNotEmpty(item.getPerson().getInstall_name()) ? "接单人:" + item.getPerson().getInstall_name() : "接单人:暂无")));
                // Only types 1, 20 and 10 load an icon; any other type starts no new load into
                // iv_order_type.
                switch (item.getOrli_type()) {
                    case 1://普通
                        Glide.with(_mActivity).load(R.drawable.comm_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 20://一小时达
                        Glide.with(_mActivity).load(R.drawable.one_hour_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 10://夜急修
                        Glide.with(_mActivity).load(R.drawable.night_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                }

                try {
                    helper.setText(R.id.order_manage_name, StringHelper.Companion.getInstance().getString(item.getShr_name()));
                    // String concatenation turns any null part into the text "null", e.g. a null
                    // district gives "...nullRoad 5".
                    String address = item.getShr_sheng() + item.getShr_shi() + item.getShr_xian() + item.getShr_adress();
                    helper.setText(R.id.order_manage_address, StringHelper.Companion.getInstance().getString(address));
                    helper.setText(R.id.order_manage_info, StringHelper.Companion.getInstance().getString(item.getGoods_name()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All five action areas start disabled; setState enables only ll_order_op_1, and
                // only for step 1.
                int[] ops = {R.id.ll_order_op_1, R.id.ll_order_op_2, R.id.ll_order_op_3, R.id.ll_order_op_4, R.id.ll_order_op_5};
                for (int op : ops) {
                    helper.setEnabled(op, false);
                }

                // line_state must be a numeric string. It is shifted by one so that setState gets
                // steps 1 to 6; for example "0" becomes step 1.
                state = Integer.valueOf(item.getLine_state());
                state += 1;
                setState(helper,state);

                helper.getItemView().setOnClickListener(v -> {

                    // Remembered so that reRefreshItem knows which row to update when the detail
                    // screen reports back.
                    to_detail_position = helper.getLayoutPosition();
                    Intent intent = new Intent(_mActivity, FixerOrderDetailActivity.class);
                    intent.putExtra("order", item);
                    state = Integer.valueOf(item.getLine_state());
                    state += 1;
                    Log.e("aaaaaaaaa","state---"+state);
                    // map the order step to the detail screen's state code
                    switch (state) {
                        // Example: line_state "3" gives state 4, which maps to FIXER_CLICK_EVENT3.
                        // Steps outside 1 to 6 are passed on unchanged.
                        case 6:
                            state = MyConstants.FIXER_CLICK_EVENT5;
                            break;
                        case 5:
                            state = MyConstants.FIXER_CLICK_EVENT4;
                            break;
                        case 4:
                            state = MyConstants.FIXER_CLICK_EVENT3;
                            break;
                        case 3:
                            state = MyConstants.FIXER_CLICK_EVENT2;
                            break;
                        case 2:
                        case 1:
                            state = MyConstants.FIXER_CLICK_EVENT1;
                            break;

                    }
                    // Flag 3 matches the type "3" that toRequest asks for.
                    intent.putExtra("order_flag", 3);
                    Log.e("aaaaaaaaaaa","--state-"+state);
                    intent.putExtra("order_state", state);
                    startActivity(intent);
                });
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                super.onBindViewHolder(holder, position);

                RecyclerAdapterHelper helper = getAdapterHelper(holder);
                // An empty adapter has nothing to register.
                if(getSize() == 0){
                    return;
                }
                Order bean = null;
                try{
                    bean = getAll().get(position);
                    // Rows with an empty id, or any exception while reading the row (for example a
                    // null id), are skipped and never registered for ticks.
                    if(StringUtils.isEmpty(bean.getId().toString())){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }

                try{
                    // Same fallback as the timer runnable: an empty time uses sTime, and an
                    // unparsable one is replaced by sTime on the order.
                    String createTime = bean.getCreate_time();
                    if(StringUtils.isEmpty(createTime)){
                        Logger.d("接单时间有null:");
                        createTime=sTime;
                    }
                    startTime = Timestamp.valueOf(createTime);
                }catch (IllegalArgumentException e){
                    Logger.d("时间转换异常:"+e.getMessage());
                    bean.setCreate_time(sTime);
                    startTime = Timestamp.valueOf(sTime);
                    e.printStackTrace();
                }
                long startTimeMiao = startTime.getTime();
                helper.refreshTime(R.id.cv_countdownView, startTimeMiao);
                if (StringUtils.isEmpty(bean.getId().toString())) {
                    return;
                }
                // Stores the order on the helper so that the timer runnable and onViewRecycled can
                // read it back through getBean().
                helper.bindData(bean);

                if (startTime == null) {
                    return;
                }
                // register the holder so the timer keeps its countdown updated
                if (startTime.getTime() > 0) {
                    // SparseArray.put replaces any holder already stored under the same id, so
                    // each order id ticks at most one view.
                    synchronized (mCountdownVHList) {
                        mCountdownVHList.put(bean.getId(), helper);
                    }
                }
            }

            // Both checks compare serial numbers only, so two orders with the same serial count as
            // the same item with unchanged content, even if line_state or other fields differ.
            @Override
            protected boolean areItemsTheSame(Order oldItem, Order newItem) {
                return oldItem.getSerial_number().equals(newItem.getSerial_number());
            }

            @Override
            protected boolean areContentsTheSame(Order oldItem, Order newItem) {
                return oldItem.getSerial_number().equals(newItem.getSerial_number());
            }

            // Removes the holder from the tick map so the timer stops updating a view that is
            // being reused for another row.
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {

                super.onViewRecycled(holder);

                Order bean = (Order) getAdapterHelper(holder).getBean();
                if (bean != null) {
                    mCountdownVHList.remove(bean.getId());
                }
            }
        };


        rvOrderList.setHasFixedSize(true);
        rvOrderList.setNestedScrollingEnabled(false);
        rvOrderList.addItemDecoration(new RecyclerSpace(10, Color.DKGRAY));
        rvOrderList.setLayoutManager(manager);
        // Attached before startRefreshTime, so the first tick finds the map already created.
        rvOrderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        startRefreshTime();
    }

    /**
     * Handles results from the detail screen. A reload flag starts autoRefresh. FIXER_CLICK_EVENT
     * moves the remembered row one step forward locally: line_state "4" becomes "5" and stays; "5"
     * becomes 6 and the row is removed.
     */
    @Subscribe
    public void reRefreshItem(FixerEvent event){
        if(to_detail_position == -1){
            return;
        }
        switch (event.flag){
            case MyConstants.FIXER_CLICK_EVENT_ONREFRESH1:
                if (mRefreshLayout != null){
                    mRefreshLayout.autoRefresh();
                }
                break;
            case MyConstants.FIXER_CLICK_EVENT:
                // Relies on to_detail_position still pointing at the row that was opened.
                int ls = Integer.valueOf(adapter.get(to_detail_position).getLine_state());
                ls ++;
                if(ls != 6){
                    adapter.get(to_detail_position).setLine_state(ls+"");
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.removeAt(to_detail_position);
                }
        }
    }
    /**
     * Draws the five-step progress bar for steps 1 to 6. Step k shows icons before k as done
     * (_03), icon k as current (_02) and later ones as pending (_01); step 6 shows all five done.
     * Arrow i turns to arrow_03 from step i+2 on. Any other value leaves the views as they are.
     */
    final void setState(RecyclerAdapterHelper helper, int state) {

        int[] ivs = {R.id.iv_order_state_1, R.id.iv_order_state_2, R.id.iv_order_state_3, R.id.iv_order_state_4, R.id.iv_order_state_5};
        int[] tvs = {R.id.tv_order_state_1, R.id.tv_order_state_2, R.id.tv_order_state_3, R.id.tv_order_state_4, R.id.tv_order_state_5};
        int[] ils = {R.id.iv_order_line_1, R.id.iv_order_line_2, R.id.iv_order_line_3, R.id.iv_order_line_4};

        ImageView iv_state_1 = helper.getView(ivs[0]);
        ImageView iv_state_2 = helper.getView(ivs[1]);
        ImageView iv_state_3 = helper.getView(ivs[2]);
        ImageView iv_state_4 = helper.getView(ivs[3]);
        ImageView iv_state_5 = helper.getView(ivs[4]);
        switch (state) {
            case 1:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_02).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_01).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_01).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01).into(iv_state_5);
                for (int i : ils) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(i));
                }
                for (int i : tvs) {
                    helper.setTextColor(i, getResources().getColor(i == R.id.tv_order_state_1 ? R.color.text_black : R.color.text_color));
                }
                // Step 1 is the only step that re-enables an action area after convert disabled
                // all five.
                helper.setEnabled(R.id.ll_order_op_1, true);
                break;
            case 2:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_02).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_01).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01).into(iv_state_5);
                for (int i : ils) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(i));
                }

                helper.setTextColor(R.id.tv_order_state_1, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_2, getResources().getColor(R.color.text_color));
                helper.setTextColor(R.id.tv_order_state_3, getResources().getColor(R.color.font));
                helper.setTextColor(R.id.tv_order_state_4, getResources().getColor(R.color.font));
                helper.setTextColor(R.id.tv_order_state_5, getResources().getColor(R.color.font));
                break;
            case 3:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_02).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_01).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01).into(iv_state_5);
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[0]));
                for (int i = 1; i < ils.length; i++) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(ils[i]));
                }
                helper.setTextColor(R.id.tv_order_state_1, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_2, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_3, getResources().getColor(R.color.text_color));
                helper.setTextColor(R.id.tv_order_state_4, getResources().getColor(R.color.font));
                helper.setTextColor(R.id.tv_order_state_5, getResources().getColor(R.color.font));
                break;
            case 4:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_02).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_01).into(iv_state_5);

                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[0]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[1]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(ils[2]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(ils[3]));

                helper.setTextColor(R.id.tv_order_state_1, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_2, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_3, getResources().getColor(R.color.text_black));
                helper.setTextColor(R.id.tv_order_state_4, getResources().getColor(R.color.text_color));
                helper.setTextColor(R.id.tv_order_state_5, getResources().getColor(R.color.font));
                break;
            case 5:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_03).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_02).into(iv_state_5);

                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[0]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[1]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(ils[2]));
                Glide.with(_mActivity).load(R.drawable.order_status_arrow_01).into((ImageView) helper.getView(ils[3]));
                for (int i : tvs) {
                    helper.setTextColor(i, getResources().getColor(i == R.id.tv_order_state_5 ? R.color.text_color : R.color.black));
                }
                break;
            case 6:
                Glide.with(_mActivity).load(R.drawable.order_status_icon_01_03).into(iv_state_1);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_02_03).into(iv_state_2);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_03_03).into(iv_state_3);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_04_03).into(iv_state_4);
                Glide.with(_mActivity).load(R.drawable.order_status_icon_05_03).into(iv_state_5);

                for (int i : ils) {
                    Glide.with(_mActivity).load(R.drawable.order_status_arrow_03).into((ImageView) helper.getView(i));
                }
                for (int i : tvs) {
                    helper.setTextColor(i, getResources().getColor(R.color.black));
                }
                break;
        }
    }


    /**
     * When the fragment becomes visible, it loads automatically only if the list is missing or
     * empty; a filled list is kept as it is.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (adapter == null) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (mRefreshLayout != null) {
            if (adapter.getAll() == null) {
                mRefreshLayout.autoRefresh();
                return;
            }
            if (adapter.getSize() <= 0) {
                mRefreshLayout.autoRefresh();
                return;
            }
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Stops a running refresh animation on hide; a reply that arrives while hidden is dropped
        // and would never end it.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            endRefreshing(mRefreshLayout);
        }
    }

    /**
     * Starts the countdown ticker: first run at once, then every 500 ms. The Timer thread only
     * posts the runnable, so all view work stays on the main thread.
     */
    public void startRefreshTime() {

        if (!isCancel) {
            return;
        }
        // Cancels any older timer before replacing it, so two tickers never run at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        isCancel = false;
        mTimer = new Timer();
        mTimer.schedule(new QmcmsTimerTask(), 0, 500);
    }

    public void cancelRefreshTime() {

        try {
            // Also clears Glide's memory cache as part of stopping.
            Glide.get(_mActivity).clearMemory();
            isCancel = true;
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Drops ticks already posted but not yet run, so none touch views after teardown.
            mHandler.removeCallbacks(mRefreshTimeRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe
    public void OnLoadMoreEvent(LoadMoreEvent event) {
        if(!isVisible){
            return;
        }
        // The sender decides whether more pages exist; ignored while hidden.
        isLoadMore = event.isMore;
        mRefreshLayout.setEnableLoadmore(isLoadMore);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "加载更多");
        // Moves to the next page; OnLoadListEvent steps back if this page fails.
        mPageIndex++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Log.e("aaaaaa", "刷新");
        // Starts over from page 1, which clears the list when the reply arrives.
        mPageIndex = 1;
        if(adapter != null){
            toRequest();
        }
    }

    @Subscribe
    public void OnLoadListEvent(LoadListEvent event) {
        //每个fragment只做自己的事情,
        if(event.index != MyConstants.FIXER_ORDER_LIST_INDEX3){
            // Replies meant for other lists still end this list's own refresh or load-more
            // animation.
            if (mRefreshLayout.isRefreshing()) {
                endRefreshing(mRefreshLayout);
            }
            if (mRefreshLayout.isLoading()) {
                endLoadingMore(mRefreshLayout);
            }
            return;
        }
        if(!isVisible){
            return;
        }
        // Shows the content page first; on page 1 with no orders it is then swapped for the empty
        // or error page.
        PostUtil.postSuccessDelayed(mBaseLoadService);
        switch (event.code){
            case SUCCESS :
                if(mPageIndex == 1){
                    // Page 1 replaces the list; later pages append to it.
                    adapter.clear();
                    if(event.orders == null || event.orders.size() <= 0){
                        PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                    }
                }
                adapter.addAll(event.orders);
                break;
            case EXCEPTION:
                if(mPageIndex == 1){
                    adapter.clear();
                    if(event.orders == null || event.orders.size() <= 0){
                        PostUtil.postCallbackDelayed(mBaseLoadService, ErrorCallback.class);
                    }
                }
                // Failure of any page shows a short toast.
                T.showShort(_mActivity,"数据获取失败");
                Logger.e("请求异常");
                break;
            case CANCEL:
                Logger.i("请求已经取消了");
                break;
        }
        // Ends the refresh animation on page 1 and the load-more animation on later pages.
        if (mPageIndex == 1) {
            endRefreshing(mRefreshLayout);
        } else {
            endLoadingMore(mRefreshLayout);
            // A failed page is asked for again by the next load-more.
            if (event.code == Code.EXCEPTION) mPageIndex--;
        }
    }

    @Subscribe
    public void onSearchEvent(SearchEvent event){
        if(!isVisible){
            return;
        }
        switch (event.mIndex){
            case "-1":
                //拉起searchpw
                if(event.view != null){
                    show_searchPw("fixer_1",event.view);
                }
                break;
            case "fixer_1":
                mPageIndex = 1;
                searchName = event.userNameOrNum;
                searchPhone = event.phone;
                searchIndex = event.orderType;
                toRequest();
                break;
        }
    }

    //以下只做参数和请求的动作
    private void toRequest() {
        // A fresh parameter set for each request; LIMIT carries the page index, not a page size.
        mParams = new HttpParams();
        mParams.put(Order.Companion.getTYPE(),"3");
        mParams.put(Order.Companion.getLIMIT(),String.valueOf(mPageIndex));
        mParams.put(User.Companion.getUSERNAME(),searchName);
        mParams.put(Order.Companion.getU_PHONE(),searchPhone);
        RxLogTool.e("正在请求数据fragment3");
        // The request is only posted; the reply comes back asynchronously as a LoadListEvent with
        // the same index.
        EventBusUtils.post(new GetOrderEvent(MyConstants.FIXER_ORDER_LIST_INDEX3,mParams));
    }

    /**
     * Runs on the Timer's background thread and only hands the work to the main-thread handler.
     */
    class QmcmsTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.post(mRefreshTimeRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before unbinding so that no event reaches views that have been released.
        EventBusUtils.unregister(this);
        super.onDestroyView();
        if(unbinder!= null){
            unbinder.unbind();
            // The timer is cancelled only inside this check, i.e. when the views were bound.
            cancelRefreshTime();
        }
    }
}
