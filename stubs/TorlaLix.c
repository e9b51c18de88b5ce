/*
 * Stand-in for the TorlaLix camera runtime (libTorlaLix.so). No camera and no vendor runtime exist
 * here: this library simulates one GigE and one USB camera inside the process, with their node maps,
 * grabbing, image conversion and files, so that the Java library can be built, run and tested.
 * Its state lasts while the process runs. It is not the real runtime.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define OK 0
#define E(n) ((jint)(0x80000000u + (n)))
#define E_HANDLE E(1)
#define E_SUPPORT E(2)
#define E_PARAMETER E(3)
#define E_CALLORDER E(4)
#define E_ACCESS_DENIED E(5)
#define E_NODATA E(6)
#define E_BUFOVER E(7)
enum { GIGE = 1, USB = 2 };
enum { MONO8 = 0x01080001, RGB8 = 0x02180014, BGR8 = 0x02180015 };
enum { IINT = 2, IBOOL, ICMD, IFLOAT, ISTR, IENUM = 9 };
enum { WIDTH, HEIGHT, PAYLOAD, EXPOSURE, PIXFMT, TRIGMODE, REVX, USERID, RESET, TRIGSW, PACKET, NNODES };

/* The node map: one row per node, with its rule and default; the last node is on the GigE camera only. */
static const struct node { const char *name; int type; double min, max, inc, def; const char *en[2]; double ev[2]; } nodes[NNODES] = {
    { "Width", IINT, 8, 1280, 8, 640 },
    { "Height", IINT, 8, 1024, 2, 480 },
    { "PayloadSize", IINT, 0, 1280 * 1024 * 3, 1 },
    { "ExposureTime", IFLOAT, 15, 1000000, 0, 10000 },
    { "PixelFormat", IENUM, 0, 0, 0, MONO8, { "Mono8", "RGB8_Packed" }, { MONO8, RGB8 } },
    { "TriggerMode", IENUM, 0, 0, 0, 0, { "Off", "On" }, { 0, 1 } },
    { "ReverseX", IBOOL, 0, 1, 1, 0 },
    { "DeviceUserID", ISTR },
    { "DeviceReset", ICMD },
    { "TriggerSoftware", ICMD },
    { "GevSCPSPacketSize", IINT, 576, 9000, 4, 1500 },
};
static const char *tname[] = { [IINT] = "Integer", [IBOOL] = "Boolean", [ICMD] = "Command", [IFLOAT] = "Float", [ISTR] = "String", [IENUM] = "Enumeration" };
#define NN(c) (NNODES - ((c)->tl != GIGE))

typedef struct file { struct file *next; char name[256]; char *d; long len; } file;
typedef struct frame { struct frame *next; int w, h, pf, n, len; unsigned char d[]; } frame;
typedef struct cam { int tl; const char *model, *serial; char ip[16], mask[16], gw[16]; int ipcfg; double v[NNODES]; char user[64]; struct hnd *lock; file *files; } cam;
typedef struct hnd {
    struct hnd *next; cam *c; int live, mode, grab, trig, fn, nodes, count, gs[3];
    jobject icb, xcb, ecb; pthread_t th; frame *head; long bytes, frames, thrown, done, total;
} hnd;

static cam cams[2] = { { GIGE, "Stand-in GigE camera", "GE0001", "127.0.0.10", "255.0.0.0", "127.0.0.1" }, { USB, "Stand-in USB camera", "U30001" } };
static hnd *all;
static JavaVM *jvm;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;

#define D "TorlaLix/MvCameraControlDefines$"
#define T(x) "L" D #x ";"
#define L(x) "Ljava/lang/" #x ";"
enum { C_HANDLE, C_INFO, C_FRAME, C_LIST, C_IPCFG, C_EXC, NCLS };
static const char *cname[NCLS] = { D "Handle", D "MV_CC_DEVICE_INFO", D "MV_FRAME_OUT_INFO", "java/util/ArrayList", D "MVCC_IP_CONFIG", "TorlaLix/CameraControlException" };
static jclass cls[NCLS];

