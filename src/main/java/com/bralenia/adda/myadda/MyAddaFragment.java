/*
 * Hosts a tabbed "My ADDA" screen: a ViewPager of child fragments with a floating create menu over
 * it. onCreate reads role flags from PreferenceHelper and builds the tab list, and onCreateView
 * then hands that list to the pager adapter. Builder ADDAs, and non-admin users when
 * customization_pacific is set, get only the conversations tab, with the tabs and the menu hidden.
 * Menu buttons open creation screens, and a result returned for request code 1 is shown as a
 * snackbar. Connectivity broadcasts received between onStart and onStop enable or disable three of
 * the create buttons.
 */
package com.bralenia.adda.myadda;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.Utilities;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddaactivity.PostClassifiedMainActivity;
import com.bralenia.adda.apartmentaddaactivity.ShowFragmentActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UIHandler;
import com.bralenia.adda.listadapters.ViewpagerTabsAdapter;
import com.bralenia.adda.myadda.albums.PhotosTab;
import com.bralenia.adda.myadda.conversations.ConversationsFragment;
import com.bralenia.adda.myadda.conversations.create.CreatePostActivity;
import com.bralenia.adda.myadda.groups.MyGroupsFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class MyAddaFragment extends ApartmentAddaFragment implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, View.OnClickListener {

    /**
     * Implemented by the host activity so it can configure the action bar once onCreateView has
     * installed the toolbar as the support action bar.
     */
    public interface FragmentListener {
        void onActionBarInitialized(ActionBar actionBar);
    }

    /**
     * Values accepted in the arg_redirect extra of the host activity's intent to open a particular
     * tab; any other string falls back to the first tab.
     */
    public static final String CONVERSATION_TAB_NAME = "All conversation";
    public static final String POLLS_TAB_NAME = "Polls";
    public static final String GROUP_TAB_NAME = "My groups";
    public static final String PHOTOS_TAB_NAME = "Photos";

    private static final String KEY_REDIRECT = "arg_redirect";
    @BindView(R.id.adda_viewpager)
    ViewPager vpMyAdda;
    @BindView(R.id.adda_toolbar)
    Toolbar toolbar;
    @BindView(R.id.adda_tabs)
    TabLayout tabs;
    /**
     * Tab pages in display order, filled once in onCreate: index 0 is conversations, 1 polls, 2
     * albums and 3 groups, or only index 0 in the restricted modes.
     */
    private ArrayList<ApartmentAddaFragment> fragments = new ArrayList<>();
    private FragmentListener mListener;
    @BindView(R.id.ivBackgroundForFloating)
    View vBackground;
    private FloatingActionsMenu fabActionMenu;
    private FloatingActionButton fabCreateAlbum, fabCreatePoll, fabCreateClassified;
    private PreferenceHelper preferenceHelper;
    /**
     * Read from preferences in onCreate; together they decide whether the full tab set and the
     * create menu are built.
     */
    private boolean isBuilderADDA, isUserAdmin, isPacificEnabled;

    /**
     * Listens for the local "network_state_changed" broadcast, and a missing network_status extra
     * counts as offline. Only the poll, album and classified buttons are toggled, so the forum
     * post button stays usable, matching the snackbar text.
     */
    private BroadcastReceiver internetChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetworkAvailable = intent.getBooleanExtra("network_status", false);
            if (!isNetworkAvailable) {
                ViewUtils.showSnackBar(getView(), android.R.color.holo_red_light, "No Internet connection. You can still Post", getActivity(), Snackbar.LENGTH_INDEFINITE);
                disableAll();
            } else {
                ViewUtils.showSuccessSnackbar(getView(), "Connected to ADDA", getActivity());
                enableAll();
            }
        }
    };
    /**
     * Posted through manageView when the menu expands or collapses, so the dimming overlay behind
     * the menu follows the menu state.
     */
    private Runnable showBackgroundView = new Runnable() {
        @Override
        public void run() {
            vBackground.setVisibility(View.VISIBLE);
        }
    };
    private Runnable hideBackgroundView = new Runnable() {
        @Override
        public void run() {
            try {
                vBackground.setVisibility(View.GONE);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    };

    /**
     * Lets the host consume Back to close an open create menu first; false tells the caller to
     * handle Back itself. This relies on onCreateView having run, since fabActionMenu is only
     * assigned there.
     */
    @Override
    public boolean onBackPressed() {
        if (fabActionMenu.isExpanded()) {
            fabActionMenu.collapse();
            return true;
        } else return false;
    }

    /**
     * Gives each page the same action listener that the pager adapter receives, before adding the
     * page to the list.
     */
    private void addTabs(ApartmentAddaFragment fragment) {
        fragment.setFragmentActionListner(fragmentActionListner);
        fragments.add(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = PreferenceHelper.getInstance();
        isPacificEnabled = preferenceHelper.getBoolean("customization_pacific", false);
        isBuilderADDA = preferenceHelper.getBoolean("is_builder_adda", false);
        // The admin flag is stored as an int; only 1 means admin, and the default -1 when unset
        // counts as non-admin.
        int adminStatus = preferenceHelper.getInt("is_admin", -1);
        isUserAdmin = adminStatus == 1;
        ApartmentAddaFragment fragment = new ConversationsFragment();
        fragment.setPageTitle("All Conversation");
        addTabs(fragment);
        // Restricted modes stop after the single conversations tab. For example, a builder ADDA,
        // or customization_pacific true with is_admin 0, leaves fragments with size 1.
        if (isBuilderADDA || (isPacificEnabled && (!isUserAdmin))) return;

        // Polls reuse ConversationsFragment and are told apart by the forum_type "poll" argument.
        fragment = new ConversationsFragment();
        fragment.setPageTitle("Poll");
        Bundle args = new Bundle();
        args.putString("forum_type", "poll");
        fragment.setArguments(args);
        addTabs(fragment);

        fragment = new PhotosTab();
        fragment.setPageTitle("Albums");
        addTabs(fragment);

        fragment = new MyGroupsFragment();
        fragment.setPageTitle("Groups");
        addTabs(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_adda, container, false);
        ButterKnife.bind(this, view);
        // The adapter is built from the list filled in onCreate, so tabs must be added before the
        // view is created.
        ViewpagerTabsAdapter adda_tab_adapter = new ViewpagerTabsAdapter(getChildFragmentManager(), fragments,
                fragmentActionListner);
        vpMyAdda.setAdapter(adda_tab_adapter);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        getADDActivity().setSupportActionBar(toolbar);
        ActionBar actionBar = getADDActivity().getSupportActionBar();
        // The host gets the action bar before the Up arrow is turned on; in the restricted modes
        // this toolbar setup is all that happens besides hiding views.
        if (mListener != null) mListener.onActionBarInitialized(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        fabActionMenu = (FloatingActionsMenu) view.findViewById(R.id.fabMenu);

        // These are the same two conditions as the early return in onCreate. The create buttons
        // stay null in both hidden branches, which is why enableAll and disableAll check each one
        // for null.
        if (isBuilderADDA) {
            tabs.setVisibility(View.GONE);
            fabActionMenu.setVisibility(View.GONE);
        } else {
            if (isPacificEnabled && (!isUserAdmin)) {
                tabs.setVisibility(View.GONE);
                fabActionMenu.setVisibility(View.GONE);
            } else {
                FloatingActionButton fabCreateForumPost = (FloatingActionButton) view.findViewById(R.id.fabCreateNewForumPost);
                fabCreateAlbum = (FloatingActionButton) view.findViewById(R.id.fabCreateNewAlbum);
                fabCreatePoll = (FloatingActionButton) view.findViewById(R.id.fabCreateNewPoll);
                fabCreateClassified = view.findViewById(R.id.fabCreateClassified);

                fabCreatePoll.setOnClickListener(this);
                fabCreateAlbum.setOnClickListener(this);
                fabCreateForumPost.setOnClickListener(this);
                fabCreateClassified.setOnClickListener(this);

                // Tapping the overlay closes the menu without animation, and the collapse listener
                // then hides the overlay.
                vBackground.setOnClickListener(v -> fabActionMenu.collapseImmediately());
                fabActionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                    @Override
                    public void onMenuExpanded() {
                        manageView(showBackgroundView);
                    }

                    @Override
                    public void onMenuCollapsed() {
                        manageView(hideBackgroundView);
                    }
                });

                // Links the tab headers to the pager pages, so the header titles come from the
                // adapter.
                tabs.setupWithViewPager(vpMyAdda);
                tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        vpMyAdda.setCurrentItem(tab.getPosition());
                        onPageSelected(tab.getPosition());

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Keeps the create menu away from the groups tab. y is the menu's Y position read
                // when this listener is built, and the other tabs animate the translation back to
                // it.
                vpMyAdda.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    float y = fabActionMenu.getY();

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(final int position) {
                        // Slide the menu out of sight on the groups tab
                        if (!(fragments.get(position) instanceof MyGroupsFragment)) {
                            fabActionMenu.animate().translationY(y).setDuration(200);
                        } else {
                            // On the groups page the menu animates to y plus 500 pixels over 200
                            // ms; for example, y of 0 gives translationY 500.
                            fabActionMenu.animate().translationY(y + 500).setDuration(200);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // Optional deep link: the arg_redirect extra names a tab. For example, "Photos"
                // gives code 2 and selects page 2, the Albums tab. "All conversation" or an
                // unknown value gives 0, which leaves the pager on its first page.
                Intent intent = getActivity().getIntent();
                if (intent.getExtras() != null && intent.getExtras().containsKey(KEY_REDIRECT)) {
                    String koomTab = intent.getStringExtra(KEY_REDIRECT);
                    int code = -1;
                    switch (koomTab) {
                        case PHOTOS_TAB_NAME:
                            code = 2;
                            break;
                        case POLLS_TAB_NAME:
                            code = 1;
                            break;
                        case GROUP_TAB_NAME:
                            code = 3;
                            break;
                        case CONVERSATION_TAB_NAME:
                        default:
                            code = 0;
                            break;
                    }
                    switch (code) {
                        case 1:
                            vpMyAdda.setCurrentItem(1);
                            break;
                        case 2:
                            vpMyAdda.setCurrentItem(2);
                            break;
                        case 3:
                            vpMyAdda.setCurrentItem(3);
                            break;
                    }
                }
            }
        }


        // The overlay starts hidden in every mode and appears only when the menu expands.
        vBackground = view.findViewById(R.id.ivBackgroundForFloating);
        vBackground.setVisibility(View.GONE);
        // Logs a page-load event each time the view is created.
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("my_adda_page_load");
        return view;
    }

    /**
     * Posts the runnable to a new UIHandler rather than running it in place.
     */
    private void manageView(final Runnable runnable) {
        UIHandler handler = new UIHandler();
        handler.post(runnable);
    }

    /**
     * Registering here and unregistering in onStop limits broadcasts to the started period. The
     * immediate check sets the buttons to the current state, covering changes missed while
     * stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(internetChanged, new IntentFilter("network_state_changed"));
        if (!Utilities.isNetworkAvailable(getActivity()))
            disableAll();
        else
            enableAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(internetChanged);
        // The menu is collapsed on stop so it comes back closed; the null check covers a stop
        // before any view was created.
        if (fabActionMenu != null) fabActionMenu.collapse();
    }

    /**
     * Each toggle touches only buttons that exist; in the restricted modes all three are null and
     * these calls do nothing.
     */
    private void enableAll() {
        if (fabCreatePoll != null) fabCreatePoll.setEnabled(true);
        if (fabCreateAlbum != null) fabCreateAlbum.setEnabled(true);
        if (fabCreateClassified != null) fabCreateClassified.setEnabled(true);
    }

    private void disableAll() {
        if (fabCreatePoll != null) fabCreatePoll.setEnabled(false);
        if (fabCreateAlbum != null) fabCreateAlbum.setEnabled(false);
        if (fabCreateClassified != null) fabCreateClassified.setEnabled(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is optional: a host that does not implement FragmentListener gets no action
        // bar callback.
        if (context instanceof FragmentListener) mListener = (FragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        vpMyAdda.setOffscreenPageLimit(fragments.size() - 1);
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onTabChanged(String s) {

    }

    /**
     * Handles the create buttons, collapsing the menu first. Album and poll go through
     * ShowFragmentActivity with a title, a screen number of 5 or 6, and request code 1. Forum
     * posts and classifieds start their own activities, so launchFragment stays false for them.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, ShowFragmentActivity.class);
        fabActionMenu.collapse();
        boolean launchFragment = false;
        int fragmentToBeLoaded = -1;
        String title = "";
        switch (v.getId()) {
            case R.id.fabCreateNewAlbum:
                fragmentToBeLoaded = 5;
                title = "Upload Photos";
                // Each gated button reads a preference flag; when it is true, the stored message
                // or the default text is shown as a long toast and nothing is launched.
                if (preferenceHelper.getBoolean("allow_photo_upload")) {
                    String message = preferenceHelper.getString("allow_photo_upload_message", "Photos are disabled in your ADDA");
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    launchFragment = true;
                }
                break;
            case R.id.fabCreateNewForumPost:
                if (preferenceHelper.getBoolean("allow_forum_post")) {
                    String message = preferenceHelper.getString("allow_forum_post_message", "Forum posts are disabled in your ADDA");
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    CreatePostActivity.start(getActivity());
                }
                break;
            case R.id.fabCreateNewPoll:
                title = "Create a poll";
                fragmentToBeLoaded = 6;
                if (preferenceHelper.getBoolean("allow_poll")) {
                    String message = preferenceHelper.getString("allow_poll_message", "Polls are disabled in your ADDA");
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    launchFragment = true;
                }
                break;

            case R.id.fabCreateClassified:
                PostClassifiedMainActivity.start(getContext(), null);
                break;
            // Any other clicked view launches ShowFragmentActivity with number -1 and an empty
            // title.
            default:
                launchFragment = true;
                break;
        }
        if (launchFragment) {
            intent.putExtra("title", title);
            intent.putExtra("fragment_to_be_loaded", fragmentToBeLoaded);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Shows only the result of the request made in onClick (code 1) when it returns RESULT_OK.
     * result_message and has_error from the extras give the snackbar text and colour, and the
     * snackbar is posted 500 ms later on vpMyAdda. Null data or null extras throw inside the try
     * and are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK)
            return;
        try {
            Bundle bundle = data.getExtras();
            final String message = bundle.getString("result_message");
            final int color = ViewUtils.getSnackColor(bundle.getBoolean("has_error"));
            UIHandler handler = new UIHandler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.showSnackBar(vpMyAdda, color, message, getActivity());
                }
            }, 500);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Messages from the activity are ignored by this screen.
     */
    @Override
    public void activityPerformedAction(Message msg) {

    }

}
