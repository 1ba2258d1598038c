/*
 * Shows the service areas of the user whose id arrives in the "user_id" extra, loading them
 * through an MVCSwipeRefreshHelper backed by AreaListDSource. AreaEvent messages on EventBus drive
 * the rest: a refresh, showing or hiding the loading dialog, a delete via SaveAreaTask, or an edit
 * in AreaForDistrictActivity. The add button and deleting are kept only when the cached user's id
 * matches that extra; otherwise the button is hidden and deletes are refused with a toast.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.AreaListDSource;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.AreaIds;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.SaveAreaTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.AreaListAdapter;
import com.bribedor.ld_fastpower.view.task.SaveAreaCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AreaActivity extends BaseActivity {

    private Context mContext = this;
    @BindView(R.id.recyclerView)
    ListView recyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private MVCHelper<List<Area>> mvcHelper;
    private AreaListAdapter adapter;

    LoadingDialog loadingDialog;
    HttpParams params;
    private TaskHelper<String> saveDataHelper;


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {

        return R.layout.area_layout;
    }

    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        // This is null when the extra is absent; the equals check below is then false and the
        // screen opens read-only.
        userId = getIntent().getStringExtra("user_id");
        User user = Hawk.get(MyConstants.getInstance().USER_KEY);
        if (user == null) {
            user = new User();
        }
        Logger.e(user.getId().toString() + "---------" + userId);
        // Compares the ids as strings. A cached id of 12 against "12" keeps editing on. Against
        // "15", the add button is hidden and isLoginUser is cleared, which case 10 checks before
        // deleting.
        if(!user.getId().toString().equals(userId)) {
            btnAdd.setVisibility(View.GONE);
            isLoginUser = false;
        }
        loadingDialog = new LoadingDialog(AreaActivity.this, false);
        saveDataHelper = new TaskHelper<>();

        TitleUtils.INSTANCE.initTitle(mContext, titleBar, "服务范围", 0);
        // lv is looked up by hand rather than bound, and must be set before the refresh helper is
        // built on it.
        lv = findViewById(R.id.lv);

        mvcHelper = new MVCSwipeRefreshHelper<>(lv);

        mvcHelper.setDataSource(new AreaListDSource(userId));

        adapter = new AreaListAdapter(mContext, null, R.layout.area_layout_item);
        mvcHelper.setAdapter(adapter);
        mvcHelper.setAutoLoadMore(true);

    }

    @Override
    protected void onDestroy() {
        // Releases both helpers and unregisters from EventBus, so no AreaEvent reaches this
        // destroyed activity.
        super.onDestroy();
        if (mvcHelper != null) {
            mvcHelper.destory();
        }
        if (saveDataHelper != null) {
            saveDataHelper.destroy();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        // Reloads on every resume. This covers the first display and returning from the add or
        // edit screens, so changes made there show without any event.
        super.onResume();
        if (mvcHelper != null) {
            mvcHelper.refresh();
        }
    }

    @Subscribe
    public void onAreaEvent(AreaEvent event) {
        // Only flags 7 to 11 are handled; any other value is ignored.
        switch (event.flg) {
            case 7: // 刷新列表
                if (mvcHelper != null) {
                    mvcHelper.refresh();
                }
                break;
            case 8: // 显示加载框
                if (loadingDialog != null) {
                    loadingDialog.startProgressDialog(loadingDialog);
                }
                break;
            case 9: // 关闭加载框
                if (loadingDialog != null) {
                    loadingDialog.stopProgressDialog(loadingDialog);
                }
                break;
            case 10: // 删除
                // Sends the group's province and city ids. A null groupBean makes this a silent
                // no-op, while a non-owner only sees a warning.
                if (isLoginUser) {
                    params = new HttpParams();
                    if (event.groupBean != null) {
                        params.put("arc_shenid", event.groupBean.getArc_shenid(), new boolean[0]);
                        params.put("arc_shid", event.groupBean.getArc_shid(), new boolean[0]);
                        del(params);
                    }
                } else {
                    RxToast.warning("不能删除");
                }
                break;
            case 11: // 编辑
                // Passes the row as AreaIds with update set and names it province-city, so sheng A
                // and shi B give "A-B". userId is forwarded so the district screen works on the
                // same user.
                Intent in = new Intent(mContext, AreaForDistrictActivity.class);
                in.putExtra("user_id", userId);
                AreaIds areaIds = new AreaIds();
                areaIds.setProvinceId(event.groupBean.getArc_shenid());
                areaIds.setCityId(event.groupBean.getArc_shid());
                areaIds.setReg_name(event.groupBean.getSheng() + "-" + event.groupBean.getShi());
                areaIds.setReg_num(event.groupBean.getArc_reids());
                areaIds.setUpdate(true);
                in.putExtra("areaIds", areaIds);//地区
                startActivity(in);
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.btn_add)
    public void onClick() {
        startActivity(new Intent(mContext, AreaForProvinceActivity.class));
    }
    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * True by default; onCreate sets it false only when the ids differ.
     */
    boolean isLoginUser=true;

    private void del(HttpParams params) {
        // Runs through saveDataHelper, the helper onDestroy destroys, so the task is tied to this
        // activity's lifetime.
        saveDataHelper.execute(new SaveAreaTask(mContext, params, true), new SaveAreaCallback(mContext, true, false));
    }
    private SwipeRefreshLayout lv;


}
