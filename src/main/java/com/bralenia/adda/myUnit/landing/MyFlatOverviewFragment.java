/*
 * Drives a unit overview screen with four parts: a grid of feature boxes, a spinner for switching
 * between the user's flats, a dues summary, and a tabbed pager with dues, advance, deposits and
 * history pages. onCreateView binds the views, shows any boxes cached in preferences and wires the
 * listeners. onResume and a flat switch each request the overview through
 * MyflatActivity.getMyFlatOverviewData with FLAT_OVERVIEW. responseReceived passes that reply to
 * handleFlatOverViewNew, which rebuilds the boxes, flat list, tabs and totals. The spinner's tag
 * holds the last applied position so that selections made in code do not start another load, and
 * the fragment is registered on EventBus only between onStart and onStop so it can receive
 * SwitchDuesTabEvent.
 */
package com.bralenia.adda.myUnit.landing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.CustomWidgets.ApartmentAddaViewPager;
import com.bralenia.adda.Interfaces.OnActivityActionListener;
import com.bralenia.adda.Interfaces.OnAlertDialogButtonClickListener;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ImageUtil;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.UtilityFunctions.dialog.DialogUtils;
import com.bralenia.adda.apartmentaddaactivity.FeatureNotAvailableActivity;
import com.bralenia.adda.apartmentaddaactivity.HelpDeskActivity;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.documents.view.DocumentsFilesActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.listadapters.FlatListAdapter;
import com.bralenia.adda.listadapters.TabPagerAdapter;
import com.bralenia.adda.myUnit.MyFlatPermission;
import com.bralenia.adda.myUnit.landing.dues.MyUnitDuesData;
import com.bralenia.adda.myUnit.landing.dues.MyUnitDuesOverviewFragment;
import com.bralenia.adda.myUnit.members.MyFlatMembersLandingActivity;
import com.bralenia.adda.myUnit.members.create.EditFamilyMemberFragment;
import com.bralenia.adda.myUnit.staff.landing.StaffListActivity;
import com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment;
import com.bralenia.adda.myUnit.visitor.create.landing.CreateExpectedVisitorLandingActivity;
import com.bralenia.adda.myUnit.visitor.landing.VisitorsActivity;
import com.bralenia.adda.payment.PaymentActivity;
import com.bralenia.adda.payment.alreadyPaid.IhavePaidActivity;
import com.bralenia.adda.pojo.AccountStatementData;
import com.bralenia.adda.pojo.FlatDetails;
import com.bralenia.adda.pojo.MyFlatOverviewDues;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the listener for dialog buttons, Volley replies and FAB clicks, so each callback below
 * is routed back into this fragment.
 */
