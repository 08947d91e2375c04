/* Stand-in for the native library NetDeviceAPI (libNetDeviceAPI.so) that com.mobile.common.gpssdkjni.NetDeviceAPI
 * loads. There is no device network: calls succeed (0) and keep what they are given; a recording is the data
 * sent between NetDevice_StartRecord and NetDevice_EndRecord, written to the given path as it comes, unencoded. */
#include <jni.h>
#include <stdio.h>
#include <pthread.h>

#define FN(name) JNICALL Java_com_mobile_common_gpssdkjni_NetDeviceAPI_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *record;
static jobject notify_target, audio_target, audio_buffer;
static volatile int started, audio_on;

static void set_ref(JNIEnv *env, jobject *ref, jobject obj)
{
    if (*ref) (*env)->DeleteGlobalRef(env, *ref);
    *ref = obj ? (*env)->NewGlobalRef(env, obj) : NULL;
}

static jint end_record(void)
{
    int r = 0;
    pthread_mutex_lock(&lock);
    if (record) { r = fclose(record); record = NULL; }
    pthread_mutex_unlock(&lock);
    return r == 0 ? 0 : -1;
}

JNIEXPORT jint FN(InitSDK)(JNIEnv *env, jobject self, jstring key) { return 0; }

JNIEXPORT jint FN(NetDevice_1StartUp)(JNIEnv *env, jobject self) { started = 1; return 0; }

JNIEXPORT jint FN(NetDevice_1CleanUp)(JNIEnv *env, jobject self)
{
    end_record();
    set_ref(env, &notify_target, NULL);
    set_ref(env, &audio_target, NULL);
    set_ref(env, &audio_buffer, NULL);
    audio_on = started = 0;
    return 0;
}

JNIEXPORT jint FN(NetClient_1SetNotifyFunction)(JNIEnv *env, jobject self, jobject target)
{
    set_ref(env, &notify_target, target);
    return 0;
}

JNIEXPORT jint FN(SetAudioHandle)(JNIEnv *env, jobject self, jobject target, jbyteArray buffer)
{
    set_ref(env, &audio_target, target);
    set_ref(env, &audio_buffer, buffer);
    return 0;
}

JNIEXPORT jint FN(NetClient_1audio_1control)(JNIEnv *env, jobject self, jint alarm, jint on)
{
    audio_on = on;
    return 0;
}

JNIEXPORT jint FN(NetDevice_1EndTalk)(JNIEnv *env, jobject self) { audio_on = 0; return 0; }

JNIEXPORT jint FN(NetClient_1send_1gps_1data)(JNIEnv *env, jobject self, jstring data, jint len, jint alarm)
{
    return data && len > 0 ? 0 : -1;
}

JNIEXPORT jint FN(NetDevice_1SetRegistServer)(JNIEnv *env, jobject self, jstring ip, jint port, jstring device_id,
                                              jstring time, jstring user)
{
    return ip && device_id && port > 0 && port < 65536 ? 0 : -1;
}

JNIEXPORT jint FN(NetDevice_1SetVideoHeader)(JNIEnv *env, jobject self, jobject header) { return header ? 0 : -1; }

JNIEXPORT jint FN(NetDevice_1StartRecord)(JNIEnv *env, jobject self, jstring path, jobject header)
{
    const char *p;
    FILE *f;
    end_record();
    if (!path) return -1;
    p = (*env)->GetStringUTFChars(env, path, NULL);
    f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    pthread_mutex_lock(&lock);
    record = f;
    pthread_mutex_unlock(&lock);
    return f ? 0 : -1;
}

JNIEXPORT jint FN(NetDevice_1EndRecord)(JNIEnv *env, jobject self) { return end_record(); }

JNIEXPORT jint FN(NetDevice_1SendData)(JNIEnv *env, jobject self, jint draught, jint pkt, jint type, jbyteArray data,
                                       jint size)
{
    jint n;
    jbyte *bytes;
    if (!data || size <= 0) return 0;
    n = (*env)->GetArrayLength(env, data);
    if (size > n) size = n;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    pthread_mutex_lock(&lock);
    if (record) fwrite(bytes, 1, (size_t) size, record);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return 0;
}
