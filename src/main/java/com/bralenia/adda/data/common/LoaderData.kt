/*
 * Mutable loading state with a message; a new instance starts as loading.
 */
package com.bralenia.adda.data.common

data class LoaderData(var isLoading: Boolean = true,
                      var text: String = "Loading...")
