package us.zoom.proguard

/** An action offered in a list of actions; [action] is its code, which also orders the list. */
open class ActionItem(val action: Int)
