/*
 * Shows a form for creating or editing a classified listing and submits it through a background
 * upload service. newInstance packs the photos and an optional existing product into arguments,
 * and onCreate reads them back. onViewReady fills the form either from that product or from the
 * current user's data, and registers a local receiver for the upload result. Tapping a header
 * image copies the current form into a new BuzzarProductDetails and passes it to the host. The
 * submit button validates the form, builds a JSON payload, starts ImageUploadIntentService, and
 * waits for the "broadcast_uploaded" broadcast to decide whether to finish or report an error.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.cottacush.android.currencyedittext.CurrencyEditText;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.buzzar.addaservices.ClassifiedHeaderImageAdapter;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The host activity must implement PostClassifiedSucessInteractionListener, which onAttach
 * enforces. The phone, images and buzzarProductDetails fields are shared by the view setup, the
 * bottom-sheet editor, the image-click snapshot and the submit path.
 */
public class PostClassifiedDetailFragment extends BaseFragment implements VolleyResponseListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads; the two must stay identical or the
     * arguments come back null.
     */
    private static final String ARG_IMAGES = "image_list";
    private static final String ARG_PRODUCT = "product";
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.tvFor)
    TextView tvFor;
    @BindView(R.id.etFor)
    CurrencyEditText forEt;
    @BindView(R.id.ivEdit)
    ImageView editData;
    @BindView(R.id.tv_sell_now)
    TextView tvSubmit;
    @BindView(R.id.ivProfile)
    ImageView profileImage;
    @BindView(R.id.cbNegotiable)
    CheckedTextView isNegotiable;
    @BindView(R.id.tv_edit_title)
    TextView tvUserName;
    @BindView(R.id.classified_spinner_two)
    TextView tvIam;
    @BindView(R.id.classified_spinner_one)
    TextView tvCategory;
    @BindView(R.id.tv_mail)
    TextView tvEmail;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.rv_header_images)
    RecyclerView rvHeaderImages;
    @BindView(R.id.classified_container)
    FrameLayout flContainer;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Holds the bare contact number, separate from tvMobile, which shows it with a ", " prefix.
     * The snapshot, the bottom-sheet editor and the JSON payload all read this field, not the
     * label.
     */
    private String phone = "";
    /**
     * Photos passed to newInstance. setAdapter uses them only when the product carries no image
     * list, validateForm requires them to be non-empty, and postClassified sends them as the files
     * to upload.
     */
    private ArrayList<GalleryImage> images;
    private ClassifiedHeaderImageAdapter classifiedHeaderImageAdapter;
    /**
     * Null when creating a new listing. When present, a product id of -1 is also treated as a new
     * listing in onViewReady and in the receiver.
     */
    private BuzzarProductDetails buzzarProductDetails;
    /**
     * Mobile label inside the bottom sheet, reassigned each time editDetails opens a new sheet.
     */
    private TextView tvMobile1;
    private PostClassifiedSucessInteractionListener postClassifiedSucessInteractionListener;
    private boolean isFromRealEstate;
    private PreferenceHelper preferenceHelper;

    /**
     * Both values go in as Serializable, and onCreate casts them back to the same types.
     */
    public static PostClassifiedDetailFragment newInstance(ArrayList<GalleryImage> images, BuzzarProductDetails buzzarProductDetails) {
        PostClassifiedDetailFragment postClassifiedDetailFragment = new PostClassifiedDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_IMAGES, images);
        args.putSerializable(ARG_PRODUCT, buzzarProductDetails);
        postClassifiedDetailFragment.setArguments(args);
        return postClassifiedDetailFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here guarantees the listener field is non-null before the receiver or the
        // adapter callback calls onSell or onItemClick.
        if (context instanceof PostClassifiedSucessInteractionListener) {
            postClassifiedSucessInteractionListener = ((PostClassifiedSucessInteractionListener) context);
        } else throw new RuntimeException("Activity must implement related listener");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both buzzarProductDetails and images remain null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            buzzarProductDetails = (BuzzarProductDetails) bundle.getSerializable(ARG_PRODUCT);
            images = (ArrayList<GalleryImage>) bundle.getSerializable(ARG_IMAGES);
        }
        preferenceHelper = PreferenceHelper.getInstance();
        isFromRealEstate = preferenceHelper.getBoolean("is_real_estate");


        // The adapter's click callback does no validation; it copies whatever is currently in the
        // form and hands it to the host.
        classifiedHeaderImageAdapter = new ClassifiedHeaderImageAdapter(getActivity(), new ClassifiedHeaderImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                final Calendar calendar = Calendar.getInstance();
                Date myDate = calendar.getTime();
                // Uses the default locale, so the month abbreviation follows device settings; the
                // result is the day, the short month name and a four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                String passDate = sdf.format(myDate);
                String productName = etTitle.getText().toString();
                // The numeric value is turned into text, so an entered 1500 becomes "1500.0" in
                // this snapshot.
                String productPrice = String.valueOf(forEt.getNumericValue());
                String productDescription = etDescription.getText().toString();
                String sellOrRent;
                // "Giving away" forces price "0" and mode "sell", and "Selling" maps to "sell".
                // Any other text, including "Renting Out", falls through to "rent".
                if ("Giving away".equals(tvIam.getText().toString())) {
                    productPrice = "0";
                    sellOrRent = "sell";

                } else if ("Selling".equals(tvIam.getText().toString())) {
                    sellOrRent = "sell";

                } else {
                    sellOrRent = "rent";

                }
                BuzzarProductDetails buzzarProductDetails = new BuzzarProductDetails();
                buzzarProductDetails.setProductDescription(productDescription);
                buzzarProductDetails.setProductBrief(productName);
                buzzarProductDetails.setPrice(productPrice);
                buzzarProductDetails.setProductStartDate(passDate);
                buzzarProductDetails.setProductObject(tvCategory.getText().toString());
                buzzarProductDetails.setProductSellRent(sellOrRent);
                buzzarProductDetails.setProductOwnerEmail(tvEmail.getText().toString());
                buzzarProductDetails.setProductOwnerPhoneNumber(phone);
                // Carries over the sold status and id from the listing being edited, so the host
                // can tell an edit apart from a new post, which gets id -1.
                if (PostClassifiedDetailFragment.this.buzzarProductDetails != null) {
                    buzzarProductDetails.setSoldStatus(PostClassifiedDetailFragment.this.buzzarProductDetails.getSoldStatus());
                    buzzarProductDetails.setProductId(PostClassifiedDetailFragment.this.buzzarProductDetails.getProductId());
                } else {
                    buzzarProductDetails.setProductId(-1L);
                }
                buzzarProductDetails.setPostAs(tvUserName.getText().toString());
                // The negotiable flag is stored as the strings "1" and "0", the same form
                // onViewReady compares against when restoring the checkbox.
                if (isNegotiable.isChecked()) {
                    buzzarProductDetails.setIsNegotiable("1");
                } else {
                    buzzarProductDetails.setIsNegotiable("0");
                }

                postClassifiedSucessInteractionListener.onItemClick(buzzarProductDetails);

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_classified_main, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Paired with the unregister in onDestroyView; the receiver touches views and the
        // activity, so it must not outlive this view.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadClassifieds, new IntentFilter("broadcast_uploaded"));

        // The currency symbol comes from preferences, falling back to the Indian rupee sign.
        forEt.setCurrencySymbol(PreferenceHelper.getInstance().getString("currency_symbol", "\u20b9"), true);

        if (buzzarProductDetails != null) {
            // Submit label rules: id -1 gives "Create"; an existing listing with sold status "1"
            // gives "Activate"; any other existing listing gives "Update".
            if (buzzarProductDetails.getProductId() == -1) {
                getActivity().setTitle("Create Listing");
                tvSubmit.setText("Create");
            } else {
                getActivity().setTitle("Edit Listing");
                if ("1".equals(buzzarProductDetails.getSoldStatus())) {
                    tvSubmit.setText("Activate");
                } else {
                    tvSubmit.setText("Update");
                }
            }
            etTitle.setText(buzzarProductDetails.getProductBrief());
            forEt.setText(buzzarProductDetails.getPrice());
            etDescription.setText(buzzarProductDetails.getProductDescription());
            Utilities.loadImage(this, UserDataHelper.getUserImage(), R.drawable.default_picture_icon, profileImage, true);
            if ("rent".equals(buzzarProductDetails.getProductSellRent())) {
                setIamText(R.id.renting_out);

            } else if ("sell".equals(buzzarProductDetails.getProductSellRent())) {
                if ("0".equals(buzzarProductDetails.getPrice()) && "0".equals(buzzarProductDetails.getIsNegotiable())) {
                    setIamText(R.id.give_away);
                } else {
                    setIamText(R.id.selling);

                }
            }
            tvCategory.setText(buzzarProductDetails.getProductObject());
            tvUserName.setText(buzzarProductDetails.getPostAs());
            tvEmail.setText(buzzarProductDetails.getProductOwnerEmail());
            // Seeds the shared phone field from the listing, not from the user profile, so edits
            // keep the listing's original contact number.
            phone = buzzarProductDetails.getProductOwnerPhoneNumber();
            tvMobile.setText(", " + phone);
            if (buzzarProductDetails.getIsNegotiable().equals("1")) {
                isNegotiable.setChecked(true);
            } else {
                isNegotiable.setChecked(false);
            }
        } else {
            // New listing: contact details default to the logged-in user's name, email and mobile,
            // and the mode defaults to "Selling".
            getActivity().setTitle("Create Listing");
            tvSubmit.setText("Create");
            Utilities.loadImage(this, UserDataHelper.getUserImage(), R.drawable.default_picture_icon, profileImage, true);
            tvIam.setText("Selling");
            tvUserName.setText(UserDataHelper.getUserFullName());
            tvEmail.setText(UserDataHelper.getUserEmail());
            phone = UserDataHelper.getUserMobile();
            tvMobile.setText(", " + phone);
            forEt.setText("");
        }
        // Real-estate mode removes the category's compound drawables and fixes the text to
        // "Apartment". This runs after both branches, so it also replaces a stored category;
        // setCategory then ignores taps.
        if (isFromRealEstate) {
            tvCategory.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvCategory.setText("Apartment");
        } else {
            etDescription.setHint("Mention the Details about the item you are offering.");
        }
        setAdapter();

        // CheckedTextView does not toggle itself on click, so the listener flips the checked state
        // by hand.
        isNegotiable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNegotiable.isChecked()) {
                    isNegotiable.setChecked(false);
                } else if (!isNegotiable.isChecked()) {
                    isNegotiable.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super so the receiver is removed while the context is still
        // available.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadClassifieds);
        super.onDestroyView();

    }

    /**
     * Images from an existing product take priority over the images argument. Either way, the
     * adapter receives only URL strings.
     */
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvHeaderImages.setLayoutManager(layoutManager);
        rvHeaderImages.setAdapter(classifiedHeaderImageAdapter);
        List<String> imageUrlList = new ArrayList<>();
        if (buzzarProductDetails != null && buzzarProductDetails.getImageList() != null) {
            for (int i = 0; i < buzzarProductDetails.getImageList().size(); i++) {
                GalleryImage galleryImage = new GalleryImage(buzzarProductDetails.getImageList().get(i).getImageUrl());
                imageUrlList.add(galleryImage.getImageUrl());
            }
        } else {
            for (int i = 0; i < images.size(); i++) {
                imageUrlList.add(images.get(i).getImageUrl());
            }
        }
        classifiedHeaderImageAdapter.updateImages(imageUrlList, false);
    }


    @OnClick(R.id.classified_spinner_one)
    void setCategory() {
        // In real-estate mode the category is fixed, so tapping does nothing.
        if (!isFromRealEstate) {
            PopupMenu popupMenu;
            // The PopupMenu constructor that takes a gravity only exists from KitKat onward, so
            // older devices anchor with the default gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                popupMenu = new PopupMenu(getActivity(), tvCategory, Gravity.END);
            } else {
                popupMenu = new PopupMenu(getActivity(), tvCategory);
            }
            popupMenu.getMenuInflater()
                    .inflate(R.menu.classified_category_buzzar, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    tvCategory.setText(item.getTitle());
                    // Clears the "Please select a category" error that validateForm may have set.
                    tvCategory.setError(null);
                    return true;
                }
            });

            popupMenu.show();
        }
    }

    @OnClick(R.id.classified_spinner_two)
    void setIam() {

        PopupMenu popupMenu;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu = new PopupMenu(getActivity(), tvIam, Gravity.END);
        } else {
            popupMenu = new PopupMenu(getActivity(), tvIam);
        }
        // The menu depends on the mode, but every item id is routed to setIamText, which only
        // handles give_away, selling and renting_out.
        if (isFromRealEstate) {
            popupMenu.getMenuInflater()
                    .inflate(R.menu.classified_i_am_real_estate, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater()
                    .inflate(R.menu.classified_i_am, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            setIamText(item.getItemId());
            return true;
        });

        popupMenu.show();
    }

    @OnClick(R.id.ivEdit)
    void editDetails() {
        // Opens a bottom sheet that edits a copy of the seller name, mobile and email. Values flow
        // back into the main form only after the update button passes its checks.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
        final View sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.classified_edit_details, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
        ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The activity window also gets adjust-resize, so the keyboard resizes the layout instead
        // of covering the sheet's fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        EditText etName = mBottomSheetDialog.findViewById(R.id.etName);
        EditText etMobile = mBottomSheetDialog.findViewById(R.id.etMobile);
        EditText etEmail = mBottomSheetDialog.findViewById(R.id.etEmail);
        TextView tvName = mBottomSheetDialog.findViewById(R.id.tv_edit_title);
        ImageView profileImageView = mBottomSheetDialog.findViewById(R.id.ivProfile);
        tvMobile1 = mBottomSheetDialog.findViewById(R.id.tv_edit_mobile);
        TextView updateButton = mBottomSheetDialog.findViewById(R.id.btn_update);

        Utilities.loadImage(this, UserDataHelper.getUserImage(), R.drawable.default_picture_icon, profileImageView, true);
        tvName.setText(tvUserName.getText().toString());
        etName.setText(tvUserName.getText().toString());
        etName.setSelection(etName.getText().length());
        tvMobile1.setText(phone);
        etMobile.setText(phone);
        etEmail.setText(tvEmail.getText().toString());

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local phone shadows the field and is copied into it only after every check
                // passes.
                String phone = etMobile.getText().toString();
                if (Utilities.isEditTextEmpty(etName, "Please enter seller\u2019s name")) {
                    return;
                }
                if (phone.isEmpty()) {
                    etMobile.setError("Please Enter a Mobile Number");
                    return;
                } else if (phone.length() < 6 || phone.length() > 15) {
                    etMobile.setError("Enter a Valid Mobile Number");
                    return;
                }
                if (Utilities.isEditTextEmpty(etEmail, "Please enter seller\u2019s Email ID")) {
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
                    etEmail.setError("Invalid Email Address");
                    return;
                }
                tvName.setText(etName.getText().toString());
                tvUserName.setText(etName.getText().toString());
                tvEmail.setText(etEmail.getText().toString());
                // Updates the shared field first, so both mobile labels and later submissions use
                // the new number.
                PostClassifiedDetailFragment.this.phone = phone;
                tvMobile1.setText(PostClassifiedDetailFragment.this.phone);
                tvMobile.setText(", " + PostClassifiedDetailFragment.this.phone);
                mBottomSheetDialog.dismiss();

            }
        });

        mBottomSheetDialog.show();
    }


    @OnClick(R.id.tv_sell_now)
    void sellNow() {
        postClassified();
    }

    private void postClassified() {
        // Nothing is sent unless validateForm returns true; each failing check has already shown
        // its own error.
        if (validateForm()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("brief", etTitle.getText().toString());
                jsonObject.put("description", etDescription.getText().toString());
                String price = String.valueOf(forEt.getNumericValue());
                // broad_category is always "give", whatever mode is selected.
                jsonObject.put("broad_category", "give");

                // Only "Renting Out" sends "rent". "Selling" and "Giving away" both send "sell",
                // and giving away relies on setIamText having set the price field to "0".
                if ("Renting Out".equals(tvIam.getText().toString())) {
                    jsonObject.put("salerent", "rent");
                } else {
                    jsonObject.put("salerent", "sell");
                }
                jsonObject.put("object", tvCategory.getText().toString());
                jsonObject.put("email", tvEmail.getText().toString());
                if (buzzarProductDetails != null) {
                    // An existing listing sends its own id, so the server can tell an update from
                    // a new post, which sends -1.
                    jsonObject.put("cross_notice_id", buzzarProductDetails.getProductId());
                } else {
                    jsonObject.put("cross_notice_id", -1);

                }
                jsonObject.put("post_as", tvUserName.getText().toString());
                jsonObject.put("expiry", "");
                jsonObject.put("price", price);
                jsonObject.put("phone", phone);
                jsonObject.put("fileIds", 0);
                // Unlike the "1"/"0" strings in the snapshot, is_negotiable is sent here as a JSON
                // boolean.
                jsonObject.put("is_negotiable", isNegotiable.isChecked());

            } catch (JSONException e) {
                // A JSON error is only logged; the service is still started with whatever fields
                // were added before the failure.
                Timber.e(e);
            }

            // Form parameter names and values are parallel arrays. json_data_position 0 points the
            // service at the JSON string under the name "buzzar".
            final String fileName[] = {"buzzar"};
            String files[] = {jsonObject.toString()};

            Intent intentService = new Intent(getActivity(), ImageUploadIntentService.class);
            intentService.putExtra("url", UrlHelper.getInstance().postClassified);
            intentService.putExtra("form_parameters", fileName);
            intentService.putExtra("form_paramerter_values", files);
            intentService.putExtra("json_data_position", 0);
            intentService.putExtra("file_page", "classifieds");
            intentService.putExtra("file_type", "image");
            intentService.putExtra("file_uris", images);
            getActivity().startService(intentService);
            showMessage("Posting your Classifieds. Images are being Uploaded");
            // The loading indicator stays up until reloadClassifieds receives the upload result
            // and hides it.
            getBaseActivity().showLoading("Posting");
        }
    }

    /**
     * Handles the service's result broadcast. On success, an edit of an existing listing returns
     * result code 3333 and finishes the activity, while a new listing calls onSell. On failure,
     * the "message" extra is shown in an error dialog.
     */
    private BroadcastReceiver reloadClassifieds = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            getBaseActivity().hideLoading();
            if (intent.getBooleanExtra("success", false)) {
                if (buzzarProductDetails != null && buzzarProductDetails.getProductId() != -1) {
                    Intent intentResult = new Intent();
                    getActivity().setResult(3333, intentResult);
                    getActivity().finish();

                } else {
                    postClassifiedSucessInteractionListener.onSell();


                }
            } else {
                String message = intent.getStringExtra("message");
                new ADDADialog(getActivity()).
                        setHeader(R.string.error).
                        setBodyText(message).
                        setPositive(R.string.ok).
                        setNeutral("").
                        build().show();
            }
        }
    };


    /**
     * Checks run in a fixed order and stop at the first failure. Only minimum lengths are
     * enforced: a 9-character title or a 19-character description fails, even though the messages
     * also mention maximums.
     */
    private boolean validateForm() {
        // Title and description must not contain an e-mail address or a run of six digits
        Pattern digitPatter = Pattern.compile("\\d{6}");
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        String title = etTitle.getText().toString();
        String description = etDescription.getText().toString();
        if (Utilities.isEditTextEmpty(etTitle, "Please enter the title")) {
            return false;
        } else if (title.length() < 10) {
            etTitle.setError("Field is restricted to Min:10 & Max:70 characters");
            return false;
        }
        if (Utilities.isEditTextEmpty(etDescription, "Please enter few details")) {
            return false;
        } else if (description.length() < 20) {
            etDescription.setError("Field is restricted to Min:20 & Max:1000 characters");
            return false;
        }

        // Scrolls to the top and focuses the category so its error is visible.
        if (tvCategory.getText().toString().isEmpty()) {
            tvCategory.setError("Please select a category");
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            tvCategory.requestFocus();
            return false;
        }

        // Apartment listings need a price of at least 1000 when the price field is shown: 999
        // fails and 1000 passes. When giving away, the field is hidden and the check is skipped.
        if ("Apartment".equals(tvCategory.getText().toString())) {
            if (forEt.getVisibility() == View.VISIBLE) {
                double price = forEt.getNumericValue();
                if (price < 1000) {
                    forEt.setError("Amount should be greater than 999");
                    return false;
                }
            }
        }
        // Rejects any email-like text or any run of six digits, so a title such as "Sofa 123456"
        // fails while "Sofa 12345" passes.
        if (emailPattern.matcher(title).find() || digitPatter.matcher(title).find()) {
            etTitle.setError("Title should not contain user's personal detail");
            return false;
        }
        if (emailPattern.matcher(description).find() || digitPatter.matcher(description).find()) {
            etDescription.setError("Description should not contain user's personal detail");
            return false;
        }

        if (images.isEmpty()) {
            showErrorMessage("Select one or more photos to continue");
            return false;
        }
        // An amount is required only for "Selling" and "Renting Out"; giving away returns true
        // without one.
        if (tvIam.getText().toString().equals("Selling") || tvIam.getText().toString().equals("Renting Out")) {
            return !Utilities.isEditTextEmpty(forEt, "Please enter the amount");
        }
        return true;
    }


    /**
     * Switches the form between modes. Giving away hides the price and negotiable controls and
     * forces the price to "0" and non-negotiable. Selling and renting show them again and clear a
     * zero price, so the user sees an empty field instead of "0". Unknown ids change nothing.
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
                break;
            case R.id.selling:
                tvIam.setText("Selling");
                tvFor.setVisibility(View.VISIBLE);
                isNegotiable.setVisibility(View.VISIBLE);
                forEt.setVisibility(View.VISIBLE);
                if (forEt.getNumericValue() == 0) {
                    forEt.setText("");
                }
                break;
            case R.id.renting_out:
                tvIam.setText("Renting Out");
                tvFor.setVisibility(View.VISIBLE);
                isNegotiable.setVisibility(View.VISIBLE);
                forEt.setVisibility(View.VISIBLE);
                if (forEt.getNumericValue() == 0) {
                    forEt.setText("");
                }
                break;
        }
    }

    @Override
    public void responseReceived(String responseString, int responseCode) {
        try {
            // Any parse error, a missing "status" key or an exception in the handler is only
            // logged.
            JSONObject responseObject = new JSONObject(responseString);
            handlePostClassfiedResponse(responseObject);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    private void handlePostClassfiedResponse(JSONObject responseObject) throws Exception {
        String status = responseObject.getString("status");
        // Any status other than "success" shows the server's message, or a generic fallback if no
        // message is present.
        if (status.equals("success")) {
            postClassifiedSucessInteractionListener.onSell();
        } else {
            new ADDADialog(getActivity())
                    .setHeader(R.string.error)
                    .setBodyText(responseObject.optString("message", getString(R.string.something_went_wrong)))
                    .setPositive(R.string.ok)
                    .build().show();
        }
    }

    @Override
    public void errorReceived(VolleyError volleyError, int errorCode) {
        try {
            // Every Volley error, whatever its code, is shown as a network-unavailable dialog.
            DialogUtils.showNetworkNotAvailableDialog(getActivity());
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    /**
     * onSell is called after a new listing posts successfully; onItemClick receives the
     * unvalidated snapshot built when a header image is tapped.
     */
    public interface PostClassifiedSucessInteractionListener {
        void onSell();

        void onItemClick(BuzzarProductDetails buzzarProductDetails);
    }

}
