/*
 * Collects one visitor's details from a form: name, mobile number, a vehicle number split across
 * four fields, and a count of additional people. It passes them as a one-element list to the
 * hosting activity through CreateExpectedGuestListener. The host must implement that interface,
 * because onAttach casts the context to it; onDetach drops the reference. onViewReady sets the
 * toolbar title and wires the vehicle fields so focus moves forward when a field holds one
 * character and back when it is emptied. Validation runs only when the add button is clicked.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.visitor.create.categoryScreen.CreateExpectedGuestListener;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;

public class ExpectedVisitorsAddManuallyFragment extends BaseFragment {

    @BindView(R.id.etm_vehicle1)
    EditText mvehicleNo1;
    @BindView(R.id.etm_vehicle2)
    EditText mvehicleNo2;
    @BindView(R.id.etm_vehicle3)
    EditText mvehicleNo3;
    @BindView(R.id.etm_vehicle4)
    EditText mvehicleNo4;
    @BindView(R.id.et_name)
    EditText name;
    @BindView(R.id.et_mobile)
    EditText mobileNo;
    @BindView(R.id.et_additional_no)
    EditText additionalNo;

    private CreateExpectedGuestListener createExpectedGuestListener;

    public static Fragment newInstance() {
        return new ExpectedVisitorsAddManuallyFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement CreateExpectedGuestListener gets a ClassCastException
        // here, when the fragment attaches.
        createExpectedGuestListener = (CreateExpectedGuestListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_expected_visitor_add_manually, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        // Relies on the listener set in onAttach, so this must run while the fragment is attached.
        createExpectedGuestListener.setUpToolbarTitle(getString(R.string.add_visitor_detail));
        setListnerOnEditText();
    }

    /**
     * Shifts the cursor to the next EditText
     */
    private void setListnerOnEditText() {

        mvehicleNo1.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first field only moves forward, since there is no earlier field. Typing "K"
                // gives length 1 and focus jumps to field 2. Pasting "KA" gives length 2, so focus
                // stays where it is.
                if (mvehicleNo1.getText().toString().length() == 1)
                {
                    mvehicleNo2.requestFocus();
                }
            }
        });
        mvehicleNo2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 moves focus to field 3. Length 0, for example after backspacing the
                // only character, sends it back to field 1. Any longer text leaves focus
                // unchanged.
                if (mvehicleNo2.getText().toString().length() == 1) {
                    mvehicleNo3.requestFocus();
                } else if (mvehicleNo2.getText().toString().length() == 0) {
                    mvehicleNo1.requestFocus();
                }
            }
        });
        mvehicleNo3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mvehicleNo3.getText().toString().length() == 1) {
                    mvehicleNo4.requestFocus();
                } else if (mvehicleNo3.getText().toString().length() == 0) {
                    mvehicleNo2.requestFocus();
                }
            }
        });
        mvehicleNo4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mvehicleNo4.getText().toString().length() == 1) {
                    // The last vehicle field passes focus to the additional-people count.
                    additionalNo.requestFocus();
                } else if (mvehicleNo4.getText().toString().length() == 0) {
                    mvehicleNo3.requestFocus();
                }
            }
        });
    }

    @OnClick(R.id.tv_add_manually)
    void addManually() {

        String mobileNumber = mobileNo.getText().toString();

        // The name is checked first, and the mobile number only when a name is present, so at most
        // one error shows per click.
        if (TextUtils.isEmpty(name.getText())) {
            name.setError("Visitor name is Mandatory");
        } else {
            // The mobile number is optional: an empty value passes. Any non-empty value shorter
            // than 6 characters is rejected, so "12345" fails while "123456" and "" pass. Only the
            // length is checked, not the content.
            if (!mobileNumber.isEmpty() && mobileNumber.length() < 6) {
                mobileNo.setError("Enter a Valid Mobile Number");
            } else {
                ExpectedVisitor expectedVisitor = new ExpectedVisitor(name.getText().toString(), mobileNumber);
                // The vehicle number is the four fields joined in order. For example, "KA", "01",
                // "AB" and "1234" give "KA01AB1234". Empty fields add nothing.
                expectedVisitor.setVehicle(mvehicleNo1.getText().toString() +
                        mvehicleNo2.getText().toString() +
                        mvehicleNo3.getText().toString() +
                        mvehicleNo4.getText().toString());
                // A blank, non-numeric or out-of-range count makes parseInt throw
                // NumberFormatException. For example, "" or "two" leaves extra at 0.
                try {
                    expectedVisitor.setExtra(Integer.parseInt(additionalNo.getText().toString()));
                } catch (NumberFormatException e) {
                    expectedVisitor.setExtra(0);
                }

                // A new list is built because addExpectedVisitors takes a list; this form always
                // sends exactly one visitor.
                ArrayList<ExpectedVisitor> expectedVisitorList = new ArrayList<>();
                expectedVisitorList.add(expectedVisitor);
                createExpectedGuestListener.addExpectedVisitors(expectedVisitorList);
            }
        }
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach. Any handler that reaches the listener after this point
        // would throw NullPointerException.
        createExpectedGuestListener = null;
        super.onDetach();
    }
}
