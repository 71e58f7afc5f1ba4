/*
 * Shows an editable classified-listing form filled in from a product passed in the arguments. The
 * user can either post it as a classified through a background upload service or send the original
 * content as a normal conversation instead. newInstance packs the product, images, card flag,
 * request url, params and attachments into arguments; onCreate unpacks them and onViewReady fills
 * the views from the product, so the product argument must be non-null by then. Posting validates
 * the form, turns it into JSON and starts ImageUploadIntentService. The reply comes back on the
 * "broadcast_uploaded" local broadcast, through a receiver that is registered in onViewReady and
 * unregistered in onDestroyView.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.buzzar.addaservices.ClassifiedHeaderImageAdapter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The host activity must implement ClassifiedMiningSucessInteractionListener (checked in
 * onAttach). All form state lives in the bound views plus the phone field, and postClassified and
 * the header-image click both read it back from there.
 */
public class ClassifiedTextMiningMainFragment extends BaseFragment {
    private static final String ARG_PRODUCT = "arg_product";
    private static final String ARG_IMAGES = "images";
    private static final String IS_CARD_VIEW_VISIBLE = "is_card_view_visible";

    @BindView(R.id.etTitle)
    EditText etTitle;

    @BindView(R.id.etFor)
    EditText forEt;

    @BindView(R.id.etDescription)
    EditText etDescription;

    @BindView(R.id.cardView)
    ConstraintLayout cardView;

    @BindView(R.id.rv_header_images)
    RecyclerView rvHeaderImages;

    @BindView(R.id.classified_spinner_one)
    TextView tvCategory;

    @BindView(R.id.classified_spinner_two)
    TextView tvIam;

    @BindView(R.id.tvClickHere)
    TextView tvClickHere;

    @BindView(R.id.cbNegotiable)
    CheckedTextView isNegotiable;

    @BindView(R.id.tvFor)
    TextView tvFor;

    @BindView(R.id.tv_edit_title)
    TextView tvUserName;

