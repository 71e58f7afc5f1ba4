/*
 * Turns a raw discover update into its app model by matching the type string to a
 * DiscoverUpdateType. The snake_case fields keep the wire names, and the nullable text, url and
 * open_in_webview default to empty strings or false.
 */
package com.bralenia.adda.data.home.dataClasses

import com.bralenia.adda.data.home.DiscoverUpdateType
import com.bralenia.adda.helpers.Mapper

data class DiscoverUpdateDTO(
    val banner_id: Long = 0,
    val id: Long = 0,
    val type: String,
    val image: String,
    val text: String?,
    val url: String?,
    val open_in_webview: Boolean?
) : Mapper<DiscoverUpdateDTO, DiscoverUpdate> {
    /**
     * Builds the result from this object's own fields, not from input.
     */
    override fun map(input: DiscoverUpdateDTO): DiscoverUpdate {
        val open = open_in_webview ?: false
        // Each listed type returns early. Only open_classifieds keeps text, and none of these
        // cases keeps url or the webview flag.
        when(type) {
            "open_classifieds" -> {
                return DiscoverUpdate(banner_id,id, DiscoverUpdateType.OPEN_CLASSIFIED,image, text ?: "")
            }
            "services_view_all" -> {
                return DiscoverUpdate(banner_id,id,DiscoverUpdateType.SERVICES_VIEW_ALL,image)
            }
            "xo_view_all" -> {
                return DiscoverUpdate(banner_id,id,DiscoverUpdateType.XO_VIEW_ALL,image)
            }
            "post_classified" -> {
                return DiscoverUpdate(banner_id,id,DiscoverUpdateType.POST_CLASSIFIED,image)
            }
            "open_coupons" -> return DiscoverUpdate(banner_id,id,DiscoverUpdateType.OPEN_COUPONS,image)
            "service_category" -> return DiscoverUpdate(banner_id,id,DiscoverUpdateType.SERVICE_CATEGORY,image)
            "service" -> return DiscoverUpdate(
                banner_id,
                id,
                DiscoverUpdateType.SERVICE,
                image
            )
        }

        // Any other type string ends here as SERVICE, the only path that carries url and inApp.
        // For example, type "foo" with url null and open_in_webview true gives url "" and inApp
        // true.
        return DiscoverUpdate(banner_id,id,DiscoverUpdateType.SERVICE,image,"",url ?: "",open)
    }
}
