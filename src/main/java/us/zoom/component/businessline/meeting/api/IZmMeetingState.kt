/*
 * Defines five ordered states and looks up a state's name from its ordinal.
 */
package us.zoom.component.businessline.meeting.api

enum class IZmMeetingState {
    Idle,
    Preparing,
    Prepared,
    Leaving,
    Leaved;

    companion object {
        fun nameByOrdinal(ordinal: Int): String {
            // Ordinals outside 0..4, such as -1 or 5, return the error text instead of throwing.
            return values().getOrNull(ordinal)?.name ?: "Error! Invalid Ordinal"
        }
    }

}
