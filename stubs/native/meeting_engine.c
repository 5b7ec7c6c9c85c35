/*
 * Stand-in for the native meeting engine. The build compiles this one file into each of the 27
 * library names that ZmMeetingLifecycleMgr loads (libcmmlib.so, libzVideoApp.so, ...), so that
 * System.loadLibrary finds them. No native method of the tree is called by a job, so it holds no
 * JNI function; it computes nothing of the engine's.
 */
