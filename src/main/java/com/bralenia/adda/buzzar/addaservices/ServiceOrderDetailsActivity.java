/*
 * Shows one service order with its notes thread, and lets the resident either pay for it online or
 * post new notes. onCreate reads the order from the launching intent, shows it at the top of a
 * list, and asks the server for the order's category, vendor and notes, which are appended below
 * it. Pay Now hands off to ServiceDetailsFragment and waits for the reply in responseReceived. Any
 * activity result that comes back afterwards ends this screen with RESULT_OK.
 */
package com.bralenia.adda.buzzar.addaservices;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.VolleyError;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.buzzar.addaservices.models.ServiceOrder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

/**
 * Registers itself as the VolleyResponseListener for the payment call, so payment replies arrive
 * in responseReceived and errorReceived.
 */
public class ServiceOrderDetailsActivity extends ApartmentAddaActivity implements VolleyResponseListener {

    @BindView(R.id.recyclerViewCommon)
    RecyclerView generalRecyclerView;

    @BindView(R.id.btnPost)
    ImageView btnPost;

    @BindView(R.id.etAddNote)
    EditText etAddNote;

    @BindView(R.id.tvPayNow)
    TextView tvPaynow;

    @BindView(R.id.llAddNote)
    LinearLayout llAddNote;

    private ServiceOrder serviceOrder;
    /**
     * Request code passed with the payment call and checked in responseReceived to tell that reply
     * apart.
     */
    private static final int INITIATE_PAYMENT = 3;

    /**
     * Rows for the adapter: position 0 is always the ServiceOrder, and every later position is a
     * note JSON element, in the order received or posted.
     */
    private ArrayList<Object> list;
    private ServiceDetailsAdapter adapter;
    /**
     * Created only when Pay Now is tapped, so it is null until then.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_order_details);
        ButterKnife.bind(this);

        generalRecyclerView.setPadding(0, 0, 0, 5);

        setADDAActionBar("Order Details");
        generalRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Requires the "service_order" extra; without it the next line throws.
        serviceOrder = (ServiceOrder) getIntent().getSerializableExtra("service_order");

        // Exactly one of the two is made visible: the pay bar for an unpaid online order,
        // otherwise the note composer.
        if (serviceOrder.isPaymentPending()) {
            tvPaynow.setVisibility(View.VISIBLE);
            tvPaynow.setText("PAY Rs. " + serviceOrder.serviceReqCost);
        } else {
            llAddNote.setVisibility(View.VISIBLE);
        }

        // The request is keyed by the order id, and the reply supplies fields that the order
        // passed in the intent does not carry.
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("case", "services.single-request");
        jsonParam.addProperty("requestId", serviceOrder.serviceReqId);

        ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().indexLoad(jsonParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    JsonObject jsonObjectServiceDetails = jsonObject.getAsJsonObject("service_req_details");
                    JsonArray jsonArrayServiceDetailsArray = jsonObjectServiceDetails.getAsJsonArray("service_details");
                    // Only the first entry of service_details is read, for the category and vendor
                    // names.
                    JsonObject jsonObjectServiceDetailsSingle = jsonArrayServiceDetailsArray.get(0).getAsJsonObject();
                    JsonArray jsonArrayServiceNotesArray = jsonObjectServiceDetails.getAsJsonArray("service_notes");

                    // Writes into the same ServiceOrder object that sits at list position 0, so
                    // the header row shows the new names after the refresh below.
                    serviceOrder.serviceCategoryName = jsonObjectServiceDetailsSingle.get("service_category_name").getAsString();
                    serviceOrder.serviceVendorName = jsonObjectServiceDetailsSingle.get("service_vendor_name").getAsString();

                    for (int i = 0; i < jsonArrayServiceNotesArray.size(); i++) {
                        list.add(jsonArrayServiceNotesArray.get(i));
                    }

                    adapter.notifyDataSetChanged();

                }, throwable -> {

                });


        // The order goes in first, so notes from the server always follow it.
        list = new ArrayList<>();
        list.add(serviceOrder);

        adapter = new ServiceDetailsAdapter(list, this);

        generalRecyclerView.setAdapter(adapter);

    }

    @OnClick(R.id.tvPayNow)
    void initiatePayment () {
        // Dismissed in responseReceived once the payment reply arrives, or in errorReceived.
        progressDialog = ProgressDialog.show(this,"","Initiating your payment");

        ServiceDetailsFragment.initiatePayment(serviceOrder.serviceReqId,INITIATE_PAYMENT,this,this);

    }

    @OnTextChanged(R.id.etAddNote)
    public void enablePostButton() {
        // Runs on every text change; an empty field disables Post, while any other text, including
        // only spaces, enables it.
        boolean noText = etAddNote.getText().toString().equals("");
        btnPost.setEnabled(!noText);
    }

    @OnClick(R.id.btnPost)
    public void postNote() {

        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("case", "addNote");
        jsonParam.addProperty("requestId", serviceOrder.serviceReqId);
        jsonParam.addProperty("note", etAddNote.getText().toString());
        // fileIds is sent as the string "[]", not as a JSON array.
        jsonParam.addProperty("fileIds", "[]");

        ApartmentAddaApp.getInstance().getNetworkComponent().getBuzzarService().bookService(jsonParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> {
                    // Appends the note object from the server reply, so the new row shows what the
                    // server stored.
                    JsonObject jsonObject1 = jsonObject.getAsJsonObject("note");
                    list.add(jsonObject1);
                    // Refreshes the older note rows and then announces the new last row. Example:
                    // header plus 3 notes, then one more is added, so size is 5, rows 1 to 3 are
                    // refreshed, and row 4 is inserted.
                    adapter.notifyItemRangeChanged(1,list.size()-2);
                    adapter.notifyItemInserted(list.size()-1);
                    generalRecyclerView.smoothScrollToPosition(list.size()-1);

                }, throwable -> {
                    // The note is put back in the field, so it is not lost.
                    etAddNote.setText(jsonParam.get("note").getAsString());
                    DialogUtils.showOkDialog(this,"Oops!","Could not post your note. Please try again later!");
                });

        // The note text was already copied into jsonParam, so clearing the field here does not
        // change what is sent; a failed post puts it back.
        etAddNote.setText("");

    }

    @Override
    public void responseReceived(String response, int requestCode) {
        // Only the payment reply is handled; other request codes are ignored.
        if(requestCode == INITIATE_PAYMENT) {
            try {
                // The dialog is closed before the response is passed to
                // ServiceDetailsFragment.managePaymentResponse.
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ServiceDetailsFragment.managePaymentResponse(response,null,this);
            }catch (Exception e) {

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code: the caller always sees RESULT_OK, and this screen
        // closes.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void errorReceived(VolleyError error, int requestCode) {
        // Shows the same message whatever the request code.
        progressDialog.dismiss();
        DialogUtils.showOkDialog(this,"Oops!","Could not start your payment. Please try again later!");
    }
}
