package com.bralenia.adda.apartmentaddaactivity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bralenia.adda.R;
import com.bralenia.adda.notifications.framework.pojo.MessageData;

/**
 * Full-screen panic alert a neighbour raised: shows the push's title and body and sounds the panic
 * alarm until the user dismisses it. Opened at once by a panic push while the app runs, by the
 * panic notification's full-screen intent otherwise, and from the notification resolver.
 */
public class PanicAlertActivity extends AppCompatActivity {

    private static final String EXTRA_MESSAGE_DATA = "panic_message_data";

    private MediaPlayer alarm;

    public static Intent newIntent(Context context, MessageData messageData) {
        Intent intent = new Intent(context, PanicAlertActivity.class);
        intent.putExtra(EXTRA_MESSAGE_DATA, messageData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_alert);
        MessageData data = getIntent().getParcelableExtra(EXTRA_MESSAGE_DATA);
        if (data != null) {
            ((TextView) findViewById(R.id.tv_panic_title)).setText(data.title);
            ((TextView) findViewById(R.id.tv_panic_body)).setText(data.body);
        }
        findViewById(R.id.btn_panic_dismiss).setOnClickListener(v -> finish());
        alarm = MediaPlayer.create(this, R.raw.panic_alert);
        if (alarm != null) {
            alarm.setLooping(true);
            alarm.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (alarm != null) {
            alarm.release();
            alarm = null;
        }
        super.onDestroy();
    }
}
