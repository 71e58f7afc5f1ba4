/*
 * Shows the expected and repeat visitors of one flat in a list that starts with a header row. The
 * list is reloaded from the gatekeeper service whenever the activity starts or the user swipes to
 * refresh. The flat comes from the launching intent, or from a stored preference if the intent has
 * none. Each response is parsed in a map step into a new list, which then replaces expVisList on
 * the main thread before the adapter redraws. From a row the user can dial the visitor, remove
 * them after a confirmation dialog, or share a QR invite. Both a removal and the header's add
 * button set RESULT_OK, so a caller that used startForResult can refresh.
 */
package com.bralenia.adda.myUnit.visitor.landing.expected.present;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.helpers.ADDAPermissionHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitorPresenter;
import com.bralenia.adda.myUnit.visitor.landing.expected.RepeatVisitor;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

import timber.log.Timber;

public class ExpectedVisitorListActivity extends BaseActivity {
  /**
   * View types: the header is at position 0 and visitor rows take every other position.
   */
  private static final int EXP_VIS_HEADER = 1;
  private static final int EXP_VIS_LIST = 2;
  /**
   * The intent extra key under which the flat id is passed as a long.
   */
  private static final String BUNDLE_FLAT_ID = "flat_id";
  private static final String VISITOR_LIST = "visitor_list";

