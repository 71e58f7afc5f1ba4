/*
 * Lets a user write a software help ticket by picking a category, entering an issue description,
 * optionally attaching one image, and posting it. onCreate prepares the attachment adapter and
 * reads any prefilled text, onCreateView wires the spinner, text field and attachment button, and
 * the menu action calls postTicket. With no attachment the ticket goes out as a form request, and
 * its reply comes back through responseReceived, which shows a confirmation dialog. With an
 * attachment the work is handed to ImageUploadIntentService and the screen closes at once. The
 * images list is shared by the picker result, the attachment display and the upload.
 */
package com.bralenia.adda.apartmentaddafragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageManager;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.dialog.ADDADialog;
import com.bralenia.adda.helpers.ImageChooserDialog;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.listadapters.ImageAdapter;
import com.bralenia.adda.pojo.GalleryImage;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.tasks.ImageUploadIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class CreateSoftwareHelpTicketFragment extends ApartmentAddaFragment implements VolleyResponseListener{
	/**
	 * Request code passed to VolleyRequest and matched again in responseReceived to route the
	 * reply to handleCreateTicketResponse.
	 */
	private static final int CREATE_TICKET = 1;
	@BindView(R.id.etIssue)
	EditText etMessage;
	@BindView(R.id.ibAttachment)
	ImageView ibAttachment;
	@BindView(R.id.listDocs)
	ApartmentAddaViewPager listDocs;
	@BindView(R.id.spCategory)
	Spinner spCategory;
	private static final String BUNDLE_CONTENT = "content";
	/**
	 * Images returned by the picker in onActivityResult; whether it is empty decides which upload
	 * path postTicket takes.
	 */
	private ArrayList<GalleryImage> images = new ArrayList<>();
	/**
	 * Display items rebuilt from images by showImages. The same list instance is handed to
	 * docsAdapter, so it must be changed in place and not replaced.
	 */
	private ArrayList<ImageInformation> docsToDisplay;
	private ImageAdapter docsAdapter;
	/**
	 * Created on the first showLoader call and reused after that.
	 */
	private ProgressDialog dialog;
	/**
	 * Prefilled description from the arguments; it stays null when the fragment has no arguments.
	 */
	private String bodyContent;


	/**
	 * Stores the prefilled text in the arguments so it survives fragment recreation; onCreate
	 * reads it back under the same key.
	 */
	public static CreateSoftwareHelpTicketFragment newInstance(String content) {
		CreateSoftwareHelpTicketFragment fragment = new CreateSoftwareHelpTicketFragment();
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_CONTENT, content);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		docsToDisplay = new ArrayList<>();
		// Built here, before any view exists, so the attachment click and showImages can rely on
		// it; its item count is what limits attachments to one.
		docsAdapter = new ImageAdapter(this, docsToDisplay);
		docsAdapter.setRemoveButtonEnabled(true);
		if (savedInstanceState != null && savedInstanceState.getSerializable("images") != null) {
			images = (ArrayList<GalleryImage>) savedInstanceState.getSerializable("images");
		}
		if (getArguments() != null) {
			bodyContent = getArguments().getString(BUNDLE_CONTENT, "");
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_new_software_help_ticket, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the post action is handled here, and the call to super still runs for every item,
		// including this one.
		if (item.getItemId() == R.id.action_post_help_desk) {
			postTicket();
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Does nothing unless validate passes, then builds the ticket JSON and sends it either
	 * directly or through the upload service.
	 */
	private void postTicket() {
		if (validate()) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("case", "createTicket");
				// The category is the label string currently shown in the spinner; the issue text
				// is sent untrimmed.
				jsonObject.put("category", spCategory.getSelectedItem());
				jsonObject.put("issue", etMessage.getText().toString());
				jsonObject.put("fileIds", new ArrayList<>());
			} catch (JSONException e) {
				Timber.e(e);
			}


			if (docsAdapter.getCount() < 1) {
				images.clear();
			}
			// No attachment: the JSON is posted as the single "info" form field, and the loader
			// stays up until responseReceived or errorReceived stops it.
			if (images.size() == 0) {
				Map<String, String> mParams = new HashMap<>();
				mParams.put("info", jsonObject.toString());
				new VolleyRequest(mParams, UrlHelper.getInstance().softwareHelp, getActivity(), CREATE_TICKET, true, this);
				showLoader("Posting your Ticket");
			} else {
				// Parallel arrays matched by index; json_data_position 0 marks the "info" entry as
				// the one holding the JSON payload.
				String[] form_paramerters = new String[]{"info", "type"};
				String[] form_paramerter_values = new String[]{jsonObject.toString(), "create"};
				Intent intent = new Intent(getActivity(), ImageUploadIntentService.class);
				intent.putExtra("form_parameters", form_paramerters);
				intent.putExtra("form_paramerter_values", form_paramerter_values);
				intent.putExtra("json_data_position", 0);
				intent.putExtra("file_uris", images);
				intent.putExtra("url", UrlHelper.getInstance().softwareHelp);
				intent.putExtra("file_type", "");
				intent.putExtra("file_page", "softwareHelp");
				getActivity().startService(intent);
				Utilities.showPostToast(getActivity());
				// The activity finishes right after the service starts, so no result of this
				// upload ever reaches this fragment.
				getActivity().finish();
			}
		}
	}

	private boolean validate() {
		// Text made only of whitespace counts as empty, because it is trimmed before the length
		// check.
		if (etMessage.getText().toString().trim().length() == 0) {
			etMessage.setError(getString(R.string.enter_description));
			etMessage.requestFocus();
			return false;
		}
		return true;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is treated as a picker result: the picked images are appended and the
		// whole display is rebuilt.
		if (resultCode == Activity.RESULT_OK) {
			images.addAll(ImageManager.getImages(data, getActivity()));
			showImages();
		}


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Timber.d("On saved instance");
		outState.putSerializable("images", images);
		outState.putString("message", etMessage.getText().toString());
	}

	/**
	 * Clears the display list, refills it with one item per image, then sets the adapter again so
	 * the pager reloads its pages.
	 */
	private void showImages() {
		listDocs.setVisibility(View.VISIBLE);
		docsToDisplay.clear();
		docsAdapter.notifyDataSetChanged();
		for (GalleryImage galleryImage : images) {
			ImageInformation imageInformation = new ImageInformation(galleryImage);
			docsToDisplay.add(imageInformation);
		}
		listDocs.setAdapter(docsAdapter);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflate the layout for this fragment

		View view = inflater.inflate(R.layout.fragment_create_software_help_ticket, container, false);
		ButterKnife.bind(this, view);
		setHasOptionsMenu(true);
		spCategory = (Spinner) view.findViewById(R.id.spCategory);
		etMessage = (EditText) view.findViewById(R.id.etIssue);
		ibAttachment = (ImageView) view.findViewById(R.id.ibAttachment);
		ibAttachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty adapter means nothing is attached, so stale images are cleared before
				// the chooser opens; the new pick then replaces the old one rather than adding to
				// it.
				if (docsAdapter.getCount() < 1) {
					images.clear();
					new ImageChooserDialog(CreateSoftwareHelpTicketFragment.this, 1);
				} else {
					Toast.makeText(getActivity(), "You can not attach more than one images", Toast.LENGTH_LONG).show();
				}
			}
		});
		etMessage.setText(bodyContent);
		etMessage.setSelection(0);
		// Fixed category labels; the chosen label itself is what postTicket sends as "category".
		List<String> list = new ArrayList<String>();
		list.add("Notification Issues");
		list.add("Enhancement Suggestion");
		list.add("Report Bug");
		list.add("Usage Query");
		list.add("Work Request");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spCategory.setAdapter(dataAdapter);
		// With no prefilled text, index 3 ("Usage Query") is preselected; prefilled text selects
		// index 0 ("Notification Issues").
		if (TextUtils.isEmpty(bodyContent)) {
			spCategory.setSelection(3);
		} else {
			spCategory.setSelection(0);
		}
		if (!images.isEmpty()) {
			showImages();
		}

		return view;
	}

	@Override
	public void activityPerformedAction(Message msg) {

	}

	/**
	 * A missing "message" key throws here; responseReceived catches and logs it, so no dialog
	 * appears. Pressing OK sets the shared new-ticket flag and closes the activity if it is still
	 * attached.
	 */
	private void handleCreateTicketResponse(JSONObject response) throws Exception {

		String msg = response.getString("message");
		new ADDADialog(getActivity()).setHeader("Ticket Lodged Successfully").setBodyText(msg)
				.setPositive(R.string.ok)
				.setListener(new ADDADialog.DialogListener() {
					@Override
					public void onButtonClicked(ADDADialog dialog, int button) {
						SoftwareHelpDataFragment.isNewTicketGenerated = true;
						if (getActivity() != null)
							getActivity().finish();
					}
				})
				.build().show();
	}


	/**
	 * The message is set only when the dialog is first created, so later calls keep showing the
	 * first message.
	 */
	private void showLoader(String message) {
		if (dialog == null) {
			dialog = new ProgressDialog(getActivity());
			dialog.setMessage(message);
			dialog.setCancelable(false);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog.show();
	}

	private void stopLoader() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void responseReceived(String result, int caseHit) {
		// The loader is stopped before parsing, so it also closes when the reply is not valid JSON
		// and the exception is only logged.
		stopLoader();
		try {
			JSONObject jsonResponse = new JSONObject(result);
			switch (caseHit) {
				case CREATE_TICKET:
					handleCreateTicketResponse(jsonResponse);
					break;

			}
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	@Override
	public void errorReceived(VolleyError error, int caseHit) {
		// A failed request only hides the loader; the user gets no message and the ticket can be
		// posted again.
		stopLoader();
	}
}
