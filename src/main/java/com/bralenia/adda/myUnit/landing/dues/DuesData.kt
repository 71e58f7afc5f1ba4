/*
 * Bundles two nullable dues lists with the showCommonPay and showPayNow flags.
 */
package com.bralenia.adda.myUnit.landing.dues

data class DuesData(val myUnitDues: List<MyUnitDues>?,
                    val myUnitDuesData: List<MyUnitDuesData>?,
                    val showCommonPay: Boolean,
                    val showPayNow: Boolean)
