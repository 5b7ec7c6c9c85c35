/*
 * Stand-in for the native video-effects engine's background image manager (the native methods of
 * us.zoom.feature.videoeffects.jnibridge.VideoBackgroundImageMgr). It keeps the custom images it
 * is given in memory, one list per manager handle (a handle it has not seen starts an empty
 * list), and answers them as ConfVideoBackgroundItem objects.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define MAX_MGRS 16
#define MAX_IMAGES 256

typedef struct {
    jlong handle;
    int count;
    char *paths[MAX_IMAGES];
} image_list;

static image_list lists[MAX_MGRS];

static image_list *list_for(jlong handle) {
    image_list *list = &lists[(unsigned long long) handle % MAX_MGRS];
    if (list->handle != handle) {
        for (int i = 0; i < list->count; i++) free(list->paths[i]);
        list->count = 0;
        list->handle = handle;
    }
    return list;
}

static int find(image_list *list, const char *path) {
    for (int i = 0; i < list->count; i++) {
        if (strcmp(list->paths[i], path) == 0) return i;
    }
    return -1;
}

static jobject new_item(JNIEnv *env, const char *path) {
    jclass cls = (*env)->FindClass(env, "us/zoom/feature/videoeffects/jnibridge/ConfVideoBackgroundItem");
    if (cls == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Z)V");
    if (ctor == NULL) return NULL;
    return (*env)->NewObject(env, cls, ctor, (*env)->NewStringUTF(env, path), JNI_TRUE);
}

JNIEXPORT jobject JNICALL
Java_us_zoom_feature_videoeffects_jnibridge_VideoBackgroundImageMgr_addCustomImageImpl(
        JNIEnv *env, jobject thiz, jlong handle, jstring url, jstring thumb, jboolean is_video) {
    image_list *list = list_for(handle);
    if (url == NULL || list->count >= MAX_IMAGES) return NULL;
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    jobject item = NULL;
    if (find(list, path) < 0) {
        list->paths[list->count++] = strdup(path);
        item = new_item(env, path);
    }
    (*env)->ReleaseStringUTFChars(env, url, path);
    return item;
}

JNIEXPORT jboolean JNICALL
Java_us_zoom_feature_videoeffects_jnibridge_VideoBackgroundImageMgr_removeItemImpl(
        JNIEnv *env, jobject thiz, jlong handle, jstring url) {
    image_list *list = list_for(handle);
    if (url == NULL) return JNI_FALSE;
    const char *path = (*env)->GetStringUTFChars(env, url, NULL);
    int i = find(list, path);
    (*env)->ReleaseStringUTFChars(env, url, path);
    if (i < 0) return JNI_FALSE;
    free(list->paths[i]);
    memmove(&list->paths[i], &list->paths[i + 1], sizeof(char *) * (list->count - i - 1));
    list->count--;
    return JNI_TRUE;
}

JNIEXPORT jobject JNICALL
Java_us_zoom_feature_videoeffects_jnibridge_VideoBackgroundImageMgr_getItemByIndexImpl(
        JNIEnv *env, jobject thiz, jlong handle, jint index) {
    image_list *list = list_for(handle);
    if (index < 0 || index >= list->count) return NULL;
    return new_item(env, list->paths[index]);
}

JNIEXPORT jint JNICALL
Java_us_zoom_feature_videoeffects_jnibridge_VideoBackgroundImageMgr_getItemCountImpl(
        JNIEnv *env, jobject thiz, jlong handle) {
    return list_for(handle)->count;
}
