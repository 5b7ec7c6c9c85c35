package us.zoom.proguard

/** A message that one module sends to the services of the others. */
class ZmMessage<T>
