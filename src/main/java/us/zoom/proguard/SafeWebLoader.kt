package us.zoom.proguard

/** Loads a safe web view's pages; a view's config keeps it until a reset. */
interface SafeWebLoader