/* Field access by name */
static jfieldID fid(JNIEnv *e, jobject o, const char *n, const char *s) { return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), n, s); }
#define SETTER(f, T, J, S) static void f(JNIEnv *e, jobject o, const char *n, T v) { (*e)->Set##J##Field(e, o, fid(e, o, n, S), v); }
SETTER(si, jint, Int, "I") SETTER(sl, jlong, Long, "J") SETTER(sf, jfloat, Float, "F")
/* Writes a value into the first element of a caller's array */
#define ASETTER(f, T, J) static void f(JNIEnv *e, jobject a, T v) { (*e)->Set##J##ArrayRegion(e, a, 0, 1, &v); }
ASETTER(ai, jint, Int) ASETTER(af, jfloat, Float) ASETTER(az, jboolean, Boolean)
static void so(JNIEnv *e, jobject o, const char *n, const char *s, jobject v) { (*e)->SetObjectField(e, o, fid(e, o, n, s), v); }
static void ss(JNIEnv *e, jobject o, const char *n, const char *v) { so(e, o, n, L(String), (*e)->NewStringUTF(e, v)); }
static jint gi(JNIEnv *e, jobject o, const char *n) { return (*e)->GetIntField(e, o, fid(e, o, n, "I")); }
static jobject go(JNIEnv *e, jobject o, const char *n, const char *s) { return (*e)->GetObjectField(e, o, fid(e, o, n, s)); }
static char *str(JNIEnv *e, jstring s, char *b, int n) {
    if (!s) return 0;
    const char *u = (*e)->GetStringUTFChars(e, s, 0);
    snprintf(b, n, "%s", u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return b;
}
static char *gstr(JNIEnv *e, jobject o, const char *n, char *b, int len) { return str(e, go(e, o, n, L(String)), b, len); }
static void call(JNIEnv *e, jobject cb, const char *m, const char *sig, ...) {
    va_list a;
    va_start(a, sig);
    (*e)->CallIntMethodV(e, cb, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, cb), m, sig), a);
    va_end(a);
}
static jobject thr(JNIEnv *e, jint code) {
    (*e)->Throw(e, (*e)->NewObject(e, cls[C_EXC], (*e)->GetMethodID(e, cls[C_EXC], "<init>", "(I)V"), code));
    return 0;
}
static void after(struct timespec *t, long us) {
    clock_gettime(CLOCK_REALTIME, t);
    t->tv_sec += (t->tv_nsec + us % 1000000 * 1000) / 1000000000 + us / 1000000;
    t->tv_nsec = (t->tv_nsec + us % 1000000 * 1000) % 1000000000;
}

static hnd *get(JNIEnv *e, jobject o) {
    hnd *h = o ? (hnd *)(intptr_t)(*e)->GetLongField(e, o, fid(e, o, "id", "J")) : 0;
    return h && h->live ? h : 0;
}
/* Every call on a handle: a live handle, and an open device where `open` is set */
#define CHECK(o, open) hnd *h = get(e, o); if (!h) return E_HANDLE; if ((open) && !h->mode) return E_CALLORDER; cam *c = h->c; (void)c
#define GIGE_ONLY if (c->tl != GIGE) return E_SUPPORT
#define J(f, ...) static jint f(JNIEnv *e, jclass cl, jobject o, ##__VA_ARGS__)

/* Devices and handles */
static jstring MV_CC_GetSDKVersion(JNIEnv *e, jclass k) { return (*e)->NewStringUTF(e, "TorlaLix stand-in 1.0.0"); }
static jint MV_CC_EnumerateTls(JNIEnv *e, jclass k) { return GIGE | USB; }

static void fill(JNIEnv *e, jobject o, cam *c) {
    static const char *cfg[] = { "MV_IP_CFG_STATIC", "MV_IP_CFG_DHCP", "MV_IP_CFG_LLA" };
    si(e, o, "nTLayerType", c->tl);
    ss(e, o, "chModelName", c->model);
    ss(e, o, "chSerialNumber", c->serial);
    ss(e, o, "chUserDefinedName", c->user);
    if (c->tl != GIGE) return;
    ss(e, o, "chCurrentIp", c->ip);
    ss(e, o, "chCurrentSubNetMask", c->mask);
    ss(e, o, "chDefultGateWay", c->gw);
    so(e, o, "enIpCfgCurrent", T(MVCC_IP_CONFIG), (*e)->GetStaticObjectField(e, cls[C_IPCFG], (*e)->GetStaticFieldID(e, cls[C_IPCFG], cfg[c->ipcfg], T(MVCC_IP_CONFIG))));
}
static jobject MV_CC_EnumDevices(JNIEnv *e, jclass k, jint mask) {
    if (!(mask & (GIGE | USB))) return thr(e, E_PARAMETER);
    jobject l = (*e)->NewObject(e, cls[C_LIST], (*e)->GetMethodID(e, cls[C_LIST], "<init>", "()V"));
    jmethodID add = (*e)->GetMethodID(e, cls[C_LIST], "add", "(Ljava/lang/Object;)Z");
    for (cam *c = cams; c < cams + 2; c++) {
        if (!(mask & c->tl)) continue;
        jobject i = (*e)->AllocObject(e, cls[C_INFO]);
        fill(e, i, c);
        (*e)->CallBooleanMethod(e, l, add, i);
    }
    return l;
}
static cam *find(JNIEnv *e, jobject info) {
    char s[64];
    if (info && gstr(e, info, "chSerialNumber", s, sizeof s))
        for (cam *c = cams; c < cams + 2; c++) if (!strcmp(s, c->serial)) return c;
    return 0;
}
/* Whether opening camera c in mode (1 Exclusive, 2 Control, 3 Monitor) conflicts with another handle */
static int denied(cam *c, hnd *self, int mode) {
    if (c->lock && c->lock != self) return 1;
    for (hnd *x = all; x; x = x->next)
        if (x != self && x->c == c && x->mode && (mode == 1 || x->mode == 1 || (mode == 2 && x->mode == 2))) return 1;
    return 0;
}
static jboolean MV_CC_IsDeviceAccessible(JNIEnv *e, jclass k, jobject info, jint mode) {
    cam *c = find(e, info);
    return c && mode >= 1 && mode <= 3 && !denied(c, 0, mode);
}
static jobject CreateLocked(JNIEnv *e, jclass k, jobject info, jboolean lock) {
    cam *c = find(e, info);
    if (!c) return thr(e, E_PARAMETER);
    for (hnd *x = all; x; x = x->next)
        if (x->live && x->c == c && (lock || x == c->lock)) return thr(e, E_ACCESS_DENIED);
    hnd *h = calloc(1, sizeof *h);
    *h = (hnd){ .next = all, .c = c, .live = 1, .nodes = 1 };
    all = h;
    if (lock) c->lock = h;
    jobject o = (*e)->AllocObject(e, cls[C_HANDLE]);
    sl(e, o, "id", (jlong)(intptr_t)h);
    return o;
}
static jobject MV_CC_CreateHandle(JNIEnv *e, jclass k, jobject info) { return CreateLocked(e, k, info, 0); }

