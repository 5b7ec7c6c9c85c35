package us.zoom.proguard

/** Handles a safe web view's page events; a view's config keeps it. */
interface SafeWebPageHandler
