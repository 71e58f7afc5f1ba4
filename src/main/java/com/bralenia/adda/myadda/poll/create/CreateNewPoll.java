/*
 * Builds the create-poll form and submits it. onCreateView inflates the layout, sets a default
 * expiry fifteen days ahead and adds four option fields. It fills the access spinner with fixed
 * audiences chosen by the user's owner and admin flags, and starts a request for the user's groups
 * whose reply appends more audiences. When the arguments carry group_id, the poll is bound to that
 * group and the spinner is hidden. The post menu item runs saveNewPoll, which validates the form,
 * gathers the non-empty options and sends them. responseReceived routes each reply by its request
 * code, and a successful save shows the server's message before the activity finishes.
 */
package com.bralenia.adda.myadda.poll.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.bralenia.adda.Interfaces.OnDateSelected;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.data.RepositoryFactory;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.myadda.pojos.ForumPostFilters;
import com.bralenia.adda.pojo.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateNewPoll extends ApartmentAddaFragment implements VolleyResponseListener {
  /**
   * Request codes passed to VolleyRequest and handed back as requestType in responseReceived and
   * errorReceived, so the groups fetch can be told apart from the poll save.
   */
  private final int FETCH_GROUPS = 1;
  private final int SAVE_NEW_POLL = 2;
  private Button btPostPoll;
  private EditText etPollQuestion;
  private EditText etSelectedPollExpDate;
  private EditText etPollTopic;
  private ProgressDialog dialog;
  /**
   * Audience sent as the filter parameter. In group mode it is the group id from the arguments;
   * otherwise it is read from the spinner's selected filter id at save time.
   */
  private long toConversation;
  /**
   * One EditText per option, in display order; each field's index is also its view id and sets the
   * number in its hint.
   */
  private ArrayList<EditText> pollOptionsArrayList;
  /**
   * Chosen expiry; it starts fifteen days from now and is replaced whenever the date picker
   * returns a date.
   */
  private DateTime dateTime;
  private Spinner spPollAccess;
  private LinearLayout linearLayout;
  private PostFilterAdapter filterAdapter;
  /**
   * Shared by reference with filterAdapter, so entries added here show in the spinner once
   * notifyDataSetChanged is called.
   */
  private ArrayList<ForumPostFilters> forumPostFilters = new ArrayList<>();
  private TextView tvAddMore;
  private CheckBox cbMultiple;
  private CheckBox cbAnonymous;
  private CheckBox cbPerFlat;

  /**
   * True only when the arguments hold group_id; then toConversation stays fixed and the spinner
   * selection is ignored.
   */
  private boolean isGroup = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_new_poll_post, container, false);
    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
    etSelectedPollExpDate = (EditText) v.findViewById(R.id.etSelectedPollExpDate);
    etPollTopic = (EditText) v.findViewById(R.id.etPollTopic);
    etPollQuestion = (EditText) v.findViewById(R.id.etPollQuestion);
    linearLayout = (LinearLayout) v.findViewById(R.id.llAddPollOptions);
    pollOptionsArrayList = new ArrayList<>();
    Bundle bundle = getArguments();
    // Default expiry: adding 15 to DAY_OF_MONTH rolls into the next month when needed, so opening
    // the form on the 20th of a 30-day month gives the 5th of the next month.
    Calendar c = new GregorianCalendar();
    c.add(Calendar.DAY_OF_MONTH, 15);
    dateTime = new DateTime(c.getTimeInMillis());
    filterAdapter = new PostFilterAdapter(getActivity(), forumPostFilters);
    etSelectedPollExpDate.setText(dateTime.getLocalDateString());
    fetchGroups();
    // Focusing the field fires its click listener, which opens the date picker, so the date is
    // picked rather than typed.
    etSelectedPollExpDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View view, boolean b) {
        if (b) {
          etSelectedPollExpDate.performClick();
        }
      }
    });
    // These calls run before tvAddMore is assigned below. creteOptionEditText only touches
    // tvAddMore at the tenth field, so this loop must stay under ten.
    for (int i = 0; i < 4; i++) {
      creteOptionEditText(linearLayout);
    }
    tvAddMore = (TextView) v.findViewById(R.id.tvAddMore);
    btPostPoll = (Button) v.findViewById(R.id.btPostPoll);
    cbMultiple = (CheckBox) v.findViewById(R.id.cbMultiple);
    cbPerFlat = (CheckBox) v.findViewById(R.id.cbPerFlat);
    cbAnonymous = (CheckBox) v.findViewById(R.id.cbAnonymous);
    cbPerFlat.setText(getString(R.string.vote_per_unit_text, LabelsHelper.getUnitNoLabel()));

    spPollAccess = (Spinner) v.findViewById(R.id.spPollAccess);
    String actionbarTitle;
    // group_id arrives as a string and is parsed as an int; group_name is used only in the title.
    if (bundle != null && bundle.containsKey("group_id")) {
      spPollAccess.setVisibility(View.GONE);
      actionbarTitle = "New poll to " + bundle.getString("group_name");
      toConversation = Integer.parseInt(bundle.getString("group_id"));
      isGroup = true;
    } else {
      actionbarTitle = "New Poll";
    }
    if (getActivity() instanceof ApartmentAddaActivity) {
      setADDAActionbar(actionbarTitle);
    }
    // Fixed audiences with filter ids 0, 1 and 2. Owners and admins get id 1, only admins get id
    // 2, and group entries from the fetch are appended after these.
    forumPostFilters.add(new ForumPostFilters(0, "All Members"));
    String ownerLabel = LabelsHelper.getOwnerLabel();
    if (preferenceHelper.getInt("is_owner") == 1 || preferenceHelper.getInt("is_admin") == 1) {
      forumPostFilters.add(new ForumPostFilters(1, ownerLabel));
    }
    if (preferenceHelper.getInt("is_admin") == 1) {
      forumPostFilters.add(new ForumPostFilters(2, "Only Association Committee"));
    }
    setHasOptionsMenu(true);

    spPollAccess.setAdapter(filterAdapter);
    tvAddMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        creteOptionEditText(linearLayout);
      }
    });

    // Any editor action on the date field triggers the post button.
    etSelectedPollExpDate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        btPostPoll.performClick();
        return true;
      }
    });
    etSelectedPollExpDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Utilities.DatePickerFragment dialogFragment = new Utilities.DatePickerFragment();
        dialogFragment.setOnDateSelected(new OnDateSelected() {
          @Override
          public void onSelect(long date) {
            dateTime = new DateTime(date);
            etSelectedPollExpDate.setText(dateTime.getLocalDateString());
          }
        });
        Utilities.hideKeyboard(getActivity(), etSelectedPollExpDate);
        dialogFragment.postDate = 15;
        dialogFragment.show(getActivity().getSupportFragmentManager(), "datepicker");
      }
    });

    return v;
  }

  private void fetchGroups() {
    HashMap<String, String> paramsPost = new HashMap<>();
    new VolleyRequest(paramsPost, UrlHelper.getInstance().getGroups,
        getActivity(), FETCH_GROUPS, true, this);
  }

  /**
   * Nothing is sent unless the topic and question pass validate. Options are then filtered so only
   * filled fields count: for example "Yes", "", "No", "" gives ["Yes","No"]. TextUtils.isEmpty
   * does not trim, so a field holding only spaces is kept.
   */
  private void saveNewPoll() {
    if (validate()) {
      Utilities.hideKeyboard(getActivity(), etPollTopic);
      HashMap<String, String> params = new HashMap<>();

      JSONArray jsonArray = new JSONArray();
      for (EditText editText : pollOptionsArrayList) {
        if (!TextUtils.isEmpty(editText.getText().toString()))
          jsonArray.put(editText.getText().toString());
      }
      if (jsonArray.length() >= 1) {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Creating Poll");
        dialog.setCancelable(false);
        dialog.show();
        // multiple and anonymous are sent as "true" or "0", while onevote is sent as the boolean
        // text "true" or "false".
        String multiple = cbMultiple.isChecked() ? "true" : "0";
        String anonymous = cbAnonymous.isChecked() ? "true" : "0";
        // In group mode the spinner is hidden and toConversation already holds the group id, so it
        // is not overwritten here.
        if (!isGroup) {
          toConversation = filterAdapter.getItemId(spPollAccess.getSelectedItemPosition());
        }
        params.put("options", jsonArray.toString());
        params.put("anonymous", anonymous);
        params.put("filter", toConversation + "");
        params.put("multiple", multiple);
        params.put("onevote", cbPerFlat.isChecked() + "");
        params.put("topic", etPollTopic.getText().toString());
        params.put("message", etPollQuestion.getText().toString());
        // Expiry is sent as a yyyy-MM-dd string built from the DateTime's server date.
        params.put("expiryDate", DateTimeUtil.formatTimeAtLocal(dateTime.getServerDate().getTime(), "yyyy-MM-dd"));
        new VolleyRequest(params, UrlHelper.getInstance().postPoll, getActivity(), SAVE_NEW_POLL, true, this);
      } else {
        // With no filled option, the error is shown on the first field and neither the dialog nor
        // the request is started.
        pollOptionsArrayList.get(0).requestFocus();
        pollOptionsArrayList.get(0).setError("Please Enter atleast One Option");
      }
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The post item starts the save; the call still passes to super afterwards.
    if (item.getItemId() == R.id.post) {
      saveNewPoll();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void activityPerformedAction(Message message) {

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.buzzar_post, menu);
    super.onCreateOptionsMenu(menu, inflater);

  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Relabels the inflated menu's post item with the create string.
    MenuItem postMenu = menu.findItem(R.id.post);
    postMenu.setTitle(getString(R.string.create));

    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Appends a new option field to both the list and the layout. Because the EditText was just
   * added, indexOf returns the last index, so the fifth field gets pos 4, the hint "Option 5" and
   * id 4.
   */
  private void creteOptionEditText(LinearLayout linearLayout) {
    TextInputLayout il = new TextInputLayout(getActivity());
    EditText editText = new EditText(getActivity());
    pollOptionsArrayList.add(editText);
    int pos = pollOptionsArrayList.indexOf(editText);
    editText.setHint("Option " + (pos + 1));
    editText.setId(pos);
    editText.setTextSize(14.0f);
    editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    editText.setSingleLine(true);
    il.addView(editText);
    linearLayout.addView(il);
    // at most ten options can be added
    if (pos >= 9) {
      tvAddMore.setVisibility(View.GONE);
    }
  }

  private void handleSaveNewPoll(JSONObject response) throws Exception {
    // Closes the dialog opened in saveNewPoll first, so the screen is usable while the message
    // shows.
    dialog.dismiss();
    String message = response.getString("message");
    Snackbar snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
    snackbar.getView().setBackgroundColor(
            getResources().getColor(R.color.join_adda_primary));
    snackbar.show();
    // Asks the home data repository to reload so the new poll appears there.
    RepositoryFactory.getHomeDataRepository().reloadData(true);
    // The 1-second delay leaves time for the success snackbar before the activity closes. The
    // callback does nothing if the fragment has detached by then.
    new UIHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.sendBroadcast(new Intent("update_forum"));
        activity.finish();
      }
    }, 1000);
    FirebaseAnalyticsHelper.getInstance().sendAnalytics("new_poll_created");
  }

  /**
   * Checks the topic, then the question, after trimming each. It stops at the first empty one,
   * marks it with an error and focuses it.
   */
  private boolean validate() {
    if (etPollTopic.getText().toString().trim().length() == 0) {
      etPollTopic.setError("Please Enter Topic");
      etPollTopic.requestFocus();
      return false;
    }
    if (etPollQuestion.getText().toString().trim().length() == 0) {
      etPollQuestion.setError(getString(R.string.create_poll_topic_hint));
      etPollQuestion.requestFocus();
      return false;
    }
    return true;
  }

  @Override
  public void responseReceived(String response, int requestType) {
    // Replies that arrive after the view is gone are dropped, so no Snackbar is built without a
    // view.
    if (getView() != null) {
      try {

        JSONObject jsonResponse = new JSONObject(response);
        switch (requestType) {
          case FETCH_GROUPS:

            // Expects data.groups to be an array of objects with group_id and group_name; each
            // becomes a filter entry appended after the fixed audiences.
            JSONArray groups = jsonResponse.getJSONObject("data").getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
              JSONObject group = groups.getJSONObject(i);
              ForumPostFilters filter = new ForumPostFilters(group.getInt("group_id"), group.getString("group_name"));
              forumPostFilters.add(filter);

            }
            filterAdapter.notifyDataSetChanged();
            break;

          case SAVE_NEW_POLL:
            handleSaveNewPoll(jsonResponse);
            break;
        }
      } catch (Exception e) {
        // Any parse failure or missing key ends up here. The progress dialog is closed only for a
        // save, since only saving opens it.
        e.printStackTrace();
        if (requestType == SAVE_NEW_POLL && dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        Snackbar snackbar = Snackbar.make(getView(), "Some Error Occurred", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
      }
    }

  }

  @Override
  public void errorReceived(VolleyError error, int requestType) {
    if (getView() != null) {
      // Network errors close the save dialog the same way and show the same message whatever the
      // request type.
      if (requestType == SAVE_NEW_POLL && dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      Snackbar snackbar = Snackbar.make(getView(), "No Internet", Snackbar.LENGTH_LONG);
      snackbar.getView().setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
      snackbar.show();
    }
  }
}