/* Stops a running grab and empties the queue */
static void stop(hnd *h) {
    pthread_mutex_lock(&mu);
    int g = h->grab;
    h->grab = 0;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
    if (g) pthread_join(h->th, 0);
    pthread_mutex_lock(&mu);
    for (frame *f; (f = h->head); free(f)) h->head = f->next;
    h->count = 0;
    pthread_mutex_unlock(&mu);
}
static void shut(hnd *h) { stop(h); h->mode = 0; }
static jint reg(JNIEnv *e, jobject *slot, jobject cb) {
    pthread_mutex_lock(&mu);
    jobject old = *slot;
    *slot = cb ? (*e)->NewGlobalRef(e, cb) : 0;
    pthread_mutex_unlock(&mu);
    if (old) (*e)->DeleteGlobalRef(e, old);
    return OK;
}
J(MV_CC_DestroyHandle) {
    CHECK(o, 0);
    shut(h);
    if (c->lock == h) c->lock = 0;
    h->live = 0;
    reg(e, &h->icb, 0), reg(e, &h->xcb, 0), reg(e, &h->ecb, 0);
    return OK;
}
J(OpenMode, jint mode, jshort key) {
    CHECK(o, 0);
    if (h->mode) return E_CALLORDER;
    if (mode < 1 || mode > 3) return E_PARAMETER;
    if (denied(c, h, mode)) return E_ACCESS_DENIED;
    h->bytes = h->frames = h->thrown = 0;
    h->mode = mode;
    return OK;
}
J(MV_CC_OpenDevice) { return OpenMode(e, cl, o, 1, 0); }
J(MV_CC_CloseDevice) { CHECK(o, 1); shut(h); return OK; }
J(MV_CC_GetDeviceInfo, jobject i) { CHECK(o, 0); fill(e, i, c); return OK; }

