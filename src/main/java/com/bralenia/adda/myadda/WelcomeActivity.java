/*
 * Shows the My ADDA screen. On first creation it adds a MyAddaFragment to its container, and it
 * routes Back to that fragment before handling it itself. It puts the title from its start intent
 * on the fragment's toolbar. Fragments can ask it, through fragmentPerformedAction, to push
 * further screens into the same container. While started it shows local "adda_post_message"
 * broadcasts as snackbars, and on destroy it releases the database.
 */
package com.bralenia.adda.myadda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.ViewUtils;
import com.bralenia.adda.apartmentaddaactivity.ApartmentAddaActivity;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.databasemanager.DatabaseManager;

public class WelcomeActivity extends ApartmentAddaActivity implements OnFragmentActionListener, MyAddaFragment.FragmentListener {

    private static final String EXTRA_TITLE = "extra_title";
    private MyAddaFragment myAddaFragment;
    private String title;
    /**
     * A missing post_result counts as success, so a broadcast carrying only a message still shows
     * the normal snackbar.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("post_result", true);
            String postMessage = intent.getStringExtra("post_message");
            if (success) {
                showMessage(postMessage);
            } else {
                showErrorMessage(postMessage);
            }
        }
    };

    /**
     * The fragment gets the first chance, for example to close its open create menu; the default
     * behaviour runs only when it returns false or no fragment is held.
     */
    @Override
    public void onBackPressed() {
        if (myAddaFragment != null) {
            boolean handled = myAddaFragment.onBackPressed();
            if (!handled) manageBackPressed();
        } else {
            manageBackPressed();
        }
    }

    private void manageBackPressed() {
        super.onBackPressed();
    }

    /**
     * Entry point: the title travels as extra_title and is read in onCreate.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Returns true without inflating anything, so no menu items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds rather than replaces, so earlier fragments stay underneath. The four animations cover
     * enter and exit plus the reverse pair on back navigation. Only fragments that ask for it go
     * on the back stack, where Back can pop them.
     */
    private void loadFragment(ApartmentAddaFragment fragment) {
        fragment.setFragmentActionListner(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        fragmentTransaction.add(R.id.flMyAddaConversation, fragment);
        if (fragment.isToBeAddedToBackStack()) {
            fragmentTransaction.addToBackStack(fragment.getTag());
        }
        fragmentTransaction.commit();
    }

    @Override
    public void fragmentPerformedAction(int actionId, Bundle bundle, Context context, ApartmentAddaFragment fragment) {
        // Only action 0, load the given fragment, is handled; any other id is ignored.
        switch (actionId) {
            case 0:
                loadFragment(fragment);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_adda);
        Intent intent = getIntent();
        title = intent.getStringExtra(EXTRA_TITLE);

        // A new fragment is added only on first creation; after recreation FragmentManager
        // restores the old one, which is looked up again here.
        if (savedInstanceState == null) {
            myAddaFragment = new MyAddaFragment();
            loadFragment(myAddaFragment);
        } else {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof MyAddaFragment) {
                    myAddaFragment = (MyAddaFragment) restored;
                    // The action listener is not restored with the fragment, so it is set again
                    // here.
                    myAddaFragment.setFragmentActionListner(this);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("adda_post_message"));
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, the reverse of registering after super.onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by recreation.
        DatabaseManager.releaseDatabase();
    }

    @Override
    public void onActionBarInitialized(ActionBar actionBar) {
        actionBar.setTitle(title);
    }

    /**
     * Both message helpers return silently when the container view is not found.
     */
    private void showMessage(String message) {
        View view = findViewById(R.id.flMyAddaConversation);
        if (view == null) return;
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    private void showErrorMessage(String message) {
        View view = findViewById(R.id.flMyAddaConversation);
        if (view == null) return;
        ViewUtils.showSnackBar(view, android.R.color.holo_red_light, message, this);
    }

}
