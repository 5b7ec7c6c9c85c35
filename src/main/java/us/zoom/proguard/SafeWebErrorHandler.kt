package us.zoom.proguard

/** Handles a safe web view's load errors; a view's config keeps it. */
interface SafeWebErrorHandler