    @BindView(R.id.tv_mail)
    TextView tvEmail;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.ivProfile)
    ImageView profileImage;

    @BindView(R.id.ivEdit)
    ImageView editData;

    @BindView(R.id.tv_sell_now)
    TextView tvSubmit;

    @BindView(R.id.classified_container)
    FrameLayout flContainer;

    @BindView(R.id.tv_rupee_symbol)
    TextView tvRupeeSymbol;

    @BindView(R.id.tvHeader)
    TextView tvHeader;

    /**
     * The mobile label inside the edit bottom sheet, kept as a field so the update button's
     * listener can refresh it after a successful edit.
     */
    private TextView tvMobile1;
    private BuzzarProductDetails buzzarProductDetails;
    private ArrayList<GalleryImage> images;
    private ClassifiedHeaderImageAdapter classifiedHeaderImageAdapter;
    private ClassifiedMiningSucessInteractionListener classifiedMiningSucessInteractionListener;
    /**
     * Holds the bare phone number that gets posted. tvMobile shows it with a leading ", ", so the
     * label text must not be read back as the number.
     */
    private String phone = "";
    /**
     * Decides whether cardView starts visible. Touching any input, the negotiable box or the
     * listed views hides the card, and a header-image click resets this flag to false.
     */
    private boolean is_cardview_visible = false;
    private HashMap<String, String> paramsHashMap;
    private String url;
    private ArrayList<ImageInformation> docsToDisplay;
    private String groupId;

    /**
     * Receives the upload service's result broadcast and always hides the "Posting" loader shown
     * by postClassified. A missing "success" extra defaults to false, so it is treated as a
     * failure and the "message" extra is shown in an error dialog. On success the host is told
     * through onSell.
     */
    private BroadcastReceiver reloadClassifieds = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getBaseActivity().hideLoading();
            boolean success = intent.getBooleanExtra("success", false);
            if (success) {
                classifiedMiningSucessInteractionListener.onSell();
            } else {
                String errorToShow = intent.getStringExtra("message");
                new ADDADialog(getActivity())
                        .setHeader(R.string.error)
                        .setBodyText(errorToShow)
                        .setPositive(R.string.ok)
                        .setNeutral("")
                        .build().show();
            }
        }
    };
    private PreferenceHelper preferenceHelper;


    /**
     * Every value goes into the argument Bundle so that onCreate can rebuild the fragment after
     * recreation. The keys used here must match the ones read back in onCreate.
     */
    public static ClassifiedTextMiningMainFragment newInstance(ArrayList<GalleryImage> images, BuzzarProductDetails buzzarProductDetails, boolean isCardViewVisible, String url, HashMap<String, String> paramsHashMap, ArrayList<ImageInformation> docsToDisplay, String groupId) {
        ClassifiedTextMiningMainFragment fragment = new ClassifiedTextMiningMainFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_PRODUCT, buzzarProductDetails);
        arguments.putSerializable(ARG_IMAGES, images);
        arguments.putBoolean(IS_CARD_VIEW_VISIBLE, isCardViewVisible);
        arguments.putSerializable("hash_map", paramsHashMap);
        arguments.putSerializable("imagelist", docsToDisplay);
        arguments.putString("group_id", groupId);
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so that later callbacks (onSell, onItemClick) can use the
        // listener without a null check.
        if (context instanceof ClassifiedMiningSucessInteractionListener) {
            classifiedMiningSucessInteractionListener = (ClassifiedMiningSucessInteractionListener) context;
        } else {
            throw new RuntimeException("Activity must implement related listener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays at its default, and onViewReady would then
        // dereference a null product.
        if (getArguments() != null) {
            buzzarProductDetails = (BuzzarProductDetails) getArguments().getSerializable(ARG_PRODUCT);
            images = (ArrayList<GalleryImage>) getArguments().getSerializable(ARG_IMAGES);
            is_cardview_visible = getArguments().getBoolean(IS_CARD_VIEW_VISIBLE, false);
            paramsHashMap = (HashMap<String, String>) getArguments().getSerializable("hash_map");
            docsToDisplay = (ArrayList<ImageInformation>) getArguments().getSerializable("imagelist");
            groupId = getArguments().getString("group_id");
            url = getArguments().getString("url");
        }
        preferenceHelper = PreferenceHelper.getInstance();
        //setting Adapter for updated image headers for card views
        classifiedHeaderImageAdapter = new ClassifiedHeaderImageAdapter(getActivity(), new ClassifiedHeaderImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Date todayDate = Calendar.getInstance().getTime();
                // Start date is formatted as day, short month name and four-digit year in the
                // default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                String startDate = simpleDateFormat.format(todayDate);

                String title = etTitle.getText().toString();
                String brief = forEt.getText().toString();
                String description = etDescription.getText().toString();
                String iAmString = tvIam.getText().toString();
                String productSell = "";
                if ("Giving away".equals(iAmString)) {
                    brief = "0";
                    productSell = "sell";
                } else {
                    if ("Selling".equals(iAmString)) {
                        productSell = "sell";
                    } else {
                        productSell = "rent";
                    }
                }

                BuzzarProductDetails buzzar = new BuzzarProductDetails();
                buzzar.setProductDescription(description);
                buzzar.setProductBrief(title);
                buzzar.setPrice(brief);
                buzzar.setProductStartDate(startDate);
                buzzar.setProductObject(tvCategory.getText().toString());
                buzzar.setProductSellRent(productSell);

                buzzar.setProductOwnerEmail(tvEmail.getText().toString());
                buzzar.setProductOwnerPhoneNumber(phone);
                // Editing an existing product keeps its id and sold status. A new listing uses id
                // -1.
                if (buzzarProductDetails != null) {
                    buzzar.setSoldStatus(buzzarProductDetails.getSoldStatus());
                    buzzar.setProductId(buzzarProductDetails.getProductId());
                } else {
                    buzzar.setProductId(-1);
                }
                buzzar.setPostAs(tvUserName.getText().toString());
                if (isNegotiable.isChecked()) {
                    buzzar.setIsNegotiable("1");
                } else {
                    buzzar.setIsNegotiable("0");
                }

                is_cardview_visible = false;
                classifiedMiningSucessInteractionListener.onItemClick(buzzar);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classified_text_mining_main, container, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        //Register for a callback once image is uploaded
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadClassifieds,
                new IntentFilter("broadcast_uploaded"));
        // Falls back to the rupee sign when no currency symbol is stored.
        tvRupeeSymbol.setText(PreferenceHelper.getInstance().getString("currency_symbol", "\u20B9 "));
        if (is_cardview_visible) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }

        // Each product field overwrites the view only when it is non-null, so layout defaults stay
        // for missing values.
        if (buzzarProductDetails.getProductBrief() != null) {
            etTitle.setText(buzzarProductDetails.getProductBrief());
        }
        if (buzzarProductDetails.getPrice() != null) {
            forEt.setText(buzzarProductDetails.getPrice());
        }

        if (buzzarProductDetails.getProductDescription() != null) {
            etDescription.setText(buzzarProductDetails.getProductDescription());
        }
        Utilities.loadImage(ClassifiedTextMiningMainFragment.this, UserDataHelper.getUserImage(), R.drawable.default_picture_icon, profileImage, true);

        if (buzzarProductDetails.getProductSellRent() != null) {
            if ("rent".equalsIgnoreCase(buzzarProductDetails.getProductSellRent())) {
                tvHeader.setText("Are you listing an item for rent?");
                setIamText(R.id.renting_out);
            } else if ("sell".equalsIgnoreCase(buzzarProductDetails.getProductSellRent())) {
                tvHeader.setText("Are you listing an item for sale?");
                //if price ==0 & negotiable == 0 then giving away else selling
                if ("0".equals(buzzarProductDetails.getPrice()) && "0".equals(buzzarProductDetails.getIsNegotiable())) {
                    setIamText(R.id.give_away);
                } else {
                    setIamText(R.id.selling);
                }

            }

        } else {
            setIamText(R.id.selling);
        }

        if (buzzarProductDetails.getProductObject() != null) {
            tvCategory.setText(buzzarProductDetails.getProductObject());
        }
        if (buzzarProductDetails.getPostAs() != null) {
            tvUserName.setText(buzzarProductDetails.getPostAs());
        } else {
            tvUserName.setText(UserDataHelper.getUserFullName());
        }
        if (buzzarProductDetails.getProductOwnerEmail() != null) {
            tvEmail.setText(buzzarProductDetails.getProductOwnerEmail());
        } else {
            tvEmail.setText(UserDataHelper.getUserEmail());
        }

        // The owner's phone is kept in the field and shown with a ", " prefix. It falls back to
        // the logged-in user's mobile when the product has none.
        if (buzzarProductDetails.getProductOwnerPhoneNumber() != null) {
            phone = buzzarProductDetails.getProductOwnerPhoneNumber();
        } else {
            phone = UserDataHelper.getUserMobile();
        }
        tvMobile.setText(", " + phone);

        // A negotiable value other than "1" unchecks the box. A null value leaves its current
        // state alone.
        if (buzzarProductDetails.getIsNegotiable() != null) {
            if (buzzarProductDetails.getIsNegotiable().equals("1")) {
                isNegotiable.setChecked(true);
            } else {
                isNegotiable.setChecked(false);
            }
        }


        setAdapter();


        onTouchLIstner(etTitle);
        onTouchLIstner(etDescription);
        onTouchLIstner(forEt);


        // CheckedTextView does not toggle itself on click, so the checked state is flipped here by
        // hand. The card is hidden as well.
        isNegotiable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardView.setVisibility(View.GONE);
                if (isNegotiable.isChecked()) {
                    isNegotiable.setChecked(false);
                } else if (!isNegotiable.isChecked()) {
                    isNegotiable.setChecked(true);
                }
            }
        });

        forEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is left as is, so the user can clear the price completely.
                if (s.length() == 0)
                    return;
                // The listener is detached while the formatted text is written back. Otherwise
                // setText would fire afterTextChanged again and recurse.
                forEt.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();

                    Long longval;
                    if (originalString.contains(",")) {
                        // Separators from the previous formatting pass are stripped before
                        // parsing. For example "12,345" becomes 12345 and is reformatted to
                        // "12,345".
                        originalString = originalString.replaceAll(",", "");
                    }
                    longval = Long.parseLong(originalString);

                    // A US-locale DecimalFormat ensures the separator is a comma and the digits
                    // are ASCII, whatever the device locale.
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    decimalFormat.applyPattern("#,##,##,###");
                    String formattedString = decimalFormat.format(longval);

                    //setting text after format to EditText
                    forEt.setText(formattedString);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start after every keystroke.
                    forEt.setSelection(forEt.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                forEt.addTextChangedListener(this);
            }
        });
    }

    /**
     * Returning false lets the EditText still handle the touch normally (cursor placement,
     * keyboard) after the card is hidden and focus is taken.
     */
    private void onTouchLIstner(final EditText forEt) {
        forEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cardView.setVisibility(View.GONE);
                forEt.requestFocus();
                return false;
            }
        });
    }

    /**
     * Header images come from the product's own image list when it has one, and otherwise from the
     * images argument, which must then be non-null.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHeaderImages.setLayoutManager(layoutManager);
        rvHeaderImages.setAdapter(classifiedHeaderImageAdapter);

        List<String> uris = new ArrayList<>();
        if (buzzarProductDetails != null && buzzarProductDetails.getImageList() != null) {
            for (int imageIndex = 0; imageIndex < buzzarProductDetails.getImageList().size(); imageIndex++) {
                GalleryImage galleryImage = new GalleryImage(buzzarProductDetails.getImageList().get(imageIndex).getImageUrl());
                uris.add(galleryImage.getImageUrl());
            }
        } else {
            for (int index = 0; index < images.size(); index++) {
                uris.add(images.get(index).getImageUrl());
            }

        }
        classifiedHeaderImageAdapter.updateImages(uris, true);

    }

    @SuppressLint({"PrivateResource", "NewApi"})
    @OnClick(R.id.classified_spinner_one)
    void setCategory() {
        PopupMenu popup;
        // The three-argument PopupMenu constructor with a gravity exists only from KitKat, so
        // older devices use the default anchor alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(getActivity(), tvCategory, Gravity.END);
        } else {
            popup = new PopupMenu(getActivity(), tvCategory);
        }
        popup.getMenuInflater().inflate(R.menu.classified_category_real_estate, popup.getMenu());
        // The chosen menu title becomes the category text, which validateForm and postClassified
        // later read back.
        popup.setOnMenuItemClickListener(item -> {
            tvCategory.setText(item.getTitle());
            return true;
        });
        popup.show();
    }


    @SuppressLint({"PrivateResource", "NewApi"})
    @OnClick(R.id.classified_spinner_two)
    void setIam() {
        PopupMenu popup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popup = new PopupMenu(getActivity(), tvIam, Gravity.END);
        } else {
            popup = new PopupMenu(getActivity(), tvIam);
        }
        popup.getMenuInflater().inflate(
                R.menu.classified_i_am_real_estate, popup.getMenu());
        // Menu item ids go straight to setIamText, so the menu's ids must be give_away, selling or
        // renting_out. Any other id is ignored there.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                setIamText(item.getItemId());
                return true;
            }
        });

        popup.show();
    }

    /**
     * Switches the price section for the chosen mode. Giving away hides price, currency and
     * negotiable, unchecks negotiable and sets the price to "0", matching the price "0"/negotiable
     * "0" rule used when reloading a product.
     */
    private void setIamText(int id) {
        switch (id) {
            case R.id.give_away:
                tvIam.setText("Giving away");
                isNegotiable.setChecked(false);
                isNegotiable.setVisibility(View.GONE);
                forEt.setVisibility(View.GONE);
                tvFor.setVisibility(View.GONE);
                forEt.setText("0");
                tvRupeeSymbol.setVisibility(View.GONE);
                break;
            case R.id.selling:
                tvIam.setText("Selling");
                tvFor.setVisibility(View.VISIBLE);
                isNegotiable.setVisibility(View.VISIBLE);
                forEt.setVisibility(View.VISIBLE);
                // Clears the "0" that a previous switch to Giving away wrote, so the user does not
                // start from a zero price.
                if ("0".equals(forEt.getText().toString())) {
                    forEt.setText("");
                }
                tvRupeeSymbol.setVisibility(View.VISIBLE);
                break;
            case R.id.renting_out:
                tvIam.setText("Renting Out");
                tvFor.setVisibility(View.VISIBLE);
                isNegotiable.setVisibility(View.VISIBLE);
                forEt.setVisibility(View.VISIBLE);
                tvRupeeSymbol.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens a bottom sheet for editing the seller's name, mobile and email. The main form and the
     * phone field change only when every check passes.
     */
    @OnClick(R.id.ivEdit)
    void editDetails() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.classified_edit_details, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        mBottomSheetDialog.setContentView(contentView);

        // The transparent parent lets the layout's own background show. Resize mode on both the
        // dialog and the activity makes the keyboard shrink the window instead of covering the
        // fields.
        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText etName = mBottomSheetDialog.findViewById(R.id.et_edit_name);
        EditText etMobile = mBottomSheetDialog.findViewById(R.id.et_edit_mobile);
        EditText etEmail = mBottomSheetDialog.findViewById(R.id.et_edit_email);

        TextView tvName = mBottomSheetDialog.findViewById(R.id.tv_edit_title);
        ImageView dialogProfileImage = mBottomSheetDialog.findViewById(R.id.ivProfile);
        tvMobile1 = mBottomSheetDialog.findViewById(R.id.tv_edit_mobile);
        TextView updateButton = mBottomSheetDialog.findViewById(R.id.btn_update);
        Utilities.loadImage(ClassifiedTextMiningMainFragment.this, UserDataHelper.getUserImage(),
                R.drawable.default_picture_icon, dialogProfileImage, true);
        tvName.setText(tvUserName.getText().toString());
        etName.setText(tvUserName.getText().toString());
        etName.setSelection(etName.getText().length());
        tvMobile1.setText(phone);
        etMobile.setText(phone);
        etEmail.setText(tvEmail.getText().toString());

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name, mobile present, mobile length 6 to 15 characters,
                // email present, email format. The first failure marks its field and the sheet
                // stays open.
                String num = etMobile.getText().toString();
                if (Utilities.isEditTextEmpty(etName, "Please enter seller’s name")) {
                    return;
                } else if (num.isEmpty()) {
                    etMobile.setError("Please Enter a Mobile Number");
                } else if (num.length() < 6 || num.length() > 15) {
                    etMobile.setError("Enter a Valid Mobile Number");
                } else if (Utilities.isEditTextEmpty(etEmail, "Please enter seller’s Email ID")) {
                    return;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
                    etEmail.setError("Invalid Email Address");
                    return;
                } else {
                    // The new name is copied to the sheet header and the main form. phone changes
                    // only here, and both mobile labels are refreshed from it.
                    tvName.setText(etName.getText().toString());
                    tvUserName.setText(etName.getText().toString());
                    tvEmail.setText(etEmail.getText().toString());
                    phone = num;
                    tvMobile1.setText(phone);
                    tvMobile.setText(", " + phone);
                    mBottomSheetDialog.dismiss();
                }
            }
        });
        mBottomSheetDialog.show();

    }

    /**
     * The analytics event is sent on every click, whether or not validation lets the post go
     * ahead.
     */
    @OnClick(R.id.tv_sell_now)
    void sellNow() {
        postClassified();
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_post_button_clicked");
    }

    /**
     * Posts only a valid form. The JSON is handed to ImageUploadIntentService together with the
     * selected images, and the loader shown here is hidden by reloadClassifieds when the service
     * broadcasts its result.
     */
    private void postClassified() {
        if (validateForm()) {


            JSONObject postAsJson = new JSONObject();
            try {
                postAsJson.put("brief", etTitle.getText().toString());
                postAsJson.put("description", etDescription.getText().toString());
                // Commas added by the price formatter are removed before sending. An empty price,
                // as in a give-away with no text, is sent as "0".
                String originalAmount = forEt.getText().toString();
                String amount = originalAmount.replaceAll(",", "");
                if (originalAmount.equals("")) {
                    amount = "0";
                }
                postAsJson.put("broad_category", "give");
                // Only "Renting Out" maps to "rent". Both "Selling" and "Giving away" are posted
                // as "sell".
                if (tvIam.getText().toString().equals("Renting Out")) {
                    postAsJson.put("salerent", "rent");
                } else {
                    postAsJson.put("salerent", "sell");
                }

                postAsJson.put("object", tvCategory.getText().toString());
                postAsJson.put("email", tvEmail.getText().toString());
                postAsJson.put("cross_notice_id", -1);
                postAsJson.put("post_as", tvUserName.getText().toString());
                postAsJson.put("expiry", "");
                postAsJson.put("price", amount);
                postAsJson.put("phone", phone);
                postAsJson.put("fileIds", 0);
                postAsJson.put("is_negotiable", isNegotiable.isChecked());
            } catch (JSONException exception) {
                Timber.e(exception);
            }

            String urlPostClassifieds = UrlHelper.getInstance().postClassified;

            // The JSON string is the sole value in the values array, at position 0, paired with
            // the single form field name "buzzar".
            final String[] formParameters = new String[]{"buzzar"};
            String[] formParameterValues = new String[]{postAsJson.toString()};
            Intent intent = new Intent(getActivity(), ImageUploadIntentService.class);
            intent.putExtra("url", urlPostClassifieds);
            intent.putExtra("form_parameters", formParameters);
            intent.putExtra("form_paramerter_values", formParameterValues);
            intent.putExtra("json_data_position", 0);
            intent.putExtra("file_page", "classifieds");
            intent.putExtra("file_type", "image");
            intent.putExtra("file_uris", images);
            getActivity().startService(intent);
            getBaseActivity().showLoading("Posting");
        }
    }

    /**
     * Returns false at the first failing rule, marking the offending field. The order is title,
     * description, category, apartment price, personal details in title and description, photos,
     * and finally the price for Selling or Renting Out.
     */
    private boolean validateForm() {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        // With find(), any run of six digits anywhere in the text counts as personal detail. For
        // example "Flat 123456" is rejected, while "2BHK 1200 sqft" passes.
        Pattern mobilePattern = Pattern.compile("\\d{6}");
        String title = etTitle.getText().toString();
        String itemDesc = etDescription.getText().toString();
        if (Utilities.isEditTextEmpty(etTitle, "Please enter the title")) {
            return false;
        }
        if (title.length() < 10) {
            etTitle.setError("Field is restricted to Min:10 & Max:70 characters");
            return false;
        } else if (Utilities.isEditTextEmpty(etDescription, "Please enter few details")) {
            return false;
        } else if (itemDesc.length() < 20) {
            etDescription.setError("Field is restricted to Min:20 & Max:1000 characters");
            return false;
        } else if (tvCategory.getText().toString().isEmpty()) {
            tvCategory.setError("Please select a category");
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            tvCategory.requestFocus();
            return false;
        } else if ("Apartment".equals(tvCategory.getText().toString()) && forEt.getVisibility() == View.VISIBLE && forEt.getText().toString().replaceAll(",", "").length() < 4) {
            forEt.setError("Amount should be greater than 999");
            return false;
        } else if (emailPattern.matcher(title).find() || mobilePattern.matcher(title).find()) {
            etTitle.setError("Title should not contain user's personal detail");
            return false;
        }
        if (emailPattern.matcher(itemDesc).find() || mobilePattern.matcher(itemDesc).find()) {
            etDescription.setError("Description should not contain user's personal detail");
            return false;
        }
        // images must be non-null, and at least one photo is required to post.
        if (images.isEmpty()) {
            showErrorMessage("Select one or more photos to continue");
            return false;
        }
        // Giving away skips this check, because its price is hidden and already set to "0".
        if (tvIam.getText().toString().equals("Selling") || tvIam.getText().toString().equals("Renting Out")) {
            return !Utilities.isEditTextEmpty(forEt, "Please enter the amount");
        }
        return true;
    }

    @OnClick(R.id.tvClickHere)
    void onClickHere() {
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_not_a_listing_clicked");
        finishAsNormalConversation();
    }

    /**
     * Sends the original request, with its params and url, as a normal conversation, attaching
     * docsToDisplay when it is not empty (it must be non-null). The analytics event depends on
     * whether a group id was given. The activity is then finished.
     */
    private void finishAsNormalConversation() {
        ADDARequest addaRequest = new ADDARequest(paramsHashMap, url, 1, "forum_info");
        if (!docsToDisplay.isEmpty()) {
            addaRequest.addImage(getGalleryImages(), "message", "conversation");
        }
        ADDAController.getInstance().performSyncing(addaRequest, getActivity(), 1);

        if (groupId != null) {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("group_post");
        } else {
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_conversation_created");
        }

        getActivity().finish();

    }

    /**
     * Converts each attachment into a GalleryImage carrying the same url and name, keeping the
     * list order.
     */
    private ArrayList<GalleryImage> getGalleryImages() {
        ArrayList<GalleryImage> returnList = new ArrayList<>();
        for (ImageInformation imageInformation : docsToDisplay) {
            GalleryImage image = new GalleryImage(imageInformation.getImageUrl());
            image.setName(imageInformation.getName());
            returnList.add(image);
        }
        return returnList;
    }

    /**
     * A click on any of these views hides the card, alongside whatever the view's own click
     * handler does.
     */
    @OnClick({R.id.classified_spinner_one, R.id.classified_spinner_two, R.id.classified_container, R.id.ivEdit, R.id.tv_sell_now, R.id.rv_header_images})
    void onClickAnyView() {
        cardView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewReady, so upload results never reach a fragment
        // whose views are gone.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadClassifieds);
        super.onDestroyView();
    }

    /**
     * Callbacks to the host activity. onItemClick receives a snapshot of the current form when a
     * header image is tapped, and onSell follows a successful upload broadcast.
     */
    public interface ClassifiedMiningSucessInteractionListener {

        void onItemClick(BuzzarProductDetails buzzarProductDetails);

        void onSell();
    }
}
