package com.bribedor.ld_fastpower.myViews;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribedor.ld_fastpower.R;

/**
 * Confirm dialog at the bottom of the screen: a title, a message or a custom view, and
 * cancel/OK buttons. With a message, OK closes the dialog before calling onOk; with a custom view
 * (a picker) the caller decides when to close it. Cancel always closes it.
 */
public class ShareBottomDialog extends Dialog {

    public interface onKeyClickListener {
        void onOk();

        void cancel();
    }

    private final String title;
    private final String message;
    private final View contentView;
    private int contentGravity = Gravity.CENTER;
    private String rightStr;
    private onKeyClickListener myClickListener;

    private TextView tvMessage;
    private TextView tvOk;

    public ShareBottomDialog(Context context, String title, String message) {
        super(context, R.style.ShareBottomDialogStyle);
        this.title = title;
        this.message = message;
        this.contentView = null;
    }

    public ShareBottomDialog(Context context, String title, View content) {
        super(context, R.style.ShareBottomDialogStyle);
        this.title = title;
        this.message = null;
        this.contentView = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_bottom_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        TextView tvTitle = findViewById(R.id.sbd_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        FrameLayout container = findViewById(R.id.sbd_content);
        tvMessage = findViewById(R.id.sbd_message);
        if (contentView != null) {
            tvMessage.setVisibility(View.GONE);
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            container.addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            tvMessage.setText(message);
            tvMessage.setGravity(contentGravity);
        }

        tvOk = findViewById(R.id.sbd_ok);
        if (rightStr != null) {
            tvOk.setText(rightStr);
        }
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView == null) {
                    dismiss();
                }
                if (myClickListener != null) {
                    myClickListener.onOk();
                }
            }
        });
        findViewById(R.id.sbd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (myClickListener != null) {
                    myClickListener.cancel();
                }
            }
        });
    }

    public void setMyClickListener(onKeyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /** Gravity of the message text, e.g. Gravity.LEFT | Gravity.CENTER_VERTICAL. */
    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
        if (tvMessage != null) {
            tvMessage.setGravity(gravity);
        }
    }

    /** Text of the OK button. */
    public void setRightStr(String text) {
        this.rightStr = text;
        if (tvOk != null) {
            tvOk.setText(text);
        }
    }
}
