/*
 * Hosts a single fragment chosen by an integer code in the launch extras, with the whole extras
 * bundle passed on as that fragment's arguments. The static intent and start helpers all use the
 * SHOW_FRAGMENT code plus a fragment class name, which onCreate instantiates by reflection; other
 * codes map to fixed fragments or, for classifieds, to another activity. Each loaded fragment gets
 * this activity as its action listener, so it can ask through fragmentPerformedAction for another
 * fragment to be pushed onto the back stack. Back presses go to the current fragment first.
 */
package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.myadda.albums.GalleryImagesFragment;
import com.bralenia.adda.myadda.albums.create.CreatePhotoAlbum;
import com.bralenia.adda.myadda.albums.create.UploadPhotoFragment;
import com.bralenia.adda.myadda.poll.create.CreateNewPoll;

import timber.log.Timber;

public class ShowFragmentActivity extends ApartmentAddaActivity implements OnFragmentActionListener {
    /**
     * Codes read from ARG_FRAGMENT in onCreate; only gallery, album, poll, classified and
     * SHOW_FRAGMENT have their own case, and any other value except -1, including the codes
     * declared here without a case, opens the photo upload screen.
     */
    public static final int SHOW_GROUP_FORUMS = 1;
    private static final int CREATE_NEW_POST = 2;
    public static final int SHOW_IMAGES_GALLERY = 3;
    public static final int CREATE_NEW_ALBUM = 5;
    public static final int CREATE_NEW_POLL = 6;
    public static final int CREATE_NEW_CLASSFIED = 7;
    private static final int UPLOAD_PHOTOS_TO_ALBUM = 9;
    private static final int CREATE_NEW_GROUP = 10;
    public static final int DISCOVER_GROUP = 11;
    public static final int ADD_VENDOR = 13;
    public static final int SHOW_NOTICE = 15;
    private static final int SHOW_FRAGMENT = 25;

    public static final String ARG_FRAGMENT = "fragment_to_be_loaded";
    /**
     * Holds the fully qualified class name that the SHOW_FRAGMENT code loads by reflection.
     */
    private static final String FRAGMENT_NAME_KEY = "fragment_name";
    public static final String HAS_ERROR = "has_error";
    public static final String RESULT_MESSAGE = "result_message";

    private ApartmentAddaFragment currentFragment;

    public static Intent intent(Context context, String fragmentTag) {
        Intent intent = new Intent(context, ShowFragmentActivity.class);
        intent.putExtra(ARG_FRAGMENT, SHOW_FRAGMENT);
        intent.putExtra(FRAGMENT_NAME_KEY, fragmentTag);
        return intent;
    }

    /**
     * Writes the routing keys into the caller's bundle before copying it into the intent, so the
     * passed bundle is changed too and must not be null.
     */
    public static Intent intent(Context context, String fragmentTag, Bundle bundle) {
        Intent intent = new Intent(context, ShowFragmentActivity.class);
        bundle.putInt(ARG_FRAGMENT, SHOW_FRAGMENT);
        bundle.putString(FRAGMENT_NAME_KEY, fragmentTag);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same as the bundle form of intent but starts the activity at once; arguments also receives
     * the routing keys.
     */
    public static void start(Context context, String fragmentName, Bundle arguments) {
        Intent intent = new Intent(context, ShowFragmentActivity.class);
        arguments.putInt(ARG_FRAGMENT, SHOW_FRAGMENT);
        arguments.putString(FRAGMENT_NAME_KEY, fragmentName);
        intent.putExtras(arguments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ApartmentAddaFragment fragment = null;
        int fragmentToBeLoaded = -1;

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            fragmentToBeLoaded = extras.getInt(ARG_FRAGMENT, -1);
        }

        // No extras or no fragment code means there is nothing to show, so the activity closes at
        // once.
        if(fragmentToBeLoaded == -1) {
            finish();
            return;
        }
        switch (fragmentToBeLoaded){
            case SHOW_IMAGES_GALLERY:
                fragment = new GalleryImagesFragment();
                break;
            case CREATE_NEW_ALBUM:
                fragment = new CreatePhotoAlbum();
                // Kept off the back stack, so back leaves the activity instead of first undoing
                // this replace and leaving the container empty.
                fragment.setToBeAddedToBackStack(false);
                break;
            case CREATE_NEW_POLL:
                fragment = new CreateNewPoll();
                break;
            case CREATE_NEW_CLASSFIED:
                // Classifieds open their own activity. No fragment is set, so this activity closes
                // once that one is started.
                PostClassifiedMainActivity.start(this, null);
                finish();
                break;
            case SHOW_FRAGMENT:
                try {
                    // The named class must be an ApartmentAddaFragment with a public no-argument
                    // constructor; any failure, including a null name, is logged and leaves
                    // fragment null, so the activity stays open with nothing loaded.
                    fragment = (ApartmentAddaFragment) Class.forName(extras.getString(FRAGMENT_NAME_KEY))
                            .getConstructor().newInstance();
                } catch (Exception e) {
                    Timber.e(e);
                }
                break;
            default:
                fragment = new UploadPhotoFragment();
                break;
        }
        if(fragment != null) {
            currentFragment = fragment;
            // The fragment receives every launch extra, including the routing keys, as its
            // arguments.
            fragment.setArguments(extras);
            loadFragment(fragment, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume back by returning true; otherwise, or with no fragment loaded,
        // normal back handling runs.
        if(currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Registers this activity as the fragment's listener before the replace, and adds the
     * transaction to the back stack only when the fragment asks for it.
     */
    private void loadFragment(ApartmentAddaFragment fragment, boolean animate){
        fragment.setFragmentActionListner(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flCreateNew, fragment, fragment.getTag());
        if(fragment.isToBeAddedToBackStack()) {
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void fragmentPerformedAction(int actionTag, Bundle extras, Context context, ApartmentAddaFragment fragment) {
        switch (actionTag) {
            case 0:
                fragment.setToBeAddedToBackStack(true);
                fragment.setArguments(extras);
                loadFragment(fragment, false);
                break;
        }
    }

}
