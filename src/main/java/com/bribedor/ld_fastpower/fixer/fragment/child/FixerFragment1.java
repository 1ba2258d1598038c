/*
 * Shows a pageable, searchable list of orders, and from each row opens its detail, notes or
 * refusal tracking, or asks for an installer to be picked to accept or transfer it. toRequest
 * posts a GetOrderEvent with the page and filters, and OnLoadListEvent fills the adapter with the
 * reply or shows the empty or error state. Each bound row with a positive creation time is kept in
 * mCountdownVHList, and a one-second Timer posts a runnable that refreshes their timer views.
 * EventBus registration runs from onCreateView to onDestroyView, and most handlers ignore events
 * while isVisible is false.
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
import com.kingja.loadsir.callback.Callback;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the refresh and load-more listener for mRefreshLayout, so pulling down and pushing up
 * both end in toRequest.
 */
public class FixerFragment1 extends BaseFragment implements OnRefreshLoadmoreListener {
    @BindView(R.id.rv_orderList)
    RecyclerView rvOrderList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter in init; list events add to and clear it through the
     * adapter.
     */
    private List<Order> orderList = new ArrayList<>();
    private RecyclerAdapter<Order> adapter;
    Unbinder unbinder;
    TaskHelper<Object> getInstallerHelper;
    private TaskHelper<Object> reciveOrderHelper;
    DynamicConfig.Builder config;
    /**
     * Order id of the last row whose installer or refusal button was pressed; a ChangeServerEvent
     * with a non-empty orderId overrides it before the accept or transfer request is sent.
     */
    String orderId="";
    ShareBottomDialog ckDialog;
    FlowTagLayout tagLayout;
    ArrayList<Installer> installers=new ArrayList<>();
    private TagAdapter<Installer> selFixerAdapter;
    private Installer selInstaller;
    /**
     * Request kind for ReciveOrderTask: -1 is the unset value, 1 is set for SERVER_ACCEPT and 3
     * for SERVER_CHANGE.
     */
    int clickType=-1;
    /**
     * Keyed by order id, so each order keeps at most one row helper; entries are added in
     * onBindViewHolder and dropped in onViewRecycled, and access is synchronized on the array.
     */
    SparseArray<RecyclerAdapterHelper> mCountdownVHList;//用来更新时间的集合
    private RecyclerAdapterHelper curMyViewhelper;

    /**
     * Shared between binding and the timer tick; each use assigns it just before reading it.
     */
    Timestamp  startTime;