  /**
   * The fragment receives RESULT_OK in its result after a visitor is removed or the add button is
   * tapped.
   */
  public static void startForResult(Fragment fragment, int requestCode, Long flatId){
    Intent intent = new Intent(fragment.getContext(), ExpectedVisitorListActivity.class);
    intent.putExtra(BUNDLE_FLAT_ID, flatId);
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * CLEAR_TOP reuses an instance of this screen already on the back stack and closes the
   * activities above it, so a second list is not stacked.
   */
  public static void start(Context context, Long flatId){
    Intent intent = new Intent(context, ExpectedVisitorListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(BUNDLE_FLAT_ID, flatId);
    context.startActivity(intent);
  }

  @BindView(R.id.rv_exp_vis_list)
  RecyclerView rvExpVisList;

  @BindView(R.id.refresh_layout)
  SwipeRefreshLayout swrStaffList;

  private ExpVisListAdapter expVisListAdapter;
  /**
   * Kept as a string because it goes straight into the JSON request body and the QR share call.
   */
  private String flatId = "";
  /**
   * Backs the adapter; index i here appears at adapter position i + 1 because the header takes
   * position 0.
   */
  private ArrayList<RepeatVisitor> expVisList;

  @Override
  protected void setUp(Bundle savedInstanceState) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
    // A missing extra and an explicit -1 both fall back to the saved flat_id preference, which
    // itself defaults to "-1". Example: an extra of 42 gives "42"; no extra and no saved
    // preference gives "-1".
    flatId = getIntent().getLongExtra(BUNDLE_FLAT_ID, -1L) != -1L ?
        String.valueOf(getIntent().getLongExtra(BUNDLE_FLAT_ID, -1L)) :
        preferenceHelper.getString("flat_id", "-1");
    expVisListAdapter = new ExpVisListAdapter();
    rvExpVisList.setLayoutManager(new LinearLayoutManager(this));
    rvExpVisList.setAdapter(expVisListAdapter);
    // A swipe re-runs the same load that onStart triggers.
    swrStaffList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        getPastVisitors();
      }
    });
    expVisList = new ArrayList<>();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Loading on every start also refreshes the list when the user comes back from the create
    // screen opened by the header button.
    getPastVisitors();
  }

  private void getPastVisitors(){
    // The spinner is stopped as soon as the request is sent, not when the response arrives, so a
    // swipe only flashes it.
    swrStaffList.setRefreshing(false);

    JsonObject jsonObject = new JsonObject();
    // The request body is a JSON object whose only property, flat_id, holds flatId as a string.
    jsonObject.addProperty("flat_id", flatId);

    addDisposable(
        ApartmentAddaApp.getInstance()
            .getNetworkComponent()
            .getGatekeeperService()
            .getExpectedAndRepeatVisitorsForAFlat(jsonObject.toString())
            .map(jsonElement -> {
              // Expected visitors are added first, then repeat visitors; both are parsed into
              // RepeatVisitor. The mapper builds a new list, and the shared list is cleared and
              // refilled later on the main thread.
              Gson gson = new Gson();
              // If either key is missing from the response, the array is null and its size call
              // throws; that exception goes to the error handler below and the old list stays on
              // screen.
              JsonArray expectedArray = jsonElement.getAsJsonArray("expected_visitors");
              JsonArray repeatArray = jsonElement.getAsJsonArray("repeat_visitors");
              ArrayList<RepeatVisitor> visitors = new ArrayList<>();
              for (int i = 0; i < expectedArray.size(); i++) {
                // A visitor's kind is not stored; the delete dialog later tells expected and
                // repeat visitors apart only by whether getExpectedDate is null.
                RepeatVisitor gsonData = gson.fromJson(expectedArray.get(i), RepeatVisitor.class);
                visitors.add(gsonData);
              }
              for (int i = 0; i < repeatArray.size(); i++) {
                RepeatVisitor gsonData = gson.fromJson(repeatArray.get(i), RepeatVisitor.class);
                visitors.add(gsonData);
              }
              return visitors;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(visitors -> {
              // The shared list is replaced here on the main thread, then redrawn.
              expVisList.clear();
              expVisList.addAll(visitors);
              expVisListAdapter.notifyDataSetChanged();
            }, throwable -> {
              // On failure the message is shown and logged, and expVisList keeps its previous
              // contents.
              showErrorMessage(throwable.getMessage());
              Timber.e(throwable);
            })
    );
  }

  // Adapter position 0 is the header row, so list items are shifted by one
  private RepeatVisitor getVisitorAtPosition(int adapterPosition) {
    return expVisList.get(adapterPosition - 1);
  }

  /**
   * keyType names the id property the server receives, either expected_visitor_id or
   * repeat_visitor_id; deleteVisitor chooses it by whether the visitor has an expected date.
   */
  private void removeExpectedVisitor(RepeatVisitor visitor, String keyType) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty(keyType, Long.valueOf(visitor.getId()));

    addDisposable(
        ApartmentAddaApp.getInstance()
            .getNetworkComponent()
            .getGatekeeperService()
            .removeExpectedVisitor(jsonObject.toString())
            .map(Utilities.getResponseBodyConverter(JsonElement.class)::convert)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
              if (response.isSuccess()) {
                // Removes the visitor object rather than an index, so if the list shifts while the
                // dialog or request is pending, no other row is dropped; the full redraw keeps the
                // header offset right.
                expVisList.remove(visitor);
                expVisListAdapter.notifyDataSetChanged();
                // Tells a startForResult caller that the flat's visitors changed.
                setResult(RESULT_OK);
                // Only the success message depends on isStarted; the list and the result are
                // updated either way.
                if (isStarted()) {
                  showMessage(response.message);
                }
              } else {
                showErrorMessage(response.message);
              }
            }, this::showErrorMessage)
    );
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_expected_visitor_list;
  }

  /**
   * Reports one item more than the list holds; the header never binds any data, so an empty list
   * still shows the add button.
   */
  class ExpVisListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // Any view type other than the header gets a visitor row.
      if (viewType == EXP_VIS_HEADER) {
        View v = inflater.inflate(R.layout.item_exp_vis_header, parent, false);
        return new ExpVisHeaderVH(v);
      }
      View v = inflater.inflate(R.layout.item_exp_vis_list, parent, false);
      return new ExpVisListVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Only visitor rows bind data. Position p shows expVisList entry p - 1.
      if (holder instanceof ExpVisListVH) {
        RepeatVisitor visitor = getVisitorAtPosition(position);
        ((ExpVisListVH) holder).bind(visitor);
      }
    }

    @Override
    public int getItemCount() {
      // Example: three visitors give four items, with the header at 0 and the visitors at 1 to 3.
      return expVisList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return EXP_VIS_HEADER;
      }
      return EXP_VIS_LIST;
    }
  }

  /**
   * One visitor row. Its click handlers read the adapter position at click time, so they act on
   * the visitor the row shows now, not the one it showed when first bound.
   */
  class ExpVisListVH extends RecyclerView.ViewHolder {
    @BindView(R.id.card_view)
    CardView expViscardView;

    @BindView(R.id.iv_profile_image)
    ImageView ivProfileImage;

    @BindView(R.id.tv_header)
    TextView tvHeader;

    @BindView(R.id.iv_call)
    ImageView ivCall;

    @BindView(R.id.tv_expected_date)
    TextView tvExpectedDate;

    @BindView(R.id.tv_notes)
    TextView tvNotes;

    @BindView(R.id.ll_delete)
    LinearLayout tvDelete;

    @BindView(R.id.ll_reinvite)
    LinearLayout tvReinvite;

    ExpVisListVH(View itemView) {
      super(itemView);
      // Fills the fields and wires the click methods through
      // ExpectedVisitorListActivity$ExpVisListVH_ViewBinding.
      ButterKnife.bind(this, itemView);
    }

    /**
     * Fills the date line, call icon, header text, image, re-invite button and action note for one
     * visitor; most views get their visibility set in every branch because recycled rows still
     * carry the previous visitor's state.
     */
    public void bind(RepeatVisitor visitor) {
      // A non-null expected date marks a one-off expected visitor; a null date marks a repeat
      // visitor, described instead by its repeat days.
      if (visitor.getExpectedDate() != null) {
        final String expectedDate = visitor.getExpectedDate();
        String date = getFormattedDateString(expectedDate);
        if (expectedDate.isEmpty()) {
          tvExpectedDate.setVisibility(View.GONE);
        } else if (date.equalsIgnoreCase("Today") || date.equalsIgnoreCase("Tomorrow")) {
          tvExpectedDate.setVisibility(View.VISIBLE);
          tvExpectedDate.setText("Expected " + date);
        } else {
          tvExpectedDate.setVisibility(View.VISIBLE);
          tvExpectedDate.setText("Expected on " + date);
        }
      } else {
        tvExpectedDate.setVisibility(View.VISIBLE);
        try {
          // Seven repeat days cover the whole week, so they are shown as "Daily".
          if (visitor.getRepeatDays().size() == 7) {
            tvExpectedDate.setText("Expected " + "Daily");
          } else {
            String expectedDate = "";
            // Each day is a numeric index into DateTimeUtil.weeks. The first day gets "on ", the
            // last gets " & " and the others get ", ". Example: days a, b, c read "Expected on a,
            // b & c"; a single day reads "Expected on a".
            for (String day : visitor.getRepeatDays()) {
              if (TextUtils.isEmpty(expectedDate)) {
                expectedDate = "on " + DateTimeUtil.weeks[Integer.parseInt(day)];
              } else if (visitor.getRepeatDays().indexOf(day) == visitor.getRepeatDays().size() - 1) {
                expectedDate += " & " + DateTimeUtil.weeks[Integer.parseInt(day)];
              } else {
                expectedDate += ", " + DateTimeUtil.weeks[Integer.parseInt(day)];
              }
            }
            tvExpectedDate.setText("Expected " + expectedDate);
          }
        } catch (NumberFormatException e) {
          Timber.e(e);
        }
      }
      // An empty mobile number hides the call icon, so callVisitor is reached only for visitors
      // with a number.
      if (visitor.getMobile().isEmpty()) {
        ivCall.setVisibility(View.GONE);
      } else
        ivCall.setVisibility(View.VISIBLE);
      // A named visitor is shown as a guest with their photo and can always be re-invited. An
      // unnamed visitor is described by reason and notes, with a default image chosen by reason.
      if (!visitor.getName().isEmpty()) {
        tvReinvite.setVisibility(View.VISIBLE);
        tvHeader.setText(getString(R.string.unit_with_date_text, visitor.getName(), "Guest"));
        Utilities.loadImage(ExpectedVisitorListActivity.this, visitor.getImage(), R.drawable.ic_visitor_default, ivProfileImage, true);
      } else {
        // Among unnamed visitors, only the Home Service and Home Services reasons keep the
        // re-invite option.
        if (visitor.getReason().equalsIgnoreCase("Home Services") ||
            visitor.getReason().equalsIgnoreCase("Home Service")) {
          tvReinvite.setVisibility(View.VISIBLE);
        } else {
          tvReinvite.setVisibility(View.GONE);
        }
        StringBuilder stringBuilder = new StringBuilder(visitor.getReason());
        if (!visitor.getNotes().isEmpty()) {
          // Example: reason Delivery with notes X gives the header "Delivery • X"; empty notes
          // leave just the reason.
          stringBuilder.append(" \u2022 ");
          stringBuilder.append(visitor.getNotes());
        }
        tvHeader.setText(stringBuilder);
        if (visitor.getReason().equalsIgnoreCase("Cab")) {
          Utilities.loadImage(ExpectedVisitorListActivity.this, visitor.getImage(), R.drawable.ic_cab, ivProfileImage, true);
        } else if (visitor.getReason().equalsIgnoreCase("Home Services") ||
            visitor.getReason().equalsIgnoreCase("Home Service")) {
          Utilities.loadImage(ExpectedVisitorListActivity.this, visitor.getImage(), R.drawable.ic_person_home_service, ivProfileImage, true);
        } else if (visitor.getReason().equalsIgnoreCase("Delivery")) {
          Utilities.loadImage(ExpectedVisitorListActivity.this, visitor.getImage(), R.drawable.ic_scooty_delivery, ivProfileImage, true);
        } else {
          Utilities.loadImage(ExpectedVisitorListActivity.this, visitor.getImage(), R.drawable.image_person_default, ivProfileImage, true);
        }
      }
      // A null action hides the note. An action containing "Denied" gets the red cancel icon and
      // any other action gets the approved icon; both are followed by who took the action.
      if(visitor.getAction()!= null) {
        tvNotes.setVisibility(View.VISIBLE);
        if (visitor.getAction().contains("Denied")) {
          tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancel_red_14dp, 0, 0, 0);
          tvNotes.setText(visitor.getAction() + " " + visitor.getActionTakenBY());
        } else {
          tvNotes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_approved_tiny, 0, 0, 0);
          tvNotes.setText(visitor.getAction() + " " + visitor.getActionTakenBY());
        }
      }else tvNotes.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_call)
    void callVisitor() {
      // NO_POSITION occurs while the row is being removed or laid out again, and the tap is then
      // ignored.
      int adapterPosition = getAdapterPosition();
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return;
      }
      final String contact = getVisitorAtPosition(adapterPosition).getMobile();
      try {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; a device without a dialer throws, and that is caught below.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + contact));
        startActivity(intent);
      } catch (Exception e) {
        Toast.makeText(ExpectedVisitorListActivity.this, "Calling is not supported for this Device", Toast.LENGTH_SHORT).show();
      }
    }

    @OnClick(R.id.ll_delete)
    void deleteVisitor() {
      int adapterPosition = getAdapterPosition();
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return;
      }
      // The visitor is captured now, so the dialog acts on it even if positions change before the
      // user answers.
      final RepeatVisitor visitor = getVisitorAtPosition(adapterPosition);
      new ADDADialog(ExpectedVisitorListActivity.this)
          .setBodyText("Are you sure you want to remove the expected visitor?")
          .setPositive(R.string.yes).setNeutral(R.string.no)
          .setListener(new ADDADialog.DialogListener() {
            @Override
            public void onButtonClicked(ADDADialog dialog, int buttonClicked) {
              // Only button value 0 starts the removal; the dialog is dismissed whatever the
              // answer.
              if (buttonClicked == 0) {
                if (visitor.getExpectedDate() != null) {
                  removeExpectedVisitor(visitor, "expected_visitor_id");
                } else {
                  removeExpectedVisitor(visitor, "repeat_visitor_id");
                }
              }
              dialog.dismiss();
            }
          }).build().show();
    }

    @OnClick(R.id.ll_reinvite)
    void shareQrCode() {
      int adapterPosition = getAdapterPosition();
      if (adapterPosition == RecyclerView.NO_POSITION) {
        return;
      }
      RepeatVisitor visitor = getVisitorAtPosition(adapterPosition);
      // The stored yyyy-MM-dd date is reformatted to dd MMM yyyy for the shared invite.
      String visitDate = DateTimeUtil.formatDateTime(visitor.getExpectedDate(),
          "yyyy-MM-dd", "dd MMM yyyy");
      // Without storage write permission this tap only requests it, with request code 0, and the
      // share does not run; the user taps again after granting it.
      if(ActivityCompat.checkSelfPermission(ExpectedVisitorListActivity.this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
        ADDAPermissionHelper.requestPermission(ExpectedVisitorListActivity.this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
      }else {
        // A new presenter is created for each share and receives the visitor's otp, the formatted
        // date, the sms text and this screen's flat id.
        ExpectedVisitorPresenter expectedVisitorPresenter = new ExpectedVisitorPresenter(ExpectedVisitorListActivity.this);
        expectedVisitorPresenter.shareQrCode(visitor.getOtp(), visitDate, visitor.getSmsText(), flatId);
      }
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd, so only input in that exact form can match Today or
     * Tomorrow; any other date is reformatted to dd MMM, yyyy.
     */
    private String getFormattedDateString(String expectedDate) {
      String today = LocalDate.now().toString();
      String tomorrow = LocalDate.now().plusDays(1).toString();
      if (expectedDate.equals(today)) {
        return "Today";
      } else if (expectedDate.equals(tomorrow)) {
        return "Tomorrow";
      } else {
        return DateTimeUtil.formatDateTime(expectedDate, "yyyy-MM-dd", "dd MMM, yyyy");
      }
    }
  }

  /**
   * The header's button opens the create screen for the flat returned by UserDataHelper, not the
   * flatId this screen was opened with. It sets RESULT_OK right away, before anything is created,
   * so a startForResult caller reloads.
   */
  class ExpVisHeaderVH extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_adda_exp_vis)
    Button tvAddExpVis;

    ExpVisHeaderVH(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      tvAddExpVis.setOnClickListener(v -> {
        CreateExpectedVisitorLandingActivity.start(ExpectedVisitorListActivity.this,
            Long.parseLong(UserDataHelper.getCurrentFlatId()));
        setResult(RESULT_OK);
      });
    }
  }
}
