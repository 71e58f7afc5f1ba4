/*
 * Builds the invitation dialog for an expected visitor who is already present, offering to share
 * the visitor's OTP as a QR code or send it by SMS. The constructor binds the call and share icons
 * through ButterKnife and creates the presenter that the QR-share branch uses later. The dialog
 * listener chooses an action by button index, and each action closes the dialog once it has been
 * handed off.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.VisitorQrCodeDialog;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorHolder;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;

public class PresentExpectedVisitorHolder extends ExpectedVisitorHolder {

  @BindView(R.id.call_action)
  public ImageView actionCall;

  @BindView(R.id.share_action)
  public ImageView actionShare;

  /**
   * Created once per holder in the constructor and used only by the QR-share branch of the dialog
   * listener.
   */
  private ExpectedVisitorPresenter visitorPresenter;

  /**
   * Used for the dialog, the permission check and the Activity cast, so it must be an Activity
   * whenever button 0 is pressed.
   */
  private Context context;

  public PresentExpectedVisitorHolder(Context context, final View itemView) {
    super(context, itemView);
    // Fills actionCall and actionShare from itemView after the base holder has done its own setup.
    ButterKnife.bind(this, itemView);
    this.context = context;
    visitorPresenter = new ExpectedVisitorPresenter(context);
  }

  public void onQrCodeShare(ExpectedVisitor visitor) {
    VisitorQrCodeDialog qrCodeDialog = new VisitorQrCodeDialog(context);
    qrCodeDialog.setHeading("Send Invitation")
        .setSubHeading("Welcome to " + UserDataHelper.getAddaName() + "! \n Show this at the Security Gate")
        .setButton1("Share OTP")
        .setButton2("Send Sms")
        .setFooter(Html.fromHtml(context.getString(R.string.powered_by_gatekeeper_bold)))
        .setOTP(visitor.getOtp())
        .setBulkInvite(false)
        .setListener((sender, which) -> {
          // 0: share OTP as QR code, 1: send SMS
          switch (which) {
            case 0:
              // Converts the expected date from "yyyy-MM-dd HH:mm:ss" form to day and short month
              // only, for the shared QR image.
              String formattedDateTime = DateTimeUtil.formatDateTime(visitor.getExpectedDate(),
                  "yyyy-MM-dd HH:mm:ss", "dd MMM");
              if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                  PackageManager.PERMISSION_GRANTED) {
                // The cast throws if context is not an Activity. When permission is missing, the
                // dialog stays open and nothing here retries the share, so the user must tap the
                // button again after granting it.
                ADDAPermissionHelper.requestPermission((Activity) context, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 0);
              } else {
                visitorPresenter.shareQrCode(visitor.getOtp(),
                    formattedDateTime,
                    visitor.getSmsText(),
                    UserDataHelper.getCurrentFlatId());
                qrCodeDialog.dismiss();
              }
              break;
            case 1:
              Utilities.sendSms(context, visitor.getSmsText(), visitor.getMobile());
              qrCodeDialog.dismiss();
              break;
          }
        });
    // build() has to run before show(), after every setter above has been applied.
    qrCodeDialog.build().show();
  }
}
