/*
 * Groups parcels into those still pending and those already collected.
 */
package com.bralenia.adda.myUnit.visitor.parcel

data class ParcelList(val pendingParcels: List<Parcel>,
                      val collectedParcels: List<Parcel>)
