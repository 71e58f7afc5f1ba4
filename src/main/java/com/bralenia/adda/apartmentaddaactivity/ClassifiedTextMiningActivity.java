/*
 * Hosts a classified-listing flow that is seeded from its launch intent: a product, request
 * parameters, attached documents, a post URL and an optional group id. The image-type documents
 * become the initial selected-image list, which this activity keeps and hands to whichever
 * fragment is current. The main fragment can swap to an image gallery, and the gallery's selection
 * is fed back into a rebuilt main fragment. Choosing to sell shows a success fragment and reports
 * RESULT_OK. Pressing back on the main fragment instead offers to post the original content as a
 * conversation through ADDAController, then finishes.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.bralenia.adda.ADDAController;
import com.bralenia.adda.R;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ClassifiedImageGalleryFragment;
import com.bralenia.adda.apartmentaddafragments.ClassifiedMiningSucessFragment;
import com.bralenia.adda.apartmentaddafragments.ClassifiedTextMiningMainFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myadda.conversations.create.ADDARequest;
import com.bralenia.adda.pojo.BuzzarProductDetails;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassifiedTextMiningActivity extends BaseActivity
        implements ClassifiedImageGalleryFragment.ClassifiedImageGalleryInteractionListener,
        ClassifiedTextMiningMainFragment.ClassifiedMiningSucessInteractionListener {

    /**
     * The main fragment is registered under this tag, and onBackPressed looks it up by the same
     * tag, so both must stay in step.
     */
    private static final String CLASSIFIED_MAIN_FRAGMENT_TAG = "ClassifiedMainFragment";
    private static final String IS_CARD_VIEW_TO_DISPLAY = "is_cardview_display";
    public static final String PARAMS_HASH_MAP = "hash_map";
    public static final String GROUPS_ID = "group_id";
    public static final String POST_URL = "url";
    public static final String IMAGELIST = "imagelist";
    private ArrayList<GalleryImage> mSelectedImages = new ArrayList<>();
    /**
     * Upper limit on gallery selections, passed to the gallery fragment.
     */
    private static final int MAX_IMAGES = 6;
    private BuzzarProductDetails buzzarProductDetails;
    private HashMap<String, String> paramsHashMap;
    private ArrayList<ImageInformation> docsToDisplay;
    private String groupId;
    private String url;

    /**
     * Every launch first sets the shared "is_real_estate" preference to true. NEW_TASK lets a
     * non-activity context start this screen. The map and list are sent as serializable extras
     * under the keys that setUp reads back.
     */
    public static void startActivity(Context context, String url,
                                                 BuzzarProductDetails buzzarProductDetails,
                                                 HashMap<String, String> paramsHashMap,
                                                 ArrayList<ImageInformation> imagelist,
                                                 String groupId){
        PreferenceHelper.getInstance().saveBoolean("is_real_estate", true);
        Intent intent = new Intent(context, ClassifiedTextMiningActivity.class);
        intent.putExtra("product_detail", buzzarProductDetails);
        intent.putExtra(IS_CARD_VIEW_TO_DISPLAY, true);
        intent.putExtra(PARAMS_HASH_MAP, paramsHashMap);
        intent.putExtra(IMAGELIST, imagelist);
        intent.putExtra(GROUPS_ID, groupId);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void setUp(Bundle savedInstanceState) {

        buzzarProductDetails = (BuzzarProductDetails) getIntent().getSerializableExtra("product_detail");


        // The casts rely on startActivity having stored a HashMap and an ArrayList under these
        // keys.
        paramsHashMap = (HashMap<String, String>) getIntent().getSerializableExtra(PARAMS_HASH_MAP);
        docsToDisplay = (ArrayList<ImageInformation>) getIntent().getSerializableExtra(IMAGELIST);
        // The image list extra must be present, because a null list fails at the size call.
        if(docsToDisplay.size() != 0){
            for(ImageInformation docs : docsToDisplay){
               // Only documents of type "image" are preselected as gallery images. Every document,
               // whatever its type, stays in docsToDisplay.
               if(docs.getType().equals("image")){
                   mSelectedImages.add(new GalleryImage(docs.getImageUrl(), true));
               }

            }

        }

        groupId =  getIntent().getStringExtra(GROUPS_ID);
        url = getIntent().getStringExtra("url");
        // The first main fragment is built with true as its third argument; onPicsSelected
        // rebuilds it with false.
        ClassifiedTextMiningMainFragment classifiedTextMiningMainFragment = ClassifiedTextMiningMainFragment.newInstance(mSelectedImages,buzzarProductDetails,
                true, url, paramsHashMap, docsToDisplay, groupId);
        // Placed in the window's content view under the tag that onBackPressed searches for.
        loadFragment(classifiedTextMiningMainFragment, android.R.id.content, true , false, CLASSIFIED_MAIN_FRAGMENT_TAG);
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_page_opened");
    }

    @Override
    public void onSell() {
        // The success fragment is not put on the back stack. RESULT_OK is set so the caller sees
        // success once this activity finishes.
        replaceFragment(new ClassifiedMiningSucessFragment(),false);
        setResult(RESULT_OK);
    }

    @Override
    public void onItemClick(BuzzarProductDetails buzzarProductDetails) {
        // Keeps the product details reported by the main fragment, so the rebuild in
        // onPicsSelected uses the latest ones.
        this.buzzarProductDetails = buzzarProductDetails;
        // The gallery goes on the back stack, so back returns to the main fragment; it receives
        // the current selection and the cap of 6.
        replaceFragment(ClassifiedImageGalleryFragment.newInstance(mSelectedImages, MAX_IMAGES), true);
    }

    @Override
    public void onPicsSelected(ArrayList<GalleryImage> images, boolean isForward) {
        // The activity now holds the gallery's list itself, and later fragments are built from it.
        mSelectedImages = images;
        // When isForward is false, the gallery's back-stack entry is popped before the main
        // fragment replaces it.
        if (!isForward) {
            getSupportFragmentManager().popBackStack();
        }

        ClassifiedTextMiningMainFragment classifiedTextMiningMainFragment =
                ClassifiedTextMiningMainFragment.newInstance(mSelectedImages, buzzarProductDetails, false,
                        url, paramsHashMap, docsToDisplay, groupId);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        // This replace is not added to the back stack. The fragment reuses the main tag so the
        // back-press check still finds it.
        transaction.replace(android.R.id.content, classifiedTextMiningMainFragment, CLASSIFIED_MAIN_FRAGMENT_TAG).commit();


    }

    @Override
    public void onBackPressed() {
        // The discard prompt appears only while the main fragment is visible. In any other state,
        // such as the gallery showing, back follows the default behaviour. "No" just closes the
        // dialog.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CLASSIFIED_MAIN_FRAGMENT_TAG);
        if(fragment != null && fragment.isVisible()){
            FirebaseAnalyticsHelper.getInstance().sendAnalytics("classified_mining_back_button_clicked");
            new AlertDialog.Builder(this)
                            .setMessage("Do you really want to discard this listing and post in conversation?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // "Yes" POSTs the original parameters to the original URL,
                                    // tagged "forum_info", so the content is posted as a
                                    // conversation instead of a listing.
                                    ADDARequest addaRequest = new ADDARequest(paramsHashMap,
                                            url, Request.Method.POST, "forum_info");
                                    // Attachments are added only when documents exist, and they
                                    // come from every document, not just the images.
                                    if(!docsToDisplay.isEmpty()){
                                        addaRequest.addImage(getGalleryImages(), "message", "conversation");
                                    }
                                    ADDAController.getInstance().performSyncing(addaRequest,
                                            ClassifiedTextMiningActivity.this, 1);
                                    // The analytics event depends on whether a group id came with
                                    // the launch intent.
                                    if(groupId != null){
                                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("group_post");
                                    }else{
                                        FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_conversation_created");
                                    }
                                    finish();
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Converts every document, in order, into a gallery image that carries its URL and name.
     */
    private ArrayList<GalleryImage> getGalleryImages(){
        ArrayList<GalleryImage> galleryImages = new ArrayList<>();
        for(ImageInformation docs : docsToDisplay){
            GalleryImage galleryImage = new GalleryImage(docs.getImageUrl());
            galleryImage.setName(docs.getName());
            galleryImages.add(galleryImage);
        }
        return galleryImages;

    }

    /**
     * A fragment that has not been added yet has no tag, so it is placed untagged and any
     * back-stack entry is unnamed.
     */
    private void replaceFragment(Fragment frag, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        ft.replace(android.R.id.content, frag, frag.getTag());
        if (addToBackStack) {
            ft.addToBackStack(frag.getTag());
        }
        // commitAllowingStateLoss is used while the activity is running, and a plain commit once
        // it is finishing.
        if (!isFinishing()) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_empty;
    }
}
