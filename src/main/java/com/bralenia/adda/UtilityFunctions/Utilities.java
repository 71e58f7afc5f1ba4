package com.bralenia.adda.UtilityFunctions;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.Interfaces.OnDateSelected;
import com.bralenia.adda.Interfaces.VolleyResponseListener;
import com.bralenia.adda.apartmentaddaactivity.ImageViewActivityShow;
import com.bralenia.adda.createJoinAdda.VerificationActivityNew;
import com.bralenia.adda.profile.MyProfileActivity;
import com.bralenia.adda.profile.OthersProfileActivity;
import com.bralenia.adda.helpers.PreferenceHelper;
import com.bralenia.adda.helpers.UrlHelper;
import com.bralenia.adda.helpers.UserDataHelper;
import com.bralenia.adda.helpers.VolleyRequest;
import com.bralenia.adda.pojo.BaseResponse;
import com.bralenia.adda.pojo.ImageInformation;
import com.bralenia.adda.pojo.updatePermission.userdata.AllUserFlat;
import com.bralenia.adda.pojo.updatePermission.userdata.UserFlat;
import com.bralenia.adda.staticmembers.PreferenceConstant;
import com.bralenia.adda.utils.ImageUtils;
import com.bralenia.adda.utils.JsonUtils;
import com.bralenia.adda.utils.NumberUtils;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import timber.log.Timber;

/**
 * App-wide helpers: request helpers (auth, form fields, uploads, reply parsing), the user's flats,
 * formatting, images, sharing and small screen actions.
 */
public class Utilities {

    private static OkHttpClient uploadClient;

    // ---- requests ----

    /**
     * Who is asking: the JSON that authenticated requests carry as their "auth" field
     * (FieldInterceptor, VolleyRequest, PostSyncHelper, uploads) and that the web pages take as
     * query parameters.
     */
    public static JsonObject getAuthInformation() {
        JsonObject auth = new JsonObject();
        auth.addProperty("owner_id", UserDataHelper.getOwnerId());
        auth.addProperty("auth_key", UserDataHelper.getAuthKey());
        auth.addProperty("apt_id", UserDataHelper.getCurrentAptId());
        return auth;
    }

    /**
     * Reads a reply body as the BaseResponse envelope with data of the given type, using the app's
     * Gson (the one Retrofit uses).
     */
    public static <T> Converter<ResponseBody, BaseResponse<T>> getResponseBodyConverter(Class<T> dataClass) {
        final Type type = TypeToken.getParameterized(BaseResponse.class, dataClass).getType();
        return body -> {
            try (Reader reader = body.charStream()) {
                return JsonUtils.getGsonAdapter().fromJson(reader, type);
            }
        };
    }

