package com.bralenia.adda.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bralenia.adda.AppTest;
import com.bralenia.adda.R;
import com.bralenia.adda.Screens;
import com.bralenia.adda.ui.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Data;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest extends AppTest {

    @Test
    public void myGroupsOpenAGroupsFeedAndDiscoverJoinsAnotherGroup() throws Exception {
        signIn("asha@example.com", "asha1234");
        Activity groups = Screens.start(ShowFragmentActivity.startIntent(RuntimeEnvironment.getApplication(),
                ShowFragmentActivity.FragmentType.MY_GROUPS, null, "Groups"));
        CommunityScreens.awaitText(groups, "Morning walkers");

        CommunityScreens.clickRow(groups, "Morning walkers");
        Activity feed = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(feed, "Saturday walk");

        groups.findViewById(R.id.tvDiscover).performClick();
        Activity discover = Screens.start(Screens.awaitStarted());
        CommunityScreens.awaitText(discover, "Book club");
        CommunityScreens.clickRow(discover, "Join");
        CommunityScreens.clickInDialog("Join");
        Screens.await(() -> server.requests("api/joinGroup").size() == 1);
        assertTrue(Data.arr(CommunityScreens.stored(server, "groups", "id", "8002"), "members").toString()
                .contains("\"2001\""));
    }
}
