/*
 * Two helpdesk permissions, ticket_create and community, each read by Gson as a Perm.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Helpdesk(
    @SerializedName("ticket_create")
    @Expose
    val ticketCreate: Perm,

    @SerializedName("community")
    @Expose
    val community: Perm
)