/* Nodes */
static int bpp(int pf) { return pf == MONO8 ? 1 : pf == RGB8 || pf == BGR8 ? 3 : 0; }
static double val(cam *c, int i) { return i == PAYLOAD ? c->v[WIDTH] * c->v[HEIGHT] * bpp(c->v[PIXFMT]) : c->v[i]; }
static int idx(cam *c, const char *n) {
    int i = NN(c);
    while (i-- && strcmp(nodes[i].name, n));
    return i;
}
static void reset(JNIEnv *e, cam *c) {
    for (int i = 0; i < NNODES; i++) c->v[i] = nodes[i].def;
    c->user[0] = 0;
    for (hnd *x = all; x; x = x->next)
        if (x->c == c && x->mode) {
            shut(x);
            if (x->xcb) call(e, x->xcb, "OnExceptionCallBack", "(I)I", 1);
        }
}
/* The node named k, of the given interface type (0: any) on an open handle: its index, or an error code */
static int look(JNIEnv *e, jobject o, jstring k, int type, hnd **hp) {
    CHECK(o, 1);
    char n[64];
    int i = str(e, k, n, sizeof n) ? idx(c, n) : -1;
    *hp = h;
    return i < 0 || (type && nodes[i].type != type) ? E_PARAMETER : i;
}
/* Writes node i by its rule; s is the text of a string or enumeration entry where there is one */
static int setn(cam *c, int i, double v, const char *s) {
    const struct node *d = nodes + i;
    if (i == PAYLOAD) return E_ACCESS_DENIED;
    if (d->type == ISTR) return s ? snprintf(c->user, sizeof c->user, "%s", s), OK : E_PARAMETER;
    if (d->type == IENUM && s) v = !strcmp(s, d->en[0]) ? d->ev[0] : !strcmp(s, d->en[1]) ? d->ev[1] : -1;
    if (d->type == IENUM ? v != d->ev[0] && v != d->ev[1] : v < d->min || v > d->max || (d->inc && fmod(v - d->min, d->inc))) return E_PARAMETER;
    c->v[i] = v;
    return OK;
}
static jint setv(JNIEnv *e, jobject o, jstring k, int type, double v, jstring s) {
    hnd *h;
    char b[256];
    int i = look(e, o, k, type, &h);
    return i < 0 ? i : setn(h->c, i, v, s ? str(e, s, b, sizeof b) : 0);
}
/* Reads a node into an array (st 0) or into its value structure (st 1) */
static jint getv(JNIEnv *e, jobject o, jstring k, jobject b, int type, int st) {
    hnd *h;
    int i = look(e, o, k, type, &h);
    if (i < 0) return i;
    const struct node *d = nodes + i;
    double v = val(h->c, i);
    if (type == ISTR) ss(e, b, "chCurValue", h->c->user);
    else if (!st) type == IFLOAT ? af(e, b, v) : type == IBOOL ? az(e, b, v) : ai(e, b, v);
    else if (type == IINT) sl(e, b, "nCurValue", v), sl(e, b, "nMax", d->max), sl(e, b, "nMin", d->min), sl(e, b, "nInc", d->inc);
    else if (type == IFLOAT) sf(e, b, "fCurValue", v), sf(e, b, "fMax", d->max), sf(e, b, "fMin", d->min);
    else {
        jint ev[2] = { d->ev[0], d->ev[1] };
        jintArray a = (*e)->NewIntArray(e, 2);
        (*e)->SetIntArrayRegion(e, a, 0, 2, ev);
        si(e, b, "nCurValue", v);
        so(e, b, "nSupportValue", "[I", a);
    }
    return OK;
}
#define GET(f, type, st) J(f, jstring k, jobject b) { return getv(e, o, k, b, type, st); }
GET(MV_CC_GetIntValue, IINT, 0) GET(GetIntStruct, IINT, 1) GET(MV_CC_GetEnumValue, IENUM, 0) GET(GetEnumStruct, IENUM, 1)
GET(MV_CC_GetFloatValue, IFLOAT, 0) GET(GetFloatStruct, IFLOAT, 1) GET(MV_CC_GetBoolValue, IBOOL, 0) GET(MV_CC_GetStringValue, ISTR, 1)
J(MV_CC_SetIntValue, jstring k, jlong v) { return setv(e, o, k, IINT, v, 0); }
J(MV_CC_SetEnumValue, jstring k, jint v) { return setv(e, o, k, IENUM, v, 0); }
J(MV_CC_SetEnumValueByString, jstring k, jstring s) { return setv(e, o, k, IENUM, -1, s); }
J(MV_CC_SetFloatValue, jstring k, jfloat v) { return setv(e, o, k, IFLOAT, v, 0); }
J(MV_CC_SetBoolValue, jstring k, jboolean v) { return setv(e, o, k, IBOOL, v, 0); }
J(MV_CC_SetStringValue, jstring k, jstring s) { return setv(e, o, k, ISTR, 0, s); }
J(MV_CC_SetCommandValue, jstring k) {
    hnd *h;
    int i = look(e, o, k, ICMD, &h);
    if (i == RESET) reset(e, h->c);
    if (i != TRIGSW) return i < 0 ? i : OK;
    if (!h->grab) return E_CALLORDER;
    pthread_mutex_lock(&mu);
    h->trig++;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
    return OK;
}
J(MV_CC_RegisterExceptionCallBack, jobject cb) { CHECK(o, 0); return reg(e, &h->xcb, cb); }
J(MV_XML_GetNodeInterfaceType, jstring k, jobject t) {
    hnd *h;
    int i = look(e, o, k, 0, &h);
    if (i >= 0) si(e, t, "value", nodes[i].type);
    return i < 0 ? i : OK;
}
J(MV_XML_GetGenICamXML, jbyteArray a, jobject len) {
    CHECK(o, 1);
    char x[4096];
    int n = sprintf(x, "<?xml version=\"1.0\"?>\n<RegisterDescription>\n");
    for (const struct node *d = nodes; d < nodes + NN(c); d++) {
        n += sprintf(x + n, "<%s Name=\"%s\"%s>\n", tname[d->type], d->name, d->type == IENUM ? "" : "/");
        if (d->type == IENUM)
            n += sprintf(x + n, "<EnumEntry Name=\"%s\" Value=\"%.0f\"/>\n<EnumEntry Name=\"%s\" Value=\"%.0f\"/>\n</Enumeration>\n", d->en[0], d->ev[0], d->en[1], d->ev[1]);
    }
    n += sprintf(x + n, "</RegisterDescription>\n");
    ai(e, len, n);
    if (!a || (*e)->GetArrayLength(e, a) < n) return E_BUFOVER;
    (*e)->SetByteArrayRegion(e, a, 0, n, (jbyte *)x);
    return OK;
}
J(MV_CC_FeatureSave, jstring p) {
    CHECK(o, 1);
    char f[4096];
    FILE *fp = str(e, p, f, sizeof f) ? fopen(f, "w") : 0;
    if (!fp) return E_PARAMETER;
    for (int i = 0; i < NN(c); i++) {
        const struct node *d = nodes + i;
        if (d->type == ISTR) fprintf(fp, "%s=%s\n", d->name, c->user);
        else if (d->type == IENUM) fprintf(fp, "%s=%s\n", d->name, d->en[c->v[i] != d->ev[0]]);
        else if (d->type != ICMD && i != PAYLOAD) fprintf(fp, "%s=%.9g\n", d->name, c->v[i]);
    }
    fclose(fp);
    return OK;
}
J(MV_CC_FeatureLoad, jstring p) {
    CHECK(o, 1);
    char f[4096], l[512], *end = 0;
    FILE *fp = str(e, p, f, sizeof f) ? fopen(f, "r") : 0;
    int r = OK;
    if (!fp) return E_PARAMETER;
    while (fgets(l, sizeof l, fp)) {
        char *v = strchr(l, '=');
        l[strcspn(l, "\n")] = 0;
        int i = v ? (*v++ = 0, idx(c, l)) : -1, t = i < 0 ? ICMD : nodes[i].type;
        double x = t == ICMD ? 0 : strtod(v, &end);
        int q = t == ICMD || (t != ISTR && t != IENUM && (end == v || *end)) ? E_PARAMETER : setn(c, i, x, v);
        if (!r) r = q;
    }
    fclose(fp);
    return r;
}

