package us.zoom.bridge.template

import android.content.Context
import us.zoom.core.interfaces.IModule
import us.zoom.core.model.ZmMainboardType
import us.zoom.proguard.ZmMessage

/** A service of the app: initialised with a context, it creates its module for a mainboard and receives module messages. */
interface IZmService {
    fun init(context: Context)

    fun getModuleName(): String

    /**
     * Nullable, so callers must handle a mainboard with no module.
     */
    fun createModule(type: ZmMainboardType): IModule?

    fun <T> onMessageReceived(message: ZmMessage<T>)
}
