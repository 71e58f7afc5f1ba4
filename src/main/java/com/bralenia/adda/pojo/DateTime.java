/*
 * Turns a timestamp into both a device-local Date and display strings. One constructor reads a
 * server string in the "yyyy-MM-dd HH:mm:ss" pattern as UTC; the other starts from epoch
 * milliseconds and derives the UTC string from that. Any failed parse is logged and leaves the
 * fields it would have set null. As a Parcelable it writes two strings and two longs, and the
 * Parcel constructor must read them back in that same order.
 */
package com.bralenia.adda.pojo;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.DateTimeUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class DateTime implements Serializable, Parcelable {

    /**
     * Display text formatted in the default time zone; null if the input was empty or parsing
     * failed.
     */
    private String localDateString;
    /**
     * The UTC pattern string, padded with a midnight time when the input was date-only.
     */
    private String serverDateString;
    private Date serverDate;
    private Date localDate;

    public DateTime(String serverDateString) {
        if (!TextUtils.isEmpty(serverDateString)) {
            // A 10-character value is taken as a date with no time and gets " 00:00:00" appended,
            // so the single pattern below can parse it.
            this.serverDateString = serverDateString.length() == 10 ? serverDateString + " 00:00:00" : serverDateString;
            try {
                DateFormat localTimeFormat = DateTimeUtil.getLocalDateFormatter();
                SimpleDateFormat dateFormatFromSEver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // Server values are read as UTC, so serverDate holds the true instant.
                dateFormatFromSEver.setTimeZone(TimeZone.getTimeZone("UTC"));
                localTimeFormat.setTimeZone(TimeZone.getDefault());
                serverDate = dateFormatFromSEver.parse(this.serverDateString);
                dateFormatFromSEver.setTimeZone(TimeZone.getDefault());
                // Formatting in the default zone and parsing back in that same zone lands on the
                // instant serverDate already holds; only the intermediate string is local.
                localDate = dateFormatFromSEver.parse(dateFormatFromSEver.format(serverDate));
                localDateString = localTimeFormat.format(serverDate);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * dateValue is epoch milliseconds. The display format is built from the app's resource locale
     * rather than Locale.getDefault.
     */
    public DateTime(long dateValue) {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getDefault());
        c.setTimeInMillis(dateValue);
        localDate = c.getTime();
        try {
            DateFormat localDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            ApartmentAddaApp.getInstance().getResources().getConfiguration().getLocales()
                                    .get(0) :
                            ApartmentAddaApp.getInstance().getResources().getConfiguration().locale);
            SimpleDateFormat dateFormatFromSEver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateFormatFromSEver.setTimeZone(TimeZone.getTimeZone("UTC"));
            localDateFormat.setTimeZone(TimeZone.getDefault());
            // Passing through the seconds-only pattern drops milliseconds: a dateValue of 1500
            // gives a serverDate at 1000, while localDate keeps 1500.
            serverDateString = dateFormatFromSEver.format(localDate);
            localDateString = localDateFormat.format(localDate);
            serverDate = dateFormatFromSEver.parse(serverDateString);
        } catch (ParseException e) {
            Timber.e(e);
        }
    }

    /**
     * A stored long of 0 stands for null, so a date at or before the epoch also comes back as null
     * here.
     */
    protected DateTime(Parcel in) {
        localDateString = in.readString();
        serverDateString = in.readString();
        long serverDateMillis = in.readLong();
        if (serverDateMillis>0) {
            this.serverDate = new Date(serverDateMillis);
        }
        long localDateMillis = in.readLong();
        if (localDateMillis>0) {
            this.localDate = new Date(localDateMillis);
        }

    }

    public static final Creator<DateTime> CREATOR = new Creator<DateTime>() {
        @Override
        public DateTime createFromParcel(Parcel in) {
            return new DateTime(in);
        }

        @Override
        public DateTime[] newArray(int size) {
            return new DateTime[size];
        }
    };

    public String getLocalDateString() {
        return localDateString;
    }

    public Date getServerDate() {
        return serverDate;
    }

    public Date getLocalDate() {
        return localDate;
    }

    /**
     * Renders serverDate in the device's default zone using the server pattern, or returns an
     * empty string when no date was parsed.
     */
    public String getFormattedLocalDate() {
        if (serverDate != null) {
            SimpleDateFormat dateFormatFromSEver = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            dateFormatFromSEver.setTimeZone(TimeZone.getDefault());
            return dateFormatFromSEver.format(serverDate);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localDateString);
        dest.writeString(serverDateString);
        dest.writeLong(serverDate != null ? serverDate.getTime():0);
        dest.writeLong(localDate != null ? localDate.getTime():0);
    }
}
