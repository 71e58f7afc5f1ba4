/*
 * Checks a member's input before passing it to the repository. The three getters forward the
 * repository's LiveData, so the screen observes results through this view model alone.
 * validationField reports input problems.
 */
package com.bralenia.adda.myUnit.members.create.addChildOrElderly

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralenia.adda.myUnit.members.create.addChildOrElderly.AddChildOrElderlyFragment.MemberData

class AddChildOrElderlyViewModal : ViewModel() {

    var validationField = MutableLiveData<String>()
    private val addChildOrElderlyRepository: AddChildOrElderlyRepository = AddChildOrElderlyRepository()

    val throwableData: MutableLiveData<Throwable> get() = addChildOrElderlyRepository.throwableData
    val errorData: MutableLiveData<String> get() = addChildOrElderlyRepository.erroreData
    val sucessData: MutableLiveData<String> get() = addChildOrElderlyRepository.sucessData


    fun postMemberData(memberData: MemberData) {
        if (validation(memberData)) {
            addChildOrElderlyRepository.postMemberData(memberData)
        }
    }

    /**
     * Only the name is checked. A blank or all-space name posts the prompt and stops the request.
     */
    private fun validation(memberData: MemberData): Boolean {

         return if (memberData.name.isBlank()) {
            validationField.postValue("Please Enter Name")
            false
        } else true
    }
}
