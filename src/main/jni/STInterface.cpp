// JNI side of com.dalvedor.STInterface, built against Debian's libsoundtouch-dev (float samples).
#include <jni.h>
#include <vector>
#include <soundtouch/SoundTouch.h>

using soundtouch::SoundTouch;

static SoundTouch *st(JNIEnv *env, jobject self) {
    jclass cls = env->GetObjectClass(self);
    return (SoundTouch *) env->GetLongField(self, env->GetFieldID(cls, "handle", "J"));
}

extern "C" {

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_createSoundTouch(JNIEnv *env, jobject self) {
    jclass cls = env->GetObjectClass(self);
    env->SetLongField(self, env->GetFieldID(cls, "handle", "J"), (jlong) new SoundTouch());
}

JNIEXPORT jstring JNICALL Java_com_dalvedor_STInterface_getVersion(JNIEnv *env, jobject) {
    return env->NewStringUTF(SoundTouch::getVersionString());
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setChannels(JNIEnv *env, jobject self, jint n) {
    st(env, self)->setChannels(n);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSampleRate(JNIEnv *env, jobject self, jint rate) {
    st(env, self)->setSampleRate(rate);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setRateChange(JNIEnv *env, jobject self, jfloat percent) {
    st(env, self)->setRateChange(percent);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setTempoChange(JNIEnv *env, jobject self, jfloat percent) {
    st(env, self)->setTempoChange(percent);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setPitchSemiTones(JNIEnv *env, jobject self, jfloat semiTones) {
    st(env, self)->setPitchSemiTones(semiTones);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingAAFILTER(JNIEnv *env, jobject self, jint on) {
    st(env, self)->setSetting(SETTING_USE_AA_FILTER, on);
}

JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingQUICKSEEK(JNIEnv *env, jobject self, jint on) {
    st(env, self)->setSetting(SETTING_USE_QUICKSEEK, on);
}

// Speech mode: short sequences and seek windows, as SoundTouch advises for voice.
JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_setSettingSpeech(JNIEnv *env, jobject self, jint on) {
    SoundTouch *s = st(env, self);
    s->setSetting(SETTING_SEQUENCE_MS, on ? 40 : 0);
    s->setSetting(SETTING_SEEKWINDOW_MS, on ? 15 : 0);
    s->setSetting(SETTING_OVERLAP_MS, 8);
}

// Puts count samples through SoundTouch and writes what comes out back into the same array;
// the part that SoundTouch still holds back is left silent.
JNIEXPORT void JNICALL Java_com_dalvedor_STInterface_process(JNIEnv *env, jobject self, jshortArray samples, jint count) {
    SoundTouch *s = st(env, self);
    std::vector<float> buf(count);
    jshort *data = env->GetShortArrayElements(samples, nullptr);
    for (int i = 0; i < count; i++) buf[i] = data[i] / 32768.0f;
    s->putSamples(buf.data(), count);
    int got = s->receiveSamples(buf.data(), count);
    for (int i = 0; i < count; i++) {
        float v = i < got ? buf[i] * 32768.0f : 0.0f;
        data[i] = (jshort) (v > 32767.0f ? 32767.0f : (v < -32768.0f ? -32768.0f : v));
    }
    env->ReleaseShortArrayElements(samples, data, 0);
}

}
