/*
 * Shows a full-screen notice that the account is deactivated, with a logout action in its menu.
 * The two-argument start stores a title and message in preferences, and setUp reads them back. If
 * nothing has been stored, setUp falls back to string resources. Both start methods clear the
 * task, so earlier screens are not left behind it.
 */
package com.bralenia.adda.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.bralenia.adda.R;
import com.bralenia.adda.helpers.LogoutHelper;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.login.pojos.ShowDeactivated;
import com.bralenia.adda.mvpBaseElements.BaseActivity;

public class AccountDeactivatedActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.message_tv)
    TextView messageTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountDeactivatedActivity.class);
        // NEW_TASK lets a non-Activity context launch this screen, and CLEAR_TASK removes the
        // other activities already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, ShowDeactivated showDeactivated) {
        Intent intent = new Intent(context, AccountDeactivatedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The is_user_deactivated flag is written here but never read in this class, and the
        // one-argument start does not set it. The notice is stored before the screen starts, which
        // reads it in setUp.
        PreferenceHelper.getInstance().saveBoolean("is_user_deactivated", true);
        PreferenceHelper.getInstance().saveString("deactivated_title", showDeactivated.headerMessage);
        PreferenceHelper.getInstance().saveString("deactivated_message", showDeactivated.secondaryMessage);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_account_deactivated;
    }

    @Override
    protected void setUp(Bundle b) {
        setTitle("");
        // These keys must match the ones written in start. The resource defaults apply only when
        // no earlier call has stored a value, because the one-argument start writes nothing.
        String title = PreferenceHelper.getInstance().getString("deactivated_title", getString(R.string.account_deactivated));
        String message = PreferenceHelper.getInstance().getString("deactivated_message", getString(R.string.account_deactivated_message));

        titleTv.setText(title);
        messageTv.setText(message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_deactivate_screen, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item, including logout, still reaches the base handler, and its return value decides
        // whether the event counts as consumed.
        if(id == R.id.action_logout) logout();
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        LogoutHelper.logout(this);
    }
}
