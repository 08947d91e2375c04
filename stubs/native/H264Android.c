/* Stand-in for the native library H264Android (libH264Android.so) that com.mobile.common.gpssdkjni.H264API loads:
 * an encoder handle keeps its parameters and counts frames. Each frame "compresses" to a start code, a NAL header
 * (key frame when asked for, type 2, or once a second of frames) and the frame's bytes run-length coded (count, value);
 * the type returned is 1 for a key frame, 2 otherwise. */
#include <jni.h>
#include <stdlib.h>
#include <stdint.h>

#define FN(name) JNICALL Java_com_mobile_common_gpssdkjni_H264API_##name

struct encoder { jint width, height, fps, bitrate, frames; };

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
    e->frames = 0;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint FN(CompressBuffer)(JNIEnv *env, jobject self, jlong handle, jint type, jbyteArray in, jint in_len,
                                  jbyteArray out, jintArray out_type)
{
    struct encoder *e = (struct encoder *) (intptr_t) handle;
    jint n = 0, cap, i, kind;
    jbyte *src, *dst;
    if (!handle) return -1;
    if (!in || !out || in_len <= 0) return 0;
    if (in_len > (*env)->GetArrayLength(env, in)) in_len = (*env)->GetArrayLength(env, in);
    cap = (*env)->GetArrayLength(env, out);
    kind = type == 2 || e->frames % (e->fps > 0 ? e->fps : 25) == 0 ? 1 : 2;
    e->frames++;
    src = (*env)->GetByteArrayElements(env, in, NULL);
    dst = (*env)->GetByteArrayElements(env, out, NULL);
    if (cap >= 5) {
        dst[0] = dst[1] = dst[2] = 0;
        dst[3] = 1;
        dst[4] = kind == 1 ? 0x65 : 0x41;
        n = 5;
        for (i = 0; i < in_len && n + 2 <= cap;) {
            jint run = 1;
            while (i + run < in_len && run < 255 && src[i + run] == src[i]) run++;
            dst[n++] = (jbyte) run;
            dst[n++] = src[i];
            i += run;
        }
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    if (out_type && (*env)->GetArrayLength(env, out_type) > 0) (*env)->SetIntArrayRegion(env, out_type, 0, 1, &kind);
    return n;
}

JNIEXPORT jint FN(CompressEnd)(JNIEnv *env, jobject self, jlong handle)
{
    free((struct encoder *) (intptr_t) handle);
    return 0;
}
