/* Stand-in for the native library NetDeviceAPI (libNetDeviceAPI.so) that com.mobile.common.gpssdkjni.NetDeviceAPI
 * loads. There is no device network: calls succeed (0) and keep what they are given (the registration, the GPS
 * sentences, the bytes sent per data type), which com.mobile.common.gpssdkjni.NetDeviceKept reads back, and which
 * InitSDK (once per start) clears; NetDeviceKept.command hands a platform command to the notify target as
 * NetDeviceMainNotify(json). A recording is the data sent between NetDevice_StartRecord and NetDevice_EndRecord,
 * written to the given path as it comes, unencoded. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#define FN(name) JNICALL Java_com_mobile_common_gpssdkjni_NetDeviceAPI_##name

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *record;
static jobject notify_target, audio_target, audio_buffer;
static volatile int started, audio_on;
/* what the calls were given */
static char *reg_ip, *reg_device, *reg_time, *reg_user, *gps;
static jint reg_port;
static size_t gps_len;
static long long sent[16];

static char *dup_string(JNIEnv *env, jstring s)
{
    const char *c;
    char *d;
    if (!s) return NULL;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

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

JNIEXPORT jint FN(InitSDK)(JNIEnv *env, jobject self, jstring key)
{
    pthread_mutex_lock(&lock);
    free(reg_ip); free(reg_device); free(reg_time); free(reg_user); free(gps);
    reg_ip = reg_device = reg_time = reg_user = gps = NULL;
    reg_port = 0;
    gps_len = 0;
    memset(sent, 0, sizeof sent);
    pthread_mutex_unlock(&lock);
    return 0;
}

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
    char *text, *more;
    size_t n;
    if (!data || len <= 0) return -1;
    text = dup_string(env, data);
    n = strlen(text);
    pthread_mutex_lock(&lock);
    more = realloc(gps, gps_len + n + 1);
    if (more) {
        gps = more;
        memcpy(gps + gps_len, text, n + 1);
        gps_len += n;
    }
    pthread_mutex_unlock(&lock);
    free(text);
    return more ? 0 : -1;
}

JNIEXPORT jint FN(NetDevice_1SetRegistServer)(JNIEnv *env, jobject self, jstring ip, jint port, jstring device_id,
                                              jstring time, jstring user)
{
    if (!ip || !device_id || port <= 0 || port >= 65536) return -1;
    pthread_mutex_lock(&lock);
    free(reg_ip); free(reg_device); free(reg_time); free(reg_user);
    reg_ip = dup_string(env, ip);
    reg_device = dup_string(env, device_id);
    reg_time = dup_string(env, time);
    reg_user = dup_string(env, user);
    reg_port = port;
    pthread_mutex_unlock(&lock);
    return 0;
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
    if (type >= 0 && type < 16) sent[type] += size;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return 0;
}

/* ---- read back: com.mobile.common.gpssdkjni.NetDeviceKept ---- */
#define KEPT(name) JNICALL Java_com_mobile_common_gpssdkjni_NetDeviceKept_##name

static jstring text_or_null(JNIEnv *env, const char *s) { return s ? (*env)->NewStringUTF(env, s) : NULL; }

JNIEXPORT jobjectArray KEPT(registration)(JNIEnv *env, jclass cls)
{
    jobjectArray out = NULL;
    char port[16];
    pthread_mutex_lock(&lock);
    if (reg_ip) {
        snprintf(port, sizeof port, "%d", (int) reg_port);
        out = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "java/lang/String"), NULL);
        (*env)->SetObjectArrayElement(env, out, 0, text_or_null(env, reg_ip));
        (*env)->SetObjectArrayElement(env, out, 1, text_or_null(env, port));
        (*env)->SetObjectArrayElement(env, out, 2, text_or_null(env, reg_device));
        (*env)->SetObjectArrayElement(env, out, 3, text_or_null(env, reg_time));
        (*env)->SetObjectArrayElement(env, out, 4, text_or_null(env, reg_user));
    }
    pthread_mutex_unlock(&lock);
    return out;
}

JNIEXPORT jstring KEPT(gpsSentences)(JNIEnv *env, jclass cls)
{
    jstring out;
    pthread_mutex_lock(&lock);
    out = (*env)->NewStringUTF(env, gps ? gps : "");
    pthread_mutex_unlock(&lock);
    return out;
}

JNIEXPORT jlong KEPT(bytesSent)(JNIEnv *env, jclass cls, jint type)
{
    jlong n;
    if (type < 0 || type >= 16) return 0;
    pthread_mutex_lock(&lock);
    n = (jlong) sent[type];
    pthread_mutex_unlock(&lock);
    return n;
}

JNIEXPORT jint KEPT(command)(JNIEnv *env, jclass cls, jstring json)
{
    jmethodID m;
    if (!notify_target) return -1;
    m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, notify_target), "NetDeviceMainNotify", "(Ljava/lang/String;)V");
    if (!m) return -1;
    (*env)->CallVoidMethod(env, notify_target, m, json);
    return 0;
}
