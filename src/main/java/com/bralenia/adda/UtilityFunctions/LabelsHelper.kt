/*
 * Stores display-label strings in preferences and reads each one back with a built-in fallback
 * text. saveDisplayLabels writes all fourteen keys in one editor batch, and each getter re-reads
 * its key on every access. labelByUserType chooses between the owner and tenant labels from a
 * stored integer flag.
 */
package com.bralenia.adda.UtilityFunctions

import com.bralenia.adda.helpers.PreferenceHelper

object LabelsHelper {
    /**
     * Captured once when the object is first used; the getters read through it, while
     * saveDisplayLabels fetches the instance again.
     */
    private val prefHelper = PreferenceHelper.getInstance()

    /**
     * Each key is shared by saveDisplayLabels and its getter, so renaming one orphans values
     * already stored under the old name.
     */
    private const val LABEL_OWNER = "label_owner"
    private const val LABEL_TENANT = "label_tenant"
    private const val LABEL_MYUNIT = "label_myunit"
    private const val LABEL_UNIT = "label_unit"
    private const val LABEL_UNITNO = "lable_unitno"
    private const val LABEL_DUES = "label_dues"
    private const val LABEL_BLOCK = "label_block"
    private const val LABEL_RESIDENT = "label_residents"
    private const val LABEL_NOTICE = "label_notice"
    private const val LABEL_ADDA = "label_adda"
    private const val LABEL_NEIGHBOUR = "label_neighbour"
    private const val LABEL_MAINTENANCE = "label_maintenance"
    private const val LABEL_BUZZAR = "label_buzzar"
    private const val LABEL_OFFER = "label_offer"

    /**
     * Every field defaults to null, so a partial object can be built. Passing a null to putString
     * removes that key, and its getter then returns the fallback text.
     */
    data class Labels(val owner: String? = null,
                      val tenant: String? = null,
                      val my_unit: String? = null,
                      val unit: String? = null,
                      val unit_no: String? = null,
                      val dues: String? = null,
                      val block: String? = null,
                      val residents: String? = null,
                      val notice: String? = null,
                      val adda: String? = null,
                      val neighbour: String? = null,
                      val maintenance: String? = null,
                      val buzzar: String? = null,
                      val offers: String? = null)

    /**
     * A null argument leaves all stored labels untouched. apply() commits the whole batch
     * asynchronously in one step.
     */
    fun saveDisplayLabels(labels: Labels?) {
        if (labels == null) return
        with(PreferenceHelper.getInstance().preferences.edit()) {
            putString(LABEL_OWNER, labels.owner)
            putString(LABEL_TENANT, labels.tenant)
            putString(LABEL_MYUNIT, labels.my_unit)
            putString(LABEL_UNIT, labels.unit)
            putString(LABEL_UNITNO, labels.unit_no)
            putString(LABEL_DUES, labels.dues)
            putString(LABEL_BLOCK, labels.block)
            putString(LABEL_RESIDENT, labels.residents)
            putString(LABEL_NOTICE, labels.notice)
            putString(LABEL_ADDA, labels.adda)
            putString(LABEL_NEIGHBOUR, labels.neighbour)
            putString(LABEL_MAINTENANCE, labels.maintenance)
            putString(LABEL_BUZZAR, labels.buzzar)
            putString(LABEL_OFFER, labels.offers)
        }.apply()
    }

    @JvmStatic
    val ownerLabel: String
        get() = prefHelper.getString(LABEL_OWNER, "Owner")

    @JvmStatic
    val tenantLabel: String
        get() = prefHelper.getString(LABEL_TENANT, "Tenant")

    val myUnitLabel: String
        get() = prefHelper.getString(LABEL_MYUNIT, "My Unit")

    @JvmStatic
    val unitLabel: String
        get() = prefHelper.getString(LABEL_UNIT, "Unit")

    /**
     * This has the same fallback as unitLabel, so the two differ only once distinct values are
     * saved.
     */
    @JvmStatic
    val unitNoLabel: String
        get() = prefHelper.getString(LABEL_UNITNO, "Unit")

    val duesLabel: String
        get() = prefHelper.getString(LABEL_DUES, "Due")

    val blockLabel: String
        get() = prefHelper.getString(LABEL_BLOCK, "Block")

    @JvmStatic
    val residentLabel: String
        get() = prefHelper.getString(LABEL_RESIDENT, "Resident")

    val noticeLabel: String
        get() = prefHelper.getString(LABEL_NOTICE, "Announcement")

    @JvmStatic
    val addaLabel: String
        get() = prefHelper.getString(LABEL_ADDA, "Community")

    @JvmStatic
    val neighbourLabel: String
        get() = prefHelper.getString(LABEL_NEIGHBOUR, "Neighbour")

    @JvmStatic
    val maintenanceLabel: String
        get() = prefHelper.getString(LABEL_MAINTENANCE, "Maintenance")

    @JvmStatic
    val buzzarLabel: String
        get() = prefHelper.getString(LABEL_BUZZAR, "Buzzar")

    @JvmStatic
    val offersLabel: String
        get() = prefHelper.getString(LABEL_OFFER, "Offer")

    /**
     * Only a stored value of exactly 1 selects the owner label. Any other value, such as 0,
     * selects the tenant label.
     */
    @JvmStatic
    val labelByUserType: String
        get() = if(prefHelper.getInt("is_owner") == 1) ownerLabel else tenantLabel
}