public class MyFlatOverviewFragment extends ApartmentAddaFragment implements
        OnAlertDialogButtonClickListener, OnActivityActionListener, VolleyResponseListener, View.OnClickListener {


    private TabPagerAdapter tabsAdapter;
    private PreferenceHelper preferenceHelper;
    private ProgressDialog dialog;
    private UnitBoxAdapter unitBoxAdapter;
    /**
     * Request type passed to getMyFlatOverviewData and matched again in responseReceived; a reply
     * with any other type is ignored.
     */
    private static final int FLAT_OVERVIEW = 2;
    /**
     * Passed as the first argument of MyFlatBillListFragment.newInstance for the Deposits tab; the
     * Advance tab passes the literal 2 instead.
     */
    private static final int BILL_DATA = 3;
    @BindView(R.id.spSwitchFlatSpinner)
    Spinner spSwitchFlat;
    private FlatListAdapter switchFlatAdapter;
    /**
     * Backs switchFlatAdapter; handleFlatOverViewNew clears and refills it in place, so the
     * adapter must be notified afterwards.
     */
    private ArrayList<FlatDetails> registerFlatsList;
    private Gson gson;
    /**
     * True only when the stored "is_gatekeeper_premium" int is 1; the -1 default when nothing is
     * stored makes it false.
     */
    private boolean isGateKeeperPremium;
    @BindView(R.id.fabMenu)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fabAddVisitor)
    FloatingActionButton fabAddVisitor;
    @BindView(R.id.fabAddStaff)
    FloatingActionButton fabAddStaff;
    /**
     * Page index last reported by onPageScrolled, reset to 0 on a flat switch and used to reopen
     * the same tab after the tabs are rebuilt.
     */
    private int current;
    @BindView(R.id.fabAddMember)
    FloatingActionButton fabAddMember;
    @BindView(R.id.ivBackgroundForFloating)
    View ivBackgroundForFloating;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager)
    ApartmentAddaViewPager viewPager;
    @BindView(R.id.layoutVP)
    LinearLayout tabViews;
    @BindView(R.id.myunit_gv)
    GridView myUnitGridView;
    private final int statementType = 0;
    private ArrayList<MyUnitDuesData> unitDuesData;
    @BindView(R.id.dues_layout)
    LinearLayout duesLayout;
    @BindView(R.id.tvTotalDue)
    TextView tvTotalDue;
    @BindView(R.id.tvLatePaymentDue)
    TextView tvLatePaymentDue;
    @BindView(R.id.unit_label_tv)
    TextView unitLabelTv;

    /**
     * Both flags start true and are overwritten from each overview reply; they are passed to
     * VisitorsActivity and gate the add-visitor FAB.
     */
    private boolean showDetailsToUser = true;
    private boolean showVisitorHistory;

    /**
     * Shared with unitBoxAdapter and indexed by grid position, so loadBoxes changes it in place
     * instead of replacing the reference.
     */
    private ArrayList<MyflatBox> myflatBoxes = new ArrayList<>();

    /**
     * A LinkedHashMap keeps insertion order, so the tab order is the order in which
     * handleFlatOverViewNew puts entries; the key "History" is also used to find that tab's
     * fragment.
     */
    private Map<String, Fragment> tabFragments = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_my_flat_data, container, false);
        ButterKnife.bind(this, fragmentView);
        unitLabelTv.setText(LabelsHelper.getUnitNoLabel());
        setUpFAB();
        // One progress dialog serves both the resume load and flat switching, and it is dismissed
        // in responseReceived or errorReceived.
        dialog = new ProgressDialog(getADDActivity());
        isGateKeeperPremium = preferenceHelper.getInt("is_gatekeeper_premium", -1) == 1;
        unitBoxAdapter = new UnitBoxAdapter(getActivity(), myflatBoxes);
        myUnitGridView.setAdapter(unitBoxAdapter);
        // Boxes stored from the last successful reply are shown right away so the grid is filled
        // before the network reply arrives; when the stored string is empty the grid stays empty
        // until then.
        String data = preferenceHelper.getString("myflat_boxes");
        if (!data.isEmpty()) {
            Type type = new TypeToken<ArrayList<MyflatBox>>() {
            }.getType();
            Gson gson = new Gson();
            List<MyflatBox> boxes = gson.fromJson(data, type);
            loadBoxes(boxes);
        }
        // Dispatches on the box's string id; an id that matches no case does nothing.
        myUnitGridView.setOnItemClickListener((parent, view, position, id) -> {
            MyflatBox box = myflatBoxes.get(position);
            switch (box.getId()) {
                case "visitor":
                    if (isGateKeeperPremium) {
                        // getCurrentFlatId returns "-1" when no flat is known, so parseLong still
                        // succeeds here.
                        VisitorsActivity.start(getActivity(), Long.parseLong(getCurrentFlatId()), VisitorsActivity.VisitorTab.VISITOR, showDetailsToUser, showVisitorHistory);
                    } else {
                        startActivity(new Intent(getActivity(), FeatureNotAvailableActivity.class));
                    }
                    break;
                case "staff":
                    // Staff opens for premium users, or for others only when the box's count is
                    // above zero; every other case shows the not-available screen.
                    if (isGateKeeperPremium) {
                        StaffListActivity.start(getADDActivity(), getCurrentFlatId(), 0);
                    } else if (box.getCount() > 0) {
                        StaffListActivity.start(getADDActivity(), getCurrentFlatId(), 0);
                    } else {
                        startActivity(new Intent(getActivity(), FeatureNotAvailableActivity.class));
                    }
                    break;
                case "ticket":
                    startActivity(new Intent(getActivity(), HelpDeskActivity.class));
                    break;
                case "member":
                    MyFlatMembersLandingActivity.start(getADDActivity(), Long.parseLong(getCurrentFlatId()));
                    break;
                case "document":
                    startActivity(DocumentsFilesActivity.getUnitSpecificFileListFragment(getActivity(),getCurrentFlatId()));
                    break;
                case "vehicle":
                    // Vehicles use the selected spinner item's flat field rather than
                    // getCurrentFlatId; with no selection or an empty flat, nothing happens.
                    if (spSwitchFlat.getSelectedItem() != null && spSwitchFlat.getSelectedItem() instanceof FlatDetails) {
                        FlatDetails details = (FlatDetails) spSwitchFlat.getSelectedItem();
                        if (!TextUtils.isEmpty(details.flat)) {
                            Bundle vehicleBundle = VehiclesListFragment.newBundle(details.flat);
                            ShowFragmentActivity.start(getADDActivity(), VehiclesListFragment.class.getName(), vehicleBundle);
                        }
                    }
                    break;
            }
        });
        registerFlatsList = new ArrayList<>();
        switchFlatAdapter = new FlatListAdapter(getActivity(), registerFlatsList);
        spSwitchFlat.setAdapter(switchFlatAdapter);
        spSwitchFlat.setClickable(true);
        // Starts with an empty map; pages appear only after the first reply fills tabFragments and
        // notifies the adapter.
        tabsAdapter = new TabPagerAdapter(getFragmentManager(), tabFragments);
        viewPager.setAdapter(tabsAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured once, when the listener is made. Page 0 animates the menu's translation to
            // y, and any other page to y+500, which pushes the menu down.
            float y = fabMenu.getY();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe with the left-most visible page, so current
                // follows the page the user is on.
                current = position;

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0) {
                    fabMenu.animate().translationY(y).setDuration(200);
                }else{
                    fabMenu.animate().translationY(y+500).setDuration(200);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(viewPager);
        // The flat adapter is still empty at this point, so this selects nothing until
        // handleFlatOverViewNew fills the list.
        setOverviewDetails();
        spSwitchFlat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // showCurrentFlat sets the tag before calling setSelection, so a selection
                    // made in code matches the tag and is skipped. For example, with tag 0, a user
                    // picking position 2 starts a switch. When no Integer tag has been set, no
                    // switch happens.
                    Object tag = spSwitchFlat.getTag();
                    if (tag instanceof Integer && (((Integer) tag).intValue() != position)) {

                        try {
                            dialog.setMessage("Switching Flat...");
                            dialog.show();
                            current = 0;
                            // The adapter's item id is used as the flat id, the same value
                            // getCurrentFlatId reads from the spinner.
                            String flatId = String.valueOf(id);
                            // The new flat is stored before the request so that showCurrentFlat
                            // and later lookups already see it when the reply arrives.
                            UserDataHelper.setCurrentFlatId(flatId);
                            MyflatActivity.getMyFlatOverviewData(MyFlatOverviewFragment.this,
                                    FLAT_OVERVIEW, flatId, getActivity());
                            // The History tab exists only after a reply has built the tabs; when
                            // it does, it is reloaded for the new flat.
                            if (tabFragments.get("History") instanceof MyFlatDataFullFragment) {
                                ((MyFlatDataFullFragment) tabFragments.get("History")).invokeFullStatement(flatId);
                            }
                            setOverviewDetails();

                        } catch (Exception ex) {
                            Timber.e(ex);
                        }
                        // The tag is updated even when the inner block failed and only logged, so
                        // reselecting the same position will not retry.
                        spSwitchFlat.setTag(position);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    // Puts the spinner back on the stored flat before showing the error dialog.
                    showCurrentFlat();
                    DialogUtils.showOkDialog(getActivity(), "Unable to Switch Flat", "There was a problem switching your flat. Please try again later..\nKindly contact ADDA support if problem still persists.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("parent = " + parent);
            }
        });

        return fragmentView;
    }

    /**
     * The staff and visitor buttons share a single white-tinted account_plus drawable; the member
     * button gets account_check.
     */
    private void setUpFAB() {
        fabAddMember.setOnClickListener(this);
        fabAddStaff.setOnClickListener(this);
        fabAddVisitor.setOnClickListener(this);

        Drawable drawable = ImageUtil.changeImageColor(getActivity(), R.drawable.ic_account_check, R.color.white);
        fabAddMember.setIconDrawable(drawable);

        drawable = ImageUtil.changeImageColor(getActivity(), R.drawable.ic_account_plus, R.color.white);
        fabAddStaff.setIconDrawable(drawable);
        fabAddVisitor.setIconDrawable(drawable);

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // Alpha is set to 0 before the overlay becomes visible so that it fades in over
                // 200 ms instead of appearing at once.
                ivBackgroundForFloating.animate().alpha(0);
                ivBackgroundForFloating.setVisibility(View.VISIBLE);
                ivBackgroundForFloating.animate().alpha(1).setDuration(200);
            }

            @Override
            public void onMenuCollapsed() {
                ivBackgroundForFloating.animate().alpha(0).setDuration(200);
                ivBackgroundForFloating.setVisibility(View.GONE);
            }


        });
        // A tap on the overlay reaches onClick, which collapses the menu.
        ivBackgroundForFloating.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started state, so SwitchDuesTabEvent posts are received
        // only while the fragment is visible; switchTabs is also called directly.
        EventBus.getDefault().register(this);
        spSwitchFlat.requestFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        dialog.setMessage("Loading...");
        dialog.show();
        // Every resume reloads the overview, so returning from any launched screen refreshes the
        // boxes, flats and dues.
        MyflatActivity.getMyFlatOverviewData(this, FLAT_OVERVIEW, getCurrentFlatId(), getActivity());

    }

    private void setOverviewDetails() {

        showCurrentFlat();

    }

    /**
     * Prefers the spinner's selected item id and falls back to the stored flat id when nothing is
     * selected. An empty result becomes "-1", so with no selection and an empty stored id the
     * method returns "-1".
     */
    private String getCurrentFlatId() {
        String flatId;

        if (spSwitchFlat.getSelectedItem() == null) {
            flatId = UserDataHelper.getCurrentFlatId();
        } else {
            flatId = String.valueOf(spSwitchFlat.getSelectedItemId());
        }
        if (TextUtils.isEmpty(flatId)) {
            flatId = "-1";
        }
        return flatId;
    }

    /**
     * Searches the adapter linearly for the item whose id equals the stored flat id. Setting the
     * tag first makes onItemSelected ignore the change, and setSelection with false skips the
     * animation. When no item matches, the selection is left unchanged, and any exception is only
     * logged.
     */
    private void showCurrentFlat() {
        try {
            String flatId = UserDataHelper.getCurrentFlatId();
            for (int i = 0; i < switchFlatAdapter.getCount(); i++) {
                if (flatId.equals(String.valueOf(switchFlatAdapter.getItemId(i)))) {
                    spSwitchFlat.setTag(i);
                    spSwitchFlat.setSelection(i, false);
                    break;
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    /**
     * Consumes the back press only to collapse an open menu; returning false lets the host handle
     * it normally.
     */
    @Override
    public boolean onBackPressed() {
        if (fabMenu.isExpanded()) {
            fabMenu.collapse();
            return true;
        }
        return false;
    }

    /**
     * Positive opens the payment page and neutral opens the already-paid screen; the dialog is
     * dismissed after the switch in every case.
     */
    @Override
    public void onButtonClick(AlertDialog alertDialog, View view, int button, int viewId) {
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                PaymentActivity.openPaymentPage(view.getContext());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                startActivity(new Intent(getActivity(), IhavePaidActivity.class));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                alertDialog.dismiss();
                break;
        }
        alertDialog.dismiss();


    }


    /**
     * Parses the overview reply in a fixed order: visitor flags, boxes, flat list, permissions,
     * dues tabs, totals, and finally FAB visibility. Required keys read with get* throw when
     * absent, and responseReceived only logs the exception, so the steps already done stay
     * applied. The early return for hidden dues leaves the tabs and totals from the previous reply
     * in place.
     */
    private void handleFlatOverViewNew(JSONObject resp) throws Exception {
        tabViews.setVisibility(View.VISIBLE);
        JSONObject dataObject = resp.getJSONObject("data");

        // Both flags default to true when the reply omits them.
        showDetailsToUser = dataObject.optBoolean("should_show_visitors_to_user", true);
        showVisitorHistory = dataObject.optBoolean("should_show_visitor_history", true);
        dataObject.optBoolean("should_show_parcel_history", false);
        String data = dataObject.getString("myflat_boxes");
        Type type = new TypeToken<ArrayList<MyflatBox>>() {
        }.getType();
        Gson gson = new Gson();
        List<MyflatBox> boxes = gson.fromJson(data, type);
        // The raw JSON is cached only when it parses to a non-null list, which is what
        // onCreateView reads on the next start.
        if (boxes != null) {
            preferenceHelper.saveString("myflat_boxes", data);
            loadBoxes(boxes);
        }
        JSONArray allMyFlatsArray = dataObject.getJSONArray("myFlats");
        // Read before the list is cleared, while the spinner still holds the previous contents.
        String currentFlatId = getCurrentFlatId();
        registerFlatsList.clear();
        FlatDetails currentFlat = null;
        if (allMyFlatsArray != null) {
            for (int i = 0; i < allMyFlatsArray.length(); i++) {
                FlatDetails details = gson.fromJson(allMyFlatsArray
                        .get(i).toString(), FlatDetails.class);
                // Matches case-insensitively on flatId; when nothing matches, the first flat in
                // the reply becomes the current one.
                if (currentFlatId.equalsIgnoreCase(details.flatId)) {
                    currentFlat = details;
                }

                registerFlatsList.add(details);
            }
        }
        if (currentFlat == null && registerFlatsList.size() > 0) {
            currentFlat = registerFlatsList.get(0);
        }

        // The flat list is written both to preferences and to the in-memory user details, when
        // those details exist.
        preferenceHelper.saveString("user.my_flat", gson.toJson(registerFlatsList));
        if (ApartmentAddaApp.getInstance().getUserDetails() != null) {
            ApartmentAddaApp.getInstance().getUserDetails().flatDetails = registerFlatsList;
        }
        switchFlatAdapter.notifyDataSetChanged();
        // The adapter is refreshed first so that showCurrentFlat can find the stored flat among
        // the new items.
        showCurrentFlat();

        JSONObject myFlatPermission = dataObject.optJSONObject("my_flat_permissions");
        MyFlatPermission flatPermission = gson.fromJson(myFlatPermission.toString(), MyFlatPermission.class);
        String accountStatementUrl = null;
        // Starts from the stored is_owner flag, but when a current flat is known its owner field
        // decides: any value other than "Tenant", ignoring case, allows dues.
        boolean canShowDue = preferenceHelper.getInt("is_owner", 0) == 1;
        if (currentFlat != null) {
            canShowDue = !"Tenant".equalsIgnoreCase(currentFlat.owner);
        }
        preferenceHelper.saveInt("canShowDue", dataObject.optInt("canShowDue"));
        preferenceHelper.saveInt("canShowAdvancePayment", dataObject.optInt("canShowAdvancePayment"));

        // Provisional; the last line of this method sets the menu's visibility again from
        // shouldShowFloatingAddBtn.
        fabMenu.setVisibility(canShowDue ? View.VISIBLE : View.GONE);

        String accountBalance = null;
        // With statement view mode 2, the tabs and dues box follow canShowDue, and a user who may
        // not see dues stops here. Otherwise accountStatementUrl stays null when passed to the
        // dues tab.
        if (flatPermission.accountStatementView == 2) {
            tabViews.setVisibility(canShowDue ? View.VISIBLE : View.GONE);
            duesLayout.setVisibility(canShowDue ? View.VISIBLE : View.GONE);
            if (!canShowDue) {
                return;
            }
            // The statement URL from the reply gets owner_id and auth_key query parameters added.
            accountStatementUrl = Uri.parse(dataObject.optString("account_statement_url"))
                    .buildUpon()
                    .appendQueryParameter("owner_id", UserDataHelper.getOwnerId())
                    .appendQueryParameter("auth_key", UserDataHelper.getAuthKey()).build().toString();

            String currency = dataObject.optString("currency", "");
            JSONArray accountStatementDataArray = dataObject.optJSONArray("account_statement");
            ArrayList<AccountStatementData> statementData = gson.fromJson(accountStatementDataArray.toString(), new TypeToken<ArrayList<AccountStatementData>>() {
            }.getType());
            // Each statement row is stamped with the reply's currency, which defaults to "" when
            // absent.
            for (AccountStatementData accountStatementData : statementData) {
                accountStatementData.setCurrency(currency);
            }


        }

        //parse the dues data
        duesLayout.setVisibility(View.VISIBLE);
        // Required: a missing array or missing "common_pay_button"/"should_expand_dues" ints end
        // handling here with an exception; for those two ints, 1 means true.
        JSONArray unitDues = dataObject.getJSONArray("all_unit_dues");
        unitDuesData = gson.fromJson(unitDues.toString(), new TypeToken<List<MyUnitDuesData>>() {
        }.getType());
        boolean canShowMakePayment = dataObject.getInt("common_pay_button") == 1;
        boolean expandDues = dataObject.getInt("should_expand_dues") == 1;
        ArrayList<MyFlatOverviewDues> currentAdvance = new ArrayList<>();
        // Optional lists stay empty when their keys are absent.
        if (dataObject.has("currentAdvances")) {
            String currentAdvances = dataObject.optString("currentAdvances");
            currentAdvance = gson.fromJson(currentAdvances, new TypeToken<ArrayList<MyFlatOverviewDues>>() {
            }.getType());
        }
        ArrayList<MyFlatOverviewDues> refundableDeposits = new ArrayList<>();
        if (dataObject.has("refundableDeposit")) {
            String depositsString = dataObject.optString("refundableDeposit");
            refundableDeposits = gson.fromJson(depositsString, new TypeToken<ArrayList<MyFlatOverviewDues>>() {
            }.getType());
        }

        //read the advance payment flats JSON
        ArrayList<FlatDetails> advancePaymentFlats = new ArrayList<>();
        if (dataObject.has("advance_payment_flats")) {
            String advancePaymentFlatsData = dataObject.optString("advance_payment_flats");
            advancePaymentFlats = gson.fromJson(advancePaymentFlatsData, new TypeToken<ArrayList<FlatDetails>>() {
            }.getType());
        }

        String advancePaymentCheckText = dataObject.optString("advance_payment_check_text", "");

        // Tabs are rebuilt on every reply, so the map is cleared first. An offscreen limit of 3
        // keeps all four pages alive on either side of the current one.
        tabFragments.clear();

        tabFragments.put("My Dues", MyUnitDuesOverviewFragment.newInstance(currentFlat, unitDuesData, accountStatementUrl, canShowMakePayment, expandDues));
        tabFragments.put("Advance", MyFlatBillListFragment.newInstance(2, currentAdvance, advancePaymentFlats, advancePaymentCheckText));
        tabFragments.put("Deposits", MyFlatBillListFragment.newInstance(BILL_DATA, refundableDeposits, null, ""));
        tabFragments.put("History", new MyFlatDataFullFragment());
        tabsAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(3);

        int utilityDuesOverviewCount = dataObject.optInt("utilityDuesOverviewCount", 0);
        int duesOverviewCount = dataObject.optInt("duesOverviewCount", 0);
        // open the utility dues tab when only utility dues are pending
        if (current == 0 && utilityDuesOverviewCount > 0 && duesOverviewCount <= 0) {
            switchTabs(new SwitchDuesTabEvent(1));
        } else {
            switchTabs(new SwitchDuesTabEvent(current));
        }

        // Stays as a formatted zero unless flatDue is present and parses above zero; flatDue is
        // also stored for the penalty text below.
        String amount = Utilities.currencyFormat("0");
        if (resp.getJSONObject("data").has("flatDue")) {
            accountBalance = resp.getJSONObject("data").getString("flatDue");
            preferenceHelper.saveString("flatDue", resp.getJSONObject("data").optString("flatDue", "0"));
            if (Float.parseFloat(resp.getJSONObject("data").getString("flatDue")) > 0) {
                amount = Utilities.currencyFormat(accountBalance);
            }
        }

        // Reads the canShowDue value saved from this same reply a few lines above.
        if (preferenceHelper.getInt("canShowDue") == 1) {

            SpannableString spannableString = new SpannableString(String.format("Total Amount Due: %n%s", Utilities.currencyFormat(amount)));
            int color = ContextCompat.getColor(getContext(), R.color.turquoise_blue);
            // "Total Amount Due: " is 18 characters and the line break sits at index 18, so
            // colouring from 19 covers only the amount.
            spannableString.setSpan(new ForegroundColorSpan(color), 19, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotalDue.setText(spannableString);
            tvTotalDue.setVisibility(View.VISIBLE);
        } else {
            tvTotalDue.setVisibility(View.GONE);
        }

        // A positive accruedInterest shows a red bold penalty line and replaces the total text
        // with a shorter "Amount Due" line built from the stored flatDue. The penalty span starts
        // at 16, the line break after "Accrued Penalty ".
        if (resp.getJSONObject("data").has("accruedInterest")) {
            accountBalance = resp.getJSONObject("data").getString("accruedInterest");
            if (Float.parseFloat(resp.getJSONObject("data").getString("accruedInterest")) > 0) {
                tvLatePaymentDue.setVisibility(View.VISIBLE);
                String sample = String.format("Accrued Penalty %n%s", Utilities.currencyFormat(accountBalance));

                Spannable spannable = new SpannableStringBuilder(sample);
                spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.red)), null), 16, sample.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLatePaymentDue.setText(spannable);
                if (!TextUtils.isEmpty(preferenceHelper.getString("flatDue", ""))) {
                    String sample1 = String.format("Amount Due %n%s", Utilities.currencyFormat(preferenceHelper.getString("flatDue", "")));

                    Spannable spannable1 = new SpannableStringBuilder(sample1);
                    // The bold blue span starts at index 10, the space after "Amount Due", so it
                    // covers the line break and the amount.
                    spannable1.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.blue_adda_color)), null), 10, sample1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTotalDue.setText(spannable1);
                }

            } else {
                tvLatePaymentDue.setVisibility(View.GONE);
            }
        }
        // This final step decides the menu's visibility, overriding the canShowDue-based value set
        // earlier.
        fabMenu.setVisibility(flatPermission.shouldShowFloatingAddBtn == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * Replaces the contents of the shared list in place so that the adapter and grid click
     * positions keep pointing at the same list.
     */
    private void loadBoxes(List<MyflatBox> boxes1) {
        myflatBoxes.clear();
        myflatBoxes.addAll(boxes1);
        unitBoxAdapter.notifyDataSetChanged();
    }


    @Override
    public void responseReceived(String response, int requestType) {
        // The dialog is dismissed before parsing, so it closes even when handling throws.
        DialogUtils.dismissDialog(dialog);
        try {
            JSONObject resp = new JSONObject(response);
            switch (requestType) {
                case FLAT_OVERVIEW:
                    handleFlatOverViewNew(resp);
                    break;

            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    public void errorReceived(VolleyError error, int requestType) {
        // On failure only the dialog is closed; the screen keeps whatever the last reply or the
        // cache showed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void activityPerformedAction(Message message) {

    }

    /**
     * Each FAB action collapses the menu after it runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fabAddMember:
                Intent intent = EditFamilyMemberFragment.getStartIntent(getActivity());
                startActivity(intent);
                fabMenu.collapse();
                break;
            case R.id.fabAddStaff:
                if (isGateKeeperPremium) {
                    StaffListActivity.start(getADDActivity(), getCurrentFlatId(), 0);
                } else {
                    startActivity(new Intent(getActivity(), FeatureNotAvailableActivity.class));
                }
                fabMenu.collapse();
                break;
            case R.id.fabAddVisitor:
                if (isGateKeeperPremium) {
                    String flatId = getCurrentFlatId();
                    // A blank flat id becomes unit 0; getCurrentFlatId itself returns "-1" rather
                    // than blank.
                    long unitId = "".equals(flatId.trim()) ? 0 : Long.parseLong(flatId);
                    // When the reply says visitors are hidden from this user, a snackbar explains
                    // instead of opening visitor creation.
                    if (showDetailsToUser) {
                        CreateExpectedVisitorLandingActivity.start(getActivity(), unitId);
                    } else {
                        if (getActivity() != null) {
                            ViewUtils.showErrorSnackbar(getActivity().findViewById(android.R.id.content), getString(R.string.feature_not_available_for_owner_having_tenant), getActivity());
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), FeatureNotAvailableActivity.class));
                }
                fabMenu.collapse();
                break;
            case R.id.ivBackgroundForFloating:
                fabMenu.collapse();
                break;
        }
    }

    /**
     * Moves the pager only when the index is below the number of child views the pager currently
     * holds; a larger index is ignored. For example, index 1 with four children moves to the
     * second page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTabs(SwitchDuesTabEvent switchDuesTabEvent) {
        if (viewPager != null && viewPager.getChildCount() > switchDuesTabEvent.tabPosition) {
            viewPager.setCurrentItem(switchDuesTabEvent.tabPosition);
        }
    }

    /**
     * Carries the target page index, whether it is posted on EventBus or built here to restore a
     * tab.
     */
    public static class SwitchDuesTabEvent {

        int tabPosition;

        public SwitchDuesTabEvent(int tabPosition) {
            this.tabPosition = tabPosition;
        }

    }
}
