/*
 * Holds one vendor entry returned by the service as parsed by Gson. It has the vendor's own
 * `vendor_*` fields and a long `apt_*` block describing an apartment record, each mapped by
 * `@SerializedName` to the exact JSON key. The vendor rating is a float and `type` is an int.
 * Every other mapped field is a String, and `isEdit` is a Boolean. The public int `type` and the
 * Boolean `isEdit` sit outside the JSON key mapping.
 */
package com.bralenia.adda.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class has only public fields and no constructor, so Gson fills it by reflection, and any key
 * absent from the JSON leaves its field at the Java default.
 */
public class ADDAServiceVendor {

    /**
     * An int constant with value 1, the same type as the `type` field below. The class itself
     * never sets `type`.
     */
    public static final int FOOTER = 1;

    /**
     * Like most of the fields here it is a String, so Gson stores a JSON number under this key as
     * its text.
     */
    @Expose
    @SerializedName("vendor_id")
    public String vendorId;

    @Expose
    @SerializedName("vendor_name")
    public String vendorName;

    @Expose
    @SerializedName("vendor_phone")
    public String vendorPhone;

    @Expose
    @SerializedName("vendor_email")
    public String vendorEmail;

    /**
     * The only float field here. Gson also parses a quoted number into it, non-numeric text fails
     * the whole parse, and an absent key leaves it at 0.0f.
     */
    @Expose
    @SerializedName("vendor_rating")
    public float vendorRating;

    @Expose
    @SerializedName("vendor_comments")
    public String vendorComments;

    @Expose
    @SerializedName("vendor_service")
    public String vendorService;

    @Expose
    @SerializedName("vendor_apt_id")
    public String vendorAptId;

    @Expose
    @SerializedName("vendor_owner_id")
    public String vendorOwnerId;

    @Expose
    @SerializedName("vendor_tags")
    public String vendorTags;

    @Expose
    @SerializedName("vendor_filter")
    public String vendorFilter;

    /**
     * The date is kept as raw text, and any date handling must parse it.
     */
    @Expose
    @SerializedName("vendor_modified_date")
    public String vendorModifiedDate;

    @Expose
    @SerializedName("vendor_show_globally")
    public String vendorShowGlobally;

    /**
     * The vendor's own apartment name key. It is separate from `apt_name` further down, and the
     * two are filled independently.
     */
    @Expose
    @SerializedName("vendor_apt_name")
    public String vendorAptName;

    /**
     * From here on, `apt_*` keys are read from the same JSON object as the vendor keys, all as
     * Strings whatever their JSON type.
     */
    @Expose
    @SerializedName("apt_id")
    public String aptId;

    @Expose
    @SerializedName("apt_name")
    public String aptName;

    @Expose
    @SerializedName("apt_address1")
    public String aptAddress1;

    @Expose
    @SerializedName("apt_address2")
    public String aptAddress2;

    @Expose
    @SerializedName("apt_logo")
    public String aptLogo;

    @Expose
    @SerializedName("apt_image_name")
    public String aptImageName;

    @Expose
    @SerializedName("apt_city")
    public String aptCity;

    @Expose
    @SerializedName("apt_state")
    public String aptState;

    @Expose
    @SerializedName("apt_country")
    public String aptCountry;

    @Expose
    @SerializedName("apt_zip")
    public String aptZip;

    @Expose
    @SerializedName("apt_phone")
    public String aptPhone;

    @Expose
    @SerializedName("apt_settings")
    public String aptSettings;

    @Expose
    @SerializedName("apt_amenities")
    public String aptAmenities;

    @Expose
    @SerializedName("apt_status")
    public String aptStatus;

    @Expose
    @SerializedName("apt_area_id")
    public String aptAreaId;

    @Expose
    @SerializedName("apt_sms_sent")
    public String aptSmsSent;

    @Expose
    @SerializedName("apt_sms_quota")
    public String aptSmsQuota;

    @Expose
    @SerializedName("apt_blocks")
    public String aptBlocks;

    @Expose
    @SerializedName("apt_petty_cash")
    public String aptPettyCash;

    /**
     * Balances and budgets are kept as text here, so arithmetic on them needs an explicit parse
     * that may fail on empty or malformed values.
     */
    @Expose
    @SerializedName("apt_bank_balance")
    public String aptBankBalance;

    @Expose
    @SerializedName("apt_budget")
    public String aptBudget;

    @Expose
    @SerializedName("apt_landing_number")
    public String aptLandingNumber;

    @Expose
    @SerializedName("apt_payment_frequency")
    public String aptPaymentFrequency;

    @Expose
    @SerializedName("apt_activate_code")
    public String aptActivateCode;

    @Expose
    @SerializedName("apt_interest")
    public String aptInterest;

    @Expose
    @SerializedName("apt_interest_option")
    public String aptInterestOption;

    @Expose
    @SerializedName("apt_interest_start_date")
    public String aptInterestStartDate;

