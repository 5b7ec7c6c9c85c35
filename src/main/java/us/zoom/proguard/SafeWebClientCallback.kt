package us.zoom.proguard

/** Hears a safe web view's client events; a view's config keeps it. */
interface SafeWebClientCallback
