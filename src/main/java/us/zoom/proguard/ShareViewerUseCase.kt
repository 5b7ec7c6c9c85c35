/*
 * Forwards share-type reads and attach calls unchanged to ShareViewerRepository.
 */
package us.zoom.proguard

import androidx.fragment.app.FragmentActivity

class ShareViewerUseCase(private val shareViewerRepository: ShareViewerRepository) {

    fun getShareType(): ShareType = shareViewerRepository.getShareType()

    fun attach(activity: FragmentActivity) = shareViewerRepository.attach(activity)
}
