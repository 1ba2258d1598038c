/*
 * Shows each KVItem of the stored record as one row: the step name from its key, its time or "暂无",
 * a done or waiting dot, and a duration line for steps that end a timed phase. The list is filled
 * only from the event handler, so the tab stays empty until a record event arrives after its view
 * is created. The fragment listens on the event bus from onCreateView to onDestroyView, the same
 * span in which its views exist. newInstance only puts its two values in the arguments bundle
 * under ARG_TYPE and ARG_DATA.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment.childFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.ServerEvent;
import com.bribedor.ld_fastpower.models.bean.KVItem;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Order detail tab "服务进程": the order's service record as a timeline. OrderDetailFragment1 loads
 * the order, stores the record under Hawk SERVER_ORDER_RECORD_KEY (time1 grabbed, time3 accepted,
 * time2 appointment, time4 set out, time5 arrived, time6 finished; value = time, time = duration
 * in ms, or null when the load failed) and posts SERVER_ORDER_RECORD_BACK. Pulling this tab to
 * refresh posts SERVER_ORDER_RECORD_REQUEST, which makes OrderDetailFragment1 load the order again.
 */
public class OrderDetailFragment2 extends BaseFragment implements OnRefreshListener {

    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerAdapter<KVItem> adapter;

    public static OrderDetailFragment2 newInstance(int arg1, String[] arg2) {
        Bundle args = new Bundle();
        OrderDetailFragment2 fragment = new OrderDetailFragment2();
        args.putInt(ARG_TYPE, arg1);
        args.putStringArray(ARG_DATA, arg2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tab_detail_fragment2_layout, container, false);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        RecyclerView rvRecord = contentView.findViewById(R.id.rv_record);
        // Registered here and unregistered in onDestroyView, so the handler only runs while the
        // adapter and the refresh layout exist.
        EventBusUtils.register(this);

        adapter = new RecyclerAdapter<KVItem>(_mActivity, R.layout.order_record_item_layout) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, KVItem item) {
                // A step counts as done when its value text is not empty.
                boolean done = StringUtils.isNotEmpty(item.getValue());
                helper.setText(R.id.tv_record_title, getStepName(item.getKey()));
                helper.setText(R.id.tv_record_time, done ? item.getValue() : "暂无");
                helper.setBackgroundRes(R.id.iv_record_dot, done ? R.drawable.record_dot_done : R.drawable.record_dot_wait);
                String durationName = getDurationName(item.getKey());
                // The duration line shows only for keys with a label and a positive time, e.g. key
                // "time4" with 65000 gives "出发时长：1分5秒".
                if (durationName != null && item.getTime() > 0) {
                    helper.setVisible(R.id.tv_record_duration, View.VISIBLE);
                    helper.setText(R.id.tv_record_duration, durationName + "：" + formatDuration(item.getTime()));
                } else {
                    helper.setVisible(R.id.tv_record_duration, View.GONE);
                }
            }

            @Override
            protected boolean areItemsTheSame(KVItem oldItem, KVItem newItem) {
                // Rows are matched by key, so each step keeps its own row.
                return oldItem.getKey().equals(newItem.getKey());
            }

            @Override
            protected boolean areContentsTheSame(KVItem oldItem, KVItem newItem) {
                // Contents always count as changed, so every matched row is bound again with the
                // new values.
                return false;
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(_mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecord.setLayoutManager(manager);
        rvRecord.addItemDecoration(new RecyclerSpace(1, Color.LTGRAY));
        rvRecord.setAdapter(adapter);

        // Pulling to refresh only posts a request; this tab does not load the order itself.
        mRefreshLayout.setOnRefreshListener(this);
        return contentView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The record comes back with SERVER_ORDER_RECORD_BACK once the order is loaded again.
        EventBusUtils.post(new ServerEvent(MyConstants.SERVER_ORDER_RECORD_REQUEST));
    }

    @Subscribe
    public void onServerEvent(ServerEvent event) {
        // Other flags carried by the same event type are ignored.
        if (event.flag != MyConstants.SERVER_ORDER_RECORD_BACK) {
            return;
        }
        // The spinner is stopped on every record event, whether or not a refresh on this tab
        // started it.
        endRefreshing(mRefreshLayout);
        List<KVItem> items = Hawk.get(MyConstants.getInstance().SERVER_ORDER_RECORD_KEY);
        // The list returned by getAll is emptied first and the new items are added after, so only
        // the latest record is listed.
        adapter.getAll().clear();
        adapter.addAll(items);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }

    private static String getStepName(String key) {
        // A null key would make the String switch throw, so it is mapped to "" first.
        switch (StringUtils.isEmpty(key) ? "" : key) {
            case "time1":
                return "抢单";
            case "time3":
                return "接单";
            case "time2":
                return "预约上门";
            case "time4":
                return "出发";
            case "time5":
                return "到达";
            case "time6":
                return "完成";
            default:
                // Unknown keys are shown as their raw text.
                return StringUtils.isEmpty(key) ? "" : key;
        }
    }

    /**
     * Label of the duration that ends at this step, or null for steps without one.
     */
    private static String getDurationName(String key) {
        switch (StringUtils.isEmpty(key) ? "" : key) {
            case "time3":
                return "抢单时长";
            case "time4":
                return "出发时长";
            case "time5":
                return "作业时长";
            case "time6":
                return "完成时长";
            default:
                return null;
        }
    }

    /**
     * 90061000 ms gives "1天1小时1分1秒"; leading zero units are left out.
     */
    static String formatDuration(long ms) {
        // Sub-second remainders are dropped, e.g. 1999 ms gives "1秒".
        long seconds = ms / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        // Minutes come from the remainder within the hour, so they stay in 0 to 59.
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Once a larger unit is shown, each smaller one is shown even at 0, e.g. 3600000 ms gives
        // "1小时0分0秒".
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        // Seconds always appear, so 0 ms gives "0秒".
        sb.append(seconds % 60).append("秒");
        return sb.toString();
    }
}
