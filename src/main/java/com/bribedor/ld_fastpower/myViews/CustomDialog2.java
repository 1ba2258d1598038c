/*
 * Titled input dialog with four modes chosen by the constructor: a caller-supplied content view, a
 * tap-to-pick date field, a plain text field and a numeric text field. onCreateView inflates the
 * layout, binds the views and calls initValue to show the controls for the mode, then gives the
 * dialog a white rounded background. setUiBeforShow wires the two buttons; OK copies the active
 * field into the static result and passes that to the listener. The constructor fields are read
 * only in initValue, and the view fields stay null until onCreateView runs.
 */
package com.bribedor.ld_fastpower.myViews;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.bribedor.ld_fastpower.R;
import com.bribedor.ld_fastpower.util.StringUtils;
import com.bribedor.ld_fastpower.util.T;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomDialog2 extends BaseDialog<CustomDialog2> {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.et_input)
    ClearEditText et_input;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.pick_input)
    EditText pickInput;
    /**
     * Chooses the date-picker field instead of the text field; it has no effect when mContent is
     * set.
     */
    boolean isTwice = false;
    static SimpleDateFormat dateFormatter;
    private String TAG = this.getClass().getSimpleName();
    /**
     * myInput is shown as the hint and myInputText as prefilled text; only the five-argument
     * constructor sets myInputText.
     */
    public String myTitle, myInput, myInputText;
    View mContent;
    private onKeyClickListener myClickListener;
    DatePickerDialog dateTimePicKDialog;
    /**
     * Created once when the class loads, so every picker opens on that day rather than the day the
     * dialog is shown.
     */
    static Calendar newCalendar = Calendar.getInstance();
    /**
     * Static and public, so it holds the last value any instance wrote; in content-view mode OK
     * passes this value on without reading a field.
     */
    public static String result = "";
    /**
     * In plain text mode, switches the field to a number keyboard.
     */
    boolean isNo = false;
    View inflate;


    public CustomDialog2(Context context, String title, View content) {
        super(context);
        this.myTitle = title;
        this.mContent = content;
    }

    public CustomDialog2(Context context, String title, String input) {
        super(context);
        this.myTitle = title;
        this.myInput = input;
        this.mContent = null;
    }

    public CustomDialog2(Context context, String title, String input, boolean isTwice) {
        super(context);
        this.myTitle = title;
        this.myInput = input;
        this.isTwice = isTwice;
        this.mContent = null;
    }

    public CustomDialog2(boolean isNo, Context context, String title, String input) {
        super(context, true);
        this.myTitle = title;
        this.myInput = input;
        this.isNo = isNo;
        this.mContent = null;
    }

    /**
     * The input goes to myInputText, so it becomes prefilled text, and myInput stays null, so the
     * field shows no hint.
     */
    public CustomDialog2(boolean isModal, boolean isNo, Context context, String title, String input) {
        super(context, true);
        this.myTitle = title;
        this.myInputText = input;
        this.isNo = isNo;
        this.mContent = null;
    }

    /**
     * 添加内容
     */
    private void initValue() {
        Logger.d("TITLE-->" + myTitle + "--INPUT---->" + myInput);
        tv_title.setText(myTitle);
        // Content-view mode: the supplied view is added to the container; addView throws if that
        // view already has a parent, so one view cannot be placed in two open dialogs.
        if (mContent != null) {
            line.setVisibility(View.VISIBLE);
            et_input.setVisibility(View.GONE);
            container.setGravity(Gravity.CENTER);
            container.addView(mContent);
        } else {
            line.setVisibility(View.GONE);
            container.setGravity(Gravity.CENTER);
            if (isTwice) {
                pickInput.setVisibility(View.VISIBLE);
                et_input.setVisibility(View.GONE);
                pickInput.setHint(myInput);
                // The static formatter is shared across instances, and every picker-mode dialog
                // replaces it. Each dialog has its own picker.
                synchronized (CustomDialog2.class) {
                    dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // TYPE_NULL keeps the soft keyboard from opening, so a tap on the field opens
                    // the picker instead.
                    pickInput.setInputType(InputType.TYPE_NULL);
                    dateTimePicKDialog = new DatePickerDialog(mContext,
                            AlertDialog.THEME_HOLO_LIGHT, (view, year, month, dayOfMonth) -> {
                        Calendar newDate = Calendar.getInstance();
                        // The picker's month is zero-based like Calendar's, so it passes straight
                        // through: the log shows 2 for the third month while the formatted text
                        // shows 03.
                        newDate.set(year, month, dayOfMonth);
                        result = dateFormatter.format(newDate.getTime());
                        Logger.e("---" + year + "---------" + month + "--------" + dayOfMonth);
                        pickInput.setText(result);
                    }, newCalendar.get(Calendar.YEAR), newCalendar
                            .get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    pickInput.setOnClickListener(view -> {
                        dateTimePicKDialog.show();
                    });
                }
            } else {
                et_input.setVisibility(View.VISIBLE);
                et_input.setHint(myInput);
                // Prefilled text also takes focus; with no prefill the field keeps its default
                // focus behaviour.
                if (StringUtils.isNotEmpty(myInputText)) {
                    et_input.setText(myInputText);
                    et_input.setFocusable(true);
                    et_input.setFocusableInTouchMode(true);
                    et_input.requestFocus();
                }
                et_input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                if (isNo) {
                    // setRawInputType changes only the keyboard type; characters typed are not
                    // filtered here.
                    et_input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        }
    }

    /**
     * 获取当前编辑框光标位置
     * @param editText
     * @return
     */
    public int getEditSelection(EditText editText) {
        // The start of the selection equals the cursor position when nothing is selected.
        return editText.getSelectionStart();
    }

    /**
     * 根据光标位置删除EditText值
     * @param editText
     * @param execPosition
     */
    public void deleteEditValue(EditText editText, int execPosition) {
        // Removes the one character before execPosition; the position must be at least 1, because
        // 0 gives a start of -1.
        editText.getText().delete(execPosition-1, execPosition);
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new FadeEnter());
        inflate = View.inflate(mContext, R.layout.base_dialog_layout2, null);
        ButterKnife.bind(this, inflate);
        // initValue must come after bind because it uses the bound views.
        initValue();
        // setBackground exists from API 16 (JELLY_BEAN); older versions use setBackgroundDrawable.
        // Both branches set the same white background with 5 dp corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inflate.setBackground(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        } else {
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        }
        return inflate;
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public void setHint(String inputHint) {
        // The null checks let this run before onCreateView binds the views, in which case it does
        // nothing. After binding it clears the text as well as changing the hint.
        if (et_input != null) {
            et_input.setText("");
            et_input.setHint(inputHint);
        }
        if (pickInput != null) {
            pickInput.setText("");
            pickInput.setHint(inputHint);
        }

    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(view -> {
            dismiss();
            if (myClickListener != null) {
                myClickListener.onCancel();
            }
        });
        // In input modes, empty input shows a toast and returns without calling the listener,
        // leaving the dialog open. Otherwise the dialog is dismissed before the listener is called.
        tv_ok.setOnClickListener(view -> {
            if (mContent == null) {
                if (isTwice) {
                    result = pickInput.getText().toString();
                }else {
                    result = et_input.getText().toString();
                }
                Logger.e("输入的信息为：" + result);
                if (StringUtils.isEmpty(result)) {
                    T.showShort(mContext, "请输入信息");
                    return;
                }
            }

            dismiss();
            if (myClickListener != null) {
                myClickListener.onOk(result);
            }
        });

    }

    //显示键盘
    public void showKeyboard() {
        // Does nothing before the views are bound. In date or content-view mode et_input is
        // hidden, so it cannot take focus.
        if (et_input != null) {
            //设置可获得焦点
            et_input.setFocusable(true);
            et_input.setFocusableInTouchMode(true);
            //请求获得焦点
            et_input.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) et_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                inputManager.showSoftInput(et_input, 0);
            }
        }
    }

    public interface onKeyClickListener {
        void onOk(String result);

        void onCancel();
    }
}
