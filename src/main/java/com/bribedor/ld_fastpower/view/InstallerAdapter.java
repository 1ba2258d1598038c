/*
 * Lists installers with name, phone, years, work type, photo and in-use state, and sends enable,
 * disable and delete requests to the server. A tap on the toggle or delete opens a confirm dialog.
 * On OK, doSth fills the shared HttpParams from fields saved when the dialog opened and runs
 * InstallerSetTask through the given TaskHelper, passing this adapter to InstallerSetCallback.
 * refresh then applies the result to the row at mPosition. Because that state is shared, each
 * action depends on no other action starting before its refresh.
 */
package com.bribedor.ld_fastpower.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.controllers.task.AddInstallerActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.FixerEvent;
import com.bribedor.ld_fastpower.models.bean.Installer;
import com.bribedor.ld_fastpower.models.bean.Order;
import com.bribedor.ld_fastpower.models.bean.User;
import com.bribedor.ld_fastpower.models.task.InstallerSetTask;
import com.bribedor.ld_fastpower.myViews.CustomBaseDialog;
import com.bribedor.ld_fastpower.myViews.CustomN2Dialog;
import com.bribedor.ld_fastpower.superAdapter.SuperAdapter;
import com.bribedor.ld_fastpower.superAdapter.internal.SuperViewHolder;
import com.bribedor.ld_fastpower.util.MyGlideUtils;
import com.bribedor.ld_fastpower.util.StringHelper;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.view.task.InstallerSetCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.task.TaskHelper;

import java.util.List;

/** 
 * 功能描述：安装师傅列表adapter
 */
public class InstallerAdapter extends SuperAdapter<Installer> implements IDataAdapter<List<Installer>> {
    /**
     * Supplied by the owner. Every request this adapter makes runs through it.
     */
    private TaskHelper<String> mSetHelper;
    /**
     * Row of the action in progress. del and is_Used set it, and refresh reads it to update or
     * remove that row.
     */
    private int mPosition;
    /**
     * First holds the verb for the confirm prompt, then is overwritten in doSth with the label
     * given to the callback.
     */
    private String state;
    /**
     * One instance reused for every request and cleared at the start of doSth.
     */
    private HttpParams params;
    /**
     * Stays "0" when Hawk holds no user under "user_key".
     */
    private String user_id = "0";
    String install_name;
    String install_phone;
    /**
     * Status sent to the server: "1" enable, "2" disable, going by the log text in doSth. For a
     * delete it carries the installer's current status.
     */
    private String install_is_type;
    String workYear;
    String workType;
    CustomN2Dialog dialog1;
    /**
     * Overwritten on each onBind, so it holds the last bound holder rather than any particular
     * row's.
     */
    public SuperViewHolder mHolder;

    public InstallerAdapter(Context context, List<Installer> objects, int layoutResId, TaskHelper<String> helper){
        super(context, objects, layoutResId);
        this.mSetHelper = helper;

        params = new HttpParams();

        User user = Hawk.get("user_key");
        if(user != null) {
            user_id = StringHelper.Companion.getInstance().getString(user.getId() + "");
        }
    }

    @Override
    public void notifyDataChanged(List<Installer> data, boolean isRefresh) {
        if (isRefresh) {
            clear();
        }
        addAll(data);
        Logger.d("sizeadapter---" + data.size() + "----" + getData().size());
        notifyDataSetChanged();
    }

