/*
 * Lets the user search for a place: each non-empty change in the search field sends an
 * asynchronous AMap input-tips request limited to one city. The results replace the contents of a
 * list adapter, and tapping a row posts a PoiEvent carrying the chosen Tip through EventBusUtils
 * and closes the activity. Other screens get the choice only through that event, not through an
 * activity result.
 */
package com.bribedor.ld_fastpower.fixer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.adapter.Adapter;
import com.bribedor.ld_fastpower.adapter.AdapterHelper;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.PoiEvent;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.KeyBoardUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class InputTipsActivity extends Activity implements Inputtips.InputtipsListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.location_search)
    SearchView locationSearch;

    /**
     * Fixed city sent with every query; nothing in this activity changes it.
     */
    private String city = "北京";
    private ListView minputlist;

    /**
     * Starting list given to the adapter; onGetInputtips later points this field at each new
     * result list.
     */
    List<Tip> mTipList = new ArrayList<Tip>();
    Adapter<Tip> mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixer_activity_input_tips);
        ButterKnife.bind(this);
        TitleUtils.INSTANCE.initTitle(this,titleBar,"位置搜索",0);

        init();
    }

    private void init() {
        minputlist = findViewById(R.id.inputlist);
        // Expands the search field at once instead of showing only the search icon.
        locationSearch.setIconified(false);
        locationSearch.setIconifiedByDefault(false);

        locationSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; suggestions come
                // only from text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Cleared text sends no request, so the previous suggestions stay in the list.
                if (!TextUtils.isEmpty(newText)) {
                    setInputQuery(newText);
                }
                return true;
            }

        });

        mAdapter = new Adapter<Tip>(getApplicationContext(), mTipList, R.layout.fixer_input_tips_item_layout) {
            @Override
            protected void convert(AdapterHelper helper, Tip item) {
                helper.setText(R.id.poi_field_id, item.getName());
                helper.setText(R.id.poi_value_id, item.getDistrict());
                // The listener is set again each time a row is bound, so it always uses that row's
                // current Tip.
                helper.getItemView().setOnClickListener(v -> {
                    EventBusUtils.post(new PoiEvent(item));
                    finish();
                });
            }
        };

        minputlist.setAdapter(mAdapter);

    }

    /**
     * 处理输入提示的逻辑
     */
    private void setInputQuery(String newText) {
        InputtipsQuery inputquery = new InputtipsQuery(newText, city);
        // With the city limit on, only tips inside city are requested.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(InputTipsActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        // Returns at once; the result arrives through onGetInputtips, since this activity is the
        // registered listener.
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 得到输入提示的回调
     * @param tipList tipList
     * @param rCode rCode
     */
    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On success the adapter's list is emptied and refilled with tipList; any other code is
        // passed to T.showShort and the old rows stay.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回

            mTipList = tipList;
            mAdapter.getAll().clear();
            mAdapter.addAll(this.mTipList);

        } else {
            T.showShort(getApplicationContext(), rCode);
        }
    }

   @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard opened for the search field when the activity leaves the
        // foreground.
        KeyBoardUtils.closeKeybord(locationSearch, getApplicationContext());
    }
}
