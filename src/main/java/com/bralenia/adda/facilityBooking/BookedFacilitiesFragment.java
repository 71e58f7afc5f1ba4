/*
 * Shows the user's facility bookings in an awaiting-confirmation section and a confirmed section,
 * with pay and cancel buttons on each booking. The booking list comes from a FacilitiesViewModel
 * scoped to the host activity. Each emission is sorted by type into two lists, wrapped in colored
 * FacilitySection headers and pushed to a sectioned adapter. Cancelling asks for confirmation,
 * posts a cancelBooking request through the facilities service, and on success asks the view model
 * to refresh, which sends the new list back through the same observer. Network calls are held in a
 * CompositeDisposable that is cleared on destroy.
 */
package com.bralenia.adda.facilityBooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.binaryfork.spanny.Spanny;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.ApartmentADDARecyclerView;
import com.bralenia.adda.CustomWidgets.EmptyStateView;
import com.bralenia.adda.CustomWidgets.sectionedrecyclerview.Section;
import com.bralenia.adda.CustomWidgets.sectionedrecyclerview.SectionRecyclerViewAdapter;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.facilityBooking.helper.FacilityHelper;
import com.bralenia.adda.facilityBooking.pojo.FacilityHistory;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.payment.PaymentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class BookedFacilitiesFragment extends BaseFragment {

  private FacilityListAdapter bookingAdapter;
  /**
   * Set in onAttach and cleared in onDetach; onCreate, the observer and the cancel callbacks read
   * it.
   */
  private Context mContext;
  /**
   * Backing list of the adapter, cleared and refilled in place on each emission so the adapter
   * keeps the same reference.
   */
  private List<FacilitySection> mSectionList = new ArrayList<>();
  /**
   * Kept between emissions; the sections hold these same list objects, so they are cleared rather
   * than replaced.
   */
  private List<FacilityHistory> awaitingBookingList = new ArrayList<>();
  private List<FacilityHistory> confirmedBookingList = new ArrayList<>();

  @BindView(R.id.bookings_rv)
  ApartmentADDARecyclerView bookingsRv;
  @BindView(R.id.emptyView)
  EmptyStateView emptyView;

  private FacilitiesViewModel mFacilitiesViewModel;
  private final CompositeDisposable mDisposables = new CompositeDisposable();

  public BookedFacilitiesFragment() {
  }

  public static BookedFacilitiesFragment newInstance() {
    return new BookedFacilitiesFragment();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Getting the view model from the activity lets this fragment share booking data and errors
    // with the activity and with any other fragment that asks the same activity. The refresh
    // starts loading before the view exists, and the observer added in onViewReady receives the
    // result.
    mFacilitiesViewModel = new ViewModelProvider(getBaseActivity()).get(FacilitiesViewModel.class);
    mFacilitiesViewModel.refreshFacilityBookings();
    // mContext is already set here because onAttach runs before onCreate.
    bookingAdapter = new FacilityListAdapter(mContext, mSectionList);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_booked_facilities, container, false);
  }

  @Override
  protected void onViewReady(View view) {

    // Header text for the empty state, with the question and the facility phrase in bold.
    Spanny spanny = new Spanny()
        .append( "Planning a ")
        .append("Party?\n", new StyleSpan(Typeface.BOLD))
        .append("Check availability of ")
        .append("Common Facilites ", new StyleSpan(Typeface.BOLD))
        .append("and book");
    emptyView.setHeaderText(spanny);
    bookingsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    bookingsRv.setAdapter(bookingAdapter);
    mFacilitiesViewModel.getBookingHistoryList().observe(getViewLifecycleOwner(), bookingHistoryList -> {
      // A null value means there is no data yet, and the sections already shown stay on screen.
      if (bookingHistoryList == null) {
        return;
      }

      awaitingBookingList.clear();
      confirmedBookingList.clear();

      for (FacilityHistory bookingHistory : bookingHistoryList) {
        // Type 0 marks a booking awaiting confirmation and type 1 a confirmed one; any other type
        // goes into neither section.
        if (bookingHistory.getType() == 0) {
          awaitingBookingList.add(bookingHistory);
        }
        if (1 == bookingHistory.getType()) {
          confirmedBookingList.add(bookingHistory);
        }
      }
      // Sections are rebuilt in a fixed order, awaiting before confirmed, and a section is added
      // only when it has items; for example two awaiting bookings and no confirmed ones give a
      // single red-headed section.
      mSectionList.clear();
      if (!awaitingBookingList.isEmpty()) {
        int headerColor = mContext.getResources().getColor(R.color.adda_panic_red);
        mSectionList.add(new FacilitySection("Awaiting Confirmation", awaitingBookingList, headerColor));
      }
      if (!confirmedBookingList.isEmpty()) {
        int headerColor = mContext.getResources().getColor(R.color.adda_green);
        mSectionList.add(new FacilitySection("Confirmed Bookings", confirmedBookingList, headerColor));
      }
      // The empty state shows only when both lists are empty, which also covers a list holding
      // only other types.
      emptyView.setVisibility(awaitingBookingList.isEmpty() && confirmedBookingList.isEmpty() ? View.VISIBLE : View.GONE);
      bookingAdapter.notifyDataChanged();
    });
    mFacilitiesViewModel.getError().observe(getViewLifecycleOwner(), throwable -> showErrorMessage(throwable));
    bookingsRv.setEmptyView(emptyView);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  @Override
  public void onDestroy() {
    // Disposing here stops any cancel request still running, so its callbacks do not run against a
    // destroyed fragment.
    mDisposables.clear();
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    // After this point the context is gone, so late callbacks must check isAdded first, as
    // cancelBooking does.
    mContext = null;
    super.onDetach();
  }

  /**
   * Opened from a row's cancel button; only the positive choice starts the network cancel, and any
   * other choice does nothing here.
   */
  private void showCancelConfirmation(FacilityHistory facilityHistory) {
    new ADDADialog(getActivity())
        .setBodyText(R.string.want_to_cancel_booking)
        .setPositive(R.string.yes)
        .setNeutral(R.string.no)
        .setListener((dialog, which) -> {
          // 0 is the positive button of ADDADialog
          if (which == 0) {
            cancelBooking(facilityHistory.getFacuserId());
          }
        })
        .build().show();
  }

  private void cancelBooking(String facuserId) {
    // The case field names the server action, and the JSON object is sent as a string to the
    // shared facilityFunctions call.
    JsonObject body = new JsonObject();
    body.addProperty("case", "cancelBooking");
    body.addProperty("facuserId", facuserId);
    // The progress dialog is shown on subscribe and dismissed in doFinally, so it closes on
    // success, on error and on disposal alike.
    ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
    mProgressDialog.setMessage("Cancelling");
    mDisposables.add(ApartmentAddaApp.getInstance()
        .getNetworkComponent()
        .getFacilitiesService()
        .facilityFunctions(body.toString())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> mProgressDialog.show())
        .doFinally(mProgressDialog::dismiss)
        .subscribe(jsonElement -> {
          // The response can arrive after the user has left, so the toast and the refresh run only
          // while the fragment is still attached.
          if (isAdded() && !isRemoving()) {
            Toast.makeText(mContext, "Cancellation Successful!", Toast.LENGTH_SHORT).show();
            if (mFacilitiesViewModel != null) {
              mFacilitiesViewModel.refreshFacilityBookings();
            }
          }
        }, throwable -> {
          if (isAdded() && !isRemoving()) {
            // The error text is a generic message by default, the HTTP status message for an HTTP
            // failure, and the no-connection string when the host cannot be resolved.
            String errorMessage = getString(R.string.something_went_wrong);
            if (throwable instanceof HttpException) {
              HttpException exception = (HttpException) throwable;
              errorMessage = exception.message();
            } else if (throwable instanceof UnknownHostException) {
              errorMessage = getString(R.string.no_internet_connection);
            }
            DialogUtils.showOkDialog(mContext, errorMessage);
          }
        }));
  }

  /**
   * Header row holding the section title, colored per section.
   */
  class SectionHeaderVH extends RecyclerView.ViewHolder {
    TextView name;

    SectionHeaderVH(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.text);
    }
  }

  class FacilityItemVH extends RecyclerView.ViewHolder {

    TextView tvFacilityName;
    TextView tvFacilityCost;
    Button payBtn;
    Button cancelBtn;

    FacilityItemVH(View view) {
      super(view);
      tvFacilityName = view.findViewById(R.id.tv_facility_name);
      tvFacilityCost = view.findViewById(R.id.tv_booking_timing);
      payBtn = view.findViewById(R.id.btn_pay);
      cancelBtn = view.findViewById(R.id.btn_cancel);
    }

    /**
     * Awaiting bookings always show cancel, and show pay when FacilityHelper allows it; every
     * other type never shows pay and shows cancel only when FacilityHelper reports zero cost.
     */
    void bind(FacilityHistory history) {
      tvFacilityName.setText(history.getFacilityName());
      tvFacilityCost.setText(FacilityHelper.INSTANCE.getTimingText(history));
      if (history.getType() == 0) {
        // awaiting confirmation
        cancelBtn.setVisibility(View.VISIBLE);
        payBtn.setVisibility(FacilityHelper.INSTANCE.shouldShowPayBtn(history) ? View.VISIBLE : View.GONE);
      } else { //confirmed bookings
        cancelBtn.setVisibility(FacilityHelper.INSTANCE.isZeroCost(history) ? View.VISIBLE : View.GONE);
        payBtn.setVisibility(View.GONE);
      }
    }
  }

  class FacilityListAdapter extends SectionRecyclerViewAdapter<FacilitySection, FacilityHistory, SectionHeaderVH, FacilityItemVH> {

    private Context context;

    /**
     * The sections list is the fragment's mSectionList, so the observer refills that list and
     * calls notifyDataChanged to get new data to this adapter.
     */
    FacilityListAdapter(@NonNull Context context, @NonNull List<FacilitySection> sections) {
      super(sections);
      this.context = context;
    }

    @Override
    public SectionHeaderVH onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
      View sectionHeaderView = LayoutInflater.from(context).inflate(R.layout.section_header, parent, false);
      return new SectionHeaderVH(sectionHeaderView);
    }

    @Override
    public FacilityItemVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
      View facilityHistoryView = LayoutInflater.from(context).inflate(R.layout.item_facility_history, parent, false);
      FacilityItemVH viewHolder = new FacilityItemVH(facilityHistoryView);
      // Listeners are attached once per holder and read the holder's current position at click
      // time, so a recycled row acts on the booking it now shows.
      viewHolder.payBtn.setOnClickListener(view1 -> {
        int adapterPosition = viewHolder.getAdapterPosition();
        // A row that is being removed or not yet laid out reports NO_POSITION, and the click is
        // ignored.
        if (adapterPosition == RecyclerView.NO_POSITION) {
          return;
        }
        FacilityHistory o = getItem(adapterPosition);
        PaymentActivity.openPaymentPage(view1.getContext(), o.getFlatId());
      });
      viewHolder.cancelBtn.setOnClickListener(view1 -> {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
          return;
        }
        FacilityHistory o = getItem(adapterPosition);
        showCancelConfirmation(o);
      });
      return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(SectionHeaderVH holder, int sectionPosition, FacilitySection section) {
      holder.name.setText(section.getHeaderText());
      holder.name.setTextColor(section.getHeaderTextColor());
    }

    @Override
    public void onBindChildViewHolder(FacilityItemVH holder, int sectionPosition, int relativePosition, FacilityHistory item) {
      holder.bind(item);
    }

  }

  /**
   * Section model pairing a header title and color with the bookings shown under it; it keeps the
   * list it is given, not a copy.
   */
  class FacilitySection implements Section<FacilityHistory> {
    private List<FacilityHistory> mItemList;
    private String mHeaderText;
    private int mHeaderTextColor;

    FacilitySection(String headerText, List<FacilityHistory> pendingOrderList, int headerTextColor) {
      mItemList = pendingOrderList;
      mHeaderText = headerText;
      this.mHeaderTextColor = headerTextColor;
    }


    @Override
    public List<FacilityHistory> getItemList() {
      return mItemList;
    }

    String getHeaderText() {
      return mHeaderText;
    }

    int getHeaderTextColor() {
      return mHeaderTextColor;
    }
  }

}