    private static final String ARG_TYPE="ARG_TYPE";
    private static final String ARG_DATA="ARG_DATA";
    /**
     * Stores the type and string array as fragment arguments so they come back when the system
     * recreates the fragment.
     */
    public static FixerFragment1 newInstance(int type, String[] data) {
        Bundle args = new Bundle();
        FixerFragment1 fragment = new FixerFragment1();
        args.putInt(ARG_TYPE, type);
        args.putStringArray(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_fragment1_layout,container,false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView; handlers can be called from here on.
        EventBusUtils.register(this);
        // init runs after ButterKnife.bind because it uses the bound RecyclerView and refresh
        // layout.
        init();
        // Tapping the LoadSir empty or error page starts an auto-refresh, which reaches onRefresh
        // and reloads page 1.
        mBaseLoadService = LoadSir.getDefault().register(rvOrderList, (Callback.OnReloadListener) v -> mRefreshLayout.autoRefresh());
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        //自动刷新
        if(isVisible){
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Builds the row adapter, the two task helpers and the timer map, then wires the RecyclerView
     * and the refresh listener.
     */
    private void init(){
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCountdownVHList=new SparseArray<>();
        //用来获取技师列表的
        getInstallerHelper=new TaskHelper<>();
        reciveOrderHelper=new TaskHelper<>();
        adapter = new RecyclerAdapter<Order>(_mActivity, orderList, R.layout.fragment1_item_layout) {

            @Override
            protected void convert(RecyclerAdapterHelper helper, Order item) {
                final Order order=item;
                //设置时间
                config= new DynamicConfig.Builder()
                        .setShowHour(true).setShowDay(true);
                helper.setDynamicShow(R.id.cv_countdownView,config.build());
                String target="";

                // The source name shows in square brackets; with no name the text is cleared to
                // empty so a reused row does not keep an old tag.
                if(StringUtils.isNotEmpty(order.getP_name()) ){
                    target="【"+order.getP_name()+"】";
                }
                helper.setText(R.id.tv_order_source,target);
                Log.e("getP_name---->","----"+target);
                // An order with no lock value is treated as "1", which is the enabled state below;
                // the order object itself is changed.
                if(StringUtils.isEmpty(order.getLock())){
                    order.setLock("1");
                }
                helper.setImageUrl(R.id.person_icon, order.getPerson() == null ? null : order.getPerson().getInstall_pic(),R.drawable.defalt_head);
                helper.setText(R.id.install_name, StringHelper.Companion.getInstance().getString(order.getPerson() == null ? null : order.getPerson().getInstall_name()));
                String lock=order.getLock();
                // Lock "1" enables the row and both buttons with normal styling; any other value
                // disables them and greys both buttons.
                if("1".equals(lock)){
                    helper.getItemView().setEnabled(true);
                    helper.setEnabled(R.id.btn_dealWith,true);
                    helper.setEnabled(R.id.refuse_Track,true);
                    helper.setTextColor(R.id.refuse_Track,getResources().getColor(R.color.title_min_color));
                    helper.setBackgroundRes(R.id.btn_dealWith,R.drawable.bg_yellow);
                    helper.setBackgroundRes(R.id.refuse_Track,R.drawable.border);
                }
                else{
                    helper.getItemView().setEnabled(false);
                    helper.setEnabled(R.id.btn_dealWith,false);
                    helper.setEnabled(R.id.refuse_Track,false);
                    helper.setTextColor(R.id.refuse_Track,getResources().getColor(R.color.white));
                    helper.setBackgroundRes(R.id.btn_dealWith,R.drawable.bg_disable);
                    helper.setBackgroundRes(R.id.refuse_Track,R.drawable.bg_disable);
                }
                ImageView img=helper.getItemView().findViewById(R.id.order_head_state_img);
                int isbohui=order.is_bohui();
                // The status image is hidden when is_bohui is 1; when shown it uses the locking
                // icon for lock "2" and the other status icon for any other lock.
                img.setVisibility(isbohui==1?View.GONE:View.VISIBLE);
                Glide.with(context)
                        .load("2".equals(lock)?R.mipmap.order_status_locking:R.mipmap.order_status_bohui)
                        .into(img);
                // A null serial number throws here; it is caught so the rest of the row still
                // binds.
                try {
                    helper.setText(R.id.code,order.getSerial_number().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int orliType=order.getOrli_type();
                // Only kinds 1, 10 and 20 set an icon; any other kind leaves whatever the reused
                // view showed before.
                switch (orliType){
                    case 1:
                        Glide.with(_mActivity).load(R.drawable.comm_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 10:
                        Glide.with(_mActivity).load(R.drawable.night_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break;
                    case 20:
                        Glide.with(_mActivity).load(R.drawable.one_hour_icon).into((ImageView) helper.getView(R.id.iv_order_type));
                        break ;

                }
                try {
                    helper.setText(R.id.order_manage_name,StringHelper.Companion.getInstance().getString(order.getShr_name()));
                    // Province, city, county and street are joined with no separator into one
                    // address line.
                    String address=order.getShr_sheng()+order.getShr_shi()+order.getShr_xian()+order.getShr_adress();
                    helper.setText(R.id.order_manage_address,StringHelper.Companion.getInstance().getString(address));
                    helper.setText(R.id.order_manage_info,StringHelper.Companion.getInstance().getString(order.getGoods_name()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The note count is read as text and parsed; zero or a negative count hides the
                // badge with INVISIBLE, which keeps its space in the layout.
                if(order.getComm_num()!=null){
                    int comminums=Integer.valueOf(order.getComm_num().toString().trim());
                    if(comminums<1){
                        helper.setVisible(R.id.notes,View.INVISIBLE);
                    }else{
                        helper.setVisible(R.id.notes,View.VISIBLE);
                        // Counts above 99 are capped at "99+", for example 150 shows as 99+ and 7
                        // as 7; the count is coloured red only when the row is unlocked.
                        if("1".equals(lock)){
                            if(comminums>99){
                                helper.setText(R.id.notes, Html.fromHtml("订单备注(<font color='red'>99+</font>)"));
                            }else {
                                helper.setText(R.id.notes, Html.fromHtml("订单备注(<font color='red'>" + comminums + "</font>)"));
                            }

                        }else {
                            if(comminums>99){
                                helper.setText(R.id.notes, "订单备注(99+)");
                            }else {
                                helper.setText(R.id.notes, "订单备注(" + comminums + ")");
                            }
                        }

                    }
                }else {
                    helper.setVisible(R.id.notes,View.INVISIBLE);
                }


                // Opens the notes screen with the order id, the row position, fixed type "0" and
                // index 1, and the id of the user stored under "user_key" in Hawk.
                helper.setOnClickListener(R.id.notes, v->{
                    Intent intent = new Intent(_mActivity, NoteActivity.class);
                    intent.putExtra("code", order.getId().toString().trim());
                    intent.putExtra("position", helper.getLayoutPosition());
                    intent.putExtra("type", "0");
                    intent.putExtra("index", 1);
                    User user=Hawk.get("user_key");
                    intent.putExtra(Order.Companion.getUSER_ID(), user.getId());
                    _mActivity.startActivity(intent);
                });

                helper.getItemView().setOnClickListener(v->{

                    try {
                        // The detail screen state is line_state plus one, mapped 1 and 2 to EVENT1
                        // and 3 to 6 to EVENT2 to EVENT5; for example line_state 2 gives 3 and so
                        // EVENT2.
                        int index1=Integer.valueOf(order.getLine_state())+1;
                        Intent intent = new Intent(_mActivity, FixerOrderDetailActivity.class);
                        intent.putExtra("order", order);
                        //计算传入的state
                        Log.e("aaaaaaaaa","state---"+index1);

                        // Values outside 1 to 6 are passed through unmapped; a non-numeric
                        // line_state throws before the switch and the catch leaves the screen
                        // unopened.
                        switch (index1){
                            case 1:
                            case 2:
                                index1=MyConstants.FIXER_CLICK_EVENT1;
                                break;
                            case 3:
                                index1=MyConstants.FIXER_CLICK_EVENT2;
                                break;
                            case 4:
                                index1=MyConstants.FIXER_CLICK_EVENT3;
                                break;
                            case 5:
                                index1=MyConstants.FIXER_CLICK_EVENT4;
                                break;
                            case 6:
                                index1=MyConstants.FIXER_CLICK_EVENT5;
                                break;
                        }
                        intent.putExtra("order_flag",1);
                        Log.e("aaaaaaaaaaa","--state-"+index1);
                        intent.putExtra("order_state",index1);
                        startActivity(intent);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                });
                //长按订单事件监听
                helper.getItemView().setOnLongClickListener(v->{

                    // Copies serial number, customer name, address and goods name as labelled
                    // lines to the clipboard.
                    boolean isSuc = StringUtils.copy("单号：" + StringHelper.Companion.getInstance().getString(order.getSerial_number()) +
                            "\n客户信息：" + StringHelper.Companion.getInstance().getString(order.getUser_name()) + "\n地址：" + StringHelper.Companion.getInstance().getString(order.getUser_address()) +
                            "\n商品信息：" + StringHelper.Companion.getInstance().getString(order.getGoods_name()), _mActivity);

                    copyDialog = new CustomBaseDialog(_mActivity, "客户信息复制成功");
                    if (isSuc) {
                        copyDialog.show();
                    }
                    // Returning true consumes the long press, so the row click does not follow it.
                    // The copy dialog is shown only when the copy succeeded.
                    return true;
                });
                //查看技师
                helper.setOnClickListener(R.id.btn_dealWith,clickitem->{
                    // Stores the order id and runs GetInstallerTask for it, passing the pressed
                    // button as a TextView to the callback.
                    orderId=String.valueOf(order.getId());
                    getInstallerHelper.execute(new GetInstallerTask(_mActivity,orderId),new GetInstallerCallback(_mActivity, (TextView) clickitem,orderId,null));
                });
                //拒单跟踪
                helper.setOnClickListener(R.id.refuse_Track,click->{
                        // Opens the web view in refusal mode with this order's id.
                        orderId=String.valueOf(order.getId());
                        Intent intent=new Intent(_mActivity, WebViewActivity.class);
                        intent.putExtra("type",MyConstants.WEB_TYPE_REFUSE_LABEL);
                        intent.putExtra(MyConstants.getInstance().WEB_TYPE_REFUSE_ODER_ID,orderId);
                        startActivity(intent);
                });
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The base class binds first; the rest only attaches the timer and registers the
                // row for ticking.
                super.onBindViewHolder(holder, position);
                RecyclerAdapterHelper viewHolder = getAdapterHelper(holder);
                // An empty list, a missing item or an empty id stops here before any timer work.
                if(getSize()<=0){
                    return;
                }
                Order item;
                boolean empty;
                try {
                    item = getAll().get(position);
                    empty = StringUtils.isEmpty(item.getId().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (empty) {
                    return;
                }
                //注意传时间的数值
                try {
                    // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form; an empty value falls
                    // back to sTime, and an unparsable one is rewritten to sTime on the order so
                    // later ticks parse it cleanly.
                    String tempTime = item.getCreate_time();
                    if (StringUtils.isEmpty(tempTime)) {
                        Logger.d("0接单时间有null:");
                        tempTime=sTime;
                    }
                    startTime = Timestamp.valueOf(tempTime);
                } catch (IllegalArgumentException e) {
                    Logger.d("时间转换异常:"+e.getMessage());
                    item.setCreate_time(sTime);
                    startTime = Timestamp.valueOf(sTime);
                    e.printStackTrace();
                }

                //先设置时间
                viewHolder.refreshTime(R.id.cv_countdownView, startTime.getTime());
                if (StringUtils.isEmpty(item.getId().toString())) {
                    return;
                }
                //再绑定数据
                viewHolder.bindData(item);
                // startTime is assigned in both branches above, so by here it holds this row's
                // parsed time.
                if(startTime==null){
                    return;
                }

                /**需要才会更新时间*/
                if (startTime.getTime() > 0) {
                    synchronized (mCountdownVHList) {
                        mCountdownVHList.put(item.getId(), viewHolder);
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
                Order o = (Order) getAdapterHelper(holder).getBean();
                if (o != null) {
                    mCountdownVHList.remove(o.getId());
                }
            }
        };
        rvOrderList.setHasFixedSize(true);
        rvOrderList.setNestedScrollingEnabled(false);
        // Adds a 20-size grey gap between rows.
        rvOrderList.addItemDecoration(new RecyclerSpace(20, Color.GRAY));
        rvOrderList.setLayoutManager(manager);
        rvOrderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mRefreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Subscribe
    public void getServerEvent(ChangeServerEvent event){
            if(event.isDetail||!isVisible){
                return;
            }
        clickType=-1;
       // SERVER_CHANGE leaves clickType at -1 and so becomes 3 below; SERVER_ACCEPT sets 1; any
       // other flag ends the handler.
       switch (event.flag){

           case MyConstants.SERVER_CHANGE:

               break;

           case MyConstants.SERVER_ACCEPT:

               clickType=1;
               break;

           default:

               return;

       }
        if(clickType==-1){
            clickType=3;
        }
        if(StringUtils.isNotEmpty(event.orderId)){
            orderId=event.orderId;
        }
        // The installer dialog opens only when the event carries at least one installer; it is
        // built on first use.
        if(event.installers!=null&&event.installers.size()>0){
            if(ckDialog==null){
                this.initCkLayout();
            }
            installers.clear();
            selFixerAdapter.getAll().clear();
            // A new list starts with no installer chosen, so an earlier order's pick is not sent.
            selInstaller=null;
            installers=event.installers;
            selFixerAdapter.addAll(installers);
            //重新设置点击监听
            ckDialog.setMyClickListener(new ShareBottomDialog.onKeyClickListener() {
                @Override
                public void onOk() {
                    Logger.d("确定");
                    if(selInstaller==null){
                        T.showShort(_mActivity,"亲，请选择安装技师");
                    }
                    else {
                        ckDialog.dismiss();
                        reciveOrderHelper.execute(new ReciveOrderTask(FixerFragment1.this._mActivity,clickType,
                                orderId, String.valueOf(selInstaller.getId()),null),new ReciveOrderCallback(clickType,_mActivity,null));

                    }
                }
                @Override
                public void cancel() {}
            });

            ckDialog.show();
        }

    }
    /**
     * Builds the installer picker once: a single-choice tag layout inside a bottom dialog, with
     * selection tracked in selInstaller.
     */
    private void initCkLayout() {
        View childView = LayoutInflater.from(_mActivity).inflate(R.layout.installer_list, null);
        tagLayout=childView.findViewById(R.id.size_flow_layout);
        tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        selFixerAdapter=new TagAdapter<Installer>(_mActivity,R.layout.installer_item_tag) {
                @Override
                protected void convert(AdapterHelper handler, Installer item) {
                handler.setText(R.id.tv_tag, item.getInstall_name());
            }
        };
        tagLayout.setAdapter(selFixerAdapter);
        Logger.d("传递过来的安装技师"+ StringHelper.Companion.getInstance().getString(orderId));

        selFixerAdapter.addAll(installers);
        tagLayout.setOnTagSelectListener((parent, selectedList) -> {

            if(selectedList!=null&&selectedList.size()>0){
                // In single-check mode the list holds one index; if it held more, the last one
                // would win.
                for (int index : selectedList) {
                    selInstaller = (Installer) parent.getAdapter().getItem(index);
                    Logger.e("sel-->" + selInstaller.getInstall_name() + "--" + selInstaller.getId());
                }
            }
            else {
                selInstaller=null;
                T.showShort(_mActivity,"亲，请选择安装技师");
            }
        });

        ckDialog = new ShareBottomDialog(_mActivity, "选择技师",childView);
    }

    /**
     * 加载动画
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.e("aaaaaa","刷新1"+isVisible);

        // On becoming visible the list auto-refreshes only if it is empty, and the per-second
        // timer always starts.
        if(adapter!=null&&isVisible&&mRefreshLayout!=null){

            if(adapter.getAll()==null||adapter.getSize()<=0){
                mRefreshLayout.autoRefresh();
            }
            this.startRefreshTime();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        this.cancelRefreshTime();
        if(mRefreshLayout!=null&&mRefreshLayout.isRefreshing()){
            endRefreshing(mRefreshLayout);
        }

    }

    @Override
    public void onDestroy() {
            super.onDestroy();
            this.cancelRefreshTime();
        }
    private Handler mHandler = new Handler();
    /**
     * Runs on mHandler's thread each second and redraws the timer of each registered row from its
     * order's creation time.
     */
    private Runnable mRefreshTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // Cancelling stops later ticks; this pass still goes on through the rows.
            if(!isVisible){
                cancelRefreshTime();
            }
            if (mCountdownVHList.size() == 0) {
                return;
            }
            synchronized (mCountdownVHList) {
                for (int i = 0; i < mCountdownVHList.size(); i++) {
                    final int key = mCountdownVHList.keyAt(i);
                    curMyViewhelper= mCountdownVHList.get(key);
                    //注意传时间的数值
                    try {
                        // Same parse and fallback as in onBindViewHolder: an empty time uses
                        // sTime, and a bad one is rewritten to sTime so the next tick succeeds.
                        String tempTime = ((Order) curMyViewhelper.getBean()).getCreate_time();
                        if (StringUtils.isEmpty(tempTime)) {
                            Logger.d("创建时间有null:");
                            tempTime=sTime;
                        }
                        Logger.i("444444444444444444444444444444"+tempTime);
                        startTime = Timestamp.valueOf(tempTime);
                        curMyViewhelper.refreshTime(R.id.cv_countdownView, startTime.getTime());
                    } catch (IllegalArgumentException e) {
                        Logger.d("时间转换异常:"+e.getMessage());
                        ((Order) curMyViewhelper.getBean()).setCreate_time(sTime);
                        startTime = Timestamp.valueOf(sTime);
                        e.printStackTrace();
                    }

                }
            }
        }
    };
    private Timer mTimer;
    /**
     * True while no timer runs; startRefreshTime uses it to avoid starting a second Timer.
     */
    private boolean isCancel = true;
    /**
     * 通过Timer和TimerTask来控制定时
     */
    public void startRefreshTime() {
        if (!isCancel) {
            return;
        }
        // Any old Timer is cancelled before a new one is made.
        if (mTimer != null) {
            mTimer.cancel();
        }
        isCancel = false;
        mTimer = new Timer();
        // The Timer thread only posts the runnable, so the view updates run on mHandler's looper;
        // first run at once, then every 1000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(mRefreshTimeRunnable);
            }
        }, 0, 1 * 1000);// 每1秒执行一次
    }

    public void cancelRefreshTime() {
        try {
            // Removes a tick already posted but not yet run, then clears Glide's memory cache and
            // marks the timer stopped so a later start works; any exception is swallowed.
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
    /**
     * Fallback creation time used when an order's time is empty or unparsable.
     */
    String sTime="2016-08-01 00:00:00";
    int mPageIndex = 1;
    boolean isLoadMore=true;
    @Subscribe
    public void OnLoadMoreEvent(LoadMoreEvent event){
        if(!isVisible){
            return;
        }
        isLoadMore=event.isMore;
        mRefreshLayout.setEnableLoadmore(isLoadMore);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        Log.e("aaaaaa","加载更多");
        // The page number is advanced before the request and rolled back in OnLoadListEvent if
        // that request fails.
        mPageIndex ++;
        toRequest();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.e("aaaaaa","刷新1");

        // A refresh always goes back to page 1 with the current search filters.
        mPageIndex = 1;
        if(adapter!=null){
            toRequest();
        }
    }
    @Subscribe
    public void OnLoadListEvent(LoadListEvent event){
        switch (event.index){
            case MyConstants.SERVER_ORDER_LIST_INDEX1:
                if(!isVisible){
                     return;
                }
                // The success page is posted first; an empty or error page posted below replaces
                // it.
                PostUtil.postSuccessDelayed(mBaseLoadService);

                switch (event.code){
                    case SUCCESS:
                        // On page 1 the list is cleared first so the reply replaces it; later
                        // pages append.
                        if (mPageIndex == 1) {
                            adapter.clear();
                            if(event.orders==null||event.orders.size()<=0){
                                PostUtil.postCallbackDelayed(mBaseLoadService, EmptyCallback.class);
                            }
                        }
                        adapter.addAll(event.orders);
                        break;
                    case EXCEPTION:
                        // A failed first page leaves an empty list and shows the error page; a
                        // failed later page keeps the rows already shown.
                        if (mPageIndex == 1) {
                            adapter.clear();
                            if(event.orders==null||event.orders.size()<=0){
                                PostUtil.postCallbackDelayed(mBaseLoadService, ErrorCallback.class);
                            }
                        }
                        T.showShort(_mActivity,"数据获取失败");
                        Logger.e("请求异常");
                        break;
                    case CANCEL:
                        Logger.i("请求已经取消了");
                        break;


                }
                // Page 1 ends the pull-to-refresh animation; any later page ends the load-more
                // animation.
                if(mPageIndex == 1){
                    endRefreshing(mRefreshLayout);
                }else{
                    endLoadingMore(mRefreshLayout);
                    // A failed page is asked for again by the next load-more.
                    if(event.code == Code.EXCEPTION) mPageIndex--;
                }
                break;
                default:
                    if(mRefreshLayout.isRefreshing()){
                        endRefreshing(mRefreshLayout);
                    }
                    if(mRefreshLayout.isLoading()){
                        endLoadingMore(mRefreshLayout);
                    }


        }

    }
    @Subscribe
    public void onOrderChangeEvent(OrderChangeEvent event){
        if(!isVisible) return;
        String tip="";
        if(ckDialog!=null&&ckDialog.isShowing()){
            ckDialog.dismiss();
        }
        if(copyDialog!=null&&copyDialog.isShowing()){
            copyDialog.dismiss();
        }
        switch (event.type){
            // FINISH1 has no break, so it runs on into the FINISH3 case, which keeps the accept
            // message since tip is no longer empty, shows it, and refreshes.
            case MyConstants.SERVER_CHANGE_FINISH1:
                tip="接单成功,请及时联系车主，核实车型预约安装时间！";
                this.beginRefreshing(mRefreshLayout);
            case MyConstants.SERVER_CHANGE_FINISH3:
                tip=StringUtils.isEmpty(tip)?"转单成功":tip;
                T.showShort(_mActivity,tip);
                this.beginRefreshing(mRefreshLayout);
                break;
            // FINISH2 refreshes without a message.
            case MyConstants.SERVER_CHANGE_FINISH2:
                this.beginRefreshing(mRefreshLayout);
                break;

            default:
                break;
        }
    }
    /**
     * Search filters kept between requests; refresh and load-more reuse them until a new search
     * event replaces them.
     */
    String searchName="";
    String searchPhone="";
    String searchStartTime="";
    String searchEndTime="";
    String searchIndex="";
    @Subscribe
    public void onSearchEvent(SearchEvent event){
        if(!isVisible){
            return;
        }
        // "-1" opens the search popup at the event's view, if one is given; "1" stores the filters
        // and reloads from page 1; other values are ignored.
        switch (event.mIndex){
            case "-1":
                if(event.view!=null){
                    this.show_searchPw("1",event.view);
                }
                break;
            case "1":
                mPageIndex = 1;
                searchName=event.userNameOrNum;
                searchPhone=event.phone;
                searchStartTime=event.startTime;
                searchEndTime=event.endTime;
                searchIndex=event.orderType;
                this.toRequest();
                break;
        }
    }
    private void toRequest(){
        // The page index is sent under Order's LIMIT key, with type fixed at "1".
        mParams = new HttpParams();
        mParams.put(Order.Companion.getTYPE(), "1");
        mParams.put(Order.Companion.getLIMIT(), String.valueOf(mPageIndex));
        mParams.put(User.Companion.getUSERNAME(), searchName);
        mParams.put(Order.Companion.getU_PHONE(), searchPhone);
        // An empty start date becomes a fixed start, and an empty end date becomes today as
        // yyyy-MM-dd; both are stored back into the fields, so later requests keep them.
        if(StringUtils.isEmpty(searchStartTime)){
            searchStartTime="2016-03-01";
        }
        if(StringUtils.isEmpty(searchEndTime)){
            searchEndTime=StringUtils.formatDateToString(new Date(),"yyyy-MM-dd");
        }
        mParams.put("selKey", searchIndex);
        mParams.put("start_time",searchStartTime);
        mParams.put("end_time",searchEndTime);
        RxLogTool.e("正在请求数据fragment1");
        // The request goes out as an event; OnLoadListEvent handles list events carrying this same
        // index.
        EventBusUtils.post(new GetOrderEvent(MyConstants.SERVER_ORDER_LIST_INDEX1, mParams));
    }
    @Override
    public void onDestroyView() {
        // Unregistering before unbind keeps EventBus handlers, which use the bound views, from
        // running after the views are released.
        EventBusUtils.unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

}
