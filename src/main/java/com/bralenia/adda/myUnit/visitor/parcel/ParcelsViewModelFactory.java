/*
 * Lets ViewModelProvider build a ParcelsViewModel for one flat id. create ignores the requested
 * class and casts the result unchecked.
 */
package com.bralenia.adda.myUnit.visitor.parcel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

class ParcelsViewModelFactory implements ViewModelProvider.Factory {

  private long mFlatId;

  public ParcelsViewModelFactory(long flatId) {
    mFlatId = flatId;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    return (T) new ParcelsViewModel(mFlatId);
  }
}
