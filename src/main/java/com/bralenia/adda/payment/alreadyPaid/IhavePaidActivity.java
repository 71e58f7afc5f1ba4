/*
 * Collects a payment the resident made outside the app and posts it to the server. setUp picks the
 * target flat, from the intent or else the current flat id, and shows a flat picker only when more
 * than one flat was passed; it also fills the instrument types. submit validates the form, builds
 * one JSON "info" parameter and sends it with Volley. responseReceived then opens the success page
 * on a "success" status or shows the server's message. The flatId field is shared: setUp sets it
 * and submit overwrites it when the picker is visible.
 */
package com.bralenia.adda.payment.alreadyPaid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.mvpBaseElements.BaseActivity;
import com.bralenia.adda.pojo.FlatDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reports a payment made outside the app (cheque, transfer, cash) for one flat; on the server's
 * acceptance the confirmation page opens.
 */
public class IhavePaidActivity extends BaseActivity implements VolleyResponseListener {

    private static final String EXTRA_FLAT_ID = "flat_id";
    private static final String EXTRA_FLATS = "flats";
    /**
     * Request id handed to VolleyRequest; the callbacks receive it but do not check it, since this
     * screen sends only one kind of request.
     */
    private static final int REQUEST_I_HAVE_PAID = 1;

    private ArrayList<FlatDetails> flats;
    private long flatId;
    private Spinner flatSpinner;
    private Spinner instrumentTypeSpinner;
    private EditText amountEt;
    private EditText bankEt;
    private EditText instrumentNoEt;
    private EditText notesEt;

    public static void openPaymentPage(Context context) {
        context.startActivity(new Intent(context, IhavePaidActivity.class));
    }

    public static void openPaymentPage(Context context, long flatId) {
        Intent intent = new Intent(context, IhavePaidActivity.class);
        intent.putExtra(EXTRA_FLAT_ID, flatId);
        context.startActivity(intent);
    }

    /**
     * The flats list turns the picker on only with two or more entries, and flatId preselects the
     * matching row.
     */
    public static void openPaymentPage(Context context, long flatId, ArrayList<FlatDetails> flats) {
        Intent intent = new Intent(context, IhavePaidActivity.class);
        intent.putExtra(EXTRA_FLAT_ID, flatId);
        intent.putParcelableArrayListExtra(EXTRA_FLATS, flats);
        context.startActivity(intent);
    }

    @Override
    protected void setUp(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.i_have_paid);
        flatSpinner = findViewById(R.id.flat_spinner);
        instrumentTypeSpinner = findViewById(R.id.instrument_type_spinner);
        amountEt = findViewById(R.id.amount_et);
        bankEt = findViewById(R.id.bank_et);
        instrumentNoEt = findViewById(R.id.instrument_no_et);
        notesEt = findViewById(R.id.notes_et);
        Button submitBtn = findViewById(R.id.submit_btn);

        String currentFlatId = UserDataHelper.getCurrentFlatId();
        // Falls back to the current flat id only when it is non-empty and all digits (isDigitsOnly
        // alone is true for an empty string), else 0; e.g. "42" gives 42 and "A-42" gives 0.
        flatId = getIntent().getLongExtra(EXTRA_FLAT_ID,
                TextUtils.isDigitsOnly(currentFlatId) && !currentFlatId.isEmpty() ? Long.parseLong(currentFlatId) : 0);
        flats = getIntent().getParcelableArrayListExtra(EXTRA_FLATS);
        if (flats != null && flats.size() > 1) {
            ArrayList<String> names = new ArrayList<>();
            int selected = 0;
            for (int i = 0; i < flats.size(); i++) {
                names.add(flats.get(i).flat);
                // FlatDetails holds ids as strings, so flatId is compared as text; with no match
                // the first row stays selected, e.g. flatId 7 with rows "5","7" selects index 1.
                if (String.valueOf(flatId).equals(flats.get(i).flatId)) selected = i;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            flatSpinner.setAdapter(adapter);
            flatSpinner.setSelection(selected);
        } else {
            // With no list or a single flat the picker is hidden, and submit sends the flatId from
            // the intent or the fallback.
            flatSpinner.setVisibility(View.GONE);
        }
        ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(this,
                R.array.i_have_paid_instrument_types, android.R.layout.simple_spinner_item);
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instrumentTypeSpinner.setAdapter(types);

        submitBtn.setOnClickListener(v -> submit());
    }

    private void submit() {
        String amount = amountEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            amountEt.setError(getString(R.string.i_have_paid_enter_amount));
            return;
        }
        if (!Utilities.isNetworkAvailable(this)) {
            DialogUtils.showNetworkNotAvailableDialog(this);
            return;
        }
        // The picker's choice replaces flatId only while it is shown, which setUp ties to a flats
        // list of two or more.
        if (flatSpinner.getVisibility() == View.VISIBLE) {
            flatId = Long.parseLong(flats.get(flatSpinner.getSelectedItemPosition()).flatId);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("flat_id", flatId);
            info.put("amount", amount);
            info.put("instrument_type", instrumentTypeSpinner.getSelectedItem().toString());
            info.put("instrument_bank", bankEt.getText().toString().trim());
            info.put("instrument_no", instrumentNoEt.getText().toString().trim());
            info.put("notes", notesEt.getText().toString().trim());
        } catch (JSONException e) {
            // A JSON failure returns silently, before any request is sent or loading is shown.
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // All fields travel as one JSON string under the key info, not as separate form
        // parameters.
        params.put("info", info.toString());
        showLoading(getString(R.string.please_wait));
        new VolleyRequest(params, UrlHelper.getInstance().iHavePaid, this, REQUEST_I_HAVE_PAID, true, this);
    }

    @Override
    public void responseReceived(String response, int requestId) {
        hideLoading();
        try {
            JSONObject json = new JSONObject(response);
            // Any status other than "success", a missing one included, counts as failure; without
            // a message key the generic error text is shown.
            if ("success".equals(json.optString("status"))) {
                IhavePaidSuccessActivity.start(this);
                // Finishing takes the form off the back stack, so going back from the success page
                // does not return to the filled form.
                finish();
            } else {
                showErrorMessage(json.optString("message", getString(R.string.error)));
            }
        } catch (JSONException e) {
            showErrorMessage(getString(R.string.error));
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestId) {
        // Loading has to be hidden on both paths, as submit showed it before sending.
        hideLoading();
        showErrorMessage(error);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ihave_paid;
    }
}
