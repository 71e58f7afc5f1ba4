/*
 * A screen where the user files a helpdesk ticket. When the fragment is created it loads flats and
 * categories from the server, and it loads sub categories each time a category is picked. Every
 * server reply comes back through responseReceived, which routes it by request code to a handler.
 * That handler fills the shared backing list and refreshes the spinner adapter that wraps it.
 * Picked images are held in images, and the attachment button hides at six. A ticket without
 * images is posted directly and confirmed in a dialog, while one with images goes to an upload
 * service and the screen closes at once.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.HelpdeskImageAdapter;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.HelpDeskCategories;
import com.bralenia.adda.pojo.HelpDeskFlats;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Receives Volley replies and failures for every request it starts, and image removal calls from
 * the image strip adapter.
 */
public class CreateHelpDeskTicket extends ApartmentAddaFragment implements VolleyResponseListener,
		HelpdeskImageAdapter.AdapterInteractionListner {

	private static final int PICK_FILE_CODE = 0;
	/**
	 * Request codes are passed to VolleyRequest and handed back to responseReceived and
	 * errorReceived, which use them to tell the replies apart.
	 */
	private static final int POST_TICKET = 1;
	private static final int GET_CATEGORIES = 2;
	private static final int GET_FLATS = 3;
	private static final int GET_SUB_CATEGORIES = 4;
	@BindView(R.id.ibAttachment)
	LinearLayout llAtachment;
	@BindView(R.id.image_rv)
	RecyclerView image_rv;
	@BindView(R.id.spCategory)
	Spinner spCategory;
	@BindView(R.id.spSubCategory)
	Spinner spSubCategory;
	@BindView(R.id.spFlat)
	Spinner spFlat;
	@BindView(R.id.rdgType)
	RadioGroup rdgType;
	@BindView(R.id.rbPersonal)
	RadioButton rbPersonal;
	@BindView(R.id.rbCommunity)
	RadioButton rbCommunity;
	@BindView(R.id.etIssue)
	EditText etIssue;
	@BindView(R.id.cbUrgent)
	CheckBox cbUrgent;
	@BindView(R.id.vwHorizontalBelowFlat)
	View vwHorizontalBelowFlat;
	@BindView(R.id.rlSpFlat)
	RelativeLayout rlSpFlat;
	@BindView(R.id.unit_label_tv)
	TextView unitLabelTv;
	@BindView(R.id.sub_category_empty_view)
	TextView subCategoryEmptyView;

	/**
	 * These are the positions selected in the three spinners. ArrayAdapter uses the position as
	 * the item id, so each value indexes straight into categories, subCategories or flats. In the
	 * first two, 0 means the placeholder row.
	 */
	private int currentCategoryPosition = 0, currentSubCategoryPosition = 0, flatNoInt = 0;
	private ProgressDialog dialog;
	private ArrayAdapter<HelpDeskCategories> categoryAdapter;
	private ArrayAdapter<HelpDeskCategories> subCategoryAdapter;
	private ArrayAdapter<HelpDeskFlats> flat;

	private ArrayList<HelpDeskCategories> categories = new ArrayList<>();
	private ArrayList<HelpDeskCategories> subCategories = new ArrayList<>();

	private ArrayList<HelpDeskFlats> flats = new ArrayList<>();

	/**
	 * Images picked for the ticket. The attachment button hides once six or more are held.
	 */
	private ArrayList<GalleryImage> images = new ArrayList<>();
	private HelpdeskImageAdapter helpDeskImageAdapter;
	private Gson gson;

	public static CreateHelpDeskTicket newInstance(String param1, String param2) {
		CreateHelpDeskTicket fragment = new CreateHelpDeskTicket();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both loads start before the view exists. Their replies fill the lists and refresh the
		// adapters built in onCreateView.
		getFlats();
		getCategories();
		helpDeskImageAdapter = new HelpdeskImageAdapter(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// ImageManager turns the picker result into GalleryImage items, which are appended so
			// earlier picks stay.
			images.addAll(ImageManager.getImages(data, getActivity()));
			if (images.size() >= 6) {
				llAtachment.setVisibility(View.GONE);
			} else {
				llAtachment.setVisibility(View.VISIBLE);
			}
			showImages();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Timber.d("On saved instance");
		// The image list and the typed issue text are stored under the keys images and message.
		outState.putSerializable("images", images);
		outState.putString("message", etIssue.getText().toString());
	}

	private void showImages() {
		image_rv.setVisibility(View.VISIBLE);
		// The adapter and horizontal layout are attached only when the first image is non-null.
		// The RecyclerView is made visible either way.
		if (images != null && images.size() > 0 && images.get(0) != null) {
			LinearLayoutManager layoutManager
					= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
			image_rv.setLayoutManager(layoutManager);
			image_rv.setAdapter(helpDeskImageAdapter);
			helpDeskImageAdapter.updateImages(images);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_create_help_desk_ticket, container, false);
		ButterKnife.bind(this, view);
		gson = new Gson();

		final PreferenceHelper pref = PreferenceHelper.getInstance();

		rbPersonal.setChecked(true);

		categoryAdapter = new ArrayAdapter<HelpDeskCategories>(getActivity(), android.R.layout.simple_spinner_item, categories);
		categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(categoryAdapter);

		spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This is the index into categories. For example, picking the third row sets 2 and
				// loads the sub categories of categories.get(2). Picking the placeholder at 0
				// still asks for sub categories of id "0".
				currentCategoryPosition = (int) parent.getItemIdAtPosition(position);
				getSubCategories(categories.get(currentCategoryPosition).getCategoryId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		subCategoryAdapter = new ArrayAdapter<HelpDeskCategories>(getActivity(), android.R.layout.simple_spinner_item, subCategories);
		subCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSubCategory.setAdapter(subCategoryAdapter);

		spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentSubCategoryPosition = (int) parent.getItemIdAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		boolean isAdmin = pref.getInt("is_admin") == 1;

		flat = new ArrayAdapter<HelpDeskFlats>(getActivity(), android.R.layout.simple_spinner_item, flats);
		flat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spFlat.setAdapter(flat);

		spFlat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				flatNoInt = (int) parent.getItemIdAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		unitLabelTv.setText(LabelsHelper.getUnitNoLabel());

		// Admins (is_admin stored as 1) see the flat picker at first. Once flats load,
		// handleGetFlats decides visibility by flat count alone.
		rlSpFlat.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		spFlat.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		vwHorizontalBelowFlat.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

		rdgType.requestFocus();

		return view;
	}

	@OnClick(R.id.ibAttachment)
	protected void onAttachmentClicked() {
		// With four images held, for example, the chooser is opened for 6 - 4 = 2 more.
		if (images.size() < 6) {
			new ImageChooserDialog(this, 6 - images.size());
		} else {
			View parentLayout = getView();
			ViewUtils.showErrorSnackbar(parentLayout, "You can select only six attachments");
		}
	}

	private void postTicketToServer() {
		if (validate()) {
			ArrayList<String> imageUrls = new ArrayList<>();
			JSONObject jsonObject = new JSONObject();
			// Community checked sends type 1, otherwise 0. Personal is checked by default in
			// onCreateView.
			boolean type = rbCommunity.isChecked();
			try {
				jsonObject.put("case", "createTicket");
				jsonObject.put("category", categories.get(currentCategoryPosition).getCategoryId());
				// The sub category's name, not its id, is sent. An empty string is sent when the
				// chosen category has no sub categories.
				jsonObject.put("subCategory", subCategories.isEmpty() ? "" : subCategories.get(currentSubCategoryPosition).getCategoryName());
				// No flat is sent while the flats request has not filled the list, or when it
				// brought none.
				if (!flats.isEmpty())
					jsonObject.put("flat", flats.get(flatNoInt).getFlatId());
				jsonObject.put("type", type ? 1 : 0);
				jsonObject.put("issue", etIssue.getText().toString());
				jsonObject.put("urgent", cbUrgent.isChecked());
				jsonObject.put("fileIds", imageUrls);
			} catch (Exception e) {
				Timber.e(e);
			}
			// Names and values pair by index, so the JSON built above sits at position 0 in both
			// arrays, matching json_data_position.
			String[] requestFormParams = new String[]{"info", "type"};
			String[] requestFormParamValues = new String[]{jsonObject.toString(), "create"};

			HashMap<String, String> params = new HashMap<>();
			params.put("info", jsonObject.toString());
			// Without images the ticket goes straight through Volley. The progress dialog is
			// closed in responseReceived or errorReceived, and the reply is read by
			// handlePostTicket.
			if (images.size() == 0) {
				dialog = new ProgressDialog(getActivity());
				dialog.setMessage("Creating your Ticket");
				dialog.setCancelable(false);
				dialog.show();

				new VolleyRequest(params, UrlHelper.getInstance().postHelpdesk, getActivity(), POST_TICKET,
						true, this);
				FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_helpdesk_ticket_created");
			} else {
				// With images, the form and picked images go to ImageUploadIntentService. The
				// activity reports RESULT_OK and closes without waiting, so no server reply for
				// this post reaches the fragment.
				Intent testIntent = new Intent(getActivity(), ImageUploadIntentService.class);
				testIntent.putExtra("form_parameters", requestFormParams);
				testIntent.putExtra("form_paramerter_values", requestFormParamValues);
				testIntent.putExtra("json_data_position", 0);
				testIntent.putExtra("file_uris", images);
				testIntent.putExtra("url", UrlHelper.getInstance().postHelpdesk);
				testIntent.putExtra("file_type", "");
				testIntent.putExtra("file_page", "helpdesk");
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().startService(testIntent);
				Utilities.showPostToast(getActivity());
				getActivity().finish();
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_new_software_help_ticket, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only the post action is handled here. The superclass still receives every item.
		if (id == R.id.action_post_help_desk) {
			postTicketToServer();
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean validate() {
		// Index 0 is the placeholder row inserted by handleGetCategories and
		// handleGetSubCategories, so it counts as no choice.
		if (currentCategoryPosition == 0) {
			showErrorMessage("Please select helpdesk category");
			return false;
		}
		// The sub category check runs only when the chosen category has sub categories. Otherwise
		// the list is empty and carries no placeholder.
		if (!subCategories.isEmpty()) {
			if (currentSubCategoryPosition == 0) {
				showErrorMessage("Please select sub category");
				return false;
			}
		}
		// Whitespace-only text is rejected too, and the error is shown on the field itself rather
		// than as a message.
		if (etIssue.getText().toString().trim().length() == 0) {
			etIssue.setError(getString(R.string.please_enter_comment));
			etIssue.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The reply is routed to handleGetFlats under GET_FLATS.
	 */
	private void getFlats() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("case", "helpdesk.lodge-ticket");
		} catch (Exception e) {
			Timber.e(e);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("info", jsonObject.toString());

		new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(),
				GET_FLATS, true, this);
	}

	private void getCategories() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("case", "helpdesk.landing");
		} catch (Exception e) {
			Timber.e(e);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("info", jsonObject.toString());

		new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), GET_CATEGORIES,
				true, this);
	}

	/**
	 * This runs on every category selection, including the placeholder. Each reply replaces the
	 * whole sub category list.
	 */
	private void getSubCategories(String categoryId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("case", "helpdesk.subCategories");
			jsonObject.put("categoryId", categoryId);
		} catch (Exception e) {
			Timber.e(e);
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("info", jsonObject.toString());

		new VolleyRequest(params, UrlHelper.getInstance().indexLoad, getActivity(), GET_SUB_CATEGORIES,
				true, this);
	}

	private void handlePostTicket(JSONObject jsonObject) throws Exception {
		String message = jsonObject.getString("message");
		// A missing status throws and skips the dialog. Any status but "success" shows the server
		// message as an error and keeps the form open.
		if (!jsonObject.getString("status").equals("success")) {
			showErrorMessage(message);
			return;
		}
		// On success the dialog's listener sets RESULT_OK and closes the activity, but only if the
		// fragment is still attached.
		new ADDADialog(getActivity())
				.setHeader("New Ticket")
				.setBodyText(message)
				.setPositive(R.string.ok)
				.setListener((dialog1, which) -> {
					if (getActivity() != null) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				})
				.build().show();
	}

	private void handleGetFlats(JSONObject jsonObject) throws Exception {
		// A missing data or flats key throws here, and responseReceived logs the exception.
		jsonObject = jsonObject.getJSONObject("data");
		JSONArray jsonArray = jsonObject.getJSONArray("flats");
		for (int i = 0; i < jsonArray.length(); i++) {
			HelpDeskFlats helpDeskFlat = gson.fromJson(jsonArray.getJSONObject(i).toString(), HelpDeskFlats.class);
			flats.add(helpDeskFlat);
		}
		flat.notifyDataSetChanged();
		// The user's current flat is preselected. If several match, the last one wins. If none
		// match, the spinner stays on its first flat.
		for (int i = 0; i < flats.size(); i++) {
			if (flats.get(i).getFlatId().equals(UserDataHelper.getCurrentFlatId())) {
				spFlat.setSelection(i);
			}
		}
		// With a single flat there is nothing to choose, so the picker is hidden. For example, one
		// flat hides it and three show it.
		rlSpFlat.setVisibility(flats.size() > 1 ? View.VISIBLE : View.GONE);
		spFlat.setVisibility(flats.size() > 1 ? View.VISIBLE : View.GONE);
		vwHorizontalBelowFlat.setVisibility(flats.size() > 1 ? View.VISIBLE : View.GONE);

	}

	private void handleGetCategories(JSONObject jsonObject) throws Exception {
		// The list is rebuilt in place because categoryAdapter wraps this same ArrayList instance.
		categories.clear();

		HelpDeskCategories categoryDefault = new HelpDeskCategories();
		categoryDefault.setCategoryId("0");
		categoryDefault.setCategoryName("Select Category");
		categories.add(categoryDefault);

		jsonObject = jsonObject.getJSONObject("data");
		JSONArray jsonArray = jsonObject.getJSONArray("helpdesk_categories");
		for (int i = 0; i < jsonArray.length(); i++) {
			HelpDeskCategories helpDeskCategories = gson.fromJson(jsonArray.getJSONObject(i).toString(), HelpDeskCategories.class);
			categories.add(helpDeskCategories);
		}
		categoryAdapter.notifyDataSetChanged();
	}

	private void handleGetSubCategories(JSONObject jsonObject) throws Exception {
		// The list is cleared in place for the same reason: subCategoryAdapter wraps this
		// instance.
		subCategories.clear();
		jsonObject = jsonObject.getJSONObject("data");
		JSONArray jsonArray = jsonObject.getJSONArray("subCategories");
		for (int i = 0; i < jsonArray.length(); i++) {
			HelpDeskCategories helpDeskCategories = gson.fromJson(jsonArray.getJSONObject(i).toString(), HelpDeskCategories.class);
			subCategories.add(helpDeskCategories);
		}

		// The placeholder is added only when real sub categories exist. That keeps an empty list
		// empty, so validate skips the sub category check.
		if (!subCategories.isEmpty()) {
			HelpDeskCategories categoryDefault = new HelpDeskCategories();
			categoryDefault.setCategoryId("0");
			categoryDefault.setCategoryName("Select Subcategory");
			subCategories.add(0, categoryDefault);
		}
		subCategoryAdapter.notifyDataSetChanged();
		// An empty list hides the spinner and shows the empty-state text instead.
		spSubCategory.setVisibility(subCategories.isEmpty() ? View.GONE : View.VISIBLE);
		subCategoryEmptyView.setVisibility(subCategories.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void responseReceived(String response, int requestType) {
		// The dialog is dismissed on any reply because it is only ever created for posting.
		// isAdded guards against a detached fragment.
		if (isAdded() && dialog != null) {
			dialog.dismiss();
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			switch (requestType) {
				case POST_TICKET:
					handlePostTicket(jsonObject);
					break;
				case GET_CATEGORIES:
					handleGetCategories(jsonObject);
					break;
				case GET_SUB_CATEGORIES:
					handleGetSubCategories(jsonObject);
					break;
				case GET_FLATS:
					handleGetFlats(jsonObject);
					break;
			}
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	@Override
	public void errorReceived(VolleyError error, int requestType) {
		// Only a failed post is reported to the user. Failed loads of flats or categories leave
		// the spinners as they are.
		if (requestType == POST_TICKET && isAdded() && dialog != null) {
			dialog.dismiss();
			showErrorMessage("Could not create your ticket, please try again");
		}
	}

	@Override
	public void removeImageFromList(int position) {
		// Dropping back below six makes the attachment button visible again.
		images.remove(position);
		helpDeskImageAdapter.notifyDataSetChanged();
		if (images.size() >= 6) {
			llAtachment.setVisibility(View.GONE);
		} else {
			llAtachment.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void activityPerformedAction(Message message) {

	}
}
