package us.zoom.proguard

/** The drafts screen's name for a list row; it is [DraftItem]. */
typealias DraftItemModel = DraftItem
