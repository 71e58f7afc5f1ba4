/*
 * Shows the caller's accounts as cards and returns the one the user picks. startForResult packs
 * the Account list into the intent, and setUp reads it back and builds one card per account. Each
 * card gets an AccountViewHolder that shows the email, one status row per adda through the nested
 * ViewHolder, and an Enter button. Tapping Enter sets RESULT_OK with that Account under
 * EXTRA_SELECTED_ACCOUNT and finishes. The shared inflater must be set in setUp before any card or
 * row is built.
 */
package com.bralenia.adda.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.CardViewBuilder;
import com.bralenia.adda.login.pojos.Account;
import com.bralenia.adda.login.pojos.Adda;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import top.defaults.drawabletoolbox.DrawableBuilder;

public class MultipleAddaActivity extends BaseActivity {

  /**
   * Public so the caller can read the chosen Account from the result intent.
   */
  public static final String EXTRA_SELECTED_ACCOUNT = "selected_account";
  /**
   * Intent key under which the parcelable Account list travels from startForResult to setUp.
   */
  private static final String JSON_STRING = "json_string";
  @BindView(R.id.cards_ll)
  LinearLayout cardsLL;
  private LayoutInflater mInflater;

  public static void startForResult(Activity activity, ArrayList<Account> accounts, int reqCode) {
    Intent intent = new Intent(activity, MultipleAddaActivity.class);
    intent.putParcelableArrayListExtra(JSON_STRING, accounts);
    activity.startActivityForResult(intent, reqCode);
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_multiple_adda;
  }

  @Override
  protected void setUp(Bundle savedInstanceState) {

    Window window = getWindow();
    // Clears translucent status so the purple colour set below takes effect; setStatusBarColor
    // exists only from Lollipop, hence the version check.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(getResources().getColor(R.color.purple_light));
    }

    // Must be assigned before populateAccounts, since both card and adda row inflation use it.
    mInflater = LayoutInflater.from(this);

    Intent intent = getIntent();
    populateAccounts(intent.getParcelableArrayListExtra(JSON_STRING));
  }

  private void populateAccounts(ArrayList<Account> accounts) {
    // Clearing first makes repeated calls replace the cards instead of appending duplicates; an
    // empty list leaves the container empty.
    cardsLL.removeAllViews();
    for (Account account : accounts) {
      CardView cardView = getNewCard(mInflater);
      new AccountViewHolder(cardView).bind(account);
      cardsLL.addView(cardView);
    }
  }

  private CardView getNewCard(LayoutInflater inflater) {
    // A 10 dp radius and 4 dp elevation are converted to pixels for the screen density before the
    // card is built.
    return new CardViewBuilder(this, inflater)
        .setLayoutRes(R.layout.item_email_addas, cardsLL)
        .setRadius(ViewUtils.convertDpToPixel(this, 10))
        .setElevation(ViewUtils.convertDpToPixel(this, 4))
        .build();
  }

  /**
   * A non-static inner class so it can use the activity's inflater, setResult and finish; it
   * extends RecyclerView.ViewHolder but only holds one card's views here.
   */
  class AccountViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.ll_adda_item)
    LinearLayout llAddaNames;

    AccountViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(Account account) {
      tvEmail.setText(account.getEmail());
      populateAddas(account.getAddas());
      // The lambda captures this card's account, so each Enter button returns its own Account.
      btnEnter.setOnClickListener(v -> {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ACCOUNT, account);
        setResult(RESULT_OK, intent);
        finish();
      });
    }

    private void populateAddas(List<Adda> addas) {
      llAddaNames.removeAllViews();
      for (Adda adda : addas) {
        // Inflating with the parent but attachToRoot false gives the row the container's layout
        // params; addView below attaches it once.
        View itemView = mInflater.inflate(R.layout.item_adda_with_status, llAddaNames, false);
        new ViewHolder(itemView).bind(adda);
        llAddaNames.addView(itemView);
      }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.tv_adda_name)
      TextView tvAddaName;
      @BindView(R.id.tv_status)
      TextView tvStatus;

      ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      private void bind(Adda adda) {
        tvAddaName.setText(adda.getName());
        // Status -1 or 0 shows pending approval and -2 shows deactivated. Any other value, such as
        // 1, takes the default active style, whatever the default's position among the cases.
        switch (adda.getUserStatus()) {

          case -1:
          case 0:
            tvStatus.setText("Membership pending Approval");
            tvStatus.setTextColor(Color.GRAY);
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_waiting_tiny, 0);
            tvStatus.setBackground(new DrawableBuilder().rectangle()
                .rounded()
                .solidColor(Color.parseColor("#11000000"))
                .build());
            break;

          default:
            tvStatus.setText("Active Member");
            tvStatus.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.greenTeal));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_approved_tiny, 0);
            tvStatus.setBackground(new DrawableBuilder().rectangle()
                .rounded()
                .solidColor(Color.parseColor("#3444d7b6"))
                .build());
            break;

          case -2:
            tvStatus.setText("Membership Deactivated");
            tvStatus.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.light_red));
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_cancel_tiny, 0);
            tvStatus.setBackground(new DrawableBuilder().rectangle()
                .rounded()
                .solidColor(Color.parseColor("#1dec5a35"))
                .build());
            break;
        }
      }
    }
  }
}
