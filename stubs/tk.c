/* Stand-in for the native token library libtk: the token is the FNV-1a 64-bit hash of the params, in hex. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_brarovel_ai_aiart_retrofit_TokenUtils_paramsToken(JNIEnv *env, jobject self, jstring params) {
    const char *p = (*env)->GetStringUTFChars(env, params, 0);
    unsigned long long h = 1469598103934665603ULL;
    for (const char *c = p; *c; c++) h = (h ^ (unsigned char) *c) * 1099511628211ULL;
    (*env)->ReleaseStringUTFChars(env, params, p);
    char token[17];
    snprintf(token, sizeof token, "%016llx", h);
    return (*env)->NewStringUTF(env, token);
}
