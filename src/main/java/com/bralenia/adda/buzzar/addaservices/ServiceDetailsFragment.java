/*
 * Shows one service's details and books it, optionally leading into an online payment.
 * onCreateView fills the screen from the ADDAService and owner JSON passed as arguments and builds
 * one input per service form field. Confirm opens ContactDialog, and its callback posts a booking
 * request. responseReceived then either hands off to PostServiceEnquiryActivity or, for paid
 * services, sends a payment request whose reply opens PayUActivity. Between these steps the
 * fragment shares mDate, the contact and address strings, the generated form inputs and one
 * progressDialog, which is reused for both network calls.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.bralenia.adda.CustomWidgets.DateSelectorCalendarFragment;
import com.bralenia.adda.CustomWidgets.PickerTextView;
import com.bralenia.adda.CustomWidgets.ReadMoreTextView;
import com.bralenia.adda.CustomWidgets.TimePickerTextView;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.OnDateSelected;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.buzzar.addaservices.models.ADDAService;
import com.bralenia.adda.buzzar.addaservices.models.BuzzarHeader;
import com.bralenia.adda.dialogs.ContactDialog;
import com.bralenia.adda.helpers.OlUlTagHandler;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.URLImageParser;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.payment.pay.PayUActivity;
import com.bralenia.adda.pojo.ADDAServiceForm;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

/**
 * Acts as the listener for its own Volley requests, for alert-dialog buttons and for
 * ContactDialog. The dialog's contact callback is what actually starts a booking.
 */
public class ServiceDetailsFragment extends ApartmentAddaFragment implements VolleyResponseListener, OnAlertDialogButtonClickListener, ContactDialog.ContactDetailListener {

    /**
     * Argument keys. SERVICE_ARG must hold a Serializable ADDAService and OWNER_ARG the owner JSON
     * string. Both are read in onCreateView without a null check.
     */
    public final static String SERVICE_ARG = "service";
    public final static String OWNER_ARG = "owner_detail";
    private final int GET_ADDRESS = 1;
    /**
     * BOOK_SERVICE and INITIATE_PAYMENT are passed to VolleyRequest and matched again in
     * responseReceived and errorReceived to tell the two replies apart.
     */
    private final int BOOK_SERVICE = 2;
    private final int INITIATE_PAYMENT = 3;
    /**
     * Request code given to PersonalDetailUpdateFragment via setTargetFragment. Any other code
     * that comes back with RESULT_OK is treated as a finished payment.
     */
    private final int REQUEST_CODE = 102;
    /**
     * Set only by the calendar callback. It stays null until the user picks a day, and
     * bookServiceConfirmation checks it.
     */
    private LocalDate mDate;
    /**
     * Created in onContactDetailSet and replaced in responseReceived, so whichever request is
     * pending dismisses the current instance.
     */
    private ProgressDialog progressDialog;
    /**
     * First entry of owner_arr. Its owner_flat_id goes into the booking when parsing succeeded.
     */
    private JSONObject ownerJSON;
    /**
     * Filled from UserDataHelper in fillUserDetails and overwritten by the edit-details result.
     * The booking uses name and isd from here.
     */
    private String name, phoneNo, email, isd;
    private ADDAService addaService;

    private String currencySymbol;

