package us.zoom.component.businessline.meeting

/**
 * The meeting screen when the settings keep the meeting in the app's own process; the manifest
 * declares [ZmMainMeetingActivity] in the meeting's process and this one in the app's.
 */
class ZmSingleProcessMeetingActivity : ZmMainMeetingActivity()
