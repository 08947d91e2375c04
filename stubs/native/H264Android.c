/* Stand-in for the native library H264Android (libH264Android.so) that com.mobile.common.gpssdkjni.H264API loads:
 * an encoder handle keeps its parameters, but nothing is encoded; each frame compresses to 0 bytes of type 0. */
#include <jni.h>
#include <stdlib.h>
#include <stdint.h>

#define FN(name) JNICALL Java_com_mobile_common_gpssdkjni_H264API_##name

struct encoder { jint width, height, fps, bitrate; };

JNIEXPORT jlong FN(CompressBegin)(JNIEnv *env, jobject self, jint width, jint height, jint fps, jint bitrate)
{
    struct encoder *e;
    if (width <= 0 || height <= 0) return 0;
    e = malloc(sizeof *e);
    if (!e) return 0;
    e->width = width;
    e->height = height;
    e->fps = fps;
    e->bitrate = bitrate;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint FN(CompressBuffer)(JNIEnv *env, jobject self, jlong handle, jint type, jbyteArray in, jint in_len,
                                  jbyteArray out, jintArray out_type)
{
    jint none = 0;
    if (!handle) return -1;
    if (out_type && (*env)->GetArrayLength(env, out_type) > 0) (*env)->SetIntArrayRegion(env, out_type, 0, 1, &none);
    return 0;
}

JNIEXPORT jint FN(CompressEnd)(JNIEnv *env, jobject self, jlong handle)
{
    free((struct encoder *) (intptr_t) handle);
    return 0;
}
