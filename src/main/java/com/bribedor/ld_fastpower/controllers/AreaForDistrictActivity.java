/*
 * Shows one city's districts and their towns as an expandable, pull-to-refresh list, and saves the
 * user's checked choices to the server. Groups load through AreaForDistrictDataSource on every
 * onResume. A group click expands towns that are already loaded, or else posts a flag 3 AreaEvent
 * that this activity handles itself by running OpenChildTask. Flag 4 events fill in a group's
 * towns. Flags 5 (district) and 6 (town) build HttpParams and either gather ids with getIds or
 * call save directly; both paths end in SaveAreaTask. Flags 7–9 redraw the list and show or hide
 * the loading dialog. Editing is allowed only when the stored user's id equals the "user_id"
 * extra.
 */
package com.bribedor.ld_fastpower.controllers;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.tree.MyBaseExpandableListAdapter2;
import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.loading.LoadingDialog;
import com.bribedor.ld_fastpower.models.AreaForDistrictDataSource;
import com.bribedor.ld_fastpower.models.bean.Area;
import com.bribedor.ld_fastpower.models.bean.AreaIds;
import com.bribedor.ld_fastpower.models.bean.ChildArea;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.OpenChildTask;
import com.bribedor.ld_fastpower.models.task.SaveAreaTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.task.OpenChildCallback;
import com.bribedor.ld_fastpower.view.task.SaveAreaCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class AreaForDistrictActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.id_elv_listview)
    ExpandableListView listView;
    private MVCHelper<List<Map<String, Object>>> mvcHelper;
    /**
     * Runs OpenChildTask to fetch the towns of one district.
     */
    private TaskHelper<List<ChildArea>> openChildDataHelper;
    /**
     * Runs every SaveAreaTask, whatever the select or deselect path.
     */
    private TaskHelper<String> saveDataHelper;
    private MyBaseExpandableListAdapter2 adapter;
    AreaIds areaIds;
    @BindView(R.id.tv_sel_all)
    TextView tvSelAll;
    @BindView(R.id.lv)
    SwipeRefreshLayout lv;
    String selName = "";
    LoadingDialog loadingDialog;
    int BeforePosition = 0;
    private String userId = "";
    /**
     * Becomes false when the stored user is not the one named by the intent; flags 5 and 6 then
     * only show an error toast.
     */
    boolean isLoginUser = true;
    @Override
    protected int setLayoutId() {
        return R.layout.area_layout_district;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view2, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        userId = getIntent().getStringExtra("user_id");
        User user2 =  Hawk.get(MyConstants.getInstance().USER_KEY);
        if(user2==null){
            user2 = new User();
        }
        Logger.e(user2.getId()+"---------"+userId);
        // For another user the select-all control is hidden as well as edits being blocked.
        if(!user2.getId().toString().equals(userId)){
            isLoginUser = false;
            tvSelAll.setVisibility(View.GONE);
        }
        // Holds the select-all state as a Boolean; it is set here so the later (boolean) casts
        // never unbox null.
        tvSelAll.setTag(R.id.check_tag, false);
        loadingDialog = new LoadingDialog(AreaForDistrictActivity.this,false);
        areaIds = (AreaIds) getIntent().getSerializableExtra("areaIds");
        selName = areaIds.getReg_name();
        TitleUtils.INSTANCE.initTitle(mContext,titleBar,selName,0);

        mvcHelper = new MVCSwipeRefreshHelper<>(lv);
        // The data source gets the update flag, province id, city id and reg_num exactly as
        // received in AreaIds.
        mvcHelper.setDataSource(new AreaForDistrictDataSource(userId,areaIds.isUpdate(),areaIds.getProvinceId(),areaIds.getCityId(),areaIds.getReg_num()));

        adapter = new MyBaseExpandableListAdapter2(mContext, R.layout.area_parent_layout,R.layout.area_child_layout);
        // Keeps the tag and the label in step when the adapter reports that every item became
        // checked or unchecked.
        adapter.setOnAllCheckedBoxNeedChangeListener(checkAll -> {
            tvSelAll.setTag(R.id.check_tag,checkAll);
            if(checkAll){
                tvSelAll.setText("不全选");
            }else{
                tvSelAll.setText("全选");
            }
        });
        // Toggles the tag and reads it back. Example: tag false becomes true, the label shows
        // "不全选", the adapter checks everything, and then the ids of the selected groups are saved
        // with arc_type 1. Going back to false sends the base params through the deselect path.
        tvSelAll.setOnClickListener(v -> {
            boolean isAllChecked = (boolean) tvSelAll.getTag(R.id.check_tag);
            tvSelAll.setTag(R.id.check_tag,!isAllChecked);
            isAllChecked = (boolean) tvSelAll.getTag(R.id.check_tag);
            if(isAllChecked){
                tvSelAll.setText("不全选");
            }else{
                tvSelAll.setText("全选");
            }

            adapter.setupAllChecked(isAllChecked);

            // params is a field because getIds reads it in its completion step, so it must be
            // rebuilt before getIds is called.
            params = new HttpParams();
            params.put("admin_id",userId);
            params.put("arc_shenid",areaIds.getProvinceId());
            params.put("arc_shid",areaIds.getCityId());
            if(((boolean) tvSelAll.getTag(R.id.check_tag))){
                //全选，保存数据
                params.put("arc_type","1");
                getIds(adapter.getData(),false,false);
            }else{
                //不全选，取消保存数据
                save(params,true);
            }
        });
        // The same adapter is given to the MVC helper, which fills it, and to the list view, which
        // shows it.
        mvcHelper.setAdapter(adapter);
        listView.setAdapter(adapter);
        openChildDataHelper = new TaskHelper<>();
        saveDataHelper = new TaskHelper<>();
        // Collapses all groups by notifying the adapter rather than the view. It then expands the
        // clicked group if its towns are loaded, or requests them if not. Returning false lets the
        // list's own click handling run as well.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            int groupCount = listView.getExpandableListAdapter().getGroupCount();
            Log.e("aaaaaaa","count--->:"+groupCount);
            for (int i = 0; i < groupCount; i++) {
                //折叠所有分组
                listView.getExpandableListAdapter().onGroupCollapsed(i);
            }
            // getChildData is indexed by group position; a null or empty slot means the towns have
            // not been loaded.
            if(adapter.getChildData()[groupPosition]!=null&&adapter.getChildData()[groupPosition].size()>0){
                openAndClose(true, groupPosition);
            }else{
                Area area = (Area) adapter.getData().get(groupPosition).get("parentName");
                // Posted to the bus and received by onAreaEvent below (flag 3), carrying the
                // group's selected state and position.
                EventBusUtils.post(new AreaEvent(area.isSelect(),3,area.getReg_num(),area.getReg_id(),groupPosition));
                Log.e("aaaaaa","setOnClickListener----请求");
            }
            return false;
        });
    }

    HttpParams params;
    /**
     * Accumulator shared by the getIds callbacks; reset on each call.
     */
    String ids = "";

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads every time the screen returns to the foreground, which also covers the
        // first load.
        if(mvcHelper!=null){
            mvcHelper.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mvcHelper!=null){
            mvcHelper.destory();
        }
        // The task helpers are released along with the activity.
        if(openChildDataHelper!=null){
            openChildDataHelper.destroy();
        }
        if(saveDataHelper!=null){
            saveDataHelper.destroy();
        }
        EventBusUtils.unregister(this);
    }
    @Subscribe
    public void onAreaEvent(AreaEvent event){
        switch (event.flg){
            case 3:
                Log.e("aaaaaa","打开区县并请求数据");
                params = new HttpParams();
                params.put("admin_id",userId);
                params.put("arc_shenid",areaIds.getProvinceId());
                params.put("arc_shid",areaIds.getCityId());
                // In update mode towns are requested by district id (xianid), otherwise by
                // reg_num.
                if(areaIds.isUpdate()){
                    params.put("xianid",event.area_id);
                }else{
                    params.put("reg_num",event.area_num);
                }
                // The callback gets the group's selected state, id and position so it can place
                // the towns under the right group.
                openChildDataHelper.execute(new OpenChildTask(mContext,params),new OpenChildCallback(event.isSel,mContext,event.area_id,event.position));
                Log.e("aaaaaa","打开区县并请求数据2");
                break;
            case 4:
                Log.e(TAG,"onAreaEvent--->"+event.flg);
                // Each result is wrapped under "childName", the key getIds reads for towns. A null
                // or empty result still replaces that group's towns with an empty list.
                List<Map<String, Object>> list = new ArrayList<>();
                if(event.results!=null&&event.results.size()>0){
                    for (int i = 0; i < event.results.size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("childName", event.results.get(i));
                        list.add(map);
                    }
                }
                Log.e(TAG,"setChildMapList_list--->"+event.flg);
                adapter.setChildMapList_list(list,event.position);
                Log.e(TAG,"setChildMapList_list2--->"+event.flg);
                break;
            case 5:
                //点击区县
                if(isLoginUser){
                    params = new HttpParams();
                    params.put("admin_id",userId);
                    params.put("arc_shenid",areaIds.getProvinceId());
                    params.put("arc_shid",areaIds.getCityId());
                    // While select-all is on, any click re-saves every selected district instead
                    // of acting on the clicked one.
                    if(((boolean) tvSelAll.getTag(R.id.check_tag))){
                        //全选，保存数据
                        params.put("arc_type","1");
                        getIds(adapter.getData(),false,false);
                    }else{
                        if(event.groupBean.isSelect()){
                            //选择数据，保存当前及子节点
                            params.put("xianid",event.groupBean.getReg_id());
                            // If the district's towns are loaded, the selected towns' ids go out
                            // as zhenids with arc_type 1. Otherwise the district alone is saved
                            // with arc_type 2.
                            if(adapter.getChildData()[event.GroupPosition]!=null&&adapter.getChildData()[event.GroupPosition].size()>0){
                                params.put("arc_type","1");
                                getIds(adapter.getChildData()[event.GroupPosition],true,false);
                            }else{
                                params.put("arc_type","2");
                                save(params,false);
                            }
                        }else{
                            //取消选择，保存且只保存区县
                            params.put("xianid",event.groupBean.getReg_id());
                            save(params,true);
                        }
                    }
                }else{
                    RxToast.error("没有权限，不能操作");
                }
                break;
            case 6:
                //点击镇
                if(isLoginUser){
                    params = new HttpParams();
                    params.put("admin_id",userId);
                    params.put("arc_shenid",areaIds.getProvinceId());
                    params.put("arc_shid",areaIds.getCityId());
                    if(((boolean) tvSelAll.getTag(R.id.check_tag))){
                        //全选，保存数据
                        params.put("arc_type","1");
                        getIds(adapter.getData(),false,false);
                    }else{
                        // Set before branching so every town-level request also carries the parent
                        // district.
                        params.put("xianid",event.groupBean.getReg_id());
                        // A district that is still selected is saved the same way as in flag 5,
                        // covering all its selected towns.
                        if(event.groupBean.isSelect()){
                            if(adapter.getChildData()[event.GroupPosition]!=null&&adapter.getChildData()[event.GroupPosition].size()>0){
                                //有新的数据，需要保存数据
                                params.put("arc_type","1");
                                getIds(adapter.getChildData()[event.GroupPosition],true,false);
                            }else{
                                params.put("arc_type","2");
                                save(params,false);
                            }
                        }else{
                            //保存数据,不用判断有无子节点，取消选择，保存数据。
                            params.put("arc_type","2");
                            if(event.childBean.isSelect()){
                                params.put("zhenid",event.childBean.getReg_id());
                                save(params,false);
                            }else{
                                //取消选择
                                params.put("zhenid",event.childBean.getReg_id());
                                save(params,true);
                            }

                        }
                    }
                }else{
                    RxToast.error("没有权限，不能操作");
                }
                break;
            case 7:
                Log.e("aaaaaaaaaaaaaa","成功刷新数据");
                // The adapter may not be attached yet when this event arrives.
                if (listView.getExpandableListAdapter() != null) {
                    ((BaseExpandableListAdapter) listView.getExpandableListAdapter())
                            .notifyDataSetChanged();
                }
                break;
            case 8:
                // Flags 8 and 9 show and hide the same loading dialog.
                if(loadingDialog!=null){
                    loadingDialog.startProgressDialog(loadingDialog);
                }
                break;
            case 9:
                if(loadingDialog!=null){
                    loadingDialog.stopProgressDialog(loadingDialog);
                }
                break;
        }
    }
    /**
     * 收集选中项的id并保存
     */
    private  void getIds(List<Map<String, Object>> data, final boolean isArea, boolean saveSelected) {
        // Cleared so ids left from an earlier call do not leak into this one.
        ids = "";
        // Observable.from with no scheduler emits on the calling thread, so the completion step,
        // and save, runs before getIds returns.
        Observable.from(data).filter(object->{
            if(isArea){
                ChildArea area = (ChildArea) object.get("childName");
                return area.isSelect();
            }else{
                // For groups the filter also stamps every item, selected or not: reg_type "2" when
                // selected and "1" otherwise.
                Area middle = (Area) object.get("parentName");
                if(middle.isSelect()){
                    middle.setReg_type("2");
                }else{
                    middle.setReg_type("1");
                }
                return middle.isSelect();
            }
        }).subscribe(object -> {
            if (object != null) {
                if(isArea){
                    ChildArea area = (ChildArea) object.get("childName");
                    // Each id is followed by a comma, so ids such as 11 and 12 build "11,12,",
                    // which the completion step trims to "11,12".
                    ids =  ids+area.getReg_id()+",";
                }else{
                    Area middle = (Area) object.get("parentName");
                    ids =ids+ middle.getReg_id()+",";
                }
                Log.e("aaaaaaaaaaa","onNext 发送的"+ids);
            }
        }, e -> {
            Log.e("aaaaaaaaaaa","onError");
            e.printStackTrace();
        }, () -> {
            // When no item is selected, no request is sent at all.
            if(StringUtils.isNotEmpty(ids)){
                if(isArea){
                    // Town ids go under zhenids and district ids under xianids.
                    params.put("zhenids",ids.substring(0, ids.lastIndexOf(",")));
                }else{
                    params.put("xianids",ids.substring(0, ids.lastIndexOf(",")));
                }
                save(params,saveSelected);
            }
        });
    }

    private void save(HttpParams params,boolean Isselected) {
        // The same flag goes to the task and its callback; every deselect path passes true and
        // every select path false. The callback also gets the update mode.
        saveDataHelper.execute(new SaveAreaTask(mContext,params,Isselected),new SaveAreaCallback(mContext,Isselected,areaIds.isUpdate()));
    }

    /**
     * 根据判断是否合并和展开扩展列表
     *
     * @param isOpen        是否展开
     * @param GroupPosition group时位置
     */
    private void openAndClose(boolean isOpen, int GroupPosition) {
        // Only called with isOpen true. It notifies the adapter of the expand and redraws; any
        // exception is logged and swallowed.
        Log.e("ddddddd","---adaptersize()"+adapter.getData().size()+"===="+GroupPosition);
        try{
            if (isOpen) {
                listView.getExpandableListAdapter().onGroupExpanded(GroupPosition);
            } else {
                listView.getExpandableListAdapter().onGroupCollapsed(GroupPosition);
            }
            ((BaseExpandableListAdapter) listView.getExpandableListAdapter())
                    .notifyDataSetChanged();
        }catch (Exception e){
            Log.e("aaaaaa","Exception----请求3");
            e.printStackTrace();
        }
    }
}
