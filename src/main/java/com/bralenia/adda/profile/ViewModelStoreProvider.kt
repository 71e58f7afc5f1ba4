/*
 * Supplies the activity's ViewModel store as a function, reading it at each invoke.
 */
package com.bralenia.adda.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
