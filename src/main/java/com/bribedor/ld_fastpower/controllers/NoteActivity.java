/*
 * Shows the notes attached to one record, named by the "code" extra, and lets the user add a note.
 * onCreate binds the views and reads the extras in init. It then wires the add button in addNote,
 * builds the pull-to-refresh list with AsyNoteDSource and NoteAdapter, and loads it. Adding runs
 * AddNoteTask through addHelper with an AddNoteCallback, which receives mvcHelper, the button and
 * position. code, index and position are static, so they hold the values of the most recently
 * opened screen and any class can read them.
 */
package com.bribedor.ld_fastpower.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.contants.MyConstants;
import com.bribedor.ld_fastpower.event.MyRefreshEvent;
import com.bribedor.ld_fastpower.models.AsyNoteDSource;
import com.bribedor.ld_fastpower.models.bean.Content;
import com.bribedor.ld_fastpower.models.task.AddNoteTask;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.bribedor.ld_fastpower.view.NoteAdapter;
import com.bribedor.ld_fastpower.view.task.AddNoteCallback;
import com.lzy.okgo.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.shizhefei.task.TaskHelper;
import com.vondear.rxtool.view.RxToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class NoteActivity extends BaseActivity  {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_addnotes)
    LinearLayout linearLayout;
    @BindView(R.id.add_note)
    EditText editText;
    @BindView(R.id.addNoteClick)
    TextView addbtn;

    /**
     * Overwritten by init each time a NoteActivity is created.
     */
    public static String code;
    public static Integer index;
    public static Integer position;
    private String title;
    private String content;

    private Context context = this;
    HttpParams params;

    private TaskHelper<String> SaleHelper;//售后管理
    private TaskHelper<String> addHelper;
    public String type;
    @BindView(R.id.tv_ok_toNext)
    TextView tv_ok_toNext;

    private String TAG = this.getClass().getSimpleName();


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        MyImmerBarUtil.INSTANCE.init(mImmersionBar, R.id.status_bar_view, findViewById(R.id.toolbar), getResources().getColor(R.color.yellow));
    }

    private MVCHelper<List<Content>> mvcHelper;
    private SwipeRefreshLayout lv;
    private NoteAdapter adapter;


    @Override
    protected int setLayoutId() {
        return R.layout.notelist_layout;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        lv = findViewById(R.id.lv);
        SaleHelper = new TaskHelper<>();
        addHelper = new TaskHelper<>();
        init();
        addNote();
        mvcHelper = new MVCSwipeRefreshHelper<List<Content>>(lv);
        mvcHelper.setDataSource(new AsyNoteDSource());
        adapter = new NoteAdapter(context, null, R.layout.content_item, listView);
        mvcHelper.setAdapter(adapter);
        mvcHelper.refresh();
    }



    private void init() {
        type = getIntent().getStringExtra("type");
        // Only the extra "1" selects the first title. A missing extra is null and falls to the
        // second.
        if ("1".equals(type)) {
            title = "售后管理";
        } else {
            title = "订单备注";
        }
        initTitle();
        code = getIntent().getStringExtra("code");
        // If the extras are absent, position defaults to 0 and index to 1. With index 1 the input
        // row is shown.
        position = getIntent().getIntExtra("position", 0 );
        index = getIntent().getIntExtra("index", 1);
        // the note input is only shown for pages 1 to 4
        switch (index) {
            case 1:
            case 2:
            case 3:
            case 4:
                linearLayout.setVisibility(View.VISIBLE);
                break;
            default:
                linearLayout.setVisibility(View.GONE);
                break;
        }
    }


    private void initTitle() {
       Logger.d("初始化title");
        TitleBar titleBar = findViewById(R.id.title_bar);
        TitleUtils.INSTANCE.initTitle(context, titleBar, title , 0);
    }

    private void addNote() {
        // throttleFirst lets only the first click in each 800 ms window through, so a quick double
        // tap sends one note.
        RxView.clicks(addbtn)
              .throttleFirst(800, TimeUnit.MILLISECONDS)
              .subscribe(o -> {
            content = editText.getText().toString().trim();
            // Input of only spaces trims to empty and is rejected before the field is cleared, so
            // the user's text stays.
            if (StringUtils.isEmpty(content)) {
                RxToast.error("内容不能为空");
                return;
            }
            // The field is cleared before the request is sent, and nothing here restores the text
            // if the request does not succeed.
            editText.setText("");
            // The subscription is set up before mvcHelper is assigned in onCreate. The lambda
            // reads the field at click time, so it sees the built helper.
            addHelper.execute(new AddNoteTask(mContext, code, content), new AddNoteCallback(context, mvcHelper, addbtn, position));
        });

    }

    @Subscribe
    public void onRefresh(MyRefreshEvent event) {
        // Closes only when the screen was opened with index 6 and the event reports a successful
        // submission. index is unboxed here, so init must have set it.
        if (index == 6 && event.flag == MyConstants.SERVER_SALE_NOTE_SUBMIT_SUCCESS) {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any exception while releasing the helpers is only printed, so onDestroy still finishes
        // and the gc request below still runs.
        try {
        if (mvcHelper != null) {
            mvcHelper.destory();

        }
        if (SaleHelper != null)
            SaleHelper.destroy();
        if (addHelper != null) {
            addHelper.destroy();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }




}
