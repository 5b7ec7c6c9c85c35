package us.zoom.proguard

import androidx.lifecycle.MutableLiveData

/** The draft text a chat input is handed to show, posted from whichever thread loaded it. */
class DraftLiveData<T> : MutableLiveData<T>()
