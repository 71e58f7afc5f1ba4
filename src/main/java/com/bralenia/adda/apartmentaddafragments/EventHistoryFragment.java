/*
 * Inflates the event history layout and does nothing more: it loads no data, and the action and
 * button callbacks have empty bodies.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralenia.adda.R;

public class EventHistoryFragment extends ApartmentAddaFragment {

    public EventHistoryFragment() {
        // Required empty public constructor
    }

    public static EventHistoryFragment newInstance() {
        EventHistoryFragment fragment = new EventHistoryFragment();
        // The bundle stays empty; nothing in this class reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_history, container, false);

        return view;
    }

    @Override
    public void activityPerformedAction(Message msg) {

    }

    /**
     * Takes a Uri but does nothing with it, so calling it has no effect.
     */
    public void onButtonPressed(Uri uri) {

    }

}
