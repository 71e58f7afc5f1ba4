/*
 * Shows one classified ad's details: an image pager, title, price, negotiable badge, location,
 * posting date, poster and membership date, then a description and the viewer's interest status,
 * which are fetched separately. The ad arrives either as a serialized object in the launching
 * intent or as an id, in which case it is fetched from the server before anything is rendered. The
 * productDetail field feeds every render and request, and getDescAndInterestedStatus returns at
 * once until it is set. Tapping the interested button opens a contact dialog whose callback posts
 * the interest, opens a success screen and closes this one.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.dialogs.ContactDialog;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import timber.log.Timber;

/**
 * Implements ContactDialog.ContactDetailListener so the details chosen in the dialog come back
 * through onContactDetailSet.
 */
public class ClassifiedItemDetailActivity extends BaseActivity implements ContactDialog.ContactDetailListener {
    /**
     * Intent extra keys: the item key carries a serialized BuzzarProductDetails and the id key
     * carries a long, and the two start methods choose which path setUp takes.
     */
    private static final String CLASSIFIED_ITEM = "classified";
    private static final String CLASSIFIED_ID = "classified_id";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_already_ordered)
    TextView tvAlreadyOrdered;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_posted_name)
    TextView tvPostedName;
    @BindView(R.id.btn_interested)
    Button btnInterested;
    @BindView(R.id.tv_negotiable)
    TextView tvNegotiable;
    @BindView(R.id.tv_apartment_name)
    TextView tvPAppartmentName;
    @BindView(R.id.tv_posted_by)
    TextView tvPostedBy;
    @BindView(R.id.tv_adda_member_since)
    TextView tvMembershipDate;
    /**
     * Bound to the description header TextView, which is hidden and shown together with tvDesc.
     */
    @BindView(R.id.tv_desc_header)
    TextView llDescription;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Frame holding the interested button, hidden when the viewer owns the ad.
     */
    @BindView(R.id.llButton)
    FrameLayout llBUtton;
    /**
     * Current ad, null until the intent or fetchProductDetail supplies it; every render and
     * request below reads it.
     */
    private BuzzarProductDetails productDetail;
    private String email = "";
    private String mobile = "";
    /**
     * Id from the intent, left at 0 when the activity is launched with a full object.
     */
    private long productId;

    /**
     * Launches with an already loaded ad, so no fetch is needed; the ad travels in the intent and
     * is read back with getSerializableExtra.
     */
    public static void start(Context context, BuzzarProductDetails productDetails) {
        Intent starter = new Intent(context, ClassifiedItemDetailActivity.class);
        starter.putExtra(CLASSIFIED_ITEM, productDetails);
        context.startActivity(starter);
    }

    /**
     * Launches with only an id, and the activity fetches the ad itself.
     */
    public static void start(Context context, long id) {
        Intent starter = new Intent(context, ClassifiedItemDetailActivity.class);
        starter.putExtra(CLASSIFIED_ID, id);
        context.startActivity(starter);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        // 0 is the default when the id extra is absent, so a nonzero value means the id path was
        // used.
        productId = getIntent().getLongExtra(CLASSIFIED_ID, 0);
        if (productId != 0)
            fetchProductDetail(productId);
        // Both paths are checked. If both extras were present, the serialized ad would render at
        // once and then be replaced when the asynchronous fetch returns.
        productDetail = (BuzzarProductDetails) getIntent().getSerializableExtra(CLASSIFIED_ITEM);
        if (productDetail != null) {
            showProductDetails();
        }
    }

    /**
     * Fills the header views from productDetail. Each nullable text field either hides its view or
     * blanks it, so a re-render after a fetch clears earlier text, except where a date fails to
     * parse.
     */
    private void showProductDetails() {

        // initializing the view pager to handle images
        if (productDetail.getImageList().size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            ImageAdapter mAdapter = new ImageAdapter(this, productDetail.getImageList());
            mViewPager.setAdapter(mAdapter);

        } else {
            // A null list makes the adapter show one placeholder page, because getCount returns 1
            // when images is null.
            ImageAdapter mAdapter = new ImageAdapter(this, null);
            mViewPager.setAdapter(mAdapter);

        }
        if (productDetail.getProductBrief() != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(productDetail.getProductBrief());
        } else
            tvTitle.setVisibility(View.GONE);
        if (productDetail.getPrice() != null) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(Utilities.currencyFormat(productDetail.getPrice()));
        } else
            tvPrice.setVisibility(View.GONE);

       // Only the exact string "1" counts as negotiable; null or any other value hides the badge.
       if ("1".equals(productDetail.getIsNegotiable())) {
            tvNegotiable.setVisibility(View.VISIBLE);
        } else
            tvNegotiable.setVisibility(View.GONE);

        String apartmentName = productDetail.getProductApartmentName();
        String city = productDetail.getProductApartmentCity();
        // The city is appended only when an apartment name exists: name "Green Park" with city
        // "Pune" shows "Green Park, Pune", while a city on its own shows nothing.
        if (apartmentName != null) {
            if (city != null)
                apartmentName = apartmentName + ", " + city;
            tvPAppartmentName.setText(apartmentName);
        } else {
            tvPAppartmentName.setText("");
        }

        if (productDetail.getProductStartDate() != null) {
            // Reformats the server date from year-first yyyy-MM-dd to day-first dd-MM-yyyy. On a
            // parse failure the exception is printed and the view keeps whatever text it already
            // had.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date = inputFormat.parse(productDetail.getProductStartDate());
                tvPostedName.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tvPostedName.setText("");
        }

        if (productDetail.getPostAs() != null) {
            tvPostedBy.setText(productDetail.getPostAs());
        } else {
            tvPostedBy.setText("");
        }

        // Same reformatting as the posting date, applied to the membership date.
        if (productDetail.getaddaMemberSince() != null) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date = inputFormat.parse(productDetail.getaddaMemberSince());
                tvMembershipDate.setText(outputFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            tvMembershipDate.setText("");
        }
        // Owners cannot express interest in their own ad, so the button frame is hidden when the
        // logged-in owner id matches the ad's owner id. equals is called on the helper's value, so
        // that value must be non-null.
        if(UserDataHelper.getOwnerId().equals(productDetail.getProductOwnerId())){
            llBUtton.setVisibility(View.GONE);
        }else{
            llBUtton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Requests the ad by id with the discover_classified_ad action. On success it parses the
     * classified_ad member into productDetail, renders it, and then loads the description and
     * interest status itself, because the call from onStart returned early while productDetail was
     * still null. On an error or an unsuccessful response nothing is shown.
     */
    private void fetchProductDetail(long productId) {
        JsonObject target = new JsonObject();
        target.addProperty("target_id", productId);
        target.addProperty("action", "discover_classified_ad");
        addDisposable(ApartmentAddaApp.getInstance()
                .getNetworkComponent()
                .getUserService()
                .getContentFromId2020_ver1(target)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((jsonNotificationResponse, throwable) -> {
                    if (throwable == null && jsonNotificationResponse.isSuccess()) {
                        JsonObject jsonObject = jsonNotificationResponse.data.getAsJsonObject();
                        productDetail = JsonUtils.getGsonAdapter().fromJson(jsonObject.get("classified_ad"),
                                BuzzarProductDetails.class);
                        showProductDetails();
                        getDescAndInterestedStatus();
                    }
                }));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the description and interest status each time the activity becomes visible; it
        // does nothing until productDetail is set.
        getDescAndInterestedStatus();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_classified_item_detail;
    }

    /**
     * Hides the description first, then posts the product id and fills the description and
     * interest state from the reply. The reply is applied only when its id equals the current
     * product's id, so a response for another ad is dropped.
     */
    private void getDescAndInterestedStatus() {
        if (productDetail == null)
            return;
        llDescription.setVisibility(View.GONE);
        tvDesc.setVisibility(View.GONE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productDetail.getProductId());
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getBuzzarService()
                .productDesc(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject1 -> {
                    if (jsonObject1.get("id").getAsInt() == productDetail.getProductId()) {
                        String desc = jsonObject1.get("description").getAsString();
                        String interested = jsonObject1.get("interested").getAsString();
                        productDetail.setProductDescription(desc);
                        // The description is stored on the ad before this check, but views are
                        // touched only while the activity is not destroyed.
                        if (isDestroyed())
                            return;
                        // An empty description keeps the header and text hidden; otherwise
                        // Html.fromHtml renders any markup the server sent.
                        if (productDetail.getProductDescription().isEmpty()) {
                            llDescription.setVisibility(View.GONE);
                            tvDesc.setVisibility(View.GONE);
                        } else {
                            llDescription.setVisibility(View.VISIBLE);
                            tvDesc.setVisibility(View.VISIBLE);
                            // showing in html mode
                            tvDesc.setText(Html.fromHtml(productDetail.getProductDescription()));
                        }
                        // Only "no", in any letter case, shows the button; any other value is
                        // treated as already interested.
                        if ("no".equalsIgnoreCase(interested)) {
                            btnInterested.setVisibility(View.VISIBLE);
                            tvAlreadyOrdered.setVisibility(View.GONE);
                        } else {
                            showAlreadyAppliedMessage();
                        }
                    }
                }, throwable -> {
                    // Errors are always logged, but the error message is shown only if the
                    // activity still exists.
                    Timber.e(throwable);
                    if (!isDestroyed())
                        showErrorMessage(throwable);
                });

    }

    /**
     * Swaps the interested button for a thank-you message that names the poster from getPostAs.
     */
    private void showAlreadyAppliedMessage() {
        btnInterested.setVisibility(View.GONE);
        tvAlreadyOrdered.setVisibility(View.VISIBLE);
        tvAlreadyOrdered.setText("Thank you for showing your interest. " +
                "Your details are already sent to " + productDetail.getPostAs());
    }

    /**
     * Prefills the contact dialog with the stored user's mobile and email and registers this
     * activity as its listener, so the confirmed details return through onContactDetailSet. The
     * click is also logged to analytics.
     */
    @OnClick(R.id.btn_interested)
    void openDialog() {
        ContactDialog dialog = ContactDialog.newInstance(
                UserDataHelper.getUserMobile(),
                UserDataHelper.getUserEmail());
        dialog.setListner(this);
        dialog.show(getSupportFragmentManager(), "Contact Dialog");
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("i_am_interested_clicked");
    }

    @Override
    public void onContactDetailSet(String mobile, String email) {
        // Posts the chosen phone and email with a fixed comment for the current ad. The filter
        // drops the reply if the activity is no longer created. On success it shows the
        // already-applied state, opens the success screen and finishes this activity; errors are
        // only logged.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("phone", mobile);
        jsonObject.addProperty("comment", "I'm interested");
        jsonObject.addProperty("productId", productDetail.getProductId());
        ApartmentAddaApp.getInstance().getNetworkComponent()
                .getBuzzarService()
                .sendBuzzarInterest(jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(r -> isCreated())
                .subscribe(jsonObject1 -> {
                    showAlreadyAppliedMessage();
                    ClassifiedSucessActivity.start(ClassifiedItemDetailActivity.this);
                    finish();
                }, Timber::e);
    }

    /**
     * Pager adapter for the ad's images: three images give three pages, and a null list gives one
     * placeholder page. Each page's image opens a full-screen viewer at that position, and its
     * back view triggers the activity's back handling.
     */
    class ImageAdapter extends PagerAdapter {
        Context mContext;
        ArrayList<ImageInformation> images;
        /**
         * Holds only the back view of the most recently created page.
         */
        ImageView ivBack;

        ImageAdapter(Context context, ArrayList<ImageInformation> imagesUrl) {
            mContext = context;
            images = imagesUrl;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            View itemView = mLayoutInflater.inflate(R.layout.classified_view_pager_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.image);
            ivBack = itemView.findViewById(R.id.right_text_view);
            if (images != null)
                Glide.with(ClassifiedItemDetailActivity.this)
                        .load(images.get(position).getImageUrl())
                        .placeholder(R.drawable.empty_photo)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            else
                imageView.setImageResource(R.drawable.empty_photo);
            // Passes the whole list and the tapped index so the viewer can start on the same
            // image; taps on the placeholder page do nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (images != null) {
                        Intent intent = new Intent(view.getContext(), ImageViewActivityShow.class);
                        intent.putExtra("image_list", images);
                        intent.putExtra("position", position);
                        view.getContext().startActivity(intent);
                    }
                }
            });
            // The back view on every page calls the activity's onBackPressed.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();

                }
            });

            // The page view itself is returned as the page key, which isViewFromObject compares by
            // identity and destroyItem removes.
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
