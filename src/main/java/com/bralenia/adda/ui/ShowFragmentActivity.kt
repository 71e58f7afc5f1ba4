/*
 * Hosts one fragment, chosen at launch from an enum, so many screens share a single activity and
 * layout. The companion helpers put the fragment type, an optional argument bundle and an optional
 * toolbar title into intent extras. setUp reads those extras back, shows the toolbar only when a
 * title is present, creates the matching fragment, attaches the bundle as its arguments and loads
 * it into the container. Both sides must use the same three private keys, so callers go through
 * the helpers rather than building the intent themselves.
 */
package com.bralenia.adda.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.bralenia.adda.R
import com.bralenia.adda.apartmentaddaactivity.CreateVendorFragment
import com.bralenia.adda.apartmentaddafragments.ShowNoticeFragment
import com.bralenia.adda.mvpBaseElements.BaseActivity
import com.bralenia.adda.myUnit.members.create.EditFamilyMemberFragment
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.AddChildOrElderlyFragment
import com.bralenia.adda.myUnit.vehicle.VehicleDeleteSuccessFragment
import com.bralenia.adda.myUnit.vehicle.landing.VehiclesListFragment
import com.bralenia.adda.myUnit.visitor.detail.VisitorDetailsFragment
import com.bralenia.adda.myUnit.visitor.parcel.ParcelDetailFragment
import com.bralenia.adda.myadda.albums.GalleryImagesFragment
import com.bralenia.adda.myadda.albums.create.CreatePhotoAlbum
import com.bralenia.adda.myadda.albums.create.UploadPhotoFragment
import com.bralenia.adda.myadda.conversations.comments.ForumCommentsFragment
import com.bralenia.adda.myadda.groups.DiscoverGroups
import com.bralenia.adda.myadda.groups.MyGroupsFragment
import com.bralenia.adda.myadda.groups.create.CreateGroupFragment
import com.bralenia.adda.myadda.groups.ui.GroupInviteFragment
import com.bralenia.adda.myadda.poll.PollFragment
import com.bralenia.adda.myadda.poll.create.CreateNewPoll
import com.bralenia.adda.ui.ShowFragmentActivity.FragmentType.*
import com.bralenia.adda.ui.community.conversations.ConversationsFragment

class ShowFragmentActivity : BaseActivity() {

    override fun setUp(savedInstanceState: Bundle?) {
        // A missing type extra yields null, and the whole setup is skipped, leaving an empty
        // container. A serializable value of another type would make this cast throw
        // ClassCastException.
        val type = intent.getSerializableExtra(EXTRA_FRAGMENT_TYPE) as FragmentType?
        type?.run {
            // The toolbar is configured only when a title was passed. Otherwise the app bar's
            // visibility is left as the layout defines it.
            intent.getStringExtra(EXTRA_FRAGMENT_TITLE)?.let {
                setupToolbar(it)
            }
            // The when covers every FragmentType constant with no else branch, so adding a
            // constant without a matching branch here fails to compile.
            var fragment: Fragment? = when (this) {
                POLL -> PollFragment()
                NEW_POLL -> CreateNewPoll()
                CREATE_NEW_ALBUM -> CreatePhotoAlbum()
                UPLOAD_PHOTOS_TO_ALBUM -> UploadPhotoFragment()
                CREATE_NEW_GROUP -> CreateGroupFragment()
                GROUP_INVITE -> GroupInviteFragment()
                CONVERSATIONS -> ConversationsFragment()
                DISCOVER_GROUP -> DiscoverGroups()
                GALLERY_IMAGES -> GalleryImagesFragment()
                MY_GROUPS -> MyGroupsFragment()
                NOTICE -> ShowNoticeFragment()
                FORUM_COMMENTS -> ForumCommentsFragment()
                CHILD_OR_ELDERLY -> AddChildOrElderlyFragment()
                UNIT_MEMBERS -> EditFamilyMemberFragment()
                VEHICLES -> VehiclesListFragment()
                VISITOR -> VisitorDetailsFragment()
                PARCEL -> ParcelDetailFragment()
                ADD_VENDOR -> CreateVendorFragment()
                VEHICLE_DELETE_SUCCESS -> VehicleDeleteSuccessFragment()
            }

            // Arguments are attached before loadFragment adds the fragment, so the fragment can
            // read them from its first lifecycle callback.
            intent.getBundleExtra(EXTRA_BUNDLE)?.let {
                fragment?.arguments = it
            }

            fragment?.let {
                loadFragment(it, R.id.fl_container)
            }
        }
    }

