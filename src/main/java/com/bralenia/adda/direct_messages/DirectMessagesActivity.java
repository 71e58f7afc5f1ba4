/*
 * Hosts two tabs on the tab screen that BaseTabActivity provides, a messages list and a neighbours
 * list, and logs one analytics event each time the screen is set up. Callers open it through
 * intent or start, and it takes no extras.
 */
package com.bralenia.adda.direct_messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bralenia.adda.Interfaces.OnFragmentActionListener;
import com.bralenia.adda.R;
import com.bralenia.adda.UtilityFunctions.LabelsHelper;
import com.bralenia.adda.analytics.FirebaseAnalyticsHelper;
import com.bralenia.adda.apartmentaddafragments.ApartmentAddaFragment;
import com.bralenia.adda.apartmentaddafragments.NeighboursListFragment;
import com.bralenia.adda.mvpBaseElements.tab.BaseTabActivity;

public class DirectMessagesActivity extends BaseTabActivity implements OnFragmentActionListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void setUp(Bundle savedInstanceState) {
        super.setUp(savedInstanceState);
        // Tabs appear in the order of the addTab calls. The second title is the configured
        // neighbour label with "s" added; for example, a label of "Neighbour" gives "Neighbours".
        addTab("Messages", new MessagesFragment());
        addTab(LabelsHelper.getNeighbourLabel() + "s", NeighboursListFragment.newInstance(false, false));
        FirebaseAnalyticsHelper.getInstance().sendAnalytics("direct_messages_page_opened");
    }

    /**
     * Fragment actions are accepted and ignored.
     */
    @Override
    public void fragmentPerformedAction(int actionType, Bundle bundle, Context context, ApartmentAddaFragment instance) {

    }

    public static Intent intent(Context context) {
        return new Intent(context, DirectMessagesActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(intent(context));
    }
}
