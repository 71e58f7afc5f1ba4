/*
 * Hosts two NotificationListFrag tabs, one labelled with the resident label and one "Admin", and
 * marks notifications read when a tab is shown. setUp registers this activity as the page listener
 * and adds the PERSONAL tab and then the ADMIN tab. It then calls onPageSelected(0) itself,
 * because the first page appears without a selection event. Each selection sends a mark-all-read
 * request for that tab's type, and on success clears the local notification table and the
 * status-bar notifications. The menu opens notification settings.
 */
package com.bralenia.adda.notification.list;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.databasemanager.DatabaseManager;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;
import com.bralenia.adda.notification.setting.NotificationSettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener {

    public static Intent startIntent(Context context) {
        return new Intent(context, NotificationListActivity.class);
    }

    @Override
    public void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        mViewPager.addOnPageChangeListener(this);
        // The tab title is the resident label with "s" added, so "Resident" becomes "Residents".
        addTab(LabelsHelper.getResidentLabel()+"s",
                NotificationListFrag.newInstance(NotificationListView.NotificationType.PERSONAL));
        addTab("Admin",
                NotificationListFrag.newInstance(NotificationListView.NotificationType.ADMIN));
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // A position past the tabs added so far does nothing.
        if(getAllTabFragments().size() > position) {
            // Every tab fragment must be a NotificationListFrag for this cast to hold.
            NotificationListView.NotificationType type =((NotificationListFrag)getAllTabFragments().get(position)).getType();
            JSONObject object = new JSONObject();
            try {
                object.put("read", true);
                // "important" is true only on the Admin tab, so each request covers the
                // notifications of the tab just shown.
                object.put("important", type == NotificationListView.NotificationType.ADMIN);
                object.put("apt_id", UserDataHelper.getCurrentAptId());
            } catch (JSONException e) {
                //Do nothing
            }
            if(object.length() != 0) {
                ApartmentAddaApp.getInstance().getNetworkComponent().getNotificationService()
                        .markAllNotificationRead(object.toString())
                        .subscribe(response -> {
                            // Runs only on success; the empty error handler leaves the local table
                            // and the shown notifications untouched.
                            DatabaseManager.getDatabaseInstance(this).truncateNotificationTable();
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            if (mNotificationManager != null) {
                                mNotificationManager.cancelAll();
                            }
                        }, error -> {

                        });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here, and every item still goes on to super.
        if(item.getItemId() == R.id.menuSettings) {
            NotificationSettingsActivity.start(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
