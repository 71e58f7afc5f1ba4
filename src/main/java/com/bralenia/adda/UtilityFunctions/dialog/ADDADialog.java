/*
 * Builds a styled confirmation dialog from one inflated layout. The constructor inflates the
 * layout, binds its views and creates an AlertDialog. Chained setters store the header, body,
 * button texts, image, custom layout and listener, and build() copies those values into the bound
 * views and wires the button clicks. show() then creates the dialog that is displayed and routes
 * cancels to the listener. Callers must call build() before show(), since until then the views
 * keep the layout's defaults and the buttons have no click handlers.
 */
package com.bralenia.adda.UtilityFunctions.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;

public class ADDADialog extends AlertDialog.Builder {

    /**
     * Values passed as which to DialogListener; they are this class's own numbering, not the
     * DialogInterface button constants, so listeners must compare against these.
     */
    public static final int BUTTON_POSITIVE = 0x00;
    public static final int BUTTON_NEUTRAL = 0x01;
    public static final int BUTTON_NEGATIVE = 0x02;

    public static final int DEFAULT = 0x00;

    /**
     * Layout that build() inflates into the custom view stub; 0 means no custom layout.
     */
    private int customLayoutRes;

    /**
     * init() reads this while the constructor runs, before any setter, so there it is always false
     * and the title feature is removed; build() and show() read the value current at their call.
     */
    private boolean showTitle;
    private String mHeaderText;
    private String mBodyText;
    private String mPositiveText;
    private String mNeutralText;
    private String mNegativeText;
    private View customView;
    private View dialogView;
    private DialogListener listener;
    /**
     * Each button lambda reads this at click time, so setNotDismissibleOnButtonClick() still takes
     * effect when called after build().
     */
    private boolean dismissibleOnButtonClick = true;
    /**
     * 0 keeps the layout's header color, so a fully transparent color (0) cannot be chosen through
     * setHeader.
     */
    private int mHeaderTextColor = 0;

    @BindView(R.id.dialog_header_image)
    protected ImageView headerImageView;

    @BindView(R.id.dialog_header)
    protected TextView headerView;

    @BindView(R.id.dialog_body)
    protected TextView bodyView;

    @BindView(R.id.dialog_positive_button)
    protected TextView positiveButtonView;

    @BindView(R.id.dialog_negative_button)
    protected TextView negativeButtonView;

    @BindView(R.id.dialog_neutral_button)
    protected TextView neutralButtonView;

    @BindView(R.id.line)
    protected View buttonSeparatorView;

    @BindView(R.id.custom_View)
    protected ViewStub customViewStub;

    private Drawable headerImageDrawable;

    /**
     * Height cap used by build(): 240 passed through Utilities.convertIntToDp with this context.
     */
    private int MAX_HEIGHT;

    /**
     * A single callback serves all buttons, and a cancel from show() also arrives as
     * BUTTON_NEGATIVE, so a listener cannot tell the Negative button from a back press or outside
     * touch.
     */
    public interface DialogListener {
        void onButtonClicked(ADDADialog dialog, int which);
    }

    /**
     * Inflation and binding happen here rather than in build(), so setters that touch views
     * directly (the gravity overloads) can run right after construction.
     */
    public ADDADialog(@NonNull Context context) {
        super(context);
        init();
    }

    public ADDADialog showTitle(boolean visible){
        showTitle = visible;
        return this;
    }

    public ADDADialog setHeader(@NonNull String headerText) {
        this.mHeaderText = headerText;
        return this;
    }

    public ADDADialog setHeader(@NonNull String headerText, int textColor) {
        this.mHeaderText = headerText;
        this.mHeaderTextColor = textColor;
        return this;
    }

    /**
     * The gravity is applied to the header view now, while the text waits for build(); the cast
     * requires the header's parent to be a LinearLayout, otherwise it throws ClassCastException.
     */
    public ADDADialog setHeader(@NonNull String headerText, int textColor, int gravity) {
        this.mHeaderText = headerText;
        this.mHeaderTextColor = textColor;
        ((LinearLayout.LayoutParams)headerView.getLayoutParams()).gravity = gravity;
        return this;
    }

    /**
     * String resource overloads resolve the text at once with the builder's context.
     */
    public ADDADialog setHeader(@StringRes int strRes){
        this.mHeaderText = getContext().getString(strRes);
        return this;
    }

    public ADDADialog setHeader(@StringRes int strRes, int textColor){
        this.mHeaderText = getContext().getString(strRes);
        this.mHeaderTextColor = textColor;
        return this;
    }

