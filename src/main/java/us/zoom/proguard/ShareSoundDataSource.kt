package us.zoom.proguard

/** The sound of a normal share; the share-source repository holds it for the parts that play it, none of which is here. */
class ShareSoundDataSource