/* Grabbing: one producer thread per grabbing handle */
static void info(JNIEnv *e, jobject i, frame *f, int len) {
    si(e, i, "nWidth", f->w), si(e, i, "nHeight", f->h), si(e, i, "enPixelType", f->pf), si(e, i, "nFrameNum", f->n), si(e, i, "nFrameLen", len);
}
static void *grab(void *p) {
    hnd *h = p;
    cam *c = h->c;
    JNIEnv *e;
    struct timespec t;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&e, 0);
    pthread_mutex_lock(&mu);
    after(&t, 0);
    while (h->grab) {
        if (c->v[TRIGMODE]) {
            if (!h->trig) { pthread_cond_wait(&cv, &mu); continue; }
            h->trig--;
        } else if (pthread_cond_timedwait(&cv, &mu, &t) != ETIMEDOUT) continue;
        int w = c->v[WIDTH], ht = c->v[HEIGHT], pf = c->v[PIXFMT], b = bpp(pf), len = w * ht * b, rev = c->v[REVX], n = ++h->fn;
        frame *f = malloc(sizeof *f + len);
        *f = (frame){ 0, w, ht, pf, n, len };
        for (int y = 0; y < ht; y++)
            for (int x = 0; x < w; x++) memset(f->d + (y * w + x) * b, ((rev ? w - 1 - x : x) + y + n) & 255, b);
        h->bytes += len, h->frames++;
        after(&t, c->v[EXPOSURE] < 1000 ? 1000 : c->v[EXPOSURE]);
        (*e)->PushLocalFrame(e, 8);
        jobject icb = h->icb ? (*e)->NewLocalRef(e, h->icb) : 0, ecb = h->ecb ? (*e)->NewLocalRef(e, h->ecb) : 0;
        if (!icb) {
            frame **q = &h->head;
            while (*q) q = &(*q)->next;
            *q = f;
            for (h->count++; h->count > h->nodes; h->count--, h->thrown++, free(f)) h->head = (f = h->head)->next;
            pthread_cond_broadcast(&cv);
        }
        pthread_mutex_unlock(&mu);
        if (ecb) call(e, ecb, "OnEventCallBack", "(Ljava/lang/String;I)I", (*e)->NewStringUTF(e, "ExposureEnd"), n);
        if (icb) {
            jbyteArray a = (*e)->NewByteArray(e, len);
            jobject i = (*e)->AllocObject(e, cls[C_FRAME]);
            (*e)->SetByteArrayRegion(e, a, 0, len, (jbyte *)f->d);
            info(e, i, f, len);
            call(e, icb, "OnImageCallBack", "([B" T(MV_FRAME_OUT_INFO) ")I", a, i);
            free(f);
        }
        (*e)->PopLocalFrame(e, 0);
        pthread_mutex_lock(&mu);
    }
    pthread_mutex_unlock(&mu);
    (*jvm)->DetachCurrentThread(jvm);
    return 0;
}
J(MV_CC_StartGrabbing) {
    CHECK(o, 1);
    if (h->grab) return E_CALLORDER;
    h->grab = 1, h->fn = h->trig = 0;
    pthread_create(&h->th, 0, grab, h);
    return OK;
}
J(MV_CC_StopGrabbing) { CHECK(o, 0); if (!h->grab) return E_CALLORDER; stop(h); return OK; }
J(MV_CC_SetImageNodeNum, jint n) { CHECK(o, 0); if (n < 1) return E_PARAMETER; h->nodes = n; return OK; }
J(MV_CC_RegisterImageCallBack, jobject cb) { CHECK(o, 0); return reg(e, &h->icb, cb); }
J(MV_CC_RegisterEventCallBack, jstring n, jobject cb) {
    CHECK(o, 0);
    char b[64];
    return str(e, n, b, sizeof b) && !strcmp(b, "ExposureEnd") ? reg(e, &h->ecb, cb) : E_PARAMETER;
}