    @Expose
    @SerializedName("apt_interest_threshold")
    public String aptInterestThreshold;

    @Expose
    @SerializedName("apt_stax_no")
    public String aptStaxNo;

    @Expose
    @SerializedName("apt_receipt_no")
    public String aptReceiptNo;

    @Expose
    @SerializedName("apt_invoice_no")
    public String aptInvoiceNo;

    @Expose
    @SerializedName("apt_nm_receipt_no")
    public String aptNmReceiptNo;

    @Expose
    @SerializedName("apt_nm_invoice_no")
    public String aptNmInvoiceNo;

    @Expose
    @SerializedName("apt_voucher_no")
    public String aptVoucherNo;

    @Expose
    @SerializedName("apt_reply_gen_email")
    public String aptReplyGenEmail;

    @Expose
    @SerializedName("apt_reply_fin_email")
    public String aptReplyFinEmail;

    @Expose
    @SerializedName("apt_payment_instructions")
    public String aptPaymentInstructions;

    /**
     * Start and end are plain strings, so any comparison between them is textual unless parsed
     * first.
     */
    @Expose
    @SerializedName("apt_subscription_start")
    public String aptSubscriptionStart;

    @Expose
    @SerializedName("apt_subscription_end")
    public String aptSubscriptionEnd;

    @Expose
    @SerializedName("apt_bde_id")
    public String aptBdeId;

    @Expose
    @SerializedName("apt_association_code")
    public String aptAssociationCode;

    @Expose
    @SerializedName("apt_association_code2")
    public String aptAssociationCode2;

    @Expose
    @SerializedName("apt_society_reg_no")
    public String aptSocietyRegNo;

    @Expose
    @SerializedName("apt_voucher_logo")
    public String aptVoucherLogo;

    @Expose
    @SerializedName("apt_invoice_instructions")
    public String aptInvoiceInstructions;

    @Expose
    @SerializedName("apt_receipt_logo")
    public String aptReceiptLogo;

    @Expose
    @SerializedName("apt_nm_invoice_instructions")
    public String aptNmInvoiceInstructions;

    @Expose
    @SerializedName("apt_treasurer_id")
    public String aptTreasurerId;

    @Expose
    @SerializedName("apt_nextdate")
    public String aptNextdate;

    @Expose
    @SerializedName("apt_status_deploy")
    public String aptStatusDeploy;

    @Expose
    @SerializedName("apt_autogen")
    public String aptAutogen;

    @Expose
    @SerializedName("apt_isforum_moderated")
    public String aptIsforumModerated;

    @Expose
    @SerializedName("apt_premium_trial_expire")
    public String aptPremiumTrialExpire;

    @Expose
    @SerializedName("apt_sendsms")
    public String aptSendsms;

    @Expose
    @SerializedName("apt_isPremium")
    public String aptIsPremium;

    @Expose
    @SerializedName("apt_subscribtion_from")
    public String aptSubscribtionFrom;

    @Expose
    @SerializedName("apt_subscribtion_to")
    public String aptSubscribtionTo;

    @Expose
    @SerializedName("apt_updated_at")
    public String aptUpdatedAt;

    @Expose
    @SerializedName("apt_rest_url")
    public String aptRestUrl;

    @Expose
    @SerializedName("apt_convo_refresh_date")
    public String aptConvoRefreshDate;

    @Expose
    @SerializedName("apt_moved")
    public String aptMoved;

    @Expose
    @SerializedName("apt_payu_integrated")
    public String aptPayuIntegrated;

    @Expose
    @SerializedName("apt_lock_flats")
    public String aptLockFlats;

    @Expose
    @SerializedName("apt_maintenance_notes")
    public String aptMaintenanceNotes;

    @Expose
    @SerializedName("apt_show_interest")
    public String aptShowInterest;

    @Expose
    @SerializedName("apt_send_invoice")
    public String aptSendInvoice;

    @Expose
    @SerializedName("apt_send_receipt")
    public String aptSendReceipt;

    @Expose
    @SerializedName("apt_send_fin_to_all_members")
    public String aptSendFinToAllMembers;

    @Expose
    @SerializedName("apt_send_visitor")
    public String aptSendVisitor;

    @Expose
    @SerializedName("apt_send_facility_sms")
    public String aptSendFacilitySms;

    @Expose
    @SerializedName("apt_addons")
    public String aptAddons;

    @Expose
    @SerializedName("apt_hide_apps")
    public String aptHideApps;

    @Expose
    @SerializedName("apt_approved")
    public String aptApproved;

    @Expose
    @SerializedName("apt_sms_channel")
    public String aptSmsChannel;

    @Expose
    @SerializedName("apt_is_interest_hard")
    public String aptIsInterestHard;

    @Expose
    @SerializedName("apt_interest_flat")
    public String aptInterestFlat;

    @Expose
    @SerializedName("apt_grace_period")
    public String aptGracePeriod;

    @Expose
    @SerializedName("apt_interest_from_date")
    public String aptInterestFromDate;

