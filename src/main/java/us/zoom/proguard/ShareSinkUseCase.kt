package us.zoom.proguard

/** The receiving side of a share, over the same repository as the share-source use case; nothing of it is called here. */
class ShareSinkUseCase(private val shareSourceRepository: ShareSourceRepository)
