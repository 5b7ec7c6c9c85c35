package us.zoom.proguard

/** The native bridge a safe web view's page talks to; a view's config keeps it until a reset. */
interface SafeWebBridge
