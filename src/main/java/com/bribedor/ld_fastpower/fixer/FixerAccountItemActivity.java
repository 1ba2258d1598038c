/*
 * Edits one personal-info value on a screen whose mode comes from the int extra "fixer_index".
 * Mode 2 lets the user type a name. Mode 3 chooses a start-of-work year and month through a
 * DatePicker and shows the computed working span in the text field. The title bar's text action
 * toasts the hint when the field is empty; otherwise it posts a KeyBoardEvent through
 * EventBusUtils, adding the picked year-month in mode 3, and finishes. work_year is shared between
 * the intent seed, the picker and that action.
 */
package com.bribedor.ld_fastpower.fixer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.baseActivity.BaseActivity;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.event.KeyBoardEvent;
import com.bribedor.ld_fastpower.myViews.TitleBar;
import com.bribedor.ld_fastpower.util.MyImmerBarUtil;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.bribedor.ld_fastpower.util.TitleUtils;
import com.orhanobut.logger.Logger;

import java.text.ParseException;


public class FixerAccountItemActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fixer_et_input)
    EditText fixerEtInput;

    /**
     * Serves both as the field's hint and as the toast shown for empty input; it stays empty for
     * any index other than 2 or 3.
     */
    String hit = "";
    int index = -1;

    DatePicker picker;
    /**
     * Milliseconds between today and the picked month taken on today's day-of-month; reset to 0
     * when parsing fails.
     */
    long time = 0;
    String time2 = null;
    /**
     * Year and month joined by a dash, seeded from the "work_year" extra in mode 3 and replaced on
     * each pick.
     */
    String work_year;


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
        return R.layout.fixer_personal_info_item_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        TitleUtils.INSTANCE.initTitle(this, titleBar, "个人中心", 0);


        // A missing extra gives -1, which matches no case, so the action then finishes without
        // posting anything once text is entered.
        index = getIntent().getIntExtra("fixer_index", -1);

        switch (index) {
            case 2:
                hit = "请输入姓名";
                fixerEtInput.setFocusable(true);
                fixerEtInput.setFocusableInTouchMode(true);
                fixerEtInput.requestFocus();
                fixerEtInput.findFocus();
                break;
            case 3:
                hit = "请选择开始工作时间";
                work_year = getIntent().getStringExtra("work_year");
                // The field is made unfocusable so that a tap reaches the click listener and opens
                // the picker instead of a keyboard.
                fixerEtInput.setFocusable(false);
                fixerEtInput.setOnClickListener(v -> {
                    onYearMonthDayPicker();
                });
                break;
        }

        fixerEtInput.setHint(hit);
        titleBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                Logger.e("点击了完成");
                String content = fixerEtInput.getText().toString();

                if (StringUtils.isEmpty(content)) {
                    T.showShort(FixerAccountItemActivity.this.getApplicationContext(),hit);
                } else {
                    switch (index) {
                        case 2:
                            EventBusUtils.post(new KeyBoardEvent(content));
                            break;
                        case 3:
                            // Mode 3 sends the displayed span together with the raw year-month
                            // string.
                            EventBusUtils.post(new KeyBoardEvent(content,work_year));
                            break;
                    }
                    finish();
                }
            }
        });
    }


    public void onYearMonthDayPicker() {
        // The picker preselects the current year and month unless work_year holds a dash-separated
        // value, whose first two parts then give the year and month; a non-numeric part falls back
        // to the current values.
        int year = Integer.valueOf(StringUtils.getCurrentYear());
        int month = Integer.valueOf(StringUtils.getCurrentMonth());

        if (StringUtils.isNotEmpty(work_year) && work_year.contains("-")) {
            try {
                year = Integer.valueOf(work_year.split("-")[0]);
                month = Integer.valueOf(work_year.split("-")[1]);
            } catch (NumberFormatException e) {
                year = Integer.valueOf(StringUtils.getCurrentYear());
                month = Integer.valueOf(StringUtils.getCurrentMonth());
                e.printStackTrace();
            }
        }

        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopPadding(ConvertUtils.toPx(this, 10));
        // Years run from 2000 through the current year, whatever year is preselected.
        picker.setRange(2000, Integer.valueOf(StringUtils.getCurrentYear()));
        picker.setSelectedItem(year, month);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                Logger.e(year + "-" + month);
                work_year = year + "-" + month;

                Logger.e("---->" + work_year);

                try {
                    // Both dates use today's day-of-month, so picking the current month gives 0
                    // and picking a month in the past gives a positive span; for example, 12
                    // months back spans 365 or 366 days in milliseconds.
                    time = StringUtils.parseStringToDate(StringUtils.getCurrentYear()
                            + "-" + StringUtils.getCurrentMonth() + "-"
                            + StringUtils.getCurrentDay(), "yyyy-MM-dd").getTime()
                            - StringUtils.parseStringToDate(year + "-" + month + "-" + StringUtils.getCurrentDay(), "yyyy-MM-dd").getTime();
                } catch (ParseException e) {
                    time = 0;
                    e.printStackTrace();
                }

                // Only a positive span updates the field. The current month, a later month or a
                // parse failure leaves the text as it was, though work_year has already been
                // replaced.
                if (time > 0) {
                    time2 = StringUtils.convertYearAndMonth(time);
                    fixerEtInput.setText(time2);
                    Logger.e("工作年限-->" + time2);
                    // The text set just above is overwritten here: when the converted span
                    // contains a dash, its first two parts are shown joined without it; otherwise
                    // the first part, which is the whole string, is shown.
                    String[] time3 = time2.split("-");
                    if (time3.length > 1) {
                        Logger.d("11---" + time3[0] + "---" + time3[1]);
                        fixerEtInput.setText(time3[0] + time3[1]);
                        Logger.e("---->" + work_year);
                    } else {
                        Logger.d("12---" + time3[0]);
                        fixerEtInput.setText(time3[0]);
                        Logger.e("---->" + work_year);
                    }

                }
            }
        });
        picker.show();

    }
}
