package com.belrozo.videobox.conference.jni.confinst;

/** Status and call control of the default conference instance, backed by the native engine. */
public interface IDefaultConfStatus {
    /** Ends the phone call that the conference placed. */
    boolean hangUp();
}
