package us.zoom.proguard

import us.zoom.meeting.sharesource.viewmodel.ShareSourceViewModel

object ShareSourceHelper {
    private const val TAG = "ShareSourceHelper"

    /**
     * A share saved as the screen's displayed one becomes the view model's display. The display
     * itself, saved again, is not sent back, which ends the round.
     */
    fun onShareSourceChanged(viewModel: ShareSourceViewModel, selection: ShareSourceSelection?) {
        Logger.i(TAG, "[onShareSourceChanged] selection:$selection")
        // Example: with display A, selection A sends nothing, while selection B or null sends
        // KeepDisplaying with it.
        if (selection != viewModel.getDisplayShareSubscription()) {
            viewModel.sendIntent(ShareSourceStatusIntent.KeepDisplaying(selection))
        }
    }
}
