/*
 * Builds a dialog that shows a title, heading, subheading, OTP text, footer, two buttons and an
 * optional bulk checkbox, and reports button presses and closing to one listener as integer action
 * codes. Each setter stores its value and returns the same object, so calls can be chained.
 * build() inflates the layout, binds the views through ButterKnife, copies the stored values into
 * them and wires the listeners. show() and dismiss() then act on the built Dialog, so every setter
 * must run before build(), which reads the fields only once.
 */
package com.bralenia.adda.UtilityFunctions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;

public class VisitorQrCodeDialog implements View.OnClickListener{
    private Context mContext;
    @BindView(R.id.dialog_title)
    TextView title;

    @BindView(R.id.dialog_head)
    TextView header;

    @BindView(R.id.dialog_footer)
    TextView footer;

    @BindView(R.id.dialog_subhead)
    TextView subHeader;

    @BindView(R.id.tvOtp)
    TextView tvOtp;

    @BindView(R.id.dialog_button1)
    Button button1;

    @BindView(R.id.dialog_button2)
    Button button2;

    @BindView(R.id.head_image)
    ImageView headerImage;

    @BindView(R.id.checkBulk)
    CheckBox checkBulkView;

    /**
     * The text fields start as empty strings so that build() always passes a non-null value to
     * setText, even when a setter is never called.
     */
    private String titleText = "";
    private String heading = "";
    private String subHeading = "";
    private String otpString = "";
    private Spanned footerText = new SpannableString("");
    private String button1Text = "";
    private String button2Text = "";
    /**
     * build() uses this only to show or hide the bulk checkbox.
     */
    private boolean isBulkInvite = false;
    /**
     * Null until build() runs, so show() and dismiss() check it and do nothing when called too
     * early.
     */
    private Dialog qrCodeDialog;

    /**
     * Action codes passed to the listener: 0 and 1 for the two buttons, and 2 when the dialog is
     * dismissed or cancelled.
     */
    public static final int BUTTON_SHARE_ALL = 0;
    public static final int BUTTON_SHARE_SMS = 1;
    public static final int DIALOG_CLOSED = 2;

    private onDialogClickListener listener;

    /**
     * Receives every action; in this class the data argument is always an empty string.
     */
    public interface onDialogClickListener {
        void onClick(String data, int action);
    }

    public VisitorQrCodeDialog(Context context) {
        this.mContext = context;
    }

    public VisitorQrCodeDialog setTitle( String titleText ) {
        this.titleText = titleText;
        return this;
    }

    public VisitorQrCodeDialog setHeading( String heading ) {
        this.heading = heading;
        return this;
    }

    public VisitorQrCodeDialog setSubHeading( String subHeading ) {
        this.subHeading = subHeading;
        return this;
    }

    public VisitorQrCodeDialog setOTP( String otpString) {
        this.otpString = otpString;
        return this;
    }

    public VisitorQrCodeDialog setFooter( Spanned footerText ) {
        this.footerText = footerText;
        return this;
    }

    public VisitorQrCodeDialog setButton1( String button1Text ) {
        this.button1Text = button1Text;
        return this;
    }

    public VisitorQrCodeDialog setButton2( String button2Text ) {
        this.button2Text = button2Text;
        return this;
    }

    public VisitorQrCodeDialog setListener(onDialogClickListener listener) {
        this.listener = listener;
        return this;
    }

    public VisitorQrCodeDialog setBulkInvite(boolean bulkValue) {
        this.isBulkInvite = bulkValue;
        return this;
    }

    /**
     * ButterKnife.bind must come before the setText calls, because the view fields stay null until
     * it runs. The width change is made on the window after setContentView. Each call creates a
     * new Dialog and binds the view fields again.
     */
    public VisitorQrCodeDialog build() {
        qrCodeDialog = new Dialog(mContext, R.style.Theme_ADDAQrCodeDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_qrcode, null, false);
        qrCodeDialog.setContentView(view);

        qrCodeDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ButterKnife.bind(this, view);

        title.setText(titleText);
        header.setText(heading);
        subHeader.setText(subHeading);
        tvOtp.setText(otpString);
        button1.setText(button1Text);
        button2.setText(button2Text);
        footer.setText(footerText);

        // An empty title removes both the title text and the header image from the layout; for
        // example, when setTitle is never called, titleText stays "" and both are hidden.
        if(TextUtils.isEmpty(titleText)){
            headerImage.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
        }

        // A footer left at its default empty SpannableString hides the footer view.
        footer.setVisibility(TextUtils.isEmpty(footerText) ? View.GONE : View.VISIBLE);
        checkBulkView.setVisibility(isBulkInvite ? View.VISIBLE : View.GONE);
        // Both dismissal and cancellation report DIALOG_CLOSED, so a listener has to be set before
        // the dialog can close.
        qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClick("", DIALOG_CLOSED);
            }
        });

        qrCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClick("", DIALOG_CLOSED);
            }
        });

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        return this;
    }

    public void show() {
        if(qrCodeDialog != null) {
            qrCodeDialog.show();
        }
    }

    public void dismiss() {
        if(qrCodeDialog != null) {
            qrCodeDialog.dismiss();
        }
    }

    /**
     * Maps the two buttons to action codes by view id; a click does not dismiss the dialog by
     * itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button1:
                listener.onClick("", BUTTON_SHARE_ALL);
                break;

            case R.id.dialog_button2:
                listener.onClick("", BUTTON_SHARE_SMS);
                break;
        }
    }
}