    private fun setupToolbar(title: String) {
        // The toolbar must become the support action bar first. Otherwise supportActionBar below
        // would not refer to it, and the up arrow would not appear on it.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle(title)
        findViewById<AppBarLayout>(R.id.app_bar).visibility = View.VISIBLE
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The layout must contain the toolbar, app_bar and fl_container ids that setUp and
     * setupToolbar look up.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_fragment_show
    }


    /**
     * Passed as a Serializable extra. Enum constants serialize by name, so reordering them is
     * harmless, but renaming one breaks intents already in flight.
     */
    enum class FragmentType {
        CONVERSATIONS,
        FORUM_COMMENTS,
        GALLERY_IMAGES, NOTICE,
        POLL, NEW_POLL,
        DISCOVER_GROUP,
        MY_GROUPS,
        CREATE_NEW_ALBUM,
        CREATE_NEW_GROUP,
        UPLOAD_PHOTOS_TO_ALBUM,
        GROUP_INVITE,
        CHILD_OR_ELDERLY, UNIT_MEMBERS,
        VEHICLES, VISITOR,
        PARCEL, ADD_VENDOR,
        VEHICLE_DELETE_SUCCESS
    }

    companion object {
        private const val EXTRA_FRAGMENT_TYPE = "extra_fragment_type"
        private const val EXTRA_BUNDLE = "extra_bundle_data"
        private const val EXTRA_FRAGMENT_TITLE = "extra_fragment_title"

        @JvmStatic
        fun start(context: Context, fragmentType: FragmentType, bundle: Bundle?, title: String?) {
            // Delegates to startIntent, so this path uses the same extras as the other launch
            // helpers.
            context.startActivity(startIntent(context, fragmentType, bundle, title))
        }


        @JvmStatic
        fun startForResult(fragment: Fragment, fragmentType: FragmentType, bundle: Bundle?, title: String?, reqCode: Int) {
            // A fragment that is not attached has no context, and nothing is started. The result
            // is delivered to this fragment's onActivityResult with reqCode.
            fragment.context?.let {
                val intent = Intent(it, ShowFragmentActivity::class.java)
                        .putExtra(EXTRA_FRAGMENT_TITLE, title)
                        .putExtra(EXTRA_FRAGMENT_TYPE, fragmentType)
                        .putExtra(EXTRA_BUNDLE, bundle)
                fragment.startActivityForResult(intent, reqCode)
            }
        }

        @JvmStatic
        fun startForResult(activity: Activity, fragmentType: FragmentType, bundle: Bundle?, title: String?, reqCode: Int) {
            val intent = Intent(activity, ShowFragmentActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT_TITLE, title)
                    .putExtra(EXTRA_FRAGMENT_TYPE, fragmentType)
                    .putExtra(EXTRA_BUNDLE, bundle)
            // The result comes back to the activity's onActivityResult under reqCode.
            activity.startActivityForResult(intent, reqCode)
        }

        @JvmStatic
        fun startIntent(context: Context, fragmentType: FragmentType, bundle: Bundle?, title: String?): Intent {
            // A null title or bundle is stored as null. getStringExtra and getBundleExtra then
            // return null, so setUp skips the toolbar or the arguments.
            val intent = Intent(context, ShowFragmentActivity::class.java)
                    .putExtra(EXTRA_FRAGMENT_TITLE, title)
                    .putExtra(EXTRA_FRAGMENT_TYPE, fragmentType)
                    .putExtra(EXTRA_BUNDLE, bundle)
            return intent
        }

    }
}
