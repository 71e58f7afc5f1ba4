/*
 * Discover update kinds; toString lowercases each name, so XO_VIEW_ALL gives xo_view_all.
 */
package com.bralenia.adda.data.home

import java.util.Locale

enum class DiscoverUpdateType {
    SERVICE,
    SERVICE_CATEGORY,
    OPEN_CLASSIFIED,
    POST_CLASSIFIED,
    OPEN_COUPONS,
    SERVICES_VIEW_ALL,
    XO_VIEW_ALL,
    ;

    /**
     * Locale.ROOT keeps the result the same under any device locale.
     */
    override fun toString() = name.lowercase(Locale.ROOT)
}
