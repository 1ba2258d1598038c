/*
 * Hosts a tab container of child fragments chosen from the type and titles passed to newInstance,
 * and switches among them in response to EventBus events. onCreate reads the arguments and sizes
 * the child array. onCreateView builds the children through initFragment and either loads them
 * with the first-shown index or, after a restore, swaps in the restored instances, then registers
 * for events. Tab selections, a submit-success refresh, order-list requests, timing marks and
 * phone-call requests all arrive as events. Order requests run on the TaskHelper created with the
 * view, and onDestroyView unregisters and destroys it.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.childFragment.OrderDetailFragment1;
import com.bribedor.ld_fastpower.controllers.news.fragment.childFragment.OrderDetailFragment2;
import com.bribedor.ld_fastpower.controllers.news.fragment.childFragment.OrderDetailFragment3;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.GetOrderEvent;
import com.bribedor.ld_fastpower.event.HomeMainEvent;
import com.bribedor.ld_fastpower.event.MyRefreshEvent;
import com.bribedor.ld_fastpower.event.TabSelectedEvent;
import com.bribedor.ld_fastpower.event.UploadEvent;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment1;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment2;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment3;
import com.bribedor.ld_fastpower.fixer.fragment.child.FixerFragment4;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.task.GetOrderListTask;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.view.task.OrderListCallback;
import com.orhanobut.logger.Logger;
import com.shizhefei.task.TaskHelper;

import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class OrderMainFragment extends BaseFragment {

    /**
     * One slot per title, filled by initFragment and, after a restore, replaced by the instances
     * the child fragment manager holds. Event handlers index into it directly, so positions
     * carried by events must be below the title count.
     */
    public SupportFragment[] mFragments;
    private String[] mTitles;
    /**
     * The type read from the arguments; it picks the child set in initFragment and decides which
     * tab events this instance answers.
     */
    private int showTag = -1;
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";

    /**
     * Runs the order-list tasks; created in onCreateView and destroyed in onDestroyView.
     */
    private TaskHelper<List<Order>> getOrders;
    private int mIndex = -1;

    /**
     * Both values go into the arguments bundle rather than fields, so onCreate can read them again
     * when the system recreates the fragment.
     */
    public static OrderMainFragment newInstance(int type, String[] titles) {
        Bundle bundle = new Bundle();
        OrderMainFragment fragment = new OrderMainFragment();
        bundle.putInt(ARG_TYPE, type);
        bundle.putStringArray(ARG_DATA, titles);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTag = getArguments().getInt(ARG_TYPE);
        mTitles = getArguments().getStringArray(ARG_DATA);
        // Sized from the titles, so a two-title type gets two slots and initFragment must not
        // write beyond this length.
        mFragments = new SupportFragment[mTitles.length];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_container_layout, container, false);
        getOrders = new TaskHelper<List<Order>>();

        // Stays -1 unless initFragment picks the tab shown first. This value is passed as the
        // initially shown index when the children are loaded.
        mIndex = -1;
        if (savedInstanceState == null) {
            initFragment();
            switch (mTitles.length) {
                case 2:
                    loadMultipleRootFragment(R.id.fl_tab_container, mIndex, mFragments[0], mFragments[1]);
                    break;
                case 3:
                    loadMultipleRootFragment(R.id.fl_tab_container, mIndex, mFragments[0], mFragments[1], mFragments[2]);
                    break;
                case 4:
                    loadMultipleRootFragment(R.id.fl_tab_container, mIndex, mFragments[0], mFragments[1], mFragments[2], mFragments[3]);
                    break;
            }
        } else {
            // The instances built here are never attached; only their classes are used below as
            // lookup tags, and a slot whose tag finds nothing becomes null.
            initFragment();
            // After a restore the container already holds the children, each tagged with its
            // class name; those are the ones shown and hidden from now on.
            for (int i = 0; i < mFragments.length; i++)
                if (mFragments[i] != null) mFragments[i] = (SupportFragment) getChildFragmentManager().findFragmentByTag(mFragments[i].getClass().getName());
        }
        // Registered only after the children are in place, because the sticky TabSelectedEvent is
        // delivered as soon as registration happens and indexes mFragments.
        EventBusUtils.register(this);
        return view;
    }

    private void initFragment() {
        // The detail type fills three slots whatever the title count, so it needs at least three
        // titles.
        if (showTag == MyConstants.IS_ORDER_DETAIL_TAB) {
            mIndex = 0;
            mFragments[0] = OrderDetailFragment1.newInstance(0, null);
            mFragments[1] = OrderDetailFragment2.newInstance(0, null);
            mFragments[2] = OrderDetailFragment3.newInstance(0, null);
        } else if (mTitles.length == 2) {
            // The order lists, as on the home screen: two tabs hold the last two lists. The
            // first shown is the tab OrderManagerActivity2 selects for the type.
            mIndex = showTag == 5 ? 1 : 0;
            mFragments[0] = FixerFragment3.newInstance(0, null);
            mFragments[1] = FixerFragment4.newInstance(0, null);
        } else if (mTitles.length == 4) {
            // Example: showTag 3 starts on index 3, which is FixerFragment4, while showTag 1 falls
            // back to index 0.
            mIndex = showTag == 2 || showTag == 3 ? showTag : 0;
            mFragments[0] = FixerFragment1.newInstance(0, null);
            mFragments[1] = FixerFragment2.newInstance(0, null);
            mFragments[2] = FixerFragment3.newInstance(0, null);
            mFragments[3] = FixerFragment4.newInstance(0, null);
        }
    }

    /**
     * Sticky, so the last posted selection is replayed on each registration, for example after the
     * view is recreated. The flag check makes a detail-type instance act only on detail-tab events
     * and every other instance only on order-item events. Both positions must be valid indices.
     */
    @Subscribe(sticky = true)
    public void TabSelectedEvent(TabSelectedEvent event) {
        Logger.e("showPosition---" + event.showPosition
                + "---hidePosition---" + event.hidePosition
                + "\n ----------------start--------------------------------------------------------\n" +
                "----------------showTag--------" + showTag +
                "\n----------------IS_ORDER_DETAIL_TAB--------" + MyConstants.IS_ORDER_DETAIL_TAB +
                "\n----------------flag--------" + event.flag +
                "\n----------------TAB_SERVER_ORDER_ITEM---------4259629" +
                "\n----------------TAB_SERVER_ORDER_DETAIL---------4259628" +
                "\n----------------end -----------------------------------------------------------");
        if (this.showTag != MyConstants.IS_ORDER_DETAIL_TAB) {
            if (event.flag == MyConstants.TAB_SERVER_ORDER_ITEM) {
                showHideFragment(mFragments[event.showPosition], mFragments[event.hidePosition]);
            }
        } else {
            if (event.flag == MyConstants.TAB_SERVER_ORDER_DETAIL) {
                Logger.e("----------------11111111111111111111--------");
                showHideFragment(mFragments[event.showPosition], mFragments[event.hidePosition]);
            }
        }
    }

    @Subscribe
    public void setTab7(MyRefreshEvent event) {
        // On a successful submit the view jumps to the second child and hides the first, whichever
        // tab was showing.
        if (event.flag == MyConstants.SERVER_SALE_NOTE_SUBMIT_SUCCESS) {
            showHideFragment(mFragments[1], mFragments[0]);
        }
    }
    @Override
    public void onDestroyView() {
        // Unregistered before the task helper is destroyed, so no GetOrderEvent reaches a
        // destroyed helper. Pairing this with the register in onCreateView keeps a recreated view
        // from registering twice.
        EventBusUtils.unregister(this);
        if (getOrders != null) {
            getOrders.destroy();
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onGetOrderEvent(GetOrderEvent event) {
        // The same request index goes to the task and to its callback, so each result is matched
        // to the request that asked for it.
        getOrders.execute(new GetOrderListTask(_mActivity, event.requestIndex, event.params), new OrderListCallback(event.requestIndex));
    }
    /**
     * Start mark for timing a fetch. It is set by an event with flg 2 and never cleared, so every
     * later flg 3 event measures from the latest start.
     */
    Date getOrderTime = null;
    @Subscribe
    public void onUploadEvent(UploadEvent event){
        switch (event.flg){
            case 2://获取订单
                getOrderTime = event.endTime;
                Log.e("aaaaaaaaaaaaaaaa","获取订单时间：-->"+ StringUtils.formatDateToString(getOrderTime, "yyyy-MM-dd hh:mm:ss"));
                break;
            case 3://订单返回
                // Only logs; nothing is timed unless a start mark was seen and this event carries
                // an end time.
                if(getOrderTime != null && event.endTime != null){
                    Log.e("aaaaaaaaaaaaaaaa","订单返回时间：-->"+ StringUtils.formatDateToString(event.endTime, "yyyy-MM-dd hh:mm:ss"));
                    // Elapsed milliseconds; for example 1500 ms logs as 1500 and 1 second, since
                    // the integer division drops the fraction.
                    long t = event.endTime.getTime()-getOrderTime.getTime();
                    Log.e("aaaaaaaaaaaaaaaa","订单所耗时间：-->"+ t+"毫秒"+((int)(t/1000)) +"秒");
                }
                break;
        }
    }

    @Subscribe
    public void onHomeMainEvent(HomeMainEvent event) {
        if (event.flg == 1) {
            // The number is kept in the inherited field so startCallPhone can pass it on later.
            // The dialog is built on the first such event and reused after that.
            callPhone = event.phone;
            if (callPhoneDialog == null) {
                initCallPhone();
            }
            callPhoneDialog.show();
        }

    }

    @Override
    protected void startCallPhone() {
        super.startCallPhone();
        // Dials whatever number the latest HomeMainEvent with flg 1 stored.
        requestCallPhone(callPhone);
    }

}