/* Pixels and bitmaps */
static void pix(unsigned char *o, const unsigned char *s, int pf, int dst) {
    for (int k = 0; k < 3; k++) o[dst == BGR8 ? 2 - k : k] = s[pf == MONO8 ? 0 : pf == BGR8 ? 2 - k : k];
}
static int bmpsize(int w, int h) { return 54 + ((w * 3 + 3) & ~3) * h; }
static void le(unsigned char *p, unsigned v, int n) { while (n--) *p++ = v, v >>= 8; }
/* A 24-bit BMP file of w x h pixels of type pf, rows bottom-up; b holds bmpsize(w, h) bytes */
static void bmp(unsigned char *b, const unsigned char *s, int w, int h, int pf) {
    int row = (w * 3 + 3) & ~3;
    memset(b, 0, bmpsize(w, h));
    b[0] = 'B', b[1] = 'M';
    le(b + 2, bmpsize(w, h), 4), le(b + 10, 54, 4), le(b + 14, 40, 4), le(b + 18, w, 4), le(b + 22, h, 4), le(b + 26, 1, 2), le(b + 28, 24, 2), le(b + 34, row * h, 4);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) pix(b + 54 + (h - 1 - y) * row + x * 3, s + (y * w + x) * bpp(pf), pf, BGR8);
}
/* Takes the oldest queued frame into a, raw or as a bitmap */
static jint take(JNIEnv *e, jobject o, jbyteArray a, jobject i, jint ms, int asbmp) {
    CHECK(o, 0);
    struct timespec t;
    after(&t, ms * 1000L);
    pthread_mutex_lock(&mu);
    while (h->grab && !h->head && pthread_cond_timedwait(&cv, &mu, &t) != ETIMEDOUT);
    frame *f = h->head;
    int r = !h->grab ? E_CALLORDER : !f ? E_NODATA : OK, n = f && asbmp ? bmpsize(f->w, f->h) : f ? f->len : 0;
    if (!r && (!a || (*e)->GetArrayLength(e, a) < n)) r = E_BUFOVER;
    if (!r) {
        h->head = f->next, h->count--;
        unsigned char *b = asbmp ? malloc(n) : f->d;
        if (asbmp) bmp(b, f->d, f->w, f->h, f->pf);
        (*e)->SetByteArrayRegion(e, a, 0, n, (jbyte *)b);
        info(e, i, f, n);
        if (asbmp) free(b);
        free(f);
    }
    pthread_mutex_unlock(&mu);
    return r;
}
J(MV_CC_GetOneFrameTimeout, jbyteArray a, jobject i, jint ms) { return take(e, o, a, i, ms, 0); }
J(MV_CC_GetBitmapTimeout, jbyteArray a, jobject i, jint ms) { return take(e, o, a, i, ms, 1); }
J(MV_CC_ConvertPixelType, jobject p) {
    CHECK(o, 0);
    int w = gi(e, p, "nWidth"), ht = gi(e, p, "nHeight"), sp = gi(e, p, "enSrcPixelType"), dp = gi(e, p, "enDstPixelType"), n = w * ht;
    jbyteArray src = go(e, p, "pSrcData", "[B"), dst = go(e, p, "pDstBuffer", "[B");
    if (!bpp(sp) || !bpp(dp) || (dp == MONO8 && sp != MONO8)) return E_SUPPORT;
    if (gi(e, p, "nSrcDataLen") < n * bpp(sp)) return E_PARAMETER;
    if (!dst || (*e)->GetArrayLength(e, dst) < n * bpp(dp)) return E_BUFOVER;
    jbyte *s = (*e)->GetByteArrayElements(e, src, 0), *d = (*e)->GetByteArrayElements(e, dst, 0);
    if (sp == dp) memcpy(d, s, n * bpp(dp));
    else for (int i = 0; i < n; i++) pix((unsigned char *)d + i * 3, (unsigned char *)s + i * bpp(sp), sp, dp);
    (*e)->ReleaseByteArrayElements(e, src, s, JNI_ABORT);
    (*e)->ReleaseByteArrayElements(e, dst, d, 0);
    si(e, p, "nDstLen", n * bpp(dp));
    return OK;
}
J(MV_CC_SaveImage, jobject p) {
    CHECK(o, 0);
    int w = gi(e, p, "nWidth"), ht = gi(e, p, "nHeight"), pf = gi(e, p, "enPixelType"), n = bmpsize(w, ht);
    jbyteArray src = go(e, p, "pData", "[B"), dst = go(e, p, "pImageBuffer", "[B");
    if (gi(e, p, "enImageType") != 1 || !bpp(pf)) return E_SUPPORT;
    if (gi(e, p, "nDataLen") < w * ht * bpp(pf)) return E_PARAMETER;
    if (!dst || (*e)->GetArrayLength(e, dst) < n) return E_BUFOVER;
    unsigned char *b = malloc(n);
    jbyte *s = (*e)->GetByteArrayElements(e, src, 0);
    bmp(b, (unsigned char *)s, w, ht, pf);
    (*e)->ReleaseByteArrayElements(e, src, s, JNI_ABORT);
    (*e)->SetByteArrayRegion(e, dst, 0, n, (jbyte *)b);
    free(b);
    si(e, p, "nImageLen", n);
    return OK;
}