    public ADDADialog setHeader(@StringRes int strRes, int textColor, int gravity){
        this.mHeaderText = getContext().getString(strRes);
        this.mHeaderTextColor = textColor;
        ((LinearLayout.LayoutParams)headerView.getLayoutParams()).gravity = gravity;
        return this;
    }

    public ADDADialog setBodyText(@NonNull String body) {
        this.mBodyText = body;
        return this;
    }

    /**
     * The gravity goes straight onto the bound body view; the text is applied later by build().
     */
    public ADDADialog setBodyText(@NonNull String body, int gravity) {
        this.mBodyText = body;
        bodyView.setGravity(gravity);
        return this;
    }

    public ADDADialog setBodyText(@StringRes int strRes) {
        this.mBodyText = getContext().getString(strRes);
        return this;
    }

    public ADDADialog setBodyText(@StringRes int strRes, int gravity) {
        this.mBodyText = getContext().getString(strRes);
        bodyView.setGravity(gravity);
        return this;
    }

    public ADDADialog setPositive(@StringRes int strRes) {
        this.mPositiveText = getContext().getString(strRes);
        return this;
    }

    public ADDADialog setNeutral(@StringRes int strRes) {
        this.mNeutralText = getContext().getString(strRes);
        return this;
    }

    public ADDADialog setNegative(@StringRes int strRes) {
        this.mNegativeText = getContext().getString(strRes);
        return this;
    }

    public ADDADialog setPositive(@NonNull String text) {
        this.mPositiveText = text;
        return this;
    }

    public ADDADialog setNeutral(@NonNull String text) {
        this.mNeutralText = text;
        return this;
    }

    public ADDADialog setNegative(@NonNull String text) {
        this.mNegativeText = text;
        return this;
    }

    /**
     * Turns automatic dismissal off, so button clicks only reach the listener and the dialog stays
     * open.
     */
    public ADDADialog setNotDismissibleOnButtonClick(){
        this.dismissibleOnButtonClick = false;
        return this;
    }

    public ADDADialog setHeaderImageDrawable(Drawable drawable){
        this.headerImageDrawable = drawable;
        return this;
    }

    public ADDADialog setHeaderImageBitmap(Bitmap bitmap){
        this.headerImageDrawable = ImageUtil.covertBitmapToDrawable(getContext(), bitmap);
        return this;
    }

    public ADDADialog setHeaderImageDrawableRes(@DrawableRes int drawableRes){
        this.headerImageDrawable = ContextCompat.getDrawable(getContext(), drawableRes);
        return this;
    }

    public ADDADialog setCustomLayout(@LayoutRes int layoutRes){
        this.customLayoutRes = layoutRes;
        return this;
    }

