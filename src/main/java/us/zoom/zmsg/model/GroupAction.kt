package us.zoom.zmsg.model

/** A change to a group's members ([actionType]; 4 is members added), and whether it concerns the user. */
class GroupAction(val sessionId: String, val actionType: Int, val isMeInBuddies: Boolean)
