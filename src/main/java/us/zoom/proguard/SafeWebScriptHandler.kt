package us.zoom.proguard

/** Handles scripts for a safe web view; a view's config keeps it until a reset. */
interface SafeWebScriptHandler
