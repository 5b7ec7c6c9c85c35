package us.zoom.proguard

import androidx.annotation.LayoutRes

/** A row of the encrypted-data review list; [viewType] is the layout that shows it. */
abstract class EncryptVoicemailBaseItem(@LayoutRes val viewType: Int)