/* Transport: GigE settings, statistics, addresses */
J(MV_CC_GetOptimalPacketSize) { CHECK(o, 1); GIGE_ONLY; return nodes[PACKET].max; }
J(SetResendFull, jint on, jint percent, jint timeout) {
    CHECK(o, 0);
    GIGE_ONLY;
    return on < 0 || on > 1 || percent < 0 || percent > 100 || timeout <= 0 ? E_PARAMETER : OK;
}
J(MV_GIGE_SetResend, jint on) { return SetResendFull(e, cl, o, on, 0, 1); }
/* The settings kept per handle: 0 resend retry times, 1 resend interval, 2 GVSP timeout */
static jint setting(JNIEnv *e, jobject o, int i, jint v, jobject out) {
    CHECK(o, 0);
    GIGE_ONLY;
    if (out) ai(e, out, h->gs[i]);
    else if (v < 0) return E_PARAMETER;
    else h->gs[i] = v;
    return OK;
}
#define SETTING(N, i) J(MV_GIGE_Set##N, jint v) { return setting(e, o, i, v, 0); } J(MV_GIGE_Get##N, jobject b) { return setting(e, o, i, 0, b); }
SETTING(ResendMaxRetryTimes, 0) SETTING(ResendTimeInterval, 1) SETTING(GvspTimeout, 2)
/* Transfer figures since the device was opened; the match types MV_MATCH_TYPE_NET/USB_DETECT equal the layer bits */
static jint stats(JNIEnv *e, jobject o, jobject i, int type) {
    CHECK(o, 1);
    if (type != c->tl) return E_SUPPORT;
    sl(e, i, "nReceiveDataSize", h->bytes), si(e, i, "nNetRecvFrameCount", h->frames), si(e, i, "nThrowFrameCount", h->thrown);
    return OK;
}
J(MV_GIGE_GetNetTransInfo, jobject i) { return stats(e, o, i, GIGE); }
J(MV_CC_GetAllMatchInfo, jobject i) { return stats(e, o, i, gi(e, i, "nType")); }
J(MV_GIGE_ForceIp, jstring ip, jstring mask, jstring gw) {
    CHECK(o, 0);
    GIGE_ONLY;
    jstring in[3] = { ip, mask, gw };
    char *out[3] = { c->ip, c->mask, c->gw }, b[64];
    struct in_addr a[3];
    for (int i = 0; i < 3; i++) if (!str(e, in[i], b, sizeof b) || inet_pton(AF_INET, b, a + i) != 1) return E_PARAMETER;
    for (int i = 0; i < 3; i++) inet_ntop(AF_INET, a + i, out[i], 16);
    return OK;
}
J(MV_GIGE_SetIpConfig, jobject cfg) {
    CHECK(o, 0);
    GIGE_ONLY;
    if (!cfg) return E_PARAMETER;
    c->ipcfg = (*e)->CallIntMethod(e, cfg, (*e)->GetMethodID(e, cls[C_IPCFG], "ordinal", "()I"));
    return OK;
}

/* Device files, kept in the camera's memory */
J(MV_CC_FileAccessWrite, jobject a) {
    CHECK(o, 1);
    char u[4096];
    file *f = calloc(1, sizeof *f);
    FILE *fp = gstr(e, a, "pUserFileName", u, sizeof u) && gstr(e, a, "pDevFileName", f->name, sizeof f->name) ? fopen(u, "rb") : 0;
    if (!fp) return free(f), E_PARAMETER;
    fseek(fp, 0, SEEK_END);
    f->len = ftell(fp);
    rewind(fp);
    f->d = malloc(f->len + 1);
    f->len = fread(f->d, 1, f->len, fp);
    fclose(fp);
    f->next = c->files, c->files = f;
    h->done = h->total = f->len;
    return OK;
}
J(MV_CC_FileAccessRead, jobject a) {
    CHECK(o, 1);
    char u[4096], n[256];
    file *f = gstr(e, a, "pDevFileName", n, sizeof n) ? c->files : 0;
    while (f && strcmp(f->name, n)) f = f->next;
    FILE *fp = f && gstr(e, a, "pUserFileName", u, sizeof u) ? fopen(u, "wb") : 0;
    if (!fp) return E_PARAMETER;
    fwrite(f->d, 1, f->len, fp);
    fclose(fp);
    h->done = h->total = f->len;
    return OK;
}
J(MV_CC_GetFileAccessProgress, jobject p) { CHECK(o, 0); sl(e, p, "nCompleted", h->done); sl(e, p, "nTotal", h->total); return OK; }

