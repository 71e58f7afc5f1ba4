/*
 * A user profile with defaults, where -1 means no owner id and fullName joins both names with a
 * space.
 */
package com.bralenia.adda.data.user

data class UserData(
        val ownerId: Long = -1L,
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val mobile: String = "",
        val profileImage: String = ""
) {
    // Complete User name
    val fullName: String
        get() = "$firstName $lastName"
}
