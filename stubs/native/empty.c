/* Stand-in: the native libraries that the app loads are a device's and a player's software; each
 * is built from this file so that System.loadLibrary finds it. The player's window and playback
 * calls (com.mm.Api.WindowControlApi, PlayerComponentApi) are handed on to their Java stand-ins
 * (player_bridge.h). jni.h is not on the build's include path, so the few JNI types and the
 * function-table slots used here are declared from the JNI specification. */
#include <stdarg.h>
#include <stdint.h>
#include <stddef.h>

typedef int32_t jint;
typedef int64_t jlong;
typedef uint8_t jboolean;
typedef float jfloat;
typedef void *jobject;
typedef void *jclass;
typedef void *jmethodID;
typedef void *const *JNIEnv;
#define JNIEXPORT __attribute__((visibility("default")))

enum { FIND_CLASS = 6, GET_STATIC_METHOD_ID = 113, CALL_STATIC_OBJECT_V = 115, CALL_STATIC_BOOLEAN_V = 118,
       CALL_STATIC_INT_V = 130, CALL_STATIC_LONG_V = 133, CALL_STATIC_FLOAT_V = 136, CALL_STATIC_VOID_V = 142 };

static jmethodID target(JNIEnv *env, const char *cls, const char *name, const char *sig, jclass *c) {
    *c = ((jclass (*)(JNIEnv *, const char *)) (*env)[FIND_CLASS])(env, cls);
    if (*c == NULL) {
        return NULL;
    }
    return ((jmethodID (*)(JNIEnv *, jclass, const char *, const char *)) (*env)[GET_STATIC_METHOD_ID])(env, *c, name, sig);
}

#define CALLER(suffix, type, slot) \
    static type call_##suffix(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) { \
        jclass c; jmethodID m = target(env, cls, name, sig, &c); type r = 0; va_list ap; \
        if (m == NULL) return r; \
        va_start(ap, sig); \
        r = ((type (*)(JNIEnv *, jclass, jmethodID, va_list)) (*env)[slot])(env, c, m, ap); \
        va_end(ap); return r; }

CALLER(I, jint, CALL_STATIC_INT_V)
CALLER(J, jlong, CALL_STATIC_LONG_V)
CALLER(Z, jboolean, CALL_STATIC_BOOLEAN_V)
CALLER(F, jfloat, CALL_STATIC_FLOAT_V)
CALLER(L, jobject, CALL_STATIC_OBJECT_V)

static void call_V(JNIEnv *env, const char *cls, const char *name, const char *sig, ...) {
    jclass c;
    jmethodID m = target(env, cls, name, sig, &c);
    va_list ap;
    if (m == NULL) {
        return;
    }
    va_start(ap, sig);
    ((void (*)(JNIEnv *, jclass, jmethodID, va_list)) (*env)[CALL_STATIC_VOID_V])(env, c, m, ap);
    va_end(ap);
}

#include "player_bridge.h"
