package com.zalrofen.scong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrofen.scong.R;

/**
 * Message dialog with a confirm and a cancel button. An empty cancelText hides the cancel button.
 * The buttons only call the listener; the callers dismiss the dialog themselves.
 */
public class CustomDialogView extends Dialog {
    private String message;
    private String confirmText;
    private String cancelText;
    // show() 之后才设置，点击时再读取
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public CustomDialogView(Context context, String message, String confirmText, String cancelText) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        TextView txtMessage = (TextView) findViewById(R.id.custom_dialog_message);
        TextView txtConfirm = (TextView) findViewById(R.id.custom_dialog_confirm);
        TextView txtCancel = (TextView) findViewById(R.id.custom_dialog_cancel);
        txtMessage.setText(message);
        txtConfirm.setText(confirmText);
        if (TextUtils.isEmpty(cancelText)) {
            txtCancel.setVisibility(View.GONE);
        } else {
            txtCancel.setText(cancelText);
        }
        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
