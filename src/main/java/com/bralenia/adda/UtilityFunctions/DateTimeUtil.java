/*
 * Converts dates and times between text, epoch milliseconds and date-time objects, in UTC or in
 * the device zone. There are two toolsets: ThreeTen formatters with a fixed zone, and
 * SimpleDateFormat instances built fresh on each call. Most ThreeTen format helpers end in
 * formatTime, which renders an epoch-millisecond instant through a zoned formatter. Parse helpers
 * end in parseLocalDateTime or parseZonedDateTime, which map the all-zero sentinel strings to the
 * epoch instead of failing. The Timezone enum chooses between UTC and the device default through
 * resolveTimezone, and the relative-time helpers hand epoch millis to Android's DateUtils.
 */
package com.bralenia.adda.UtilityFunctions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bralenia.adda.ApartmentAddaApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

@SuppressWarnings("unused")
@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

    /**
     * Month 00 is out of range for LocalDate.parse, so parseDate checks for this sentinel first
     * and returns LocalDate.MIN.
     */
    public static final String NULL_DATE = "0000-00-00";
    /**
     * The parse methods map this sentinel to the Unix epoch rather than passing it to a parser
     * that would reject month 00.
     */
    public static final String NULL_DATE_TIME = "0000-00-00 00:00:00";

    public static final String dateTimeFormat = "dd MMM yyyy, hh:mm a";
    /**
     * The trailing z reads a zone name, so a string parsed with this pattern carries its own zone.
     */
    public static final String fullDateFormat1 = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    /**
     * The quoted 'Z' is literal text and gives no offset, so a parser using it must be set to UTC,
     * as getRelativeTime with a format argument does.
     */
    public static final String fullDateFormat2 = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * This is the same pattern as standardDateTimeFormat, and the two are used interchangeably
     * below.
     */
    public static final String standardDateFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String timeFormat2 = "hh:mm a";
    public static final String defaultDateFormat1 = "yyyy-MM-dd";
    public static final String defaultDateFormat2 = "dd/MM/yyyy";
    public static final String defaultDateFormat3 = "dd-MM-yyyy";
    public static final String defaultDateFormat4 = "dd-MMM-yyyy";
    public static final String defaultDateFormat5 = "dd MMM,yy";
    public static final String defaultDateFormat6 = "dd MMM yyyy";
    public static final String defaultDateFormat7 = "dd MMM, yyyy";
    public static final String defaultDateFormat8 = "dd/MM/yy";
    public static final String stringDateFormat1 = "EEE dd MMM";
    public static final String stringDateFormat2 = "hh:mm a, dd MMM yyyy";
    public static final String stringDateFormat3 = "dd MMM, yyyy";
    public static final String standardDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String dayTimeFormat = "dd MMM: hh:mm a";
    public static final String dayTimeFormat1 = "dd MMM, hh:mm a";
    /**
     * Sunday comes first, which matches the indices sortWeek uses.
     */
    public static final String[] weeks = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    public static final String[] week_days = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu","Fri" , "Sat"};
    public static final String fulltimeFormat1 = "HH:mm:ss";

    /**
     * Built once when the class loads and fixed to UTC. DateTimeFormatter is immutable, so sharing
     * one instance is fine.
     */
    private final static DateTimeFormatter utcStandardDateTimeFormatter = utcDateTimeFormatterFor(standardDateFormat);//threeTen standardDateTimeFormat  Utc formatter
    /**
     * The device zone is captured when the class loads, which is why parseLocalDateTime swaps it
     * for the current default before parsing.
     */
    private final static DateTimeFormatter localDateTimeFormatter = localDateTimeFormatterFor(standardDateFormat);

    /** @noinspection WeakerAccess*/
    public static DateTimeFormatter getUtcStandardDateTimeFormatter() {
        return utcStandardDateTimeFormatter;
    }
    /** @noinspection WeakerAccess*/
    public static DateTimeFormatter getLocalDateTimeFormatter() {
        return localDateTimeFormatter;
    }

    /** @noinspection WeakerAccess*/
    public static DateTimeFormatter localDateTimeFormatterFor(String pattern) {
        return dateTimeFormatterFor(pattern, ZoneId.systemDefault());
    }
    /** @noinspection WeakerAccess*/
    public static DateTimeFormatter utcDateTimeFormatterFor(String pattern) {
        return dateTimeFormatterFor(pattern, ZoneOffset.UTC);
    }
    /** @noinspection WeakerAccess*/
    public static DateTimeFormatter dateTimeFormatterFor(String pattern, ZoneId zone) {
        // ofPattern uses the default locale for month and day names and throws
        // IllegalArgumentException for a malformed pattern.
        return DateTimeFormatter.ofPattern(pattern).withZone(zone);

    }
    /** @noinspection WeakerAccess*/
    public static String formatDate(LocalDate date, String pattern) {
        // The pattern may use only date fields. A time field such as HH throws
        // UnsupportedTemporalTypeException, because a LocalDate has no time.
        return localDateTimeFormatterFor(pattern).format(date);
    }
    /** @noinspection WeakerAccess*/
    public static String formatDateTimeAtLocal(ZonedDateTime zonedDateTime) {
        // Going through epoch millis drops the value's own zone and any sub-millisecond part. For
        // example, 10:00 UTC prints as 15:30 on a device at UTC+05:30.
        return formatTimeAtLocal(zonedDateTime.toInstant().toEpochMilli(), standardDateTimeFormat);
    }
    /** @noinspection WeakerAccess*/
    public static String formatTimeAtLocal(long utcInstant) {
        return formatTimeAtLocal(utcInstant, standardDateTimeFormat);
    }
    public static String formatCurrentTimeAtLocal(String pattern) {
        return formatTimeAtLocal(System.currentTimeMillis(), pattern);
    }
    /** @noinspection WeakerAccess*/
    public static String formatDateTimeAtLocal(ZonedDateTime zonedDateTime, String pattern) {
        long epochMilli = zonedDateTime.toInstant().toEpochMilli();
        return formatTimeAtLocal(epochMilli, pattern);
    }
    /** @noinspection WeakerAccess*/
    public static String formatTimeAtLocal(long utcInstant, String format) {
        return formatTime(utcInstant, localDateTimeFormatterFor(format));
    }
    /** @noinspection WeakerAccess*/
    public static String formatCurrentTimeAtUtc() {
        return formatTimeAtUtc(System.currentTimeMillis());
    }
    public static String formatCurrentTimeAtUtc(String pattern) {
        return formatTimeAtUtc(System.currentTimeMillis(), pattern);
    }
    /** @noinspection WeakerAccess*/
    public static String formatTimeAtUtc(long utcInstant) {
        // Uses the cached UTC formatter, so the result is always "yyyy-MM-dd HH:mm:ss" in UTC.
        return formatTime(utcInstant, getUtcStandardDateTimeFormatter());
    }
    public static String formatTimeAtUtc(long utcInstant,String format) {
        return formatTimeAtZone(utcInstant, format, ZoneOffset.UTC);
    }
    public static String formatTimeAtZone(long utcInstant, String format, ZoneId zoneId) {
        return formatTime(utcInstant, dateTimeFormatterFor(format, zoneId));
    }
    /** @noinspection WeakerAccess*/
    public static String formatTime(long utcInstant, DateTimeFormatter dateTimeFormatter) {
        // A formatter without a zone cannot read date fields from an Instant. A caller-supplied
        // formatter without one is given the device zone; the formatters built in this class
        // already have a zone.
        if(dateTimeFormatter.getZone() == null) {
            dateTimeFormatter = dateTimeFormatter.withZone(ZoneId.systemDefault());
        }
        return dateTimeFormatter.format(Instant.ofEpochMilli(utcInstant));
    }
    /** @noinspection WeakerAccess*/
    public static LocalDate parseDate(String dateString){
        // Any other text must be ISO yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException.
        if(NULL_DATE.equals(dateString))return LocalDate.MIN;
        return LocalDate.parse(dateString);
    }
    /** @noinspection WeakerAccess*/
    public static LocalDateTime parseLocalDateTime(String dateTimeString){
        if(dateTimeString ==null)return null;
        // A 10-character value is taken as a bare yyyy-MM-dd date and padded to midnight. Because
        // the padding comes before the sentinel check, "0000-00-00" becomes NULL_DATE_TIME and
        // gives the epoch.
        if(dateTimeString.length()==10)dateTimeString = dateTimeString+" 00:00:00";
        return parseLocalDateTime(dateTimeString, localDateTimeFormatter);
    }
    /** @noinspection WeakerAccess*/
    public static LocalDateTime parseLocalDateTime(String dateTimeString, String pattern){
        return parseLocalDateTime(dateTimeString, localDateTimeFormatterFor(pattern));
    }
    public static LocalDateTime parseLocalDateTime(String dateTimeString, DateTimeFormatter dateTimeFormatter){
        // The epoch is expressed in the device zone, so on a device at UTC+05:30 the result reads
        // 05:30, not midnight.
        if(NULL_DATE_TIME.equals(dateTimeString))return LocalDateTime.ofInstant(Instant.EPOCH, ZoneId.systemDefault());
        // The formatter is rezoned whenever its zone is not the same object as the current
        // default. This keeps the cached formatter in step after the device zone changes.
        if(dateTimeFormatter.getZone()!=ZoneId.systemDefault())dateTimeFormatter = dateTimeFormatter.withZone(ZoneId.systemDefault());
        return LocalDateTime.parse(dateTimeString,  dateTimeFormatter);
    }
    /** @noinspection WeakerAccess*/
    public static Instant parseUtcInstant(String dateTimeString){
        // Both null and empty give null here, whereas the other parse helpers send an empty string
        // on to the parser.
        if(dateTimeString ==null || dateTimeString.isEmpty())return null;
        // The padding runs before the sentinel check, so "0000-00-00" also maps to Instant.EPOCH.
        if(dateTimeString.length()==10)dateTimeString = dateTimeString+" 00:00:00";
        if(NULL_DATE_TIME.equals(dateTimeString))return Instant.EPOCH;
        // Instant::from works because the formatter's UTC zone turns the parsed local fields into
        // an instant. For example, a value ending in "10:15:00" becomes 10:15 UTC.
        return utcStandardDateTimeFormatter.parse(dateTimeString, Instant::from);
    }
    /** @noinspection WeakerAccess*/
    public static ZonedDateTime parseUtcStandardDateTime(String dateTimeString){
        if(dateTimeString ==null)return null;
        if(dateTimeString.length()==10)dateTimeString = dateTimeString+" 00:00:00";
        return parseZonedDateTime(dateTimeString, utcStandardDateTimeFormatter);
    }
    /** @noinspection WeakerAccess*/
    public static ZonedDateTime parseUtcStandardDateTime(String dateTimeString, String pattern){
        return parseZonedDateTime(dateTimeString, utcDateTimeFormatterFor(pattern));
    }
    public static ZonedDateTime parseZonedDateTime(String dateTimeString, DateTimeFormatter dateTimeFormatter){
        // The epoch is given in UTC to match the UTC default applied on the next line.
        if(NULL_DATE_TIME.equals(dateTimeString))return ZonedDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC);
        if(dateTimeFormatter.getZone()==null)dateTimeFormatter = dateTimeFormatter.withZone(ZoneOffset.UTC);
        return ZonedDateTime.parse(dateTimeString,  dateTimeFormatter);
    }

