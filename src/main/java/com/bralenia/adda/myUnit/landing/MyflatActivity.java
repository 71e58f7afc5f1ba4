/*
 * Hosts the unit screen and offers static helpers that post unit requests. Each helper builds a
 * JSON object with the flat id and a case string. It serializes that object under the "info" form
 * key and passes it, with the caller's listener and request code, to a VolleyRequest aimed at the
 * indexLoad URL. onCreate inflates the layout, binds the toolbar, logs a page-load event and
 * chooses the title. Back presses go first to the overview fragment in the flCreateNew container.
 */
package com.bralenia.adda.myUnit.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.dashboard.model.DashboardItemModel;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.staticmembers.ActionType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MyflatActivity extends ApartmentAddaActivity implements OnFragmentActionListener {

	/**
	 * Filled by ButterKnife.bind in onCreate, so it is null before that call runs.
	 */
	@BindView(R.id.adda_toolbar)
	protected Toolbar toolbar;


	public MyflatActivity() {
	}

	public static void getMyFlatDetails(VolleyResponseListener volleyResponseListener, String flatId, Context context, int requestCode) {
		// The three request helpers differ only in the case string. If a put throws, the error is
		// logged and the request is still sent with whatever keys were already set.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flat_id", flatId);
			jsonObject.put("case", "myflat.landing");
		} catch (JSONException e) {
			Timber.e(e);
		}

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("info", jsonObject.toString());
		// The new VolleyRequest is not stored here. The listener and requestCode are passed
		// through unchanged.
		new VolleyRequest(requestData, UrlHelper.getInstance().indexLoad, context, requestCode, true, volleyResponseListener);

	}

	public static void getMyFlatOverviewData(VolleyResponseListener volleyResponseListener, int requestCode, String flatId, Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flat_id", flatId);
			jsonObject.put("case", "myflat.overview_ver4");
		} catch (JSONException e) {
			Timber.e(e);
		}

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("info", jsonObject.toString());
		new VolleyRequest(requestData, UrlHelper.getInstance().indexLoad, context, requestCode, true, volleyResponseListener);
	}

	public static void getMyFlatFullAccountStatementData(VolleyResponseListener volleyResponseListener, int requestCode, String flatId, Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("flat_id", flatId);
			jsonObject.put("case", "myflat.fullStatement");
		} catch (JSONException e) {
			Timber.e(e);
		}

		HashMap<String, String> requestData = new HashMap<>();
		requestData.put("info", jsonObject.toString());
		new VolleyRequest(requestData, UrlHelper.getInstance().indexLoad, context, requestCode, true, volleyResponseListener);

	}

	public static void start(Context context) {
		Intent starter = new Intent(context, MyflatActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onBackPressed() {
		// The cast assumes the container holds a MyFlatOverviewFragment. Default back handling
		// runs only when that fragment is present and its own onBackPressed returns false.
		MyFlatOverviewFragment fragment = (MyFlatOverviewFragment) getSupportFragmentManager().findFragmentById(R.id.flCreateNew);
		if (fragment != null && !fragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void fragmentPerformedAction(int actionPerformed, Bundle bundle, Context context, ApartmentAddaFragment fragment) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myflat);
		// Binding has to follow setContentView so the toolbar view exists, and setSupportActionBar
		// below needs the bound toolbar.
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		// The unit label is the fallback title, and the dashboard loop below may replace it.
		setTitle(LabelsHelper.getUnitLabel());
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
			actionbar.setDisplayHomeAsUpEnabled(true);
		}

		FirebaseAnalyticsHelper.getInstance().sendAnalytics("my_unit_page_load");

		try {
			// Reads the dashboard items cached in preferences. A malformed string throws
			// JSONException, which is logged, and the fallback title stays.
			JSONArray jsonArray = new JSONArray(PreferenceHelper.getInstance().getString("com.bralenia.adda.dashboard_items"));
			Gson gson = new Gson();
			Type listType = new TypeToken<List<DashboardItemModel>>() {
			}.getType();
			List<DashboardItemModel> dashboardItemModels = gson.fromJson(jsonArray.toString(), listType);
			// Each item whose action is my_unit sets the title, so when two items match, the later
			// category wins; when none match, the label stays.
			for (DashboardItemModel currentItem : dashboardItemModels) {
				if (currentItem.getAction() == ActionType.my_unit) {
					setTitle(currentItem.getCategory());
				}
			}
		} catch (JSONException e) {
			Timber.e(e);
		}
	}
}
