/*
 * Holds the details of a flat member to be added. It is filled through a fluent Builder whose
 * setters each return the builder so calls can be chained, and whose build copies every field into
 * a new instance. MembersPresenter.addMember reads the public fields to form its request and sends
 * memberType as its numeric value. Being Serializable, instances can travel in Bundles or Intents,
 * which requires DateTime to be serializable as well.
 */
package com.bralenia.adda.myUnit.members;

import com.bralenia.adda.pojo.DateTime;

import java.io.Serializable;

public class FamilyMemberData implements Serializable {
  public long flatId;
  public String firstName;
  public String lastName;
  public String email;
  public int countryCode;
  public String phoneNumber;
  public DateTime rentStartDate;
  public DateTime rentEndDate;
  public Type memberType;
  public String notes;

  public static class Builder {
    private long flatId;
    private String firstName;
    private String lastName;
    private String email;
    private int countryCode;
    private String phoneNumber;
    private DateTime rentStartDate;
    private DateTime rentEndDate;
    private Type memberType;
    private String notes;

    public Builder setFlatId(long flatId) {
      this.flatId = flatId;
      return this;
    }

    /**
     * Trims surrounding spaces, so a null name throws NullPointerException; the same holds for
     * setLastName and setPhoneNumber, while email and notes are stored as given.
     */
    public Builder setFirstName(String firstName) {
      this.firstName = firstName.trim();
      return this;
    }

    public Builder setLastName(String lastName) {
      this.lastName = lastName.trim();
      return this;

    }

    public Builder setEmail(String email) {
      this.email = email;
      return this;
    }

    /**
     * Left unset, this stays 0, and addMember then sends 0 as the isd_code.
     */
    public Builder setCountryCode(int countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber.trim();
      return this;
    }

    public Builder setRentStartDate(DateTime rentStartDate) {
      this.rentStartDate = rentStartDate;
      return this;
    }

    public Builder setRentEndDate(DateTime rentEndDate) {
      this.rentEndDate = rentEndDate;
      return this;
    }

    public Builder setMemberType(Type memberType) {
      this.memberType = memberType;
      return this;
    }

    public Builder setNotes(String notes){
      this.notes = notes;
      return this;
    }

    /**
     * Unset fields keep Java defaults: null for objects and 0 for flatId and countryCode. Each
     * call makes a new object, so one builder can produce several instances.
     */
    public FamilyMemberData build() {
      FamilyMemberData familyMemberData = new FamilyMemberData();
      familyMemberData.flatId = flatId;
      familyMemberData.firstName = firstName;
      familyMemberData.lastName = lastName;
      familyMemberData.email = email;
      familyMemberData.countryCode = countryCode;
      familyMemberData.phoneNumber = phoneNumber;
      familyMemberData.rentStartDate = rentStartDate;
      familyMemberData.rentEndDate = rentEndDate;
      familyMemberData.memberType = memberType;
      familyMemberData.notes = notes;
      return familyMemberData;
    }
  }

  /**
   * The int value, not the ordinal, is what addMember sends as status: Tenant is 0, Owner 1 and
   * Moderator 2.
   */
  public enum Type {
    Tenant(0),
    Owner(1),
    Moderator(2);
    int value;

    Type(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
