package us.zoom.proguard

import java.util.concurrent.ConcurrentHashMap

/** The services that parts of the meeting look up by their interface; a part registers its implementation. */
class ServiceManager private constructor() {

    private val services = ConcurrentHashMap<Class<*>, Any>()

    /**
     * A later registration for the same type replaces the earlier one. Lookup is by exact class,
     * not by subtype.
     */
    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    /** Null while no part has registered one. */
    fun <T> getService(type: Class<T>): T? = type.cast(services[type])

    companion object {
        private val instance = ServiceManager()

        @JvmStatic
        fun getInstance(): ServiceManager = instance
    }
}
