package us.zoom.proguard

/** What the share-source view model is asked to do; see its `sendIntent`. */
sealed interface ShareSourceIntent

/** The share to display changed; [selection] null means no share is left to display. */
sealed class ShareSourceStatusIntent : ShareSourceIntent {
    /**
     * A null selection means there is no share to display. ShareSourceHelper sends KeepDisplaying
     * when the saved selection differs from the view model's display.
     */
    abstract val selection: ShareSourceSelection?

    /** Display the share that the list recommends (the one most recently started, or the user's choice). */
    data class StartAsRecommended(override val selection: ShareSourceSelection?) : ShareSourceStatusIntent()

    /** Keep displaying the same share, as the engine describes it now. */
    data class KeepDisplaying(override val selection: ShareSourceSelection?) : ShareSourceStatusIntent()
}

/** The user's control over which share is shown. */
sealed class ShareSourceControlIntent : ShareSourceIntent {
    /** The user picks the share of [userId] to view. */
    data class Select(val userId: Long) : ShareSourceControlIntent()
}

/** Something the displayed share depends on changed, so it is checked again. */
sealed class ShareSourceRefreshIntent : ShareSourceIntent {
    /**
     * Objects without fields, so every refresh of one kind equals the last.
     */
    object OnRequiredAutoChanged : ShareSourceRefreshIntent()
    object OnShareSourceListChanged : ShareSourceRefreshIntent()
}
