/*
 * On first becoming visible the tab starts the refresh layout, and each refresh reads the order
 * cached in Hawk, sends its id and serial number through MyRequestHelper and keeps the hash of
 * those parameters. Replies come back as ResponseEvents on the EventBus. The handler accepts only
 * the reply carrying that hash, turns its data into an UploadFile and fills the photo slots, the
 * bar code and the voice note count. The fragment joins the bus in onCreateView and leaves it in
 * onDestroyView, so replies are handled only while its views exist.
 */
package com.bribedor.ld_fastpower.controllers.news.fragment.childFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.HttpHelper;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.news.fragment.BaseFragment;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.ResponseEvent;
import com.bribedor.ld_fastpower.models.bean.Images;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.UploadFile;
import com.bribedor.ld_fastpower.myokgo.MyRequestHelper;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vondear.rxtool.view.RxToast;

import org.greenrobot.eventbus.Subscribe;

/**
 * Order detail tab "施工资料": what the installer uploaded for the order shown by the detail host
 * (Hawk SERVER_ORDER_TO_DETAIL_KEY): the five completion photos, the battery bar code and the
 * number of voice notes. Loaded from getFixer_getUpload_file the first time the tab shows, and
 * again on pull to refresh.
 */
public class OrderDetailFragment3 extends BaseFragment implements OnRefreshListener {

    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_DATA = "ARG_DATA";

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Index i holds photo i+1: showUpload pairs it with imgN from Images and with the default
     * drawable at the same index.
     */
    private final ImageView[] ivUploads = new ImageView[5];
    private TextView tvBarCode;
    private TextView tvVoiceCount;
    /**
     * Set only when a view exists, so returning to the tab does not reload; later loads come only
     * from pull to refresh.
     */
    private boolean hasRequest = false;
    /**
     * Hash of the newest request's parameters, -1 before any request. Each refresh overwrites it,
     * so a reply to an earlier request no longer matches and is ignored.
     */
    private int mHashCode = -1;

    public static OrderDetailFragment3 newInstance(int arg1, String[] arg2) {
        Bundle args = new Bundle();
        OrderDetailFragment3 fragment = new OrderDetailFragment3();
        args.putInt(ARG_TYPE, arg1);
        args.putStringArray(ARG_DATA, arg2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tab_detail_fragment3_layout, container, false);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        ivUploads[0] = contentView.findViewById(R.id.iv_upload_1);
        ivUploads[1] = contentView.findViewById(R.id.iv_upload_2);
        ivUploads[2] = contentView.findViewById(R.id.iv_upload_3);
        ivUploads[3] = contentView.findViewById(R.id.iv_upload_4);
        ivUploads[4] = contentView.findViewById(R.id.iv_upload_5);
        tvBarCode = contentView.findViewById(R.id.tv_bar_code);
        tvVoiceCount = contentView.findViewById(R.id.tv_voice_count);
        EventBusUtils.register(this);
        mRefreshLayout.setOnRefreshListener(this);
        return contentView;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The null check keeps a visibility callback that runs before onCreateView from using up
        // the first load.
        if (!hasRequest && mRefreshLayout != null) {
            hasRequest = true;
            // autoRefresh shows the header and calls onRefresh, the same path as a manual pull.
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Order order = Hawk.get(MyConstants.getInstance().SERVER_ORDER_TO_DETAIL_KEY);
        // With no cached order the spinner stops and no request goes out; mHashCode keeps its old
        // value.
        if (order == null) {
            endRefreshing(mRefreshLayout);
            return;
        }
        mParams = new HttpParams();
        mParams.put("order_id", order.getId() + "");
        mParams.put("serm", StringHelper.Companion.getInstance().getString(order.getSerial_number()));
        // Stored before the request is sent, so the handler can match the reply against it.
        mHashCode = mParams.hashCode();
        MyRequestHelper.Companion.getInstance().getRequest(HttpHelper.getFixer_getUpload_file(), mParams);
    }

    @Subscribe
    public void onResponseEvent(ResponseEvent event) {
        // Every ResponseEvent on the bus reaches this handler, so a reply to another request
        // returns here without stopping this refresh.
        if (event.hashCode != mHashCode) {
            return;
        }
        endRefreshing(mRefreshLayout);
        UploadFile uploadFile = null;
        // Only state 1 with a body and data counts as success; anything else ends in the error
        // toast.
        if (event.mResponse != null && event.mResponse.body() != null && event.mResponse.body().state == 1
                && event.mResponse.body().data != null) {
            try {
                Gson gson = new Gson();
                // data is held as a generic object, so it is written back to JSON and read as
                // UploadFile. A shape Gson cannot read throws JsonSyntaxException and leaves
                // uploadFile null.
                uploadFile = gson.fromJson(gson.toJson(event.mResponse.body().data), UploadFile.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (uploadFile == null) {
            RxToast.error("获取失败");
            return;
        }
        showUpload(uploadFile);
    }

    private void showUpload(UploadFile uploadFile) {
        Images images = uploadFile.getImages();
        int[] defaults = {R.drawable.upload_pic_icon_01, R.drawable.upload_pic_icon_02, R.drawable.upload_pic_icon_03,
                R.drawable.upload_pic_icon_04, R.drawable.upload_pic_icon_05};
        // With no Images all five paths are null, so each slot gets its default drawable.
        String[] paths = images == null ? new String[5] : new String[]{images.getImg1(), images.getImg2(),
                images.getImg3(), images.getImg4(), images.getImg5()};
        for (int i = 0; i < ivUploads.length; i++) {
            if (StringUtils.isEmpty(paths[i])) {
                ivUploads[i].setImageResource(defaults[i]);
            } else {
                // Loads with the application context and passes the slot's default drawable along
                // with the path.
                MyGlideUtils.Companion.getInstance().setImg(_mActivity.getApplicationContext(), ivUploads[i], paths[i], defaults[i]);
            }
        }
        String code = uploadFile.getBar_code();
        tvBarCode.setText("条形码：" + (StringUtils.isEmpty(code) ? "暂无数据" : code));
        // A missing voice list counts as zero; three entries show 录音：3条.
        int voiceCount = uploadFile.getVoice() == null ? 0 : uploadFile.getVoice().size();
        tvVoiceCount.setText("录音：" + voiceCount + "条");
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        super.onDestroyView();
    }
}
