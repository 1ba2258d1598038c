/*
 * Hosts the fixer order tabs as child fragments and handles the bus events that drive them. The
 * title array passed to newInstance decides the children: two titles give FixerFragment3 and
 * FixerFragment4, and four give FixerFragment1 to FixerFragment4. onCreateView builds the task
 * helper, creates the children or recovers them, and then registers on the event bus. Bus events
 * switch tabs, start order-list requests, log how long an order took and open the phone-call
 * dialog. onDestroyView unregisters and destroys the helper.
 */
package com.bribedor.ld_fastpower.fixer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.GetOrderEvent;
import com.bribedor.ld_fastpower.event.HomeMainEvent;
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
import com.shizhefei.task.TaskHelper;

import java.util.Date;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class FixerMainFragment extends BaseFragment {
    /**
     * Bundle key for the tab titles. Keeping them in the arguments lets onCreate read them again
     * after the fragment is recreated.
     */
    private static final  String ARG_DATA = "ARG_DATA";
    /**
     * One slot per title, indexed by the show and hide positions carried in TabSelectedEvent.
     */
    public SupportFragment[] mFragments;
    private String[] mTitles;
    /**
     * Stays -1 until onCreateView sets it to 0, the tab shown first.
     */
    private int mIndex = -1;
    /**
     * Created in onCreateView before the bus registration, so onGetOrderEvent always finds it set.
     */
    private TaskHelper<List<Order>> getOrders;
    /**
     * Start time taken from an UploadEvent with flg 2 and read when flg 3 arrives. It stays null
     * until the first flg 2 event.
     */
    Date getOrderTime = null;
    public static FixerMainFragment newInstance(String[] mTitles) {
        Bundle args = new Bundle();
        FixerMainFragment fragment = new FixerMainFragment();
        args.putStringArray(ARG_DATA, mTitles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null when the fragment was made through newInstance.
        mTitles=getArguments().getStringArray(ARG_DATA);
        mFragments=new SupportFragment[mTitles.length];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tab_container_layout,container,false);
        getOrders = new TaskHelper<>();
        mIndex=0;
        if (savedInstanceState == null) {
            initFragment();
            // Only lengths 2 and 4 create and load children; with any other length the container
            // stays empty.
            switch (mTitles.length){
                case 2:
                    loadMultipleRootFragment(R.id.fl_tab_container, mIndex,mFragments[0], mFragments[1]);
                    break;
                case 4:
                    loadMultipleRootFragment(R.id.fl_tab_container, mIndex,
                            mFragments[0], mFragments[1], mFragments[2], mFragments[3]);
                    break;
            }
        } else {
            // The fresh instances here serve only to give each slot its class for the tag lookup.
            // They are replaced by the restored fragments and never added.
            initFragment();
            // The restored children are the ones in the container, found by the class-name tag
            // they were added under.
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = (SupportFragment) getChildFragmentManager().findFragmentByTag(mFragments[i].getClass().getName());
            }
        }
        // Registering last means any event handled here finds the children and the task helper
        // already in place.
        EventBusUtils.register(this);
        return view;
    }

    private void initFragment() {
        switch (mTitles.length){
            case 2:
                mFragments[0]=FixerFragment3.newInstance(0,null);
                mFragments[1]=FixerFragment4.newInstance(0,null);
                break;
            case 4:
                mFragments[0] = FixerFragment1.newInstance(0,null);
                mFragments[1] = FixerFragment2.newInstance(0,null);
                mFragments[2] = FixerFragment3.newInstance(0,null);
                mFragments[3] = FixerFragment4.newInstance(0,null);
                break;
        }

    }

    @Subscribe
    public void TabSelectedEvent(TabSelectedEvent event){
        // Events carrying other flags belong to other tab sets and are ignored. Both positions
        // must be below the title count.
        if (event.flag==MyConstants.TAB_FIXER_ORDER_ITEM) {
            showHideFragment(mFragments[event.showPosition], mFragments[event.hidePosition]);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before destroying the helper stops further GetOrderEvents from reaching a
        // destroyed helper.
        EventBusUtils.unregister(this);
        if (getOrders != null)
            getOrders.destroy();
        super.onDestroyView();
    }

    @Subscribe
    public void onGetOrderEvent(GetOrderEvent event) {
        // The same requestIndex goes to the task and to its callback, so each result is matched to
        // the request that produced it.
        getOrders.execute(new GetOrderListTask(_mActivity, event.requestIndex, event.params), new OrderListCallback(event.requestIndex));
    }

    @Subscribe
    public void onUploadEvent(UploadEvent event) {
        // flg 2 marks the request start and flg 3 its return; any other value is ignored.
        switch (event.flg) {
            case 2:
                getOrderTime = event.endTime;
                Log.e("aaaaaaaaaaaaaaaa", "获取订单时间：-->" + StringUtils.formatDateToString(getOrderTime, "yyyy-MM-dd hh:mm:ss"));
                break;
            case 3:
                // The elapsed time is logged only when a start has been seen and the end carries a
                // time. For a start at 10:00:00.000 and an end at 10:00:02.750, ms is 2750 and the
                // integer division gives 2 seconds.
                if (getOrderTime != null && event.endTime != null) {
                    Log.e("aaaaaaaaaaaaaaaa", "订单返回时间：-->" + StringUtils.formatDateToString(event.endTime, "yyyy-MM-dd hh:mm:ss"));
                    long ms = event.endTime.getTime() - getOrderTime.getTime();
                    Log.e("aaaaaaaaaaaaaaaa", "订单所耗时间：-->" + ms + "毫秒" + (int) (ms / 1000) + "秒");
                }
                break;
        }
    }

    @Subscribe
    public void onHomeMainEvent(HomeMainEvent event) {
        // The number is replaced on each event, while the dialog is built once by initCallPhone
        // and then reused.
        if (event.flg == 1) { //拨打电话
            callPhone = event.phone;
            if (callPhoneDialog == null)
                initCallPhone();
            callPhoneDialog.show();
        }
    }

    @Override
    protected void startCallPhone() {
        super.startCallPhone();
        requestCallPhone(callPhone);
    }
}
