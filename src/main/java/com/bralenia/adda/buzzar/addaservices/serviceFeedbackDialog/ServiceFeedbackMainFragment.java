/*
 * Shows the first step of the feedback flow: a question naming the vendor and the service, above a
 * rating bar. Each change on the bar goes to the hosting activity through the listener interface.
 * The request details come from the arguments set by getInstance, and the cancel icon finishes the
 * host activity.
 */
package com.bralenia.adda.buzzar.addaservices.serviceFeedbackDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.pojo.updatePermission.globaldata.ServiceReqDetails;

public class ServiceFeedbackMainFragment extends BaseFragment {

    private static final String ARG_SERVICE_REQ_DETAIL = "service_req_details";
    @BindView(R.id.tv_service_vendor_name)
    TextView serviceVendorName;
    @BindView(R.id.iv_cancel)
    ImageView cancel;
    @BindView(R.id.service_ratting_bar)
    RatingBar mRatingBar;

    private ServiceReqDetails mServiceReqDetails;

    private ServiceMainFragmentInteractionListener mListener;

    /**
     * Stores the details in the fragment arguments, which the framework keeps when it re-creates
     * the fragment.
     */
    public static ServiceFeedbackMainFragment getInstance (ServiceReqDetails serviceReqDetails){
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SERVICE_REQ_DETAIL,serviceReqDetails);
        ServiceFeedbackMainFragment serviceFeedbackMainFragment = new ServiceFeedbackMainFragment();
        serviceFeedbackMainFragment.setArguments(bundle);
        return serviceFeedbackMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from getInstance; a fragment built any other way has none here.
        mServiceReqDetails = getArguments().getParcelable(ARG_SERVICE_REQ_DETAIL);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails at attach time, before any rating
        // can be sent.
        if (context instanceof ServiceMainFragmentInteractionListener){
            mListener = (ServiceMainFragmentInteractionListener) context;
        }else {
            throw new RuntimeException("Activity must implement related listener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_service_ratting, container, false);
    }

    @Override
    protected void onViewReady(View rootView) {
        String serviceName = mServiceReqDetails.getServiceName();
        String vendorName = mServiceReqDetails.getVendorName();
        serviceVendorName.setText("How would you rate "+vendorName+" for "+serviceName+" Services?");

        // Fractional star values are cut down to whole numbers: 3.5 becomes 3, and a 0.5 drag
        // becomes 0.
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->{
            int position = (int) rating;
            mListener.onRatingChange(position);
        });
    }

    @OnClick(R.id.iv_cancel)
    void cancelActivity(){
        getActivity().finish();
    }

    /**
     * Implemented by the activity; position is the whole-star rating taken from the bar.
     */
    public interface ServiceMainFragmentInteractionListener{
        void onRatingChange(int position);
    }
}
