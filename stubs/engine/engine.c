/*
 * Stand-in for the game's native engine (libNunAttack.so). It runs no game: each call from Java
 * logs one line through android.util.Log, tag "Engine", naming the call and its arguments.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* Logs text, then arg (when given) after a space, then tail (when given). */
static void say(JNIEnv *env, const char *text, jstring arg, const char *tail)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring message = (*env)->NewStringUTF(env, text);
    if (arg != NULL) {
        message = (*env)->CallObjectMethod(env, message, concat, (*env)->NewStringUTF(env, " "));
        message = (*env)->CallObjectMethod(env, message, concat, arg);
    }
    if (tail != NULL) {
        message = (*env)->CallObjectMethod(env, message, concat, (*env)->NewStringUTF(env, tail));
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), message);
}

/* IceWaveActivity: the renderer, which draws nothing. */
JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineSurfaceCreated(JNIEnv *env, jclass cls)
{
    say(env, "EngineSurfaceCreated", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineSurfaceChanged(JNIEnv *env, jclass cls, jint width, jint height)
{
    char text[64];
    snprintf(text, sizeof text, "EngineSurfaceChanged %d %d", (int) width, (int) height);
    say(env, text, NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineDrawFrame(JNIEnv *env, jclass cls)
{
}

/* IceWaveActivity: results the engine is told of. */
JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineVideoEnded(JNIEnv *env, jclass cls)
{
    say(env, "EngineVideoEnded", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_setXmlData(JNIEnv *env, jclass cls, jstring xml)
{
    say(env, "setXmlData", xml, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotAchievements(JNIEnv *env, jclass cls, jstring achievements)
{
    say(env, "EngineFacebookGotAchievements", achievements, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidLogin(JNIEnv *env, jclass cls)
{
    say(env, "EngineFacebookDidLogin", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidNotLogin(JNIEnv *env, jclass cls)
{
    say(env, "EngineFacebookDidNotLogin", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDialogDidComplete(JNIEnv *env, jclass cls, jstring dialog)
{
    say(env, "EngineFacebookDialogDidComplete", dialog, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDialogDidFailWithError(JNIEnv *env, jclass cls, jstring error)
{
    say(env, "EngineFacebookDialogDidFailWithError", error, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidLogout(JNIEnv *env, jclass cls)
{
    say(env, "EngineFacebookDidLogout", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotFriendsList(JNIEnv *env, jclass cls, jstring friends, jint count)
{
    char tail[32];
    snprintf(tail, sizeof tail, " %d", (int) count);
    say(env, "EngineFacebookGotFriendsList", friends, tail);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotUserInfos(JNIEnv *env, jclass cls, jstring infos)
{
    say(env, "EngineFacebookGotUserInfos", infos, NULL);
}

/* HttpRequest and HttpThread. */
JNIEXPORT jboolean JNICALL Java_com_solderel_HttpRequest_EngineUseSamsungStore(JNIEnv *env, jclass cls)
{
    say(env, "EngineUseSamsungStore", NULL, NULL);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_solderel_HttpThread_EngineUseSamsungStore(JNIEnv *env, jclass cls)
{
    say(env, "EngineUseSamsungStore", NULL, NULL);
    return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_solderel_HttpRequest_nativeAlloc(JNIEnv *env, jclass cls, jint size)
{
    char text[64];
    snprintf(text, sizeof text, "nativeAlloc %d", (int) size);
    say(env, text, NULL, NULL);
    return (*env)->NewDirectByteBuffer(env, malloc(size > 0 ? size : 1), size);
}

JNIEXPORT void JNICALL Java_com_solderel_HttpRequest_nativeDealloc(JNIEnv *env, jclass cls, jobject buffer)
{
    say(env, "nativeDealloc", NULL, NULL);
    free((*env)->GetDirectBufferAddress(env, buffer));
}

/* Logs each response: its id, returnCode and text. */
JNIEXPORT void JNICALL Java_com_solderel_HttpThread_addNativeResponses(JNIEnv *env, jclass cls, jobjectArray requests)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID newString = (*env)->GetMethodID(env, stringClass, "<init>", "([BIILjava/lang/String;)V");
    jsize count = (*env)->GetArrayLength(env, requests);
    for (jsize n = 0; n < count; n++) {
        jobject request = (*env)->GetObjectArrayElement(env, requests, n);
        jclass requestClass = (*env)->GetObjectClass(env, request);
        jint id = (*env)->GetIntField(env, request, (*env)->GetFieldID(env, requestClass, "id", "I"));
        jint returnCode = (*env)->GetIntField(env, request, (*env)->GetFieldID(env, requestClass, "returnCode", "I"));
        jint length = (*env)->GetIntField(env, request, (*env)->GetFieldID(env, requestClass, "responseDataLength", "I"));
        jobject data = (*env)->GetObjectField(env, request, (*env)->GetFieldID(env, requestClass, "responseData", "[B"));
        jstring text = data == NULL ? (*env)->NewStringUTF(env, "")
            : (*env)->NewObject(env, stringClass, newString, data, 0, length, (*env)->NewStringUTF(env, "UTF-8"));
        char head[96];
        snprintf(head, sizeof head, "addNativeResponses id=%d returnCode=%d response:", (int) id, (int) returnCode);
        say(env, head, text, NULL);
        (*env)->DeleteLocalRef(env, request);
        (*env)->DeleteLocalRef(env, requestClass);
    }
}

/* GalGCMessaging: push registration results. */
JNIEXPORT void JNICALL Java_com_solderel_GalGCMessaging_RegistrationSucceeded(JNIEnv *env, jclass cls, jstring id)
{
    say(env, "RegistrationSucceeded", id, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_GalGCMessaging_RegistrationFailed(JNIEnv *env, jclass cls, jstring errorId)
{
    say(env, "RegistrationFailed", errorId, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_GalGCMessaging_UnregistrationSucceeded(JNIEnv *env, jclass cls)
{
    say(env, "UnregistrationSucceeded", NULL, NULL);
}

JNIEXPORT void JNICALL Java_com_solderel_GalGCMessaging_UnregistrationFailed(JNIEnv *env, jclass cls, jstring errorId)
{
    say(env, "UnregistrationFailed", errorId, NULL);
}
