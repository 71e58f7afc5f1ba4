/*
 * Dialog that asks for a star rating and written feedback. When Submit is pressed it passes both,
 * with the "ticketid" argument, to a DialogListener. onAttach looks for that listener first in the
 * parent fragment and then in the hosting context, and throws if neither implements it. onStart
 * keeps Submit disabled until any change on the rating bar has enabled it, so the user must touch
 * the rating before submitting. Cancel only dismisses the dialog.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bralenia.adda.R;

public class RateHelpDesk extends DialogFragment {


    /**
     * Stays null when no arguments were set, and is "" when arguments exist but lack the
     * "ticketid" key.
     */
    private String ticketId;

    private boolean rated;

    /**
     * Implemented by the parent fragment or the host activity to receive the rating, the feedback
     * text and ticketId.
     */
    public interface DialogListener{
        public void onDialogPositiveClick(float rating, String feedback, String ticketId);
    }
    private DialogListener dialogListener;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            rated=savedInstanceState.getBoolean("rated",false);
        }
        Bundle mArgs=getArguments();
        if(mArgs!=null){
            ticketId=mArgs.getString("ticketid","");
        }

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(),R.style.LightDialogTheme);
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View dialogView=inflater.inflate(R.layout.helpdesk_alertdialog,null);
        View topHeading=dialogView.findViewById(R.id.topHeading);
        topHeading.setVisibility(View.GONE);
        final RatingBar mRatingBar=dialogView.findViewById(R.id.ratingBar);
        final EditText mFeedback=dialogView.findViewById(R.id.etfeedback);
        builder.setView(dialogView);


        builder.setNegativeButton("Cancel",(dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("Submit", (dialog, which) -> {

            // dialogListener is never null here, because onAttach throws when no listener is
            // found.
            dialogListener.onDialogPositiveClick(mRatingBar.getRating(),mFeedback.getText().toString(),ticketId);
        });

        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            // Any rating at or below 1 is reset to 1, so lowering the bar to 0 still submits a
            // rating of 1.
            if (rating<=1){
                ratingBar.setRating(1);
            }
            rated=true;
            ((AlertDialog)getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("rated",rated);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent instanceof DialogListener) {
            dialogListener = (DialogListener) parent ;
        } else if (context instanceof DialogListener) {
            dialogListener = (DialogListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //disable the positive button until a rating has been set
        AlertDialog alertDialog=(AlertDialog)getDialog();
        // super.onStart shows the dialog, which creates its buttons, so this lookup has to come
        // after that call.
        Button positiveButton=alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setEnabled(rated);
    }
}
