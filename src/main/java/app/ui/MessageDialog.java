/*
 * Shows a message dialog whose texts and click listeners all come from a builder. The builder's
 * setters fill its fields, build() wraps the builder in a dialog, and onCreate copies the fields
 * into the dialog_message layout when the dialog is created. The cancel button appears only when a
 * cancel text is set.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mm.basic.R;

/**
 * A dialog with a title, a message, a confirm button and, when it has a cancel text, a cancel button.
 */
public class MessageDialog extends Dialog {

    /**
     * The dialog keeps the builder itself, not a copy. Builder values set after build() but before
     * the dialog is created still show.
     */
    private final MessageDialogBuilder builder;

    private MessageDialog(Context context, MessageDialogBuilder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this line has
        // to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(builder.title);
        ((TextView) findViewById(R.id.dialog_message_tv)).setText(builder.message);
        Button confirm = findViewById(R.id.dialog_confirm_btn);
        confirm.setText(builder.confirmText);
        // Neither listener is wrapped with a dismiss call, so each listener must close the dialog
        // itself. A null confirm listener leaves the button doing nothing.
        confirm.setOnClickListener(builder.confirmListener);
        Button cancel = findViewById(R.id.dialog_cancel_btn);
        // Both a null and an empty cancel text hide the cancel button entirely; GONE also frees
        // its space in the layout.
        if (TextUtils.isEmpty(builder.cancelText)) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(builder.cancelText);
            cancel.setOnClickListener(builder.cancelListener);
        }
    }

    /**
     * Collects the dialog's texts and listeners. The setters return void, so calls cannot be
     * chained, and any value never set stays null.
     */
    public static class MessageDialogBuilder {
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public void setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public MessageDialog build(Context context) {
            return new MessageDialog(context, this);
        }
    }

}
