/*
 * Collects one visitor's name, mobile number, a vehicle number typed across four single-character
 * boxes and a count of extra people. It then hands them on as a one-entry list to
 * GuestVisitorsInfoActivity and closes. setUp sets up the toolbar and attaches focus-hopping
 * watchers to the four vehicle boxes. addManually runs when the add button is tapped, a click the
 * companion binding class hooks up, and it validates the input and builds the ExpectedVisitor. The
 * view fields are filled in by that binding class, so they can only be used between binding and
 * unbind.
 */
package com.bralenia.adda.myUnit.visitor.create.multiple;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralenia.adda.R;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.myUnit.visitor.landing.expected.ExpectedVisitor;

import java.util.ArrayList;

public class ExpectedVisitorsAddManuallyActivity extends BaseActivity{
    @BindView(R.id.add_manually_toolbar)
    Toolbar toolbar;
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

    @Override
    protected void setUp(Bundle savedInstanceState) {
        PreferenceHelper.getInstance();

        // Shows the up arrow on the toolbar; getSupportActionBar can still return null, hence the
        // guard.
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setListnerOnEditText();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so this slide animation replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    // Moves focus forward when a vehicle number box is filled and back when it is cleared.
    private void setListnerOnEditText(){
        mvehicleNo1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The box's own text is read, not s, and focus moves only when it holds exactly
                // one character, so pasting two characters leaves focus where it is. The first box
                // has no backward step because no box comes before it.
                if(mvehicleNo1.getText().toString().length()==1)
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
                if(mvehicleNo2.getText().toString().length()==1)
                {
                    mvehicleNo3.requestFocus();
                }
                else if (mvehicleNo2.getText().toString().length()==0)
                {
                    // Clearing this box to length 0 sends focus back to the previous box, so
                    // pressing backspace repeatedly walks left through the boxes.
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
                if(mvehicleNo3.getText().toString().length()==1)
                {
                    mvehicleNo4.requestFocus();
                }
                else if (mvehicleNo3.getText().toString().length()==0)
                {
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
                if(mvehicleNo4.getText().toString().length()==1)
                {
                    // The last box passes focus on to the additional-people field rather than
                    // wrapping back to the first box.
                    additionalNo.requestFocus();
                }
                else if (mvehicleNo4.getText().toString().length()==0)
                {
                    mvehicleNo3.requestFocus();
                }
            }
        });
    }

    @OnClick(R.id.tv_add_manually)
    void addManually(){

        // The checks stop at the first failure, so only one field shows an error at a time, and an
        // empty name is reported before a short mobile number.
        if (TextUtils.isEmpty(name.getText())) {
            name.setError("Visitor name is Mandatory");
        } else if (mobileNo.getText().toString().length() < 6) {
            // Only the length is checked: "12345" fails, while "123456" or any text of six or more
            // characters passes, whether or not it is all digits.
            mobileNo.setError("Enter a Valid Mobile Number");
        } else {
            ExpectedVisitor expectedVisitor = new ExpectedVisitor(name.getText().toString(),mobileNo.getText().toString());
            // The boxes are joined with no separator, so "K","A","0","1" gives "KA01"; empty boxes
            // add nothing, and four empty boxes give "".
            String  vehicleNo = mvehicleNo1.getText().toString()+mvehicleNo2.getText().toString()+mvehicleNo3.getText().toString()+mvehicleNo4.getText().toString();
            expectedVisitor.setVehicle(vehicleNo);
            long addNo;
            try{
                // Blank or non-numeric input, or a number beyond int range, throws
                // NumberFormatException and falls back to 0 extra people; otherwise the parsed int
                // is widened to long.
                addNo = Integer.parseInt(additionalNo.getText().toString());
                expectedVisitor.setExtra(addNo);
            }catch (NumberFormatException e){
                addNo=0;
                expectedVisitor.setExtra(addNo);
            }

            ArrayList<ExpectedVisitor> expectedVisitors = new ArrayList<>();
            expectedVisitors.add(expectedVisitor);
            // The single visitor is wrapped in a list because start takes an ArrayList. finish()
            // then removes this form, so going back from the next screen skips it.
            GuestVisitorsInfoActivity.start(this, expectedVisitors);
            finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_expected_visitors_add_manually;
    }
}