    /**
     * Used both to show the picked date and to send service_book_date, so the screen and the
     * request share the dd-MM-yyyy form.
     */
    private final DateTimeFormatter longDateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Converts the picked time for sending. A time shown as 02:30 PM by the hh:mm a picker is sent
     * as 14:30:00.
     */
    private final DateTimeFormatter longTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Holds one EditText per service form field, in serviceFormList order. Each tag is that
     * field's ADDAServiceForm, which onContactDetailSet reads back.
     */
    private ArrayList<EditText> formFieldsArrayList = new ArrayList<>();
    @BindView(R.id.charges_ll)
    LinearLayout chargesLL;
    String ownerDetails;
    private PreferenceHelper preferenceHelper;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.etNote)
    EditText etNote;
    @BindView(R.id.tv_add_note)
    TextView tvAddNote;
    @BindView(R.id.tvServiceName)
    TextView tvServiceName;
    @BindView(R.id.tvServiceDescription)
    ReadMoreTextView tvDescription;
    @BindView(R.id.tv_add_Date_Time)
    TextView tvAddDateTime;
    @BindView(R.id.tv_date_pick)
    PickerTextView tvDatePick;
    @BindView(R.id.tv_time_pick)
    TimePickerTextView tvTimePick;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvAfterDiscount)
    TextView tvAfterDiscount;
    @BindView(R.id.tvConfirmBookService)
    TextView tvConfirmBooking;
    @BindView(R.id.tv_owner_details)
    TextView tvOwnerDetail;
    @BindView(R.id.tvServiceProvider)
    TextView tvServiceProvider;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvTaxMessage)
    TextView tvTaxMessage;
    @BindView(R.id.tv_price_value)
    TextView tvPriceValue;
    @BindView(R.id.tv_rating_count)
    TextView tvRatingCount;
    @BindView(R.id.ivBackService)
    ImageView ivBack;
    /**
     * Taken from fixed positions of owner_address in fillUserDetails. They stay empty strings if
     * parsing fails before they are set.
     */
    private String address = "", state = "", zip ="", city = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation from shared preferences.
        currencySymbol = PreferenceHelper.getInstance().getString("currency_symbol");
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_details_new, container, false);
        // Views must be bound before any field below is touched, because every @BindView field is
        // null until this call.
        ButterKnife.bind(this, view);

        addaService = (ADDAService) getArguments().getSerializable(SERVICE_ARG);

        preferenceHelper = PreferenceHelper.getInstance();
        tvServiceName.setText(addaService.serviceName);
        tvServiceProvider.setText(addaService.vendorName);
        // The start price text is shown as given; currency formatting is not applied here.
        tvPriceValue.setText((addaService.servicePriceStartFrom));

        if(addaService.serviceShareContent.isEmpty()){
            tvShare.setVisibility(View.GONE);
        }

        // Both discount views are forced visible first, then hidden again below when there is no
        // discount text. This way a recycled layout never keeps a stale state.
        tvDiscount.setVisibility(View.VISIBLE);
        tvAfterDiscount.setVisibility(View.VISIBLE);
        // A zero average hides the rating entirely. Otherwise the count is wrapped in brackets, so
        // 12 ratings display as (12).
        if(addaService.averageServiceRating == 0){
            ratingBar.setVisibility(View.GONE);
            tvRatingCount.setVisibility(View.GONE);
        }
        else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(addaService.averageServiceRating);
            tvRatingCount.setText("("+addaService.totalServiceRatingCount+")");
            tvRatingCount.setVisibility(View.VISIBLE);
            tvRatingCount.setVisibility(View.VISIBLE);
        }
        if(addaService.serviceDiscountText.isEmpty()){
            tvDiscount.setVisibility(View.GONE);
            tvAfterDiscount.setVisibility(View.GONE);
        }
        else
        tvDiscount.setText(addaService.serviceDiscountText);

       // The should_show_date_time preference hides the date and time pickers. The same flag
       // decides in bookServiceConfirmation whether they are required.
       if(!PreferenceHelper.getInstance().getBoolean("should_show_date_time")){
           tvAddDateTime.setVisibility(View.GONE);
           tvTimePick.setVisibility(View.GONE);
           tvDatePick.setVisibility(View.GONE);
       }
       if(addaService.serviceTaxExcluded){
           tvTaxMessage.setVisibility(View.VISIBLE);
       }
       else {
           tvTaxMessage.setVisibility(View.GONE);
       }

        // Newlines become <br> because Html.fromHtml treats raw newlines as plain whitespace,
        // which would collapse the description's line breaks. List tags go through OlUlTagHandler
        // before parsing.
        Spanned spanned = Html.fromHtml(OlUlTagHandler.renameListTags(addaService.servicehtmlDescription.replace("\n", "<br>") + " "), new URLImageParser(this), new OlUlTagHandler());
        tvDescription.setText(spanned);
        ownerDetails = getArguments().getString(OWNER_ARG);
        // Builds the charge rows from servicesCostBreakup; it does nothing when the breakup is
        // null.
        setAdapter();
        tvConfirmBooking.setTag(addaService.paymentMode);

        tvShare.setOnClickListener(view1 ->
                Utilities.shareText(view1.getContext(), addaService.serviceShareContent));

        tvDatePick.setText(R.string.select_date);

        // The calendar opens on today's date. The lambda's own mDate parameter shadows the field,
        // hence the explicit ServiceDetailsFragment.this.
        tvDatePick.setListener(()-> {
            DateSelectorCalendarFragment f = DateSelectorCalendarFragment.newInstance("Select Date", LocalDateTime.now().toLocalDate(), mDate -> {
                ServiceDetailsFragment.this.mDate = mDate;
                tvDatePick.setText(longDateFormatter.format(mDate));
            });
            f.show(getParentFragmentManager(), "DateCalendar");
        });
        ivBack.setOnClickListener(view1 -> getActivity().onBackPressed());

        tvTimePick.setTimeFormatter(DateTimeFormatter.ofPattern("hh:mm a"));
        tvTimePick.setText(R.string.select_time);

        // Generates the form at runtime. Each field gets a TextInputLayout that wraps an EditText,
        // added in list order to ll_service_form, and an optional help line is placed under it.
        if (addaService.serviceFormList != null) {
            int numberOfForms = addaService.serviceFormList.size();
            ADDAServiceForm addaServiceForm;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams edittextLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < numberOfForms; i++) {
                addaServiceForm = addaService.serviceFormList.get(i);

                TextInputLayout textInputLayout = new TextInputLayout(getActivity());
                textInputLayout.setLayoutParams(lp);

                EditText editText = new EditText(getActivity());
                textInputLayout.addView(editText);
                ((LinearLayout) view.findViewById(R.id.ll_service_form)).addView(textInputLayout);
                editText.setLayoutParams(edittextLP);
                editText.setHint(addaServiceForm.serviceFieldLabel);
                // The tag links the input back to its form model. onContactDetailSet writes the
                // typed text into that same object's value before serializing it.
                editText.setTag(addaServiceForm);
                editText.setPadding(0, 35, 0, 35);


                // Field type 4 gets an email keyboard, 3 a numeric keyboard and 2 a date picker.
                // Any other type keeps the default text input.
                switch (addaServiceForm.serviceFieldType) {
                    case 4:
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        break;

                    case 3:
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case 2:
                        editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                        // Removing the key listener stops typing, so a type-2 field can only be
                        // filled through the picker.
                        editText.setKeyListener(null);

                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Gaining focus forwards to the click handler, so the picker also
                                // opens when focus arrives without a tap.
                                if (hasFocus)
                                    editText.performClick();
                            }
                        });
                        editText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utilities.DatePickerFragment datePickerFragment = new Utilities.DatePickerFragment();
                                datePickerFragment.setOnDateSelected(new OnDateSelected() {
                                    @Override
                                    public void onSelect(long date) {
                                        // The picked time in milliseconds is formatted in local
                                        // time as yyyy-MM-dd, for example 2024 month 3 day 5
                                        // becomes 2024-03-05. This is a different order from the
                                        // dd-MM-yyyy used for the booking date.
                                        editText.setText(DateTimeUtil.formatTimeAtLocal(date, "yyyy-MM-dd"));
                                    }
                                });
                                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                            }
                        });
                        break;


                }

                // A null fieldComment adds no help text. A non-null one adds a centred 13sp italic
                // line directly after the field's input.
                if (addaServiceForm.fieldComment != null) {
                    TextView txtHelpComment = new TextView(getActivity());
                    txtHelpComment.setLayoutParams(edittextLP);
                    txtHelpComment.setGravity(Gravity.CENTER_HORIZONTAL);
                    txtHelpComment.setText(addaServiceForm.fieldComment);
                    txtHelpComment.setTypeface(null, Typeface.ITALIC);
                    txtHelpComment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    ((LinearLayout) view.findViewById(R.id.ll_service_form)).addView(txtHelpComment);
                }

                formFieldsArrayList.add(editText);
            }
        }

        // Runs after the form is built. It parses the owner JSON, sets the contact and address
        // fields and fills tvOwnerDetail.
        fillUserDetails(ownerDetails);

        Bundle b = new Bundle();
        b.putString("service", addaService.serviceName);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("service_product_details_opened", b);

        return view;
    }

    @OnClick(R.id.tv_edit)
    void onEditClicked() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_enquiry_edit_details_clicked");
        PersonalDetailUpdateFragment frag = PersonalDetailUpdateFragment.newInstance(name, phoneNo, isd, email);
        frag.setTargetFragment(this, REQUEST_CODE);
        getParentFragmentManager().beginTransaction().add(R.id.servicesframe, frag, "").addToBackStack("").commit();
    }


    /**
     * Clears chargesLL before inflating, so calling it again does not duplicate rows. Each map
     * contributes its "for" text and "charge" text to one row.
     */
    private void setAdapter() {
        if (addaService.servicesCostBreakup == null) return;
        ArrayList<Map<String, String>> servicesCostBreakupData = (ArrayList<Map<String, String>>) addaService.servicesCostBreakup;
        chargesLL.removeAllViews();
        LayoutInflater Li = LayoutInflater.from(getActivity());
        for (Map<String, String> map : servicesCostBreakupData) {
            View view = Li.inflate(R.layout.service_details_item, chargesLL, false);

            TextView tvFor = view.findViewById(R.id.tv_for);
            TextView tvCost = view.findViewById(R.id.tv_cost);
            tvFor.setText(map.get("for"));
            tvCost.setText(map.get("charge"));
            chargesLL.addView(view);
        }
    }

    /**
     * Static so that callers other than this fragment can start the same step. The JSON asks the
     * bookService endpoint to initiate and confirm payment for requestId. The listener's
     * responseReceived and errorReceived receive the reply under requestCode.
     */
    public static void initiatePayment(String requestId, int requestCode, Context context, VolleyResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("request_id", requestId);
            jsonObject.put("case", "initiateandconfirm");
            jsonObject.put("is_service", true);

        } catch (JSONException e) {
            Timber.e(e);
        }
        params.put("info", jsonObject.toString());
        VolleyRequest request = new VolleyRequest(params, UrlHelper.getInstance().bookService, context, requestCode, true, listener);
    }

    @OnClick(R.id.tvConfirmBookService)
    public void bookServiceConfirmation() {
        if( PreferenceHelper.getInstance().getBoolean("should_show_date_time") && (mDate == null || tvTimePick.getTime() == null)) {
            showErrorMessage("Please Enter Date & Time to Book the Service");
        } else {
            bookService();
        }

    }

    /**
     * Only shows ContactDialog. The booking request itself is built when the dialog calls back
     * onContactDetailSet.
     */
    private void bookService() {
        ContactDialog dialog = ContactDialog.newInstance(phoneNo, email);
        dialog.setListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), "Contact Dialog");
    }

    /**
     * Reads data.pginitiate_payu from the reply and builds the payment URL. Name, amount and
     * transaction id are each URL-encoded as UTF-8, so a name with a space becomes a plus sign.
     * The success and failure URLs are passed to PayUActivity. When fragment is null, activity
     * launches it. Any missing key or parse error is logged, and nothing is started.
     */
    public static void managePaymentResponse(String response, Fragment fragment, ApartmentAddaActivity activity) {
        try {
            JSONObject jsonObject = new JSONObject(response).getJSONObject("data").getJSONObject("pginitiate_payu");
            String firstName = jsonObject.getString("first_name");
            String transactionId = jsonObject.getString("mashed_pg_id");
            String amount = jsonObject.getString("amount");
            String defaultPayment = jsonObject.getString("default_payment");
            String payUUrl = "https://payments.example/external/payu.php?service=1&name=" + URLEncoder.encode(firstName, "UTF-8") + "&amount=" + URLEncoder.encode(amount, "UTF-8") + "&txnid=" + URLEncoder.encode(transactionId, "UTF-8");

            FragmentActivity act = fragment == null ? activity :
                    fragment.getActivity();
            Intent intent = new Intent(act, PayUActivity.class);
            intent.putExtra("payu_url", payUUrl);
            intent.putExtra("success_url", jsonObject.getString("PAYU_SURL"));
            intent.putExtra("fail_url", jsonObject.getString("PAYU_FURL"));


            if (fragment != null) {
                // Request code 1 is not REQUEST_CODE, so a RESULT_OK return lands in
                // onActivityResult's order-history branch.
                fragment.startActivityForResult(intent, 1);
            } else if (activity != null) {
                activity.startActivityForResult(intent, 1);
            }


        } catch (Exception e) {
            Timber.e(e);
        }
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    /**
     * Accepts the owner JSON either wrapped in a data object or bare, decided by a substring test
     * on the raw text. Contact values come from UserDataHelper rather than from this JSON. Only
     * the address parts and ownerJSON come from the response.
     */
    private void fillUserDetails(String response) {

            try {
                JSONArray addressArray;
                if(response.contains("data")) {
                    ownerJSON = new JSONObject(response).getJSONObject("data").getJSONArray("owner_arr").getJSONObject(0);
                    addressArray = ownerJSON.getJSONArray("owner_address");
                }else{
                    ownerJSON = new JSONObject(response).getJSONArray("owner_arr").getJSONObject(0);
                    addressArray = ownerJSON.getJSONArray("owner_address");
                }
                name = UserDataHelper.getUserFullName();
                email = UserDataHelper.getUserEmail();
                phoneNo = UserDataHelper.getUserMobile();
                isd = UserDataHelper.getCountryCode();
                // Positions used: 0 for address, 9 for state, 6 for city and 8 for zip. If any
                // index is missing, getString throws, and the fields after it keep their previous
                // values.
                address = addressArray.getString(0);
                state = addressArray.getString(9);
                city = addressArray.getString(6);
                zip = addressArray.getString(8);
                tvOwnerDetail.setText(name + ", +" + isd + phoneNo + ", " + email);

            } catch (Exception e) {
                Timber.e(e);
                if (getActivity() != null)
                tvOwnerDetail.setText(UserDataHelper.getUserFullName());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit screen returns email, name, phone and isd. These replace the fields later sent
        // with the booking.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                email = data.getStringExtra("email");
                name = data.getStringExtra("name");
                phoneNo = data.getStringExtra("phone");
                isd = data.getStringExtra("isd");
                tvOwnerDetail.setText(name + ", +" + isd + phoneNo + ", " + email);
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                showOrderHistory();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void responseReceived(String response, int requestCode) {
        switch (requestCode) {
            case BOOK_SERVICE:
                try {
                    // Parse failures in either try block are only logged and return. The dialog
                    // has already been dismissed, and the user stays on this screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (this.addaService.paymentMode == 0) {
                            ArrayList<BuzzarHeader> buzzarHeaders = new ArrayList<>();
                            Gson gson = new Gson();
                            JSONArray headerArray = jsonObject.getJSONObject("data").getJSONArray("buzzar_headers");
                            for (int i = 0; i < headerArray.length(); i++) {
                                JSONObject headerJson = headerArray.getJSONObject(i);
                                BuzzarHeader buzzarHeader = gson.fromJson(headerJson.toString(), BuzzarHeader.class);
                                buzzarHeaders.add(buzzarHeader);
                            }
                            PostServiceEnquiryActivity.start(this.addaService.vendorName, this.addaService.serviceName, this.addaService.serviceShareContent, buzzarHeaders,getContext());
                            getActivity().finish();
                        } else {
                            String requestId = jsonObject.getJSONObject("data").getString("request_id");
                            if (requestId != null) {
                                // A new progress dialog replaces the dismissed one. The
                                // INITIATE_PAYMENT branch dismisses it before opening the payment
                                // screen.
                                progressDialog = ProgressDialog.show(getActivity(), "", "Initiating payment");
                                initiatePayment(requestId, INITIATE_PAYMENT, getActivity(), this);
                            }
                        }
                        // The enquiry analytics event is sent for both payment modes, after the
                        // branch has run without a JSON error.
                        Bundle b = new Bundle();
                        b.putString("service", this.addaService.serviceName);
                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("service_enquiry_sent", b);
                        return;
                    } catch (JSONException e) {
                        Timber.e(e);
                        return;
                    }
                } catch (Exception e2) {
                    Timber.e(e2);
                    return;
                }
            case INITIATE_PAYMENT:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    managePaymentResponse(response, this, null);
                    break;
                } catch (Exception e3) {
                    Timber.e(e3);
                    return;
                }

        }
    }

      /**
       * Opens the order history and closes the hosting activity, so back does not return to the
       * finished booking.
       */
      private void showOrderHistory() {
            Intent intent = new Intent(this.getActivity(), OrderHistoryActivity.class);
            startActivity(intent);
            getActivity().finish();
    }


    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        switch (requestCode) {
            case BOOK_SERVICE:
               try {
                   progressDialog.dismiss();
                   DialogUtils.showOkDialog(getActivity(), getString(R.string.error), "Could not book service\nPlease try again later!");
               }catch (Exception e){
                   Timber.e(e);
               }
                break;
            case INITIATE_PAYMENT:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
        }

    }

    @Override
    public void onButtonClick(AlertDialog dialog, View buttonView, int buttonId, int amount) {
        dialog.dismiss();
    }

    @Override
    public void onContactDetailSet(String phone, String email) {
        String firstField = etNote.getText().toString();
        // A note is optional. The note-added event fires only when the text is not empty.
        if (!firstField.isEmpty()) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("discover_service_vendor_note_added");
        }

        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("case", "show_interest");
            jsonObject.put("instruction", firstField);
            jsonObject.put("service_id", addaService.serviceId);
            jsonObject.put("vendor_id", addaService.vendorId);
            jsonObject.put("category_id", addaService.serviceCateId);
            jsonObject.put("cost", "");
            if(mDate == null) {
                jsonObject.put("service_book_date", "");
            } else {
                jsonObject.put("service_book_date", longDateFormatter.format(mDate));
            }

            if(tvTimePick.getTime() == null) {
                jsonObject.put("service_book_time", "");
            } else {
                jsonObject.put("service_book_time", longTimeFormatter.format(tvTimePick.getTime()));
            }

            jsonObject.put("fileIds", "fileIds");
            // ownerJSON is set only in fillUserDetails; without it the current flat is sent.
            jsonObject.put("flat_id", ownerJSON != null ? ownerJSON.getString("owner_flat_id") : UserDataHelper.getCurrentFlatId());
            jsonObject.put("owner_name", name);
            jsonObject.put("email", email);
            jsonObject.put("isd_code", isd);
            jsonObject.put("phone", phone);
            //Address Stuff
            jsonObject.put("address", address);
            jsonObject.put("state", state);
            jsonObject.put("city", city);
            jsonObject.put("zip", zip);


            jsonObject.put("service_payment_mode", addaService.paymentMode);

            jsonObject.put("fileIds", "fileIds");

            JSONArray formJson = new JSONArray();
            Gson gson = new Gson();
            ADDAServiceForm serviceForm;


            // Writes each input's current text into its tagged ADDAServiceForm and serializes that
            // object with Gson. The array order follows the form order.
            for (int i = 0; i < formFieldsArrayList.size(); i++) {
                serviceForm = (ADDAServiceForm) formFieldsArrayList.get(i).getTag();
                serviceForm.value = formFieldsArrayList.get(i).getText().toString();
                formJson.put(new JSONObject(gson.toJson(serviceForm)));

            }

            jsonObject.put("service_form", formJson);
        } catch (JSONException e) {
            Timber.e(e);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", jsonObject.toString());
        // Not cancelable, so the screen is blocked until responseReceived or errorReceived
        // dismisses it for BOOK_SERVICE.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Booking Service...");
        progressDialog.setCancelable(false);
        Timber.d("Booking Service with params %s", params);
        progressDialog.show();
        VolleyRequest request = new VolleyRequest(params, UrlHelper.getInstance().bookService, getActivity(), BOOK_SERVICE, true, this);

    }

}