    @Expose
    @SerializedName("apt_interest_stax")
    public String aptInterestStax;

    @Expose
    @SerializedName("apt_interest_utility")
    public String aptInterestUtility;

    @Expose
    @SerializedName("apt_interest_utility_start")
    public String aptInterestUtilityStart;

    @Expose
    @SerializedName("apt_grace_period_utility")
    public String aptGracePeriodUtility;

    @Expose
    @SerializedName("apt_no_pg_forutility")
    public String aptNoPgForutility;

    /**
     * Flags such as this one are Strings rather than booleans, so checks compare text and an
     * absent key gives null rather than false.
     */
    @Expose
    @SerializedName("apt_ispg_enabled")
    public String aptIspgEnabled;

    @Expose
    @SerializedName("apt_pg_namepancard")
    public String aptPgNamepancard;

    @Expose
    @SerializedName("apt_pg_pancard")
    public String aptPgPancard;

    @Expose
    @SerializedName("apt_pg_bank_account_no")
    public String aptPgBankAccountNo;

    @Expose
    @SerializedName("apt_pg_ifsc_code")
    public String aptPgIfscCode;

    @Expose
    @SerializedName("apt_pg_bank_name")
    public String aptPgBankName;

    @Expose
    @SerializedName("apt_pg_others_absorb")
    public String aptPgOthersAbsorb;

    @Expose
    @SerializedName("apt_pg_netbanking_absorb")
    public String aptPgNetbankingAbsorb;
    /**
     * The absorb fields and the threshold below are mapped independently, and this class applies
     * no rule linking them.
     */
    @Expose
    @SerializedName("apt_pg_absorbs")
    public String aptPgAbsorbs;
    @Expose
    @SerializedName("apt_pg_absorb_threshold")
    public String aptPgAbsorbThreshold;
    @Expose
    @SerializedName("apt_send_sms_ticket")
    public String aptSendSmsTicket;
    @Expose
    @SerializedName("apt_send_sms_ticket_closed")
    public String aptSendSmsTicketClosed;
    @Expose
    @SerializedName("apt_send_digest")
    public String aptSendDigest;
    @Expose
    @SerializedName("apt_system_moderation")
    public String aptSystemModeration;
    @Expose
    @SerializedName("apt_isgooglegroup")
    public String aptIsgooglegroup;
    @Expose
    @SerializedName("apt_builder_url")
    public String aptBuilderUrl;
    @Expose
    @SerializedName("apt_intelligence")
    public String aptIntelligence;
    @Expose
    @SerializedName("apt_support_contact")
    public String aptSupportContact;
    @Expose
    @SerializedName("apt_is_demo_enabled")
    public String aptIsDemoEnabled;
    @Expose
    @SerializedName("apt_email_name")
    public String aptEmailName;
    @Expose
    @SerializedName("apt_other_email")
    public String aptOtherEmail;
    @Expose
    @SerializedName("apt_areaapexadda")
    public String aptAreaapexadda;
    @Expose
    @SerializedName("apt_apexadda")
    public String aptApexadda;
    @Expose
    @SerializedName("apt_utility_merchant_id")
    public String aptUtilityMerchantId;
    @Expose
    @SerializedName("apt_utility_bank_id")
    public String aptUtilityBankId;
    @Expose
    @SerializedName("apt_pan_no")
    public String aptPanNo;
    @Expose
    @SerializedName("apt_pg_merchant_code")
    public String aptPgMerchantCode;
    @Expose
    @SerializedName("apt_pg_link_code")
    public String aptPgLinkCode;
    @Expose
    @SerializedName("apt_pg_provider_2")
    public String aptPgProvider2;
    @Expose
    @SerializedName("apt_pg_bank_id")
    public String aptPgBankId;
    @Expose
    @SerializedName("apt_expense_reconcile")
    public String aptExpenseReconcile;
    @Expose
    @SerializedName("apt_dontshowbreakup_defaulters")
    public String aptDontshowbreakupDefaulters;
    @Expose
    @SerializedName("apt_publish_defaulters")
    public String aptPublishDefaulters;
    @Expose
    @SerializedName("apt_publish_due")
    public String aptPublishDue;
    @Expose
    @SerializedName("apt_financial_begin")
    public String aptFinancialBegin;
    @Expose
    @SerializedName("apt_accounting_locked")
    public String aptAccountingLocked;
    /**
     * The flat count arrives as text, and a count in JSON such as 120 is stored as "120".
     */
    @Expose
    @SerializedName("apt_no_of_flats")
    public String aptNoOfFlats;
    @Expose
    @SerializedName("apt_association_name")
    public String aptAssociationName;
    /**
     * The last JSON-mapped String field. Fields after it are not bound to an `apt_*` key.
     */
    @Expose
    @SerializedName("apt_service_taxable")
    public String aptServiceTaxable;


    public int type;

    @Expose
    public Boolean isEdit;
}
