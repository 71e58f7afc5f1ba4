/*
 * Collects a new apartment's details in a form, checks them, and hands them to the next screen as
 * a parcel through the shared fragment action listener. Building the view fills the country
 * suggestions from a static list. It fills the city suggestions from a cached JSON string in
 * preferences, or from a server request whose reply is then cached for next time. Picks from
 * either suggestion list are remembered and later compared with the typed text during validation.
 * The chosen country also decides which base URL is saved before moving on.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.AddaDetails;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CreateAddaFragment extends ApartmentAddaFragment implements VolleyResponseListener {

    @BindView(R.id.et_aptname) EditText etAptName;
    @BindView(R.id.et_blocks) EditText etBlocks;
    @BindView(R.id.et_flats) EditText etFlats;
    @BindView(R.id.et_address) EditText etAddress;
    @BindView(R.id.et_pin) EditText etPIN;
    @BindView(R.id.sp_country) AutoCompleteTextView countryAutoComplete;
    @BindView(R.id.sp_cities) AutoCompleteTextView cityAutoComplete;

    private ArrayAdapter<String> citySpinnerAdapter;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private PreferenceHelper preferenceHelper;
    private ProgressDialog loadingCityProgressDialog;

    private AddaDetails adda;

    /**
     * Request id passed to sendRequest and matched in responseReceived; it is the only id this
     * fragment uses.
     */
    private final int CITIES = 0;
    private ArrayList<String> countries = new ArrayList<>();
    private ArrayList<String> cityList = new ArrayList<>();
    /**
     * Kept as the first entry of cityList, so loaded cities are always appended after this prompt.
     */
    private String citySelectPrompt = "Select City";
    /**
     * Last country picked from the suggestion list. It stays empty until a pick, so the country
     * check fails while countries are loaded.
     */
    private String selectedCountry = "";
    private String selectedCity = "";

    public CreateAddaFragment() {
    }


    @Override
    public void activityPerformedAction(Message msg) {
    }


    /**
     * Views are bound only in onCreateView, so a call made before that finds etAptName null and is
     * dropped without storing the name.
     */
    public void setAddaName(String name){
        if(etAptName!=null){
            etAptName.setText(name);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_adda2, container, false);
        ButterKnife.bind(this, view);

        setUpCountriesSpinner();

        // Reset to just the prompt so a recreated view does not keep cities from an earlier load;
        // getCities then appends to it.
        cityList.clear();
        cityList.add(citySelectPrompt);

        cityAutoComplete.setThreshold(1);
        // preferenceHelper and citySpinnerAdapter must both be set before getCities, because its
        // cached path reads preferences and notifies this adapter.
        preferenceHelper = PreferenceHelper.getInstance();
        citySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, cityList);
        cityAutoComplete.setAdapter(citySpinnerAdapter);

        getCities();

        cityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the exact suggestion text. isFormValid later requires the typed text to
                // still match it, ignoring case, so editing after a pick brings the error back for
                // India.
                selectedCity = String.valueOf(((TextView) view).getText());
            }
        });

        countryAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = String.valueOf(((TextView) view).getText());
            }
        });

        return view;
    }


    /**
     * Returns true and marks the field with the error and focus when its text is empty; a field
     * holding only spaces counts as filled.
     */
    private boolean isEditTextEmpty(EditText editText, String error){
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setError(error);
            editText.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Checks fields in screen order and stops at the first failure, so only one error shows at a
     * time. On success it also builds adda, which createADDA depends on; etBlocks is copied but
     * never checked.
     */
    private boolean isFormValid()
    {
        if(isEditTextEmpty(etAptName, "Please Enter Apartment Name")){
            return false;
        }else{
            etAptName.setError(null);
        }

        if(isEditTextEmpty(etAddress, "Please Enter Address")){
            return  false;
        }else{
            etAddress.setError(null);
        }


        // The country must match a picked suggestion, ignoring case, but this check is skipped
        // entirely when the countries list is empty.
        if(TextUtils.isEmpty(countryAutoComplete.getText()) || !selectedCountry.equalsIgnoreCase(countryAutoComplete.getText().toString())) {
            if (countries.size() > 0) {
                countryAutoComplete.requestFocus();
                countryAutoComplete.setError("Please Enter Country");
                return false;
            }
        }

        // For India the city must match a pick from the loaded list; for any other country, any
        // non-empty text is accepted.
        if(selectedCountry.equalsIgnoreCase("India")){
            if(TextUtils.isEmpty(cityAutoComplete.getText()) || !selectedCity.equalsIgnoreCase(cityAutoComplete.getText().toString())){
                cityAutoComplete.requestFocus();
                cityAutoComplete.setError("Please Enter Valid City");
                return false;
            }
        }else{
            if(TextUtils.isEmpty(cityAutoComplete.getText())){
                cityAutoComplete.requestFocus();
                cityAutoComplete.setError("Please Enter City");
                return false;
            }

        }

        if(isEditTextEmpty(etPIN, "Please Enter Pincode")){
            return false;
        }else{
            String pin  = etPIN.getText().toString();
            // Length bounds are inclusive: "560" (3 characters) and "123456789" (9) pass, while
            // "56" and a 10-character value fail.
            if(pin.length() < 3 || pin.length() > 9){
                etPIN.setError("Please Enter Valid Pincode");
                return false;
            }
        }

        if((isEditTextEmpty(etFlats, "Please Enter Total Flats"))){
            return false;
        }

            // Reached only after every check passes; each successful call replaces any earlier
            // adda with a new object.
            adda = new AddaDetails();
            adda.setAddaName(etAptName.getText().toString());
            adda.setAddress1(etAddress.getText().toString());
            adda.setCountry(countryAutoComplete.getText().toString());
            adda.setCity(cityAutoComplete.getText().toString());
            adda.setFlats(etFlats.getText().toString());
            adda.setBlockNames(etBlocks.getText().toString());
            adda.setPincode(etPIN.getText().toString());


        return true;
    }

    /**
     * Bound to the create button. The base URL is saved before the listener is called, so the next
     * screen reads the backend chosen here. Spaces are stripped first, so "In dia" also selects
     * the India backend.
     */
    @OnClick(R.id.btnCreateAdda)
    void createADDA()
    {
        boolean isValid = isFormValid();
        if(isValid){
            Bundle bundle = new Bundle();
            bundle.putParcelable("adda_details", adda);

            // India and other countries are served by different backends
            if(adda.getCountry().replaceAll(" ","").equalsIgnoreCase("India")){
                preferenceHelper.saveString("base_url", "https://in.housing.example");
            }else{
                preferenceHelper.saveString("base_url","https://global.housing.example");
            }

            // Action code 1 asks the host to show the personal details fragment with the adda
            // bundle; without a listener the click only saves the base URL.
            if(fragmentActionListner!=null){
                fragmentActionListner.fragmentPerformedAction(
                        1,
                        bundle,
                        getActivity(),
                        new FragmentJoinAddaPersonalDetails()
                );
            }


        }
    }

    /**
     * Action code 20 is sent with no bundle and no fragment, so its meaning is left to the
     * listener.
     */
    @OnClick(R.id.tvActionJoin)
    void joinADDA(){
        if(fragmentActionListner!=null){
            fragmentActionListner.fragmentPerformedAction(
                    20,
                    null,
                    getActivity(),
                    null
            );
        }
    }


    private void setUpCountriesSpinner(){
        // addAll runs on every onCreateView. The list is cleared first so that a recreated view on
        // the same instance does not append the countries a second time.
        countries.clear();
        countries.addAll(Utilities.getCountries());
        countryAutoComplete.setThreshold(1);
        countrySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, countries);
        countryAutoComplete.setAdapter(countrySpinnerAdapter);
    }



    /**
     * A cached string under this key skips the network. Only on a cache miss is the progress
     * dialog shown and a request sent, whose reply reaches handleCities through responseReceived.
     */
    private void getCities(){
        final String key = "cities_with_adda";
        if(preferenceHelper.getString(key, null)!=null){
            setCitySpinnerData();
        }else{


            loadingCityProgressDialog = new ProgressDialog(getActivity());
            loadingCityProgressDialog.setMessage("Loading...");
            loadingCityProgressDialog.show();


            JSONObject info = new JSONObject();
            try {
                info.putOpt("case", "cities");
                // Asks the server for the full city list by sending an empty search term.
                info.putOpt("term", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendRequest(info, UrlHelper.getInstance().createJoin, CITIES);
        }
    }

    /**
     * Appends every "city" value after the prompt entry. For a cached
     * [{"city":"Pune"},{"city":"Delhi"}], cityList becomes Select City, Pune, Delhi. A parse error
     * is logged and leaves whatever entries were added before it.
     */
    private void setCitySpinnerData(){
        final String key = "cities_with_adda";
        String citiesJson = preferenceHelper.getString(key);
        try {
            JSONArray cities = new JSONArray(citiesJson);
            int count = cities.length();

            for (int i = 0; i < count; i++) {
                JSONObject city = cities.getJSONObject(i);
                cityList.add(city.getString("city"));
            }

            citySpinnerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    /**
     * Expects the reply under data.cities. The raw array is cached first so later views load it
     * without a request, then shown; missing keys throw back into responseReceived.
     */
    private void handleCities(JSONObject response) throws Exception {
        final String key = "cities_with_adda";
        JSONObject data = response.getJSONObject("data");
        JSONArray cities = data.getJSONArray("cities");
        preferenceHelper.saveString(key, cities.toString());
        setCitySpinnerData();
    }


    /**
     * Sends info as one serialized JSON string under the form key "info". This fragment is passed
     * as the listener, and requestId comes back to pick the handler.
     */
    private void sendRequest(JSONObject info, String serverUrl, int requestId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("info", info.toString());
        new VolleyRequest(params, serverUrl,getActivity(), requestId, false, this);
    }


    @Override
    public void responseReceived(String response, int requestId) {
        try {
            JSONObject resp = new JSONObject(response);
            switch (requestId){
                case CITIES: {
                    // The dialog is set here because a CITIES request is only sent after getCities
                    // creates it.
                    if (loadingCityProgressDialog.isShowing()) {
                        loadingCityProgressDialog.dismiss();
                    }
                    handleCities(resp);
                }
                break;
            }
        } catch (Exception x) {
            // Any parse or handling failure is logged and the city dialog closed, so the screen is
            // not left blocked.
            Timber.e(x);
            if (requestId == CITIES && loadingCityProgressDialog != null) {
                loadingCityProgressDialog.dismiss();
            }
        }
    }

    /**
     * Any request failure shows the no-network snackbar and closes the city dialog if one was
     * created; exceptions raised while doing so are only logged.
     */
    @Override
    public void errorReceived(VolleyError error, int requestId) {
        try {
            ViewUtils.showErrorSnackbar(
                    getView(),
                    "No network",
                    getActivity()
            );
            if(loadingCityProgressDialog!=null){
                loadingCityProgressDialog.dismiss();
            }
        } catch (Exception x) {
            Timber.e(x);
        }
    }
}
