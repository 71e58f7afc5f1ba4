/*
 * Shows one StaffGift in a dialog with its comment, date, giver and, when it has a URL, its image.
 * newInstance stores the gift as a Serializable argument and onCreate reads it back, so a
 * re-created fragment gets the same gift. onViewReady fills the bound views from it. Tapping the
 * image opens a full-screen viewer and closes the dialog, and the close button just dismisses it.
 */
package com.bralenia.adda.myUnit.staff.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.mvpBaseElements.BaseDialogFragment;
import com.bralenia.adda.pojo.ImageInformation;

import java.util.ArrayList;

public class GiftPassDialog extends BaseDialogFragment {

    private static final String STAFF_GIFT = "staff_gift";

    @BindView(R.id.tv_item_name)
    TextView tvItemName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_given_by)
    TextView tvGivenBy;
    @BindView(R.id.iv_gift_image)
    ImageView ivGiftImage;

    private StaffGift staffGift;
    /**
     * Saved in onAttach and used to start the image viewer.
     */
    private Context context;

    /**
     * Build the dialog through this method so the gift survives fragment re-creation in the
     * arguments bundle.
     */
    public static GiftPassDialog newInstance(@NonNull StaffGift staffGift) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(STAFF_GIFT, staffGift);
        GiftPassDialog giftPassDialog = new GiftPassDialog();
        giftPassDialog.setArguments(bundle);
        return giftPassDialog;
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog_Animation);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments staffGift stays null, and onViewReady reads it without a check, so
            // the dialog must come from newInstance.
            staffGift = (StaffGift) bundle.getSerializable(STAFF_GIFT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_gift_pass_details, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    protected void onViewReady(View view) {

        // Same empty-comment label as the list row; the giver below is shown without the list's
        // "By " prefix.
        if(staffGift.gift_comment.isEmpty())
            tvItemName.setText("Image Attached");
        else
            tvItemName.setText(staffGift.gift_comment);
        tvDate.setText(DateTimeUtil.formatDateTime(staffGift.gift_date, "yyyy-MM-dd", "dd MMM, yyyy"));
        tvGivenBy.setText(staffGift.gift_owner_name);

        // A null or empty URL hides the image view, which also means it cannot be tapped to open
        // the viewer.
        if (staffGift.gift_image_url == null || staffGift.gift_image_url.isEmpty())
            ivGiftImage.setVisibility(View.GONE);
        else
            Utilities.loadImage(view.getContext(), staffGift.gift_image_url,R.drawable.default_image_icon, ivGiftImage, false);
    }

    @OnClick(R.id.bt_close)
    void dismissDialog() {
        dismiss();
    }

    @OnClick(R.id.iv_gift_image)
    void opneImage() {
        // The viewer gets a one-item image list and starts at position 0.
        Intent viewImageIntent = new Intent(context, ImageViewActivityShow.class);
        ArrayList<ImageInformation> imageList = new ArrayList<>();
        imageList.add(new ImageInformation(staffGift.gift_image_url));
        viewImageIntent.putExtra("image_list", imageList);
        viewImageIntent.putExtra("position", 0);
        context.startActivity(viewImageIntent);

        // The dialog closes once the viewer has been started.
        dismiss();
    }
}