    @Override
    public List<Installer> getData() {
        return getList();
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Installer item) {
        mHolder = holder;
        holder.setText(R.id.m_name,item.getInstall_name());
        holder.setText(R.id.m_phone,item.getInstall_phone());
        // An install year such as "3年" gives "3", which is shown as 3+1, i.e. "4年技师". A missing
        // year, or one without a leading number, leaves the year text empty.
        try {
            workYear = item.getInstall_year().split("年")[0];
            holder.setText(R.id.m_year, Integer.valueOf(workYear)+1 + "年技师");
        } catch (Exception e) {
            holder.setText(R.id.m_year, "");
            e.printStackTrace();
        }
        workType = item.getInstall_type();
        // Codes "1", "2" and "3" show 全职, 兼职 and 转单. Any other code leaves m_type as it was, which
        // on a recycled row is the previous item's text.
        switch (workType){
            case "1":
                holder.setText(R.id.m_type,"全职");
                break;
            case "2":
                holder.setText(R.id.m_type,"兼职");
                break;
            case "3":
                holder.setText(R.id.m_type,"转单");
                break;
            default:
                break;
        }
        // With no picture URL the image view is not set and keeps what it showed before.
        if (StringUtils.isNotEmpty(item.getInstall_pic())) {
            MyGlideUtils.Companion.getInstance().setImg(super.getContext().getApplicationContext(), holder.findViewById(R.id.i_pic), item.getInstall_pic(), R.drawable.defalt_head);
        }

        // "1" means in use: the row shows R.string.m_5 with the sel drawable. Any other value
        // shows m_6 with unsel.
        if ("1".equals(item.isUserd().toString().trim())){
            holder.setText(R.id.is_Used, super.getContext().getString(R.string.m_5));
            holder.setBackgroundResource(R.id.iv_is_Used,R.drawable.sel);
        }else{
            holder.setText(R.id.is_Used, super.getContext().getString(R.string.m_6));
            holder.setBackgroundResource(R.id.iv_is_Used,R.drawable.unsel);
        }

        holder.setOnClickListener(R.id.l_find, view -> EventBusUtils.post(new FixerEvent(MyConstants.FIND_FIXER_INFO,item)));
        holder.setOnClickListener(R.id.l_edit, view -> {
            // Passes the installer as "personal" inside a Bundle stored under "bundle". The cast
            // needs the adapter's context to be an Activity.
            Intent intent = new Intent(getContext(), AddInstallerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("personal", item);
            intent.putExtra("bundle", bundle);
            ((Activity)getContext()).startActivity(intent);
        });
        holder.setOnClickListener(R.id.l_del, view -> del(layoutPosition,item,holder.findViewById(R.id.tv_del)));
        // Both the label and its icon start the same toggle, with is_type "1".
        holder.setOnClickListener(R.id.is_Used, view -> is_Used(layoutPosition,holder.findViewById(R.id.is_Used),item,"1"));
        holder.setOnClickListener(R.id.iv_is_Used, view -> is_Used(layoutPosition,holder.findViewById(R.id.is_Used),item,"1"));
    }

    /**
     * An installer still in use ("1") is refused with a notice. Otherwise, on confirmation, doSth
     * runs with is_type "3", and the current status is sent as install_is_type.
     */
    private void del(int postion, Installer entity, View view){
        mPosition = postion;
        if ("1".equals(entity.isUserd().toString().trim())){
            new CustomBaseDialog(super.getContext(), "请先停用再删除").show();
        }else{
            dialog1 = new CustomN2Dialog(mContext, "确定删除安装技师吗？");
            dialog1.setMyClickListener(new CustomN2Dialog.onKeyClickListener() {
                @Override
                public void onOk() {
                    install_is_type = entity.isUserd().toString();
                    install_name = entity.getInstall_name();
                    install_phone = entity.getInstall_phone();
                    doSth(entity.getId().toString(),"3",view);
                }

                @Override
                public void cancel() {

                }
            });
            dialog1.show();
        }
    }

    public void is_Used(final int postion, View view, final Installer item, final String is_type){
        mPosition = postion;
        install_name = item.getInstall_name();
        install_phone = item.getInstall_phone();
        switch (is_type) {
            case "1":
                if ("1".equals(item.isUserd().toString().trim())) {
                    state = "停用";
                } else {
                    state = "启用";
                }
                // The prompt asks to disable (停用) when the item is in use and to enable (启用)
                // otherwise.
                dialog1 = new CustomN2Dialog(mContext, "确定要" + state + "吗？");
                break;
            default:
                break;
        }

        dialog1.setMyClickListener(new CustomN2Dialog.onKeyClickListener() {
            @Override
            public void onOk() {
                // The target status is the opposite of the current one, so "1" gives "2" and "2"
                // gives "1". Any other value keeps install_is_type from the previous action.
                if ("1".equals(item.isUserd().toString())){
                    install_is_type = "2";
                }else if("2".equals(item.isUserd().toString())){
                    install_is_type = "1";
                }
                dialog1.dismiss();
                doSth(item.getId().toString(),is_type,view);
            }

            @Override
            public void cancel() {
                // On cancel, the tapped view is made clickable again.
                if (view != null){
                    view.setClickable(true);
                }
            }
        });
        dialog1.show();
    }

    /**
     * Reads install_is_type, install_name and install_phone from the fields, so del or is_Used
     * must set them before calling.
     */
    private void doSth(String id,String is_type,View view){
            params.clear();
            params.put("id",id);
            params.put("is_type",is_type);
            params.put("install_is_type",install_is_type);
            params.put(Order.Companion.getUSER_ID(),user_id);
            params.put("install_name",install_name);
            params.put("install_phone",install_phone);
            Log.i("aaa",",1.点击启用或停用按钮2.点击修改按钮3.点击删除按钮--"+is_type+",1.启用2.停用--"+install_is_type+",登录id--"+user_id+",安装人员姓名--"+install_name+",安装人员电话--"+install_phone);

            // Picks the label for the callback. For example, is_type "1" with install_is_type "2"
            // gives 停用, "2" gives 修改 and "3" gives 删除.
            if ("1".equals(is_type) && "1".equals(install_is_type)) {
                state = "启用";
            }else if ("1".equals(is_type) && "2".equals(install_is_type)) {
                state = "停用";
            }else if ("2".equals(is_type)) {
                state = "修改";
            } else if("3".equals(is_type)){
                state = "删除";
            }
            // InstallerSetCallback gets this adapter, the tapped view, the action type and the
            // label.
            mSetHelper.execute(new InstallerSetTask(mContext, params), new InstallerSetCallback(this, super.getContext(),view,is_type,state));
    }



    /**
     * Applies a finished action to the local list. Type "1" sets the row at mPosition to "2" when
     * install_is_type is "2", and to "1" otherwise. Type "3" removes that row. Any other type only
     * redraws.
     */
    public void refresh(String type) {
        switch (type){
            case "1"://启用或停用
                if ("2".equals(install_is_type)){
                    getData().get(mPosition).setUserd("2");
                }else{
                    getData().get(mPosition).setUserd("1");
                }
                break;
            case "3"://删除
                // Removing the row shifts every row after it up by one, and the list is then
                // redrawn.
                getData().remove(mPosition);
                break;
            default:
                break;
        }
        notifyDataSetHasChanged();
    }
}
