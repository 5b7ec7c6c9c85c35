package us.zoom.proguard

/** A chooser that a web page's file input opens (see `IInerSelector`). */
interface BaseSelector
