/*
 * Represents a phone contact as a raw number string, a display name, an optional email and image,
 * a selection flag and the number parsed with libphonenumber. The two value constructors strip
 * spaces from the number and parse the original text using the SIM country as the default region;
 * if parsing fails, phoneNumber is left null. Equality and hashing depend only on the parsed
 * number and the display name. The object travels as a Parcelable, with the parsed number written
 * as a Serializable.
 */
package com.bralenia.adda.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

import com.google.gson.annotations.SerializedName;
import com.bralenia.adda.ApartmentAddaApp;
import com.bralenia.adda.UtilityFunctions.PhoneUtils;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.Phonenumber;

public class PhoneContact implements Parcelable {

    @SerializedName("mobile")
    public String number;

    @SerializedName("name")
    public String displayName;

    @SerializedName("email")
    public String email;

    /**
     * Null when parsing failed or when the object was built with the empty constructor or by Gson.
     */
    public Phonenumber.PhoneNumber phoneNumber;

    public String imageUri;

    /**
     * Local UI selection state; it is written to a Parcel as a single byte.
     */
    public boolean isSelected;

    public PhoneContact() {

    }

    public PhoneContact(String contactPhoneNumber, String name) {
        // Trims the ends and removes every space, for example " 98 45 " becomes "9845"; a null
        // argument throws here.
        this.number = contactPhoneNumber.trim().replace(" ", "");
        this.displayName = name;
        try {
            // Parses the untrimmed original text; a parse failure is caught, which leaves
            // phoneNumber null.
            this.phoneNumber = ApartmentAddaApp.getInstance().getPhoneNumberUtil().parse(contactPhoneNumber, PhoneUtils.getSimCountryIsoCode());
        } catch (NumberParseException e) {
        }
    }

    public PhoneContact(String contactPhoneNumber, String name, String imageUri) {
        this.number = contactPhoneNumber.trim().replace(" ", "");
        this.displayName = name;
        try {
            this.phoneNumber = ApartmentAddaApp.getInstance().getPhoneNumberUtil().parse(contactPhoneNumber, PhoneUtils.getSimCountryIsoCode());
        } catch (NumberParseException e) {
        }
        this.imageUri = imageUri;
    }

    protected PhoneContact(Parcel in) {
        number = in.readString();
        displayName = in.readString();
        email = in.readString();
        imageUri = in.readString();
        isSelected = in.readByte() != 0;
        // Read last to match writeToParcel, which writes it as a Serializable after the byte flag.
        phoneNumber = (Phonenumber.PhoneNumber) in.readSerializable();
    }

    public static final Creator<PhoneContact> CREATOR = new Creator<PhoneContact>() {
        @Override
        public PhoneContact createFromParcel(Parcel in) {
            return new PhoneContact(in);
        }

        @Override
        public PhoneContact[] newArray(int size) {
            return new PhoneContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(displayName);
        dest.writeString(email);
        dest.writeString(imageUri);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeSerializable(phoneNumber);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this.getClass() != object.getClass()) {
            return false;
        }
        PhoneContact contact = (PhoneContact) object;
        // Only the parsed number and the display name are compared; the raw number, email, image
        // and selection are ignored.
        return (contact.phoneNumber != null && contact.displayName != null && contact.phoneNumber.equals(this.phoneNumber) && contact.displayName.equals(this.displayName));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, treating null as 0, so equal contacts get equal
        // hashes.
        int result = phoneNumber != null ? phoneNumber.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return result;
    }

    public boolean isContactNumberValid() {
        // Checks the raw, space-stripped string, not the parsed phoneNumber.
        return PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    public boolean isEmailValid() {
        // Matches the email against Android's built-in address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
