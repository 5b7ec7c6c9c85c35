package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.flow.Flow

/** The channel join requests that come through deep links: new ones, updates, removals and cancels. */
interface DeepLinkRequestJoiningRepository {
    /**
     * Each flow carries one kind of join-request event, as the messenger's callback info.
     */
    fun getJoinRequests(): Flow<IMProtos.GroupCallBackInfo>

    fun getRequestUpdates(): Flow<IMProtos.GroupCallBackInfo>

    fun getRemovalRequests(): Flow<IMProtos.GroupCallBackInfo>

    fun getCancelRequests(): Flow<IMProtos.GroupCallBackInfo>

    /** Starts listening to the messenger's join-request callbacks. */
    fun init()

    /** Stops listening. */
    fun release()
}
