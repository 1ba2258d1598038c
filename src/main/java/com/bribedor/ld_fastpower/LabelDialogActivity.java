/*
 * Shows a two-level tag picker: a flow layout of fourteen parent tags above a list with one row
 * per selected parent, each row holding that parent's child tags. Callers open it through show(),
 * which parks a callback in a static field, and onCreate hands this activity to that callback.
 * Selecting parents refills getChildKey and the list; selecting children in a row stores them in
 * list_childHashMap under that parent. The next parent selection reads that map to flag matching
 * children, and setChildAdapter draws flagged children as checked. The confirm button walks the
 * selected parents and logs their stored children.
 */
package com.bribedor.ld_fastpower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bribedor.ld_fastpower.adapter.AdapterHelper;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapter;
import com.bribedor.ld_fastpower.adapter.RecyclerAdapterHelper;
import com.bribedor.ld_fastpower.adapter.TagAdapter;
import com.bribedor.ld_fastpower.autoTag.FlowTagLayout;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.models.bean.KVItem;
import com.bribedor.ld_fastpower.myViews.RecyclerSpace;
import com.bribedor.ld_fastpower.myapp.MyApplication;
import com.bribedor.ld_fastpower.util.DisplayUtils;
import com.bribedor.ld_fastpower.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelDialogActivity extends BaseActivity {
    // Receives this activity once it has been created
    public interface DialogContextProvider {
        void getContext(Activity context);
    }
    /**
     * Static, so it outlives the call to show() until onCreate reads it, and stays set for later
     * instances until show() replaces it.
     */
    private static DialogContextProvider mContextProvider;

    // Launch this Activity from another
    public static void show(DialogContextProvider contextProvider) {
        mContextProvider = contextProvider;
        Intent intent = new Intent(MyApplication.Companion.getContext(), LabelDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Starting from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.Companion.getContext().startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.label_dialog_layout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @BindView(R.id.parent_flow_layout)
    FlowTagLayout parentFlowLayout;
    @BindView(R.id.rv_labelList)
    RecyclerView rvLabelList;
    @BindView(R.id.et_content)
    EditText etContent;
    private TagAdapter<KVItem> parent_selMsgAdapter;
    private String parent_selMsg;
    private String parent_selMsgId;
    private RecyclerAdapter<KVItem> recyclerAdapter;
    /**
     * Screen width in pixels, filled in onCreate; it is also the minimum width of every flow
     * layout.
     */
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show() sets mContextProvider; a page recreated after its process was killed has none.
        // The callback runs before the views are bound.
        if (mContextProvider != null) mContextProvider.getContext(this);
        ButterKnife.bind(this);

        // Four sample children keyed "10" to "13"; each parent below gets copies of them.
        for (int i = 0; i < 4; i++) {
            KVItem item = new KVItem("1" + i, "子标签" + i);

            _MsgList.add(item);
        }
        // Parents are keyed "1" + i, so i = 2 gives "12" and i = 13 gives "113"; the first four
        // parent keys equal the child keys.
        for (int i = 0; i < 14; i++) {
            KVItem item = new KVItem("1" + i, "标签" + i);
            // Each parent gets its own copies of the children, so a child flagged under one parent
            // is not flagged under the others.
            ArrayList<KVItem> children = new ArrayList<>();
            for (KVItem child : _MsgList) children.add(new KVItem(child.getKey(), child.getValue()));
            item.setChildTag(children);
            parent_MsgList.add(item);
        }

        width = DisplayUtils.getScreenResolution(LabelDialogActivity.this).x;
        dividerWidth = DisplayUtils.dp2px(this, 10);
        rightWidth = DisplayUtils.dp2px(this, 15);
        leftWidth = DisplayUtils.dp2px(this, 15);
        // Worked example: with a 1080 px screen and dp2px giving 30, 45 and 45, tagWidth is 1080 -
        // 30 - 45 - 45 = 960, so each tag is 480 px wide and a row of two is 480 + 30 + 480 = 990.
        tagWidth = width - dividerWidth - rightWidth - leftWidth;
        parentFlowLayout.setTagCheckedMode(2);
        parent_selMsgAdapter = new TagAdapter<KVItem>(LabelDialogActivity.this, R.layout.installer_item_tag) {
            @Override
            protected void convert(AdapterHelper helper, KVItem item) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getItemView().findViewById(R.id.tv_push_msg_tag).getLayoutParams();
                // Two tags per row: only even positions carry the divider, so in the example above
                // position 0 has a 30 px gap after it and position 1 ends the row flush.
                if (helper.getPosition() % 2 == 0) {//偶数
                    params.rightMargin = dividerWidth;
                } else {//奇数
                    params.rightMargin = 0;//每一个item都对应一个params，这里如果不判断奇数偶数，右边距会继承上一个的值；
                }
                params.width = (tagWidth / 2);
                helper.getItemView().findViewById(R.id.tv_push_msg_tag).setLayoutParams(params);
                helper.setVisible(R.id.tv_push_msg_tag, View.VISIBLE);
                helper.setVisible(R.id.tv_tag, View.GONE);

                helper.setText(R.id.tv_push_msg_tag, item.getValue());
            }
        };
        parentFlowLayout.setMinimumWidth(width);
        parentFlowLayout.setAdapter(parent_selMsgAdapter);
        parent_selMsgAdapter.addAll(parent_MsgList);
        // Runs on every parent tap with the indices now selected. Selecting "标签0" and "标签2" gives
        // parent_selMsg "标签0,标签2," and parent_selMsgId "10,12,", with a comma after each entry.
        parentFlowLayout.setOnTagSelectListener((parent, selectedList) -> {

            // A fresh list for each event; it ends up holding the selected parents in the order
            // selectedList gives them.
            getChildKey=new ArrayList<>();
            if (selectedList != null && selectedList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                StringBuilder sb_ids = new StringBuilder();

                for (int index : selectedList) {
                    KVItem item = (KVItem) parent.getAdapter().getItem(index);
                    // When a selected parent has saved child picks, the matching child items are
                    // flagged so their rows come back checked after rebuilding; the others are
                    // cleared first.
                    for (KVItem child : item.getChildTag()) child.setEmptyTime(false);
                    if (list_childHashMap!=null&&list_childHashMap.size()>0){
                        if (list_childHashMap.get(item)!=null){//有子标签选中
                            if (item.getChildTag()!=null&&item.getChildTag().size()>0){

                                int sekSize=list_childHashMap.get(item).size();
                                int tagKVSize=item.getChildTag().size();
                                // Matching is by key string, so a saved pick flags the child with
                                // the same key in this parent's own copy; the check compares every
                                // saved pick with every child.
                                for (int i = 0; i < sekSize; i++) {//选中的
                                    String sel_key=list_childHashMap.get(item).get(i).getKey();
                                    Log.e("vvvvvvvvvvvvvvv","sel key "+sel_key);
                                    for (int j = 0; j < tagKVSize; j++) {//全部规则
                                        String tagKey=item.getChildTag().get(j).getKey();//标签的key
                                        if (sel_key.equals(tagKey)){//判断相等
                                            Log.e("vvvvvvvvvvvvvvv","tag key "+tagKey+"---"+item.getChildTag().get(j).getValue());
                                            item.getChildTag().get(j).setEmptyTime(true);
                                        }
                                    }
                                }
                            }

                        }
                    }
                    sb.append(item.getValue()).append(",");
                    sb_ids.append(item.getKey()).append(",");
                    getChildKey.add(item);
                }
                parent_selMsg = sb.toString();
                parent_selMsgId = sb_ids.toString();
            } else {
                parent_selMsg = "";
                parent_selMsgId = "";
                recyclerAdapter.clear();
                getChildKey.clear();
            }
            // The list is emptied and refilled with one row per selected parent, then redrawn,
            // which rebinds the visible rows and rebuilds their child adapters.
            recyclerAdapter.getAll().clear();
            recyclerAdapter.addAll(getChildKey);
            recyclerAdapter.notifyDataSetChanged();
        });

        recyclerAdapter = new RecyclerAdapter<KVItem>(this,R.layout.label_dialog_layout_item) {
            @Override
            protected void convert(RecyclerAdapterHelper helper, KVItem item) {
                helper.setText(R.id.tv_child_label_title, item.getValue());
                FlowTagLayout flowTagLayout = helper.getView(R.id.child_flow_layout);
                flowTagLayout.setTagCheckedMode(2);
                flowTagLayout.setMinimumWidth(width);
                // Each bind installs a new listener for this row, which keeps a reference to the
                // row's parent item.
                flowTagLayout.setOnTagSelectListener((parent, selectedList) -> {
                    if (selectedList != null && selectedList.size() > 0) {

                        StringBuilder sb = new StringBuilder();
                        StringBuilder sb_ids = new StringBuilder();
                        // A new list for each event, so a list already stored in the map for
                        // another parent is not changed by this one.
                        getChildKey2=new ArrayList<>();
                        for (int index : selectedList) {
                            KVItem item2 = (KVItem) parent.getAdapter().getItem(index);
                            sb.append(item2.getValue()).append(",");
                            sb_ids.append(item2.getKey()).append(",");
                            getChildKey2.add(item2);
                        }
                        // Replaces any earlier picks for this parent. The map only ever holds
                        // non-empty lists, because an empty selection removes the entry below.
                        list_childHashMap.put(item, getChildKey2);

                        // The parent's value and key are prefixed with no separator: parent "10"
                        // with children "11" and "13" gives child_selMsgId "1011,13,". Each tap in
                        // any row overwrites both strings.
                        child_selMsg = item.getValue() + sb.toString();
                        child_selMsgId = item.getKey() + sb_ids.toString();
                    } else {
                        list_childHashMap.remove(item);
                        child_selMsg = "";
                        child_selMsgId = "";
                    }
                });
                // Children come from this parent's own copies, whose flags were set by the parent
                // listener.
                setChildAdapter(flowTagLayout, item.getChildTag());
            }

            @Override
            protected boolean areItemsTheSame(KVItem oldItem, KVItem newItem) {
                return false;
            }

            @Override
            protected boolean areContentsTheSame(KVItem oldItem, KVItem newItem) {
                return false;
            }
        };
        rvLabelList.setHasFixedSize(true);
        rvLabelList.setNestedScrollingEnabled(false);//与滚动冲突时
        rvLabelList.addItemDecoration(new RecyclerSpace(2,0xFFFFFFFF));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvLabelList.setLayoutManager(layoutManager);
        rvLabelList.setAdapter(recyclerAdapter);
        recyclerAdapter.notifyDataSetChanged();
    }


    ArrayList<KVItem> parent_MsgList = new ArrayList<>();
    ArrayList<KVItem> _MsgList = new ArrayList<>();
    private TagAdapter<KVItem> child_SelMsgAdapter;
    String child_selMsg;
    String child_selMsgId;
    int dividerWidth =0;
    int rightWidth =0;
    int leftWidth =0;
    /**
     * Field initializers run before onCreate, when all four widths are still 0, so tagWidth starts
     * at 0 and onCreate recomputes it once the screen is measured.
     */
    int tagWidth = width - dividerWidth - rightWidth - leftWidth;

    private void setParentFlowLayoutData(ArrayList<KVItem> sflMsgList) {
        // Replaces the parent list and the adapter's items; it needs parent_selMsgAdapter, which
        // exists only after onCreate.
        parent_MsgList = sflMsgList;
        parent_selMsgAdapter.getAll().clear();
        parent_selMsgAdapter.addAll(sflMsgList);

    }

    public void setChildAdapter(FlowTagLayout flowTagLayout, ArrayList<KVItem> childTag) {
        // Logging only: an empty child list makes get(0) throw, and the exception is caught so the
        // adapter is still built.
        try {
            Log.e("aaaaaaaaa","child adapter size"+childTag.size());
            Log.e("aaaaaaaaa","child adapter index 0 key"+childTag.get(0).getKey());
            Log.e("aaaaaaaaa","child adapter index 0 value"+childTag.get(0).getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter on each call; child_SelMsgAdapter keeps only the one built last.
        child_SelMsgAdapter = new TagAdapter<KVItem>(this, R.layout.installer_item_tag) {
            @Override
            protected void convert(AdapterHelper helper, KVItem item) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getItemView().findViewById(R.id.tv_push_msg_tag).getLayoutParams();
                if (helper.getPosition() % 2 == 0) {//偶数
                    params.rightMargin = dividerWidth;
                } else {//奇数
                    params.rightMargin = 0;//每一个item都对应一个params，这里如果不判断奇数偶数，右边距会继承上一个的值；
                }
                params.width = (tagWidth / 2);
                helper.getItemView().findViewById(R.id.tv_push_msg_tag).setLayoutParams(params);
                helper.setVisible(R.id.tv_push_msg_tag, View.VISIBLE);
                helper.setVisible(R.id.tv_tag, View.GONE);
                helper.setText(R.id.tv_push_msg_tag, item.getValue());
                // Flagged children are drawn checked in the row.
                if (item.isEmptyTime()){
                    Log.e("vvvvvvvvv","sel value--->"+item.getValue());
                    helper.setChecked(R.id.tv_push_msg_tag,true);
                }

            }
        };
        flowTagLayout.setAdapter(child_SelMsgAdapter);
        child_SelMsgAdapter.addAll(childTag);
        // Flagged positions are also marked selected in the layout, not just drawn checked.
        for (int vv = 0; vv < childTag.size(); vv++) {
            if (childTag.get(vv).isEmptyTime()){
                Log.e("vvvvvvvvv","sel value--->"+childTag.get(vv).getValue());
                flowTagLayout.setSelectPosition(vv);
            }
        }
    }


    /**
     * Parents selected at the last parent event, in selection order.
     */
    private List<KVItem> getChildKey = new ArrayList<>();
    List<KVItem>  getChildKey2 = new ArrayList<>();
    private List<KVItem>  getChildSek = new ArrayList<>();
    /**
     * Last non-empty child picks for each parent; the entries remain after the parent is
     * deselected.
     */
    HashMap<KVItem, List<KVItem> > list_childHashMap = new HashMap<>();//子标签对应的keyvalue
    @OnClick(R.id.btn_setOk)
    public void onViewClicked() {

        // Proceeds only when a parent is selected, since parent_selMsg then holds at least one
        // value and a comma.
        if (StringUtils.isNotEmpty(parent_selMsg)){
            int size = getChildKey.size();
            for (int i = 0; i < size; i++) {
                // Each parent is logged inside its own try, so an exception for one does not skip
                // the rest.
                try {
                    Log.e("aaaaa",i+"item is  "+getChildKey.get(i)+"");
                    if (list_childHashMap.get(getChildKey.get(i))!=null){
                        Log.e("aaaaa","index"+i+"list_childHashMap size:"+list_childHashMap.get(getChildKey.get(i)).size());
                        if(list_childHashMap.get(getChildKey.get(i)).get(0)!=null){
                            Log.e("aaaaa","index"+i+"list_childHashMap index is 0 value:"+list_childHashMap.get(getChildKey.get(i)).get(0).getValue());
                            Log.e("aaaaa","index"+i+"list_childHashMap index is 0 key:"+list_childHashMap.get(getChildKey.get(i)).get(0).getKey());
                        }else {
                            Log.e("aaaaa","index"+i+"list_childHashMap index is 0 object  is null ");
                        }
                    }else{
                        Log.e("aaaaa","index"+i+"list_childHashMap is null "+list_childHashMap.size());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }


}
