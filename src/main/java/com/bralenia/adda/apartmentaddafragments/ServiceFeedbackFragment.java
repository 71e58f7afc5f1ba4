/*
 * Shows one GetFeedbackFragment page per entry of the list passed under "data", inside a view
 * pager. onCreateView gives each entry its own arguments bundle and sets this fragment as the
 * page's listener. The pages go to ViewpagerTabsAdapter on the child fragment manager.
 * ratingSubmitted moves to the next page, or finishes the activity after the last.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.R;
import com.bralenia.adda.listadapters.ViewpagerTabsAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceFeedbackFragment extends ApartmentAddaFragment implements RatingSubmittedListener {


    ViewpagerTabsAdapter adapter;
    ArrayList<ApartmentAddaFragment> list = new ArrayList<>();
    @BindView(R.id.viewpager)
    ApartmentAddaViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_feedback, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();

        getActivity().setTitle("Service Feedback");

        // Arguments must hold an ArrayList under "data" whose items are Serializable, or the casts
        // throw. An empty list gives an empty pager.
        ArrayList list1 = (ArrayList) bundle.getSerializable("data");
        for (int x = 0; x < list1.size(); x++) {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("data", (Serializable) list1.get(x));

            GetFeedbackFragment ft = new GetFeedbackFragment();
            ft.setArguments(bundle1);
            ft.listener = this;
            list.add(ft);
        }

        adapter = new ViewpagerTabsAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);


        return view;
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    @Override
    public void ratingSubmitted() {

        try {
            int position = viewPager.getCurrentItem();
            // Example: with 3 pages, submitting on position 2 (3 - 1) finishes the activity, while
            // positions 0 and 1 move one page on.
            if (position == adapter.getCount() - 1) {
                getActivity().finish();
            } else {
                viewPager.setCurrentItem(position + 1);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