    /**
     * "a=1&b=x%20y" from the object's members, for a GET URL.
     */
    public static String getFormParamValueForGetCall(JsonObject jsonObject) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            JsonElement value = entry.getValue();
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(urlEncode(entry.getKey())).append('=').append(urlEncode(text));
        }
        return query.toString();
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pairs names[i] with values[i].
     */
    public static HashMap<String, String> getFormParamsHashMap(String[] names, String[] values) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            params.put(names[i], values[i]);
        }
        return params;
    }

    /**
     * Adds what the server records about the device a login comes from.
     */
    public static void addDeviceMeta(JsonObject jsonObject, Activity activity) {
        for (Map.Entry<String, String> entry : getDeviceMeta(activity).entrySet()) {
            jsonObject.addProperty(entry.getKey(), entry.getValue());
        }
    }

    public static void addDeviceMeta(JSONObject jsonObject, Activity activity) throws JSONException {
        for (Map.Entry<String, String> entry : getDeviceMeta(activity).entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }
    }

    private static Map<String, String> getDeviceMeta(Context context) {
        Map<String, String> meta = new HashMap<>();
        meta.put("device_type", "android");
        meta.put("device_brand", Build.MANUFACTURER);
        meta.put("device_model", Build.MODEL);
        meta.put("os_version", Build.VERSION.RELEASE);
        try {
            meta.put("app_version", context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e);
        }
        return meta;
    }

    /**
     * Uploads one file to url (UrlHelper.uploadFile) as a multipart form with its page and type
     * and, for an album, the gallery id. Blocks, so it runs off the main thread. Returns the reply
     * body, or null when there is no file or the upload fails.
     */
    public static String sendImageFileToServer(String url, File file, String page, String type, String galleryId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("gallery_id", galleryId);
        return uploadFile(url, file, page, type, fields);
    }

    /**
     * As sendImageFileToServer, for the photo of a family member (child or elderly).
     */
    public static String sendImageFileWithFamilyIdToServer(String url, File file, String page, String type, String familyId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("family_id", familyId);
        return uploadFile(url, file, page, type, fields);
    }

    private static String uploadFile(String url, File file, String page, String type, Map<String, String> fields) {
        if (file == null) {
            return null;
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(getMediaType(file), file))
                .addFormDataPart("page", page)
                .addFormDataPart("type", type)
                .addFormDataPart("auth", getAuthInformation().toString());
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                form.addFormDataPart(field.getKey(), field.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = getUploadClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.string() : null;
        } catch (IOException e) {
            Timber.e(e, "Upload of %s failed", file);
            return null;
        }
    }

    private static MediaType getMediaType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return MediaType.parse(mimeType != null ? mimeType : "application/octet-stream");
    }

    private static synchronized OkHttpClient getUploadClient() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient();
        }
        return uploadClient;
    }

    /**
     * Asks the server for the files attached to an item (page "notice", id); the reply goes to
     * listener with requestCode.
     */
    public static void getFiles(String page, String id, Context context, VolleyResponseListener listener, int requestCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("id", id);
        new VolleyRequest(params, UrlHelper.getInstance().getFiles, context, requestCode, true, listener);
    }

    /**
     * Mails a member through the server, with the sender's address to reply to.
     */
    public static void sendMail(String toOwnerId, String subject, String replyTo, String message, Context context,
                                int requestCode, VolleyResponseListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_owner_id", toOwnerId);
        params.put("subject", subject);
        params.put("reply_to", replyTo);
        params.put("message", message);
        new VolleyRequest(params, UrlHelper.getInstance().sendMail, context, requestCode, true, listener);
    }

    public static void handleSendMailResponse(JSONObject response, Context context) {
        String message = response.optString("message");
        if (TextUtils.isEmpty(message)) {
            message = "success".equals(response.optString("status")) ? "Email sent" : "Could not send the email";
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    // ---- the user ----

    /**
     * The flats of the signed-in user in this community, as the last permissions reply listed them
     * ("all_user_flats"); empty before that.
     */
    public static ArrayList<UserFlat> fetchUserFlats() {
        return readStoredFlats(new TypeToken<ArrayList<UserFlat>>() {}.getType());
    }

    public static ArrayList<AllUserFlat> fetchAllUserFlats() {
        return readStoredFlats(new TypeToken<ArrayList<AllUserFlat>>() {}.getType());
    }

    private static <T> ArrayList<T> readStoredFlats(Type listType) {
        String json = PreferenceHelper.getInstance().getString(PreferenceConstant.AT_HOME_FLAT_DETAILS);
        ArrayList<T> flats = JsonUtils.getGsonAdapter().fromJson(json, listType);
        return flats != null ? flats : new ArrayList<>();
    }

    /**
     * True when the user is an approved member of the current community; otherwise opens the
     * membership verification screen and returns false.
     */
    public static boolean verifyAuthentication(Context context) {
        if (PreferenceHelper.getInstance().getBoolean("isAuthentic")) {
            return true;
        }
        Intent intent = new Intent(context, VerificationActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        return false;
    }

    public static void initCrashlyticsUserData() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(UserDataHelper.getOwnerId());
        crashlytics.setCustomKey("email", UserDataHelper.getUserEmail());
    }

    /**
     * Opens the profile of a resident: the user's own, editable, or someone else's.
     */
    public static void displayProfilePopup(String ownerId, Context context) {
        if (UserDataHelper.getOwnerId().equals(ownerId)) {
            context.startActivity(new Intent(context, MyProfileActivity.class));
        } else {
            Intent intent = new Intent(context, OthersProfileActivity.class);
            intent.putExtra("owner_id", Long.parseLong(ownerId));
            context.startActivity(intent);
        }
    }

    // ---- formatting and input ----

    /**
     * An amount with the community's currency symbol on its side, e.g. "₹ 1,200.5"; text that is
     * not a number is returned as given.
     */
    public static String currencyFormat(String amount) {
        if (amount == null) {
            return null;
        }
        try {
            return NumberUtils.formatCurrencyValue(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * A server date ("2021-03-05") as shown to the user ("05 Mar 2021"); "" if it does not parse.
     */
    public static String getFormattedDate(String date) {
        return DateTimeUtil.formatDateTime(date, DateTimeUtil.defaultDateFormat1, DateTimeUtil.defaultDateFormat6);
    }

    /**
     * True, with message shown on the field, when the field holds nothing but spaces.
     */
    public static boolean isEditTextEmpty(EditText editText, String message) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(message);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * The e-mail address inside what the user typed ("Name <a@b.com>" gives "a@b.com"); the text
     * as it is when there is none.
     */
    public static String extractLoginEmail(String text) {
        Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(text);
        return matcher.find() ? matcher.group() : text;
    }

    public static boolean isLoginEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The countries' English names, sorted.
     */
    public static ArrayList<String> getCountries() {
        TreeSet<String> countries = new TreeSet<>();
        for (String code : Locale.getISOCountries()) {
            String name = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
            if (!TextUtils.isEmpty(name)) {
                countries.add(name);
            }
        }
        return new ArrayList<>(countries);
    }

    public static int convertIntToDp(int dp, Context context) {
        return (int) ViewUtils.convertDpToPixel(context, dp);
    }

    // ---- device and screens ----

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static void showNoNetwork(View view, Activity activity) {
        ViewUtils.showErrorSnackbar(view, "No internet connection", activity);
    }

    public static boolean isPermitted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The system settings page of this app (to turn notifications or permissions back on).
     */
    public static void startInstalledAppDetailsActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void hideKeyboard(Activity activity, View view) {
        KeyboardUtils.hideSoftInput(view);
    }

    public static void showToast(String message) {
        Toast.makeText(ApartmentAddaApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Said when a post has been handed to the background upload, just before its screen closes.
     */
    public static void showPostToast(Context context) {
        Toast.makeText(context, "Posting… you will be notified once it is done", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows fragment in the activity's container, remembering the previous one for Back when
     * addToBackStack is set.
     */
    public static void loadFragment(Fragment fragment, boolean addToBackStack, FragmentActivity activity, @IdRes int containerId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    // ---- images ----

    /**
     * Loads url into imageView with Glide, showing placeHolder meanwhile and on failure, cropped to
     * a circle when circleCrop is set.
     */
    public static void loadImage(Context context, String url, @DrawableRes int placeHolder, ImageView imageView, boolean circleCrop) {
        ImageUtils.loadImage(context, url, imageView, placeHolder, placeHolder, circleCrop);
    }

    /**
     * As above, with the request tied to the fragment's lifetime.
     */
    public static void loadImage(Fragment fragment, String url, @DrawableRes int placeHolder, ImageView imageView, boolean circleCrop) {
        ImageUtils.loadImage(fragment, url, imageView, placeHolder, placeHolder, circleCrop);
    }

    /**
     * Shows the image (a URL, content URI or path) full screen, growing out of view.
     */
    public static void openScreenshot(Context context, String imageUrl, View view) {
        ImageInformation imageInformation = new ImageInformation();
        imageInformation.setImageUrl(imageUrl);
        ArrayList<ImageInformation> images = new ArrayList<>();
        images.add(imageInformation);
        Intent intent = new Intent(context, ImageViewActivityShow.class);
        intent.putExtra("image_list", images);
        intent.putExtra("position", 0);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    /**
     * The view drawn into a bitmap of its current size.
     */
    public static Bitmap takeScreenshot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * For a view that is not on screen: lays it out at the given size, then draws it.
     */
    public static Bitmap takeScreenshot(View view, int height, int width) {
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap to the device's pictures under title; returns its content URI as text, or
     * null if it could not be saved.
     */
    public static String saveBitmapToLocal(Context context, Bitmap bitmap, String title) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
    }

    // ---- sharing ----

    public static Intent shareApp(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(intent, "Share via");
    }

    public static void shareText(Context context, String text) {
        context.startActivity(shareApp(text));
    }

    public static void email(String[] to, String subject, String body, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    /**
     * Opens the messaging app with the text ready for all the numbers.
     */
    public static void sendSms(Context context, String text, String... numbers) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }

    // ---- date pickers ----

    /**
     * A date picker from today on, opening postDate days ahead; the chosen day (local midnight,
     * in epoch milliseconds) goes to the OnDateSelected.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public int postDate;
        private OnDateSelected onDateSelected;

        public void setOnDateSelected(OnDateSelected onDateSelected) {
            this.onDateSelected = onDateSelected;
        }

        protected boolean hasMinDate() {
            return true;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, postDate);
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (hasMinDate()) {
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            if (onDateSelected != null) {
                onDateSelected.onSelect(calendar.getTimeInMillis());
            }
        }
    }

    /**
     * As DatePickerFragment, with past days allowed (birth dates, agreement dates).
     */
    public static class DatePickerFragmentWithoutMinDate extends DatePickerFragment {
        @Override
        protected boolean hasMinDate() {
            return false;
        }
    }
}
