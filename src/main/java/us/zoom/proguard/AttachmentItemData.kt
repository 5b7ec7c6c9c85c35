package us.zoom.proguard

/** What an attachment item carries besides its file, for the kinds of item that have more. */
interface AttachmentItemData
