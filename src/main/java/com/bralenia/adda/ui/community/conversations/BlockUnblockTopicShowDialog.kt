/*
 * Shows the wrapped progress dialog whenever it is handed a Disposable, which RxJava passes to
 * doOnSubscribe callbacks; the Disposable itself is ignored.
 */
package com.bralenia.adda.ui.community.conversations

import android.app.ProgressDialog
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class BlockUnblockTopicShowDialog<T>(private val dialog: ProgressDialog) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        dialog.show()
    }
}
