/*
 * Dialog with a text message and a single OK button. onCreateView inflates the shared base layout,
 * binds its views with ButterKnife, shows the message and hides the cancel button and its divider
 * line. setUiBeforShow wires OK to dismiss the dialog first and then notify the optional listener.
 */
package com.bribedor.ld_fastpower.myViews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.bribedor.ld_fastpower.R;

public class CustomBaseDialog extends BaseDialog<CustomBaseDialog> {
    @BindView(R.id.dialog_content)
    TextView container;
    @BindView(R.id.line)
    TextView line;
    String content;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private onKeyClickListener myClickListener;

    /**
     * Leaves content null, so the message area is empty until setContent is called once the view
     * exists.
     */
    public CustomBaseDialog(Context context) {
        super(context);
    }

    public CustomBaseDialog(Context context, String content) {
        super(context);

        this.content = content;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new FadeEnter());
        View inflate = View.inflate(mContext, R.layout.base_dialog_layout, null);
        ButterKnife.bind(this, inflate);
        container.setText(content);
        tvCancel.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return inflate;
    }

    /**
     * container is bound only in onCreateView, so calling this before the dialog has built its
     * view reaches a null field.
     */
    public void setContent(String content) {
        this.content = content;
        container.setText(content);

    }

    @Override
    public void setUiBeforShow() {
        tvOk.setOnClickListener(view -> {

            dismiss();
            if (myClickListener != null) {
                myClickListener.onOk();
            }
        });
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface onKeyClickListener {
        void onOk();
    }
    }
