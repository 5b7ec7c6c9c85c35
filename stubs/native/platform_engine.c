/*
 * Stand-in for the native side of the meeting engine's universal-UI managers
 * (ZmLttUniversalUIMgr, ZmRaiseHandUniversalUIMgr). It is compiled with the other stubs/native
 * files into the engine's libraries, so the managers' queries return instead of failing to link.
 * There is no meeting and no smart speaker here: every query answers a neutral value (no name, no
 * avatar path, not the same user, no avatar, no raise-hand rank).
 */
#include <stddef.h>

#define JNIEXPORT __attribute__((visibility("default")))
#define JNICALL

/* The JNI types these functions use; their sizes are those of jni.h. */
typedef void *JNIEnv_;
typedef void *jobject;
typedef void *jstring;
typedef unsigned char jboolean;
typedef int jint;
typedef long long jlong;

#define MGRS(name) Java_com_belrozo_videobox_conference_jni_universalui_mgrs_##name

JNIEXPORT jstring JNICALL MGRS(ZmLttUniversalUIMgr_getZRSpeakerNameImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jstring senderNodeId) {
  return NULL;
}

JNIEXPORT jstring JNICALL MGRS(ZmLttUniversalUIMgr_getZRSpeakerAvataPathImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jstring senderNodeId) {
  return NULL;
}

JNIEXPORT jstring JNICALL MGRS(ZmLttUniversalUIMgr_getZRMsgScreenNameImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jstring senderNodeId) {
  return NULL;
}

JNIEXPORT jboolean JNICALL MGRS(ZmLttUniversalUIMgr_isSameZRSmartSpeakerUserImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jstring nodeId1, jstring nodeId2) {
  return 0;
}

JNIEXPORT jboolean JNICALL MGRS(ZmLttUniversalUIMgr_shouldShowZRSpeakerAvatarImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jstring senderNodeId) {
  return 0;
}

JNIEXPORT jint JNICALL MGRS(ZmRaiseHandUniversalUIMgr_getRaiseHandRankByIdImpl)(
    JNIEnv_ *env, jobject self, jint confInstType, jint roomId, jlong userId) {
  return 0;
}
