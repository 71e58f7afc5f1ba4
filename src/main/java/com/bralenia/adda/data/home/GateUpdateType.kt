/*
 * Gate update kinds; toString keeps the default uppercase name, such as PARCEL.
 */
package com.bralenia.adda.data.home

enum class GateUpdateType {
    PARCEL,
    VISITOR,
    STAFF,
    LOCKED,
    EMPTY,
}
