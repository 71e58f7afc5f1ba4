/*
 * Holds one closed helpdesk ticket parsed from JSON, with its id, category and number all kept as
 * strings under snake_case keys.
 */
package com.bralenia.adda.pojo.updatePermission.globaldata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HelpdeskClosedTicket(

	@Expose
	@SerializedName("ticket_id")
	val ticketId: String,

	@Expose
	@SerializedName("ticket_category")
	val ticketCategory: String,

	@Expose
	@SerializedName("ticket_number")
	val ticketNumber: String
)
