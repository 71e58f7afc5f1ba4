/*
 * Shows the members of one flat and the entry points to add or edit them. onViewReady resolves the
 * flat id, builds the adapter over the shared members list and sets up the floating action menu
 * and back handling. Every onResume then calls getFlatdetails, which requests the landing data and
 * passes a successful result to handleFlatDetails. That method updates the title, the area card,
 * the menu visibility and a stored preference, and it hands the members array to addMembers to
 * refill the list. The request subscription lives in flatDetailsDisposable, is replaced on each
 * new request and is disposed in onStop.
 */
package com.bralenia.adda.myUnit.members;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.OnActivityActionListener;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.NewHelpDeskTicket;
import com.bralenia.adda.apartmentaddafragments.ItemChooseDialogFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatMembersAdapter;
import com.bralenia.adda.mvpBaseElements.BaseFragment;
import com.bralenia.adda.myUnit.members.create.EditFamilyMemberFragment;
import com.bralenia.adda.pojo.MyFlat;
import com.bralenia.adda.pojo.MyFlatMembers;
import com.bralenia.adda.ui.ShowFragmentActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Locale;

public class MyFlatMembersLandingFragment extends BaseFragment implements OnActivityActionListener,
  OnAlertDialogButtonClickListener, ItemChooseDialogFragment.DeleteTenantListener {

  private static final String BUNDLE_FLAT_ID = "flat_id";

  /**
   * The value -1 means no flat has been chosen yet, and onViewReady then replaces it with the
   * current flat id.
   */
  private String flatId = "-1";
  private static MyFlatMembers Selectedmember;

  public static MyFlatMembersLandingFragment newInstance(String flatId) {
    Bundle args = new Bundle();
    args.putString(BUNDLE_FLAT_ID, flatId);
    MyFlatMembersLandingFragment fragment = new MyFlatMembersLandingFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @BindView(R.id.etflatsqft) TextView yourFlat_sqft;
  @BindView(R.id.lvflatMembers) RecyclerView flatMemberslV;
  @BindView(R.id.flat_members_count) TextView memberCount;
  @BindView(R.id.flatdetails) CardView flatDetails;
  @BindView(R.id.pbFlatMembers) ProgressBar pbMembers;
  @BindView(R.id.fab_background) View fabBackground;
  @BindView(R.id.fab_menu) FloatingActionsMenu fabGroupMenu;

  private FlatMembersAdapter adapter;

  /**
   * The adapter is built over this same list object, so addMembers clears and refills it in place
   * rather than assigning a new list.
   */
  private ArrayList<MyFlatMembers> members = new ArrayList<>();
  private ItemChooseDialogFragment dialog;
  private PreferenceHelper preferenceHelper;
  private MembersPresenter presenter;
  private Disposable flatDetailsDisposable;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_flat_details, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void onViewReady(View view) {

    preferenceHelper = PreferenceHelper.getInstance();
    presenter = new MembersPresenter();

    if (getArguments() != null) {
      // The fallback to the current flat applies only when the key is absent from the arguments.
      flatId = getArguments().getString(BUNDLE_FLAT_ID, UserDataHelper.getCurrentFlatId());
    }

    if ("-1".equals(flatId)) {
      flatId = UserDataHelper.getCurrentFlatId();
    }

    // Only an is_admin value of 1 counts as admin, and a missing value reads as -1.
    boolean isAdmin = preferenceHelper.getInt("is_admin", -1) == 1;
    boolean isPacific = preferenceHelper.getBoolean("customization_pacific", false);

    // The menu shows for admins and for anyone without the pacific customization; a
    // show_add_member flag in a later response can override this either way.
    if (isAdmin || !isPacific)
        fabGroupMenu.setVisibility(View.VISIBLE);

    adapter = new FlatMembersAdapter(getActivity(), members);
    adapter.setListener(new FlatMembersAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(MyFlatMembers member) {
        FragmentManager fm = getChildFragmentManager();
        // Tapping a member opens a choice dialog for that member through the child fragment
        // manager.
        dialog = ItemChooseDialogFragment.newInstance(member);
        dialog.show(fm, "dialog");
      }

      @Override
      public void onHelpDeskBannerClick(Context context) {
        // The new ticket screen opens only when the stored allow_helpdesk_create_ticket flag is
        // false; when the flag is true, the create-disabled message is shown instead.
        if (!PreferenceHelper.getInstance().getBoolean("allow_helpdesk_create_ticket")) {
          NewHelpDeskTicket.start(context);
        } else {
          showErrorMessage(getString(R.string.create_ticket_disabled));
        }
      }

      @Override
      public void onAgreementClick(MyFlatMembers members, Context context) {
        // Editing reuses the UNIT_MEMBERS fragment type, with the member's arguments plus this
        // flat id.
        Bundle args = EditFamilyMemberFragment.getArguments(members);
        args.putString(BUNDLE_FLAT_ID, flatId);
        ShowFragmentActivity.start(context, ShowFragmentActivity.FragmentType.UNIT_MEMBERS,
            args, "Edit Member");
      }
    });

    FirebaseAnalyticsHelper.getInstance().sendAnalytics("members_page_opened");

    fabGroupMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
      @Override
      public void onMenuExpanded() {
        // The dimmed background follows the menu state after a 100 ms delay.
        fabGroupMenu.postDelayed(() -> fabBackground.setVisibility(View.VISIBLE), 100);
      }

      @Override
      public void onMenuCollapsed() {
        fabGroupMenu.postDelayed(() -> fabBackground.setVisibility(View.GONE), 100);
      }
    });

    FragmentActivity activity = getActivity();
    // While the menu is expanded, back only collapses it. Otherwise the callback disables itself
    // before asking the activity to go back, so the dispatcher skips it and the default back
    // action runs instead of this handler again.
    OnBackPressedCallback onBackPressed = new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (fabGroupMenu.isExpanded()) {
          collapseFabMenu();
        } else {
          setEnabled(false);
          activity.onBackPressed();
        }
      }
    };
    // It is registered with the view lifecycle owner, so the callback is removed when the view is
    // destroyed and a new one is added each time the view is recreated.
    activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressed);
  }

  @OnClick(R.id.fab_background)
  void collapseFabMenu() {
    fabGroupMenu.collapse();
  }

  @OnClick(R.id.btnAddChildOrElder)
  void fabChildOrElderly() {
    Bundle args = new Bundle();
    args.putString(BUNDLE_FLAT_ID, flatId);
    ShowFragmentActivity.start(getContext(), ShowFragmentActivity.FragmentType.CHILD_OR_ELDERLY, args, "Add Child / Elderly");
  }

  @OnClick(R.id.btnAddMember)
  void setFabAddMember() {
    Bundle args = new Bundle();
    args.putString(BUNDLE_FLAT_ID, flatId);
    ShowFragmentActivity.start(getContext(), ShowFragmentActivity.FragmentType.UNIT_MEMBERS, args, "Add Member");
  }



 @Override
  public void onResume() {
    super.onResume();
    // Reloading on every resume refreshes the list after the user returns from the add or edit
    // screens.
    getFlatdetails();
  }

  @Override
  public void onStop() {
    super.onStop();
    fabGroupMenu.collapse();
    // Disposing here drops a response still in flight; the next onResume starts a fresh request.
    if (flatDetailsDisposable != null) {
      flatDetailsDisposable.dispose();
    }
  }

  public void getFlatdetails() {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("flat_id", flatId);
    jsonObject.addProperty("case", "myflat.landing_ver2");
    // Cancels any earlier request so that only the latest response reaches handleFlatDetails.
    if (flatDetailsDisposable != null) {
      flatDetailsDisposable.dispose();
    }
    flatDetailsDisposable = ApartmentAddaApp.getInstance()
      .getNetworkComponent()
      .getMyUnitService()
      .indexLoad(jsonObject)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(response -> {
        // Drops a response that arrives after the fragment has stopped, so that views are not
        // touched then.
        if (!isStarted()) {
          return;
        }
        if (response.isSuccess()) {
          handleFlatDetails(response.data);
        } else {
          showErrorMessage(response.message);
        }
      }, this::showErrorMessage);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  private void addMembers(JsonArray responseJsonObject) {
    // Skips the update when the fragment is detached or being removed, since memberCount and the
    // list view may no longer be usable.
    if (!isAdded() || isRemoving()) {
      return;
    }
    members.clear();
    int count = responseJsonObject.size();

    Gson gson = new Gson();
    for (int i = 0; i < count; i++) {
      JsonObject member = responseJsonObject.get(i).getAsJsonObject();
      members.add(gson.fromJson(member.toString(), MyFlatMembers.class));
    }
    // The count is formatted before the banner is appended, so three members show "03 Members"
    // while the list holds four items.
    memberCount.setText(String.format(Locale.getDefault(), "%02d Members", members.size()));

    // A placeholder marked as the help desk banner is added after the members, so it is always the
    // last item.
    MyFlatMembers helpDeskMember = new MyFlatMembers();
    helpDeskMember.setHelpDeskBanner(true);
    members.add(helpDeskMember);

    // Setting the adapter again makes the list view rebind to the refilled list.
    flatMemberslV.setAdapter(adapter);
  }

  @Override
  public void onButtonClick(AlertDialog dialog, View view, int position, int type) {
    // Only dismisses the dialog; the position and type are ignored.
    dialog.dismiss();
  }

  private void handleFlatDetails(JsonObject response) {
    pbMembers.setVisibility(View.GONE);

    // Every key in the response is optional, and a missing key leaves that part of the screen as
    // it was.
    if (response.has("flatDetail")) {
      JsonObject detailsJsonObject = response.getAsJsonObject("flatDetail");
      Gson gson = new Gson();
      MyFlat myFlat = gson.fromJson(detailsJsonObject.toString(), MyFlat.class);
      // The title becomes the unit label, a space, and then the flat number.
      setTitle(LabelsHelper.getUnitLabel() + " " + myFlat.getFlat_number());

      yourFlat_sqft.setText(String.format("%s Flat Sqft", myFlat.getFlat_sq_ft()));
      if(myFlat.getFlat_number() != null) {
        presenter.setUtilityFlat(myFlat.getFlat_number());
      }
    }
    if(response.has("should_edit_agreement_date")) {
      // The server sends this flag as an int, and only the value 1 stores true.
      boolean shouldEditAgreementDate = response.get("should_edit_agreement_date").getAsInt() == 1;
      preferenceHelper.saveBoolean("should_edit_agreement_date", shouldEditAgreementDate);
    }
    if (response.has("show_add_member")) {
      if (response.get("show_add_member").getAsBoolean()) {
        fabGroupMenu.setVisibility(View.VISIBLE);
      } else {
        fabGroupMenu.setVisibility(View.GONE);
      }
    }
    if (response.has("members")) {
      addMembers(response.getAsJsonArray("members"));
    }

    if (response.has("should_show_flat_area")) {
      boolean shouldShowFlatArea = response.get("should_show_flat_area").getAsBoolean();
      flatDetails.setVisibility(shouldShowFlatArea ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void activityPerformedAction(Message msg) {

  }


  @Override
  public void onTenantDelete() {
    getFlatdetails();
  }

  @Override
  public void onChildDelete() {
    // Unlike onTenantDelete, this shows a confirmation message before reloading.
    showMessage("Child/Elderly deleted sucessfully");
    getFlatdetails();
  }
}
