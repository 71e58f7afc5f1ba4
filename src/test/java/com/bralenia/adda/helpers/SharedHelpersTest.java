package com.bralenia.adda.helpers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.bralenia.adda.common.SelectionBuilder;
import com.bralenia.adda.helpers.gson.IntTypeAdapter;
import com.bralenia.adda.helpers.gson.StringTypeAdapter;
import com.bralenia.adda.tasks.SMSListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedHelpersTest {

    static class Row {
        int count;
        String name;
    }

    @Test
    public void selectionBuilderCombinesClausesWithArguments() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE post (_id INTEGER PRIMARY KEY, post_type INTEGER)");
        for (int type : new int[]{1, 2, 1}) {
            ContentValues values = new ContentValues();
            values.put("post_type", type);
            db.insert("post", null, values);
        }
        Cursor cursor = new SelectionBuilder().where("_id>?", "1").table("post")
                .where("post_type=?", "1").where(null, (String[]) null).query(db, null, "_id");
        assertEquals(1, cursor.getCount());
        cursor.close();
        assertEquals(2, new SelectionBuilder().table("post").where("post_type=?", "1").delete(db));
        db.close();
    }

    @Test
    public void lenientAdaptersReadStringsAndBlanks() {
        Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntTypeAdapter())
                .registerTypeAdapter(String.class, new StringTypeAdapter()).create();
        Row row = gson.fromJson("{\"count\":\"12\",\"name\":{\"a\":true}}", Row.class);
        assertEquals(12, row.count);
        assertEquals("{\"a\":true}", row.name);
        row = gson.fromJson("{\"count\":\"\",\"name\":5}", Row.class);
        assertEquals(0, row.count);
        assertEquals("5", row.name);
    }

    @Test
    public void smsListenerPassesTheRetrievedMessage() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> messages = new ArrayList<>();
        SMSListener listener = new SMSListener(messages::add);
        listener.register(app);
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> 482913 is your code");
        listener.onReceive(app, intent);
        listener.unregister(app);
        assertEquals("<#> 482913 is your code", messages.get(0));
    }

    @Test
    public void qrCodeIsSquare() throws Exception {
        Bitmap bitmap = QRCodeHelper.generateQRCode("30 100 210");
        assertEquals(bitmap.getWidth(), bitmap.getHeight());
    }
}