    public ADDADialog setListener(DialogListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Null until build() inflates a custom layout; callers fill its views after build() and before
     * show(), as DialogUtils does.
     */
    public View getCustomView(){
        return this.customView;
    }

    public View getDialogView(){
        return this.dialogView;
    }

    /**
     * show() replaces this; the click lambdas and dismiss() read the field when they run, so they
     * act on whichever instance is current.
     */
    private AlertDialog dialog;

    private void init(){
        // Computed first because build() compares the window height against it.
        MAX_HEIGHT = Utilities.convertIntToDp(240, getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        // Fills the @BindView fields from dialogView; every method that touches views, including
        // the gravity setters, depends on this having run.
        ButterKnife.bind(this, dialogView);
        setCancelable(true);
        setView(dialogView);
        // The dialog is created here for build() and the button handlers; show() replaces it with
        // a new instance from create() and applies the same window settings to it.
        dialog = create();
        if (dialog != null && dialog.getWindow() != null) {
            //noinspection deprecation
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(!showTitle) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /**
     * Call once, after the setters and before show(): it pushes the stored values into the views
     * and attaches click handlers. A second call would inflate the custom view stub again, which a
     * ViewStub does not allow.
     */
    public ADDADialog build(){
        if (this.headerImageDrawable != null) {
            //noinspection ConstantConditions
            headerImageView.setImageDrawable(headerImageDrawable);
        } else {
            headerImageView.setVisibility(View.GONE);
        }

        // Header and body text are parsed as HTML, so tags such as <b> are rendered; null or empty
        // text hides the view entirely.
        if (!TextUtils.isEmpty(mHeaderText)) {
            headerView.setText(Html.fromHtml(mHeaderText));
        } else {
            headerView.setVisibility(View.GONE);
        }

        if(mHeaderTextColor != 0)
            headerView.setTextColor(mHeaderTextColor);

        if (!TextUtils.isEmpty(mBodyText)) {
            bodyView.setText(Html.fromHtml(mBodyText));
        } else {
            bodyView.setVisibility(View.GONE);
        }

        // Each button has three states: null text hides it with GONE; blank or whitespace-only
        // text makes it INVISIBLE, so it keeps its slot but gets no click handler; any other text
        // shows it with a handler that optionally dismisses and then notifies the listener.
        if (this.mPositiveText != null) {
            positiveButtonView.setText(mPositiveText);
            if(!"".equalsIgnoreCase(mPositiveText.trim())){
                positiveButtonView.setOnClickListener(view -> {
                    if (dismissibleOnButtonClick) {
                        // Dismissing before the callback does not fire the cancel listener set in
                        // show(), so the listener sees only the clicked button.
                        dialog.dismiss();
                    }
                    if (listener != null) listener.onButtonClicked(ADDADialog.this, BUTTON_POSITIVE);
                });
            } else {
                positiveButtonView.setVisibility(View.INVISIBLE);
            }

        } else {
            positiveButtonView.setVisibility(View.GONE);
        }

        if (this.mNegativeText != null) {
            negativeButtonView.setText(mNegativeText);
            if(!"".equalsIgnoreCase(mNegativeText.trim())) {
                negativeButtonView.setOnClickListener(view -> {
                    if (dismissibleOnButtonClick) {
                        dialog.dismiss();
                    }
                    if (listener != null) listener.onButtonClicked(ADDADialog.this, BUTTON_NEGATIVE);
                });
            }else {
                negativeButtonView.setVisibility(View.INVISIBLE);
            }

        } else {
            negativeButtonView.setVisibility(View.GONE);
        }

        if (this.mNeutralText != null) {
            neutralButtonView.setText(mNeutralText);
            if(!"".equalsIgnoreCase(mNeutralText.trim())) {
                neutralButtonView.setOnClickListener(view -> {
                    if (dismissibleOnButtonClick) {
                        dialog.dismiss();
                    }
                    if (listener != null) listener.onButtonClicked(ADDADialog.this, BUTTON_NEUTRAL);
                });
            } else{
                neutralButtonView.setVisibility(View.INVISIBLE);
            }

        } else {
            neutralButtonView.setVisibility(View.GONE);
        }
        // Balances the button row when only one side is missing. Example from showOkDialog:
        // positive is "OK", neutral is "" (INVISIBLE) and negative is null (GONE). This branch
        // turns negative INVISIBLE and hides the separator, so the row keeps its three-slot
        // spacing.
        if(negativeButtonView.getVisibility() == View.GONE && positiveButtonView.getVisibility() != View.GONE
                && neutralButtonView.getVisibility() != View.GONE){
            negativeButtonView.setVisibility(View.INVISIBLE);
            buttonSeparatorView.setVisibility(View.GONE);
        }

        // Mirror case: positive is missing while negative and neutral are present, so positive
        // takes an invisible slot instead.
        if(negativeButtonView.getVisibility() != View.GONE && positiveButtonView.getVisibility() == View.GONE
                && neutralButtonView.getVisibility() != View.GONE){
            positiveButtonView.setVisibility(View.INVISIBLE);
            buttonSeparatorView.setVisibility(View.GONE);
        }

        // The stub is replaced by the inflated layout, and the result is kept for getCustomView().
        if (customLayoutRes != 0x000000) {
            customViewStub.setLayoutResource(customLayoutRes);
            customView = customViewStub.inflate();
        }

        // Caps the window at MAX_HEIGHT when the copied attributes report a larger height, keeping
        // the current width.
        if(dialog.getWindow() != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            int width = params.width;
            //noinspection SuspiciousNameCombination
            if(params.height > MAX_HEIGHT){
                dialog.getWindow().setLayout(width, MAX_HEIGHT);
            }
            if(!showTitle) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return this;
    }

    /**
     * Does nothing unless the current dialog is showing, so it may be called before show() or more
     * than once.
     */
    public void dismiss(){
        if(dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    @Override
    public AlertDialog show() {
        // A new instance is created so that builder calls made after build() (items, cancelable)
        // reach it; init()'s background and title settings are applied to it again. Every cancel,
        // such as a back press or an outside touch, reports BUTTON_NEGATIVE to the listener.
        dialog = create();
        // Gives the new instance the same transparent window background as init(), so only the
        // layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(!showTitle) dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnCancelListener(dialogInterface -> {
            if(listener != null) listener.onButtonClicked(this, BUTTON_NEGATIVE);

        });
        dialog.show();
        return dialog;
    }
}
