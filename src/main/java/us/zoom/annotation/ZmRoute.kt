package us.zoom.annotation

/** Names a service implementation under its route (group, interface name, path). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ZmRoute(val group: String = "", val name: String = "", val path: String = "")
