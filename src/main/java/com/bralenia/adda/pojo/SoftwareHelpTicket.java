/*
 * Holds one entry of support-ticket data as Gson reads it, mixing the ticket's own help_ fields
 * with apartment fields, owner fields, an int read from next and the issue_full text, all from one
 * JSON object. Every accessor passes its field through unchanged; unlike SoftwareHelpSingleTicket,
 * getHelpStatus here returns the raw status code, not a label. The type field and the OPEN and
 * RESOLVED constants carry no @SerializedName; type starts at -1, which equals neither constant.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.SerializedName;

public class SoftwareHelpTicket {

    /**
     * Static, so Gson skips them; their values 1 and 2 differ from type's starting value of -1, so
     * a fresh instance matches neither.
     */
    public static final int OPEN = 1;
    public static final int RESOLVED = 2;

    /**
     * Public and not transient, so it can be written directly as well as through setType, and Gson
     * still maps it by field name to a JSON key type; when that key is absent the initializer's -1
     * stays, because Gson creates the object through the implicit no-argument constructor.
     */
    public int type=-1;
    /**
     * An int, so a missing next key leaves it at 0, and a value Gson cannot read as a number makes
     * the whole parse fail.
     */
    @SerializedName("next")
    private int next;
    @SerializedName("issue_full")
    private String issueFull;
    @SerializedName("help_id")
    private String helpId;
    @SerializedName("help_owner_id")
    private String helpOwnerId;
    @SerializedName("help_apt_id")
    private String helpAptId;
    @SerializedName("help_champion_id")
    private String helpChampionId;
    @SerializedName("help_issue")
    private String helpIssue;
    @SerializedName("help_owner_email")
    private String helpOwnerEmail;
    @SerializedName("help_owner_name")
    private String helpOwnerName;
    @SerializedName("help_open_date")
    private String helpOpenDate;
    /**
     * Kept as the raw code; a ticket with code "4" reads "4" from this class but "Closed" from
     * SoftwareHelpSingleTicket.
     */
    @SerializedName("help_status")
    private String helpStatus;
    @SerializedName("help_category")
    private String helpCategory;
    @SerializedName("help_subject")
    private String helpSubject;
    @SerializedName("help_number")
    private String helpNumber;
    @SerializedName("help_rating")
    private String helpRating;
    @SerializedName("help_phone")
    private String helpPhone;
    @SerializedName("help_attachments")
    private String helpAttachments;
    /**
     * Same help_cc key as SoftwareHelpSingleTicket.helpCc, but the field and accessors here are
     * spelled helpcc, getHelpcc and setHelpcc, so code handling both classes must use each one's
     * own names.
     */
    @SerializedName("help_cc")
    private String helpcc;
    @SerializedName("help_bcc")
    private String helpbcc;
    @SerializedName("help_teamcomment")
    private String helpTeamcomment;

    /**
     * Like helpcc, spelled with a lower-case cc, giving getHelpEditedcc rather than
     * getHelpEditedCc.
     */
    @SerializedName("help_edited_cc")
    private String helpEditedcc;

    /**
     * Apartment fields arrive in the same JSON object as the ticket and are stored as plain
     * strings, with no link kept to helpAptId.
     */
    @SerializedName("apt_name")
    private String aptName;
    @SerializedName("apt_city")
    private String aptCity;
    /**
     * A String, not a boolean, so callers compare its text rather than test it directly.
     */
    @SerializedName("apt_isPremium")
    private String aptIsPremium;
    @SerializedName("apt_payment_frequency")
    private String aptPaymentFrequency;
    @SerializedName("apt_financial_begin")
    private String aptFinancialBegin;
    @SerializedName("apt_image_name")
    private String aptImageName;
    @SerializedName("apt_landing_number")
    private String aptLandingNumber;
    /**
     * Balances are strings, so any sum or comparison needs parsing first, and text that is not
     * numeric fails only at that point.
     */
    @SerializedName("apt_bank_balance")
    private String aptBankBalance;
    @SerializedName("apt_logo")
    private String aptLogo;
    @SerializedName("apt_petty_cash")
    private String aptPettyCash;



    /**
     * Read from owner_ keys; ownerId is stored apart from helpOwnerId, read from help_owner_id,
     * and nothing here checks that they agree.
     */
    @SerializedName("owner_id")
    private String ownerId;
    @SerializedName("owner_phone")
    private String ownerPhone;
    @SerializedName("owner_image_name")
    private String ownerImageName;

    /**
     * open_date is a separate key from help_open_date, and each string is kept exactly as received
     * with no date parsing.
     */
    @SerializedName("open_date")
    private String openDate;

    /**
     * Returns -1 until setType, a direct write, or a type key in the JSON assigns a value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public String getIssueFull() {
        return issueFull;
    }

    public void setIssueFull(String issueFull) {
        this.issueFull = issueFull;
    }

    public String getHelpId() {
        return helpId;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public String getHelpOwnerId() {
        return helpOwnerId;
    }

    public void setHelpOwnerId(String helpOwnerId) {
        this.helpOwnerId = helpOwnerId;
    }

    public String getHelpAptId() {
        return helpAptId;
    }

    public void setHelpAptId(String helpAptId) {
        this.helpAptId = helpAptId;
    }

    public String getHelpChampionId() {
        return helpChampionId;
    }

    public void setHelpChampionId(String helpChampionId) {
        this.helpChampionId = helpChampionId;
    }

    public String getHelpIssue() {
        return helpIssue;
    }

    public void setHelpIssue(String helpIssue) {
        this.helpIssue = helpIssue;
    }

    public String getHelpOwnerEmail() {
        return helpOwnerEmail;
    }

    public void setHelpOwnerEmail(String helpOwnerEmail) {
        this.helpOwnerEmail = helpOwnerEmail;
    }

    public String getHelpOwnerName() {
        return helpOwnerName;
    }

    public void setHelpOwnerName(String helpOwnerName) {
        this.helpOwnerName = helpOwnerName;
    }

    public String getHelpOpenDate() {
        return helpOpenDate;
    }

    public void setHelpOpenDate(String helpOpenDate) {
        this.helpOpenDate = helpOpenDate;
    }

    /**
     * No switch happens here, so a null code is returned as null instead of throwing as in
     * SoftwareHelpSingleTicket.getHelpStatus.
     */
    public String getHelpStatus() {
        return helpStatus;
    }

    public void setHelpStatus(String helpStatus) {
        this.helpStatus = helpStatus;
    }

    public String getHelpCategory() {
        return helpCategory;
    }

    public void setHelpCategory(String helpCategory) {
        this.helpCategory = helpCategory;
    }

    public String getHelpSubject() {
        return helpSubject;
    }

    public void setHelpSubject(String helpSubject) {
        this.helpSubject = helpSubject;
    }

    public String getHelpNumber() {
        return helpNumber;
    }

    public void setHelpNumber(String helpNumber) {
        this.helpNumber = helpNumber;
    }

    public String getHelpRating() {
        return helpRating;
    }

    public void setHelpRating(String helpRating) {
        this.helpRating = helpRating;
    }

    public String getHelpPhone() {
        return helpPhone;
    }

    public void setHelpPhone(String helpPhone) {
        this.helpPhone = helpPhone;
    }

    public String getHelpAttachments() {
        return helpAttachments;
    }

    public void setHelpAttachments(String helpAttachments) {
        this.helpAttachments = helpAttachments;
    }

    public String getHelpcc() {
        return helpcc;
    }

    public void setHelpcc(String helpcc) {
        this.helpcc = helpcc;
    }

    public String getHelpbcc() {
        return helpbcc;
    }

    public void setHelpbcc(String helpbcc) {
        this.helpbcc = helpbcc;
    }

    public String getHelpTeamcomment() {
        return helpTeamcomment;
    }

    public void setHelpTeamcomment(String helpTeamcomment) {
        this.helpTeamcomment = helpTeamcomment;
    }

    public String getHelpEditedcc() {
        return helpEditedcc;
    }

    public void setHelpEditedcc(String helpEditedcc) {
        this.helpEditedcc = helpEditedcc;
    }

    public String getAptName() {
        return aptName;
    }

    public void setAptName(String aptName) {
        this.aptName = aptName;
    }

    public String getAptCity() {
        return aptCity;
    }

    public void setAptCity(String aptCity) {
        this.aptCity = aptCity;
    }

    public String getAptIsPremium() {
        return aptIsPremium;
    }

    public void setAptIsPremium(String aptIsPremium) {
        this.aptIsPremium = aptIsPremium;
    }

    public String getAptPaymentFrequency() {
        return aptPaymentFrequency;
    }

    public void setAptPaymentFrequency(String aptPaymentFrequency) {
        this.aptPaymentFrequency = aptPaymentFrequency;
    }

    public String getAptFinancialBegin() {
        return aptFinancialBegin;
    }

    public void setAptFinancialBegin(String aptFinancialBegin) {
        this.aptFinancialBegin = aptFinancialBegin;
    }

    public String getAptImageName() {
        return aptImageName;
    }

    public void setAptImageName(String aptImageName) {
        this.aptImageName = aptImageName;
    }

    public String getAptLandingNumber() {
        return aptLandingNumber;
    }

    public void setAptLandingNumber(String aptLandingNumber) {
        this.aptLandingNumber = aptLandingNumber;
    }

    public String getAptBankBalance() {
        return aptBankBalance;
    }

    public void setAptBankBalance(String aptBankBalance) {
        this.aptBankBalance = aptBankBalance;
    }

    public String getAptLogo() {
        return aptLogo;
    }

    public void setAptLogo(String aptLogo) {
        this.aptLogo = aptLogo;
    }

    public String getAptPettyCash() {
        return aptPettyCash;
    }

    public void setAptPettyCash(String aptPettyCash) {
        this.aptPettyCash = aptPettyCash;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerImageName() {
        return ownerImageName;
    }

    public void setOwnerImageName(String ownerImageName) {
        this.ownerImageName = ownerImageName;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }
}