/* *
* @param dateTimeString given date string
* @param inputFormat format of the given date string
* @param outputFormat format of date string to be returned
* @return formated date string according to client needed
*/
    @SuppressWarnings("WeakerAccess")
    public static String convertLocalDateTimeFormat(String dateTimeString, String inputFormat, String outputFormat) {
        // Null or empty input gives an empty string. Input that does not match inputFormat throws
        // DateTimeParseException instead of falling back.
        if (TextUtils.isEmpty(dateTimeString)) return "";
        LocalDateTime localDateTime = parseLocalDateTime(dateTimeString, inputFormat);
        return localDateTimeFormatterFor(outputFormat).format(localDateTime);
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean checkFormat(String dateTimeString, String format) {
        if(TextUtils.isEmpty(dateTimeString) || TextUtils.isEmpty(format))return false;
        // SimpleDateFormat is lenient by default and parse(String) fails only when nothing at the
        // start matches. So out-of-range fields, such as month 13, and trailing text can still
        // return true.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            sdf.parse(dateTimeString);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
/** @noinspection WeakerAccess*/
    public static String formatDateTime(String dateString, String inputFormat, String outputFormat) {
        // Both formats use the device zone, so the instant is reformatted without any zone shift.
        // Empty or unparseable input gives an empty string.
        if(!TextUtils.isEmpty(dateString))
        try {
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
            SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat, Locale.getDefault());
            return outputSdf.format(inputSdf.parse(dateString));
        } catch (ParseException e) {
            Timber.e(e);
        }
        return "";
    }

    public static String getCurrentDateString(String format, DateTimeUtil.Timezone timezone){
        SimpleDateFormat dateFormat = new SimpleDateFormat(format,Locale.getDefault());
        dateFormat.setTimeZone(resolveTimezone(timezone));
        // Formats the current instant in the chosen zone, so UTC and LOCAL differ only by the zone
        // offset.
        return dateFormat.format(Calendar.getInstance().getTimeInMillis());
    }
/** @noinspection WeakerAccess*/
    public static String getCurrentDateString(){
        // Defaults to the standard pattern in UTC, matching what formatTimeAtUtc produces.
        return getCurrentDateString(standardDateTimeFormat, Timezone.UTC);
    }
    /** @noinspection WeakerAccess*/
    public static String getCurrentDateString(String format){
        return getCurrentDateString(format, Timezone.UTC);
    }

    public static Date getCurrentDate(Timezone timezone){
        Calendar calendar;
        // A Date holds only epoch millis, which a Calendar's zone does not change, so both
        // branches return the current instant; the zone matters only when it is formatted later.
        if(timezone == Timezone.UTC) {
            calendar = Calendar.getInstance(resolveTimezone(timezone));
        } else {
            calendar = Calendar.getInstance();
        }
        long timestamp = calendar.getTimeInMillis();
        return new Date(timestamp);
    }

    public static String getDateFromString(String date){
        return getDateFromString(date, standardDateTimeFormat);
    }

/** @noinspection WeakerAccess*/
    public static String getDateFromString(String date, String format){
        String convertedDate = null;
        try {
            // The input is parsed in the device zone, and the same instance is then switched to
            // UTC to format it with the same pattern. For example, 15:30 local on a UTC+05:30
            // device becomes 10:00.
            SimpleDateFormat inputSdf = new SimpleDateFormat(format, Locale.getDefault());
            inputSdf.setTimeZone(TimeZone.getDefault());
            Date date_ = inputSdf.parse(date);
            inputSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            convertedDate = inputSdf.format(date_);

        } catch (ParseException e) {
            // On a parse failure the result is the current UTC time in the same pattern, not the
            // input.
            convertedDate = getCurrentDateString(format);
        }
        return convertedDate;
    }

    /**
     * Same local-to-UTC conversion as above, but the output pattern may differ and a
     * ParseException reaches the caller.
     */
    public static String getDateFromString(String date, String inputFormat, String outputFormat)throws ParseException{
        SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
        inputSdf.setTimeZone(TimeZone.getDefault());
        Date date_ = inputSdf.parse(date);
        SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat, Locale.getDefault());
        outputSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return outputSdf.format(date_);
    }

    public static String getDateString(String date){
        if(!TextUtils.isEmpty(date)) {
            // Reformats from the standard pattern to dd/MM/yyyy in the device zone. Empty or
            // unparseable input is returned unchanged.
            SimpleDateFormat inputFormat = new SimpleDateFormat(standardDateTimeFormat, Locale.getDefault());
            try {
                Date date1 = inputFormat.parse(date);
                return new SimpleDateFormat(defaultDateFormat2, Locale.getDefault()).format(date1);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return date;
    }

    public static Date getDate(String date, DateTimeUtil.Timezone tZone){
        Date date1;
        if(!TextUtils.isEmpty(date)) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(standardDateTimeFormat, Locale.getDefault());
            // The string is read as wall-clock time in the chosen zone. With UTC, "… 10:00:00" is
            // the instant that shows as 15:30 on a UTC+05:30 device.
            inputFormat.setTimeZone(resolveTimezone(tZone));
            try {
                date1 = inputFormat.parse(date);
            } catch (ParseException e) {
                // An unparseable string, like an empty one, gives the current time instead of
                // failing.
                date1 = new Date();
            }
        }else{
            date1 = new Date();
        }
        return date1;
    }
    public static Date getDate(String date, String inputFormat, DateTimeUtil.Timezone tZone){
        Date date1;
        if(!TextUtils.isEmpty(date)) {
            SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputFormat, Locale.getDefault());
            inputFormat1.setTimeZone(resolveTimezone(tZone));
            try {
                date1 = inputFormat1.parse(date);
            } catch (ParseException e) {
                date1 = new Date();
            }
        }else{
            date1 = new Date();
        }
        return date1;
    }

    public static String getRelativeTime(ZonedDateTime zonedDateTime, Context context){
        // Uses Android's DateUtils: times less than a week away get an abbreviated relative phrase
        // with the clock time, and later ones an absolute date and time.
        return DateUtils.getRelativeDateTimeString(context,
                zonedDateTime.toInstant().toEpochMilli(), DateUtils.SECOND_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String getRelativeTime(long instant, Context context){
        return DateUtils.getRelativeDateTimeString(context,
                instant, DateUtils.SECOND_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    public static String getRelativeTime(String date, Context context){
        // Tries the standard pattern first, then the zone-bearing ISO pattern, both read in the
        // device zone. The input string is returned when neither parses.
        SimpleDateFormat format = new SimpleDateFormat(standardDateTimeFormat, Locale.getDefault());
        try {
            return getRelativeTime(format.parse(date).getTime(), context);
        } catch (Exception e) {
            Timber.e(e);
        }
        try {
            format = new SimpleDateFormat(fullDateFormat1, Locale.getDefault());
            return getRelativeTime(format.parse(date).getTime(), context);
        } catch (Exception e) {
            Timber.e(e);
        }

        return date;
    }

    @SuppressWarnings("WeakerAccess")
    public static String getRelativeTime(String date, Context context, int format){
        // Falls back to fullDateFormat2 only if the standard pattern throws. That fallback parses
        // in UTC because its trailing Z is literal text.
        SimpleDateFormat format1 = new SimpleDateFormat(standardDateTimeFormat, Locale.getDefault());
        try {
            return getRelativeTime(format1.parse(date).getTime(), context);
        } catch (Exception e) {
            try {
                SimpleDateFormat format2 = new SimpleDateFormat(fullDateFormat2, Locale.getDefault());
                format2.setTimeZone(TimeZone.getTimeZone("UTC"));
                return getRelativeTime(format2.parse(date).getTime(), context);
            } catch (Exception e1) {
                Timber.e(e1);
            }
        }

        return date;
    }

    public static boolean isDueDateNear(String dueDate){
        boolean result = false;
        // The argument must be non-null, since equals is called on it.
        if(!dueDate.equals("")) {
            // A yyyy-MM-dd value parses to local midnight of that day.
            SimpleDateFormat format = new SimpleDateFormat(defaultDateFormat1, Locale.getDefault());
            try {
                Date currentDate = new Date();
                Date dDate = format.parse(dueDate);
                long difference = dDate.getTime() - currentDate.getTime();
                // The division is long division, truncated toward zero before it becomes a float.
                // A due date 6 days 23 hours ahead gives 6 and counts as near; 7 days 1 hour ahead
                // gives 7 and does not. Any past date gives a negative value and counts as near.
                float daysBetween = difference / (24 * 60 * 60 * 1000);
                if (daysBetween < 7) {
                    result = true;
                }
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return result;
    }

    public static boolean isDatePast(String date){
        return isDatePast(date, defaultDateFormat1);
    }

/** @noinspection SameParameterValue*/
    @SuppressWarnings("WeakerAccess")
    public static boolean isDatePast(String dateString, String format){//uses Timezone Local
        // A date-only string parses to local midnight, so today's date already counts as past from
        // just after midnight. Empty or unparseable input gives false.
        boolean result = false;
        if(!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            try {
                Date currentDate = new Date();
                Date date = sdf.parse(dateString);
                if(date.before(currentDate))result = true;
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return result;
    }
    @SuppressWarnings("WeakerAccess")
    public static int daysBetweeen(Date startDate, Date endDate) {
        // Truncates toward zero, so 47 hours gives 1 and minus 25 hours gives -1. 86,400,000
        // milliseconds per day fits in an int.
        return (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
    }
/** @noinspection WeakerAccess*/
    public static String formatTimeStamp(String dateString) {
        // Standard pattern in, "hh:mm a, dd MMM yyyy" out, both in the device zone. Empty or
        // unparseable input gives an empty string.
        if(!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(standardDateTimeFormat, Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat(stringDateFormat2, Locale.getDefault());
            try {
                return outputFormat.format(inputFormat.parse(dateString));
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return "";
    }

    public static String getLocalFormatedDate(final String date, final String utcPattern){
        final SimpleDateFormat dateFormat = new SimpleDateFormat(utcPattern, Locale.getDefault());
        // The input is read as UTC but formatted in the device zone, so the calendar day can
        // shift. For example, 20:00 UTC is already the next day at UTC+05:30.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try{
            final Date utcDate = dateFormat.parse(date);
            final DateFormat localFormat = getLocalDateFormatter();
            return localFormat.format(utcDate);
        } catch (ParseException e) {
            Timber.e(e);
            return date;
        }
    }

    public static String parseLocalFormatedDate(final String date, final String pattern){
        try{
            // The reverse of getLocalFormatedDate: it reads the locale's medium date style and
            // rewrites it with the given pattern, returning the input unchanged if it does not
            // parse.
            final Date localDate = getLocalDateFormatter().parse(date);
         return new SimpleDateFormat(pattern, Locale.getDefault()).format(localDate);
        } catch (ParseException e) {
            Timber.e(e);
            return date;
        }
    }

    public static DateFormat getLocalDateFormatter(){
        // The locale comes from the app's resource configuration: the first entry of the locale
        // list from API 24 (N), the single locale field before that.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApartmentAddaApp.getInstance().getResources().getConfiguration().getLocales().get(0) : ApartmentAddaApp.getInstance().getResources().getConfiguration().locale);
    }

    public static TimeZone resolveTimezone(Timezone tZone)
        {
            // Only UTC maps to UTC. LOCAL and null both fall to the device default.
            if(tZone==Timezone.UTC){
                return TimeZone.getTimeZone("UTC");
            }else{
                return TimeZone.getDefault();
            }
        }

    public enum Timezone{
        UTC,
        LOCAL
    }

    @SuppressWarnings("WeakerAccess")
    public static String[] sortWeek(ArrayList<String> string) {

        // The array always has seven slots, Sunday first. Days not supplied stay null, unknown
        // names are skipped, and for a repeated day the last spelling wins; matching ignores case
        // but the original text is kept.
        String[] sort = new String[7];

        for (String val : string) {
            switch (val.toLowerCase()) {

                case "sunday":
                    sort[0] = val;
                    break;

                case "monday":
                    sort[1] = val;
                    break;

                case "tuesday":
                    sort[2] = val;
                    break;

                case "wednesday":
                    sort[3] = val;
                    break;

                case "thursday":
                    sort[4] = val;
                    break;

                case "friday":
                    sort[5] = val;
                    break;

                case "saturday":
                    sort[6] = val;
                    break;

                default:
                    break;
            }
        }
        return sort;
    }

}