/* The natives of TorlaLix.MvCameraControl; both parts' classes declare the same ones */
#define N(f, a) { #f, "(" T(Handle) a ")I", (void *)f }
#define O(f, g, a) { #f, "(" T(Handle) a ")I", (void *)g }
static JNINativeMethod methods[] = {
    { "MV_CC_GetSDKVersion", "()" L(String), (void *)MV_CC_GetSDKVersion },
    { "MV_CC_EnumerateTls", "()I", (void *)MV_CC_EnumerateTls },
    { "MV_CC_EnumDevices", "(I)Ljava/util/ArrayList;", (void *)MV_CC_EnumDevices },
    { "MV_CC_IsDeviceAccessible", "(" T(MV_CC_DEVICE_INFO) "I)Z", (void *)MV_CC_IsDeviceAccessible },
    { "MV_CC_CreateHandle", "(" T(MV_CC_DEVICE_INFO) ")" T(Handle), (void *)MV_CC_CreateHandle },
    { "MV_CC_CreateHandle", "(" T(MV_CC_DEVICE_INFO) "Z)" T(Handle), (void *)CreateLocked },
    N(MV_CC_DestroyHandle, ""), N(MV_CC_OpenDevice, ""), O(MV_CC_OpenDevice, OpenMode, "IS"), N(MV_CC_CloseDevice, ""),
    N(MV_CC_RegisterImageCallBack, "LTorlaLix/CameraImageCallBack;"), N(MV_CC_StartGrabbing, ""), N(MV_CC_StopGrabbing, ""),
    N(MV_CC_GetOneFrameTimeout, "[B" T(MV_FRAME_OUT_INFO) "I"), N(MV_CC_GetBitmapTimeout, "[B" T(MV_FRAME_OUT_INFO) "I"),
    N(MV_CC_SetImageNodeNum, "I"), N(MV_CC_RegisterExceptionCallBack, "LTorlaLix/CameraExceptionCallBack;"), N(MV_CC_GetOptimalPacketSize, ""),
    N(MV_CC_FileAccessWrite, T(MV_CC_FILE_ACCESS)), N(MV_CC_FileAccessRead, T(MV_CC_FILE_ACCESS)), N(MV_CC_GetFileAccessProgress, T(MV_CC_FILE_ACCESS_PROGRESS)),
    N(MV_CC_RegisterEventCallBack, L(String) "LTorlaLix/CameraEventCallBack;"),
    N(MV_GIGE_SetResend, "I"), O(MV_GIGE_SetResend, SetResendFull, "III"),
    N(MV_GIGE_SetResendMaxRetryTimes, "I"), N(MV_GIGE_GetResendMaxRetryTimes, "[I"),
    N(MV_GIGE_SetResendTimeInterval, "I"), N(MV_GIGE_GetResendTimeInterval, "[I"),
    N(MV_GIGE_SetGvspTimeout, "I"), N(MV_GIGE_GetGvspTimeout, "[I"),
    N(MV_CC_ConvertPixelType, T(MV_CC_PIXEL_CONVERT_PARAM)), N(MV_CC_SaveImage, T(MV_SAVE_IMAGE_PARAM)),
    N(MV_CC_FeatureSave, L(String)), N(MV_CC_FeatureLoad, L(String)),
    N(MV_CC_GetAllMatchInfo, T(MV_ALL_MATCH_INFO)), N(MV_GIGE_GetNetTransInfo, T(MV_NETTRANS_INFO)),
    N(MV_XML_GetGenICamXML, "[B[I"), N(MV_XML_GetNodeInterfaceType, L(String) T(MV_XML_InterfaceType)),
    N(MV_CC_SetIntValue, L(String) "J"), N(MV_CC_GetIntValue, L(String) "[I"), O(MV_CC_GetIntValue, GetIntStruct, L(String) T(MVCC_INTVALUE)),
    N(MV_CC_GetEnumValue, L(String) "[I"), O(MV_CC_GetEnumValue, GetEnumStruct, L(String) T(MVCC_ENUMVALUE)),
    N(MV_CC_SetEnumValue, L(String) "I"), N(MV_CC_SetEnumValueByString, L(String) L(String)),
    N(MV_CC_GetFloatValue, L(String) "[F"), O(MV_CC_GetFloatValue, GetFloatStruct, L(String) T(MVCC_FLOATVALUE)), N(MV_CC_SetFloatValue, L(String) "F"),
    N(MV_CC_GetBoolValue, L(String) "[Z"), N(MV_CC_SetBoolValue, L(String) "Z"),
    N(MV_CC_GetStringValue, L(String) T(MVCC_STRINGVALUE)), N(MV_CC_SetStringValue, L(String) L(String)), N(MV_CC_SetCommandValue, L(String)),
    N(MV_GIGE_ForceIp, L(String) L(String) L(String)), N(MV_GIGE_SetIpConfig, T(MVCC_IP_CONFIG)), N(MV_CC_GetDeviceInfo, T(MV_CC_DEVICE_INFO)),
};

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *e;
    jvm = vm;
    (*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6);
    for (int i = 0; i < NCLS; i++) cls[i] = (*e)->NewGlobalRef(e, (*e)->FindClass(e, cname[i]));
    for (cam *c = cams; c < cams + 2; c++) reset(e, c);
    jclass k = (*e)->FindClass(e, "TorlaLix/MvCameraControl");
    return (*e)->RegisterNatives(e, k, methods, sizeof methods / sizeof *methods) ? JNI_ERR : JNI_VERSION_1_6;
}
