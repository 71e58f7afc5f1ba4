/*
 * Holds a set of optional display strings that Gson reads from a JSON object, one property per
 * snake_case key such as "my_unit" or "unit_no".
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Labels(@SerializedName("owner")
                  @Expose
                  val owner: String? = null,

                  @SerializedName("tenant")
                  @Expose
                  val tenant: String? = null,

                  @SerializedName("my_unit")
                  @Expose
                  val myUnit: String? = null,

                  @SerializedName("unit")
                  @Expose
                  val unit: String? = null,

                  @SerializedName("unit_no")
                  @Expose
                  val unitNo: String? = null,

                  @SerializedName("dues")
                  @Expose
                  val dues: String? = null,

                  @SerializedName("block")
                  @Expose
                  val block: String? = null,

                  @SerializedName("residents")
                  @Expose
                  val residents: String? = null,

                  @SerializedName("notice")
                  @Expose
                  val notice: String? = null,

                  @SerializedName("adda")
                  @Expose
                  val adda: String? = null,

                  @SerializedName("neighbour")
                  @Expose
                  val neighbour: String? = null,

                  @SerializedName("maintenance")
                  @Expose
                  val maintenance: String? = null,

                  @SerializedName("buzzar")
                  @Expose
                  val buzzar: String? = null,

                  @SerializedName("offers")
                  @Expose
                  val offers: String? = null
)
