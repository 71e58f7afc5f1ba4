/*
 * Supplies the activity's default ViewModel factory as a function, reading it at each invoke
 * rather than at construction.
 */
package com.bralenia.adda.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
