/*
 * Stand-in for libctripenc, the native codec that ctrip.foundation.util.EncodeUtil loads
 * (System.loadLibrary("ctripenc")) for its native ce (encode) and cd (decode). Not the original
 * library: each byte is XORed with a position-dependent key byte, so cd(ce(x)) == x.
 * Built by the pom (exec-maven-plugin, gcc) into target/native/libctripenc.so.
 */
#include <jni.h>

static jbyteArray codec(JNIEnv *env, jbyteArray src, jint len) {
  jbyteArray out = (*env)->NewByteArray(env, len);
  jbyte *b = (*env)->GetByteArrayElements(env, src, NULL);
  for (jint i = 0; i < len; i++) b[i] ^= (jbyte) (0x5a + 31 * i);
  (*env)->SetByteArrayRegion(env, out, 0, len, b);
  (*env)->ReleaseByteArrayElements(env, src, b, JNI_ABORT);
  return out;
}

JNIEXPORT jbyteArray JNICALL Java_ctrip_foundation_util_EncodeUtil_ce(JNIEnv *env, jobject self, jbyteArray src, jint len) {
  return codec(env, src, len);
}

JNIEXPORT jbyteArray JNICALL Java_ctrip_foundation_util_EncodeUtil_cd(JNIEnv *env, jobject self, jbyteArray src, jint len) {
  return codec(env, src, len);
}
