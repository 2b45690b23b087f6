/*
 * pridavan_sdk.c - STAND-IN for the maker's native Pridavan SDK library
 * (libPridavanSoftwareSdk<V>.0.dylib, loaded by com.pridavan.software.PridavanSdk).
 *
 * It simulates one USB Skyport radio bridge and one studio flash unit per unit category
 * found in the product catalogue that the program registers with addProduct. It was
 * written from the Java callers (the SDK contract read off them), NOT from
 * the real library: register layouts, task codes and timing are only what the Java code
 * expects. No product ids, names or limits are hard-coded here; they all come from addProduct.
 *
 * Handles are addresses of static objects (API, bridge, units) and stay valid forever.
 * One mutex guards the register store; one worker thread (attached as a daemon) runs a
 * small delayed-job queue and makes every callback (PridavanSdk.appEnqueueUiTask) without
 * holding the register lock.
 *
 * Build: gcc -shared -fPIC -O2 -Wall -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *        stubs/pridavan_sdk.c -o libPridavanSoftwareSdk<V>.0.dylib -lpthread
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define NREG   15                 /* unit data registers 0..14 */
#define MAXU   6                  /* one unit per category 1,2,3,4,5,7 */
#define MAXREC 32                 /* kind-2 command records per product */
#define MAXJ   512                /* pending callbacks */
#define H(p)   ((jlong)(intptr_t)(p))

static const int REGSZ[NREG] = {1, 1, 11, 3, 16, 1, 6, 2, 1, 2, 2, 2, 3, 4, 3};
static const int BRSZ[5] = {1, 1, 1, 32, 4};
static const int CATS[MAXU] = {1, 2, 3, 4, 5, 7};

typedef struct { int ver, n; uint8_t ops[256]; } cmdrec_t;
typedef struct {
    int has0, nrec, btlen, nheads;
    uint8_t prf[40], ratios[2], name[16], bt[32], heads[4];
    cmdrec_t rec[MAXREC];
} product_t;
typedef struct {
    int pid, valid[NREG];
    uint8_t id[3], fwm, fws, signal, data[NREG][16];
} unit_t;
typedef struct { uint8_t reg[64], opset[34]; } api_t;
typedef struct { uint8_t reg[5][32]; } bridge_t;
typedef struct { long long due; unsigned seq; jint idx, st; jlong arg, val, br, un; } job_t;

static pthread_mutex_t lk = PTHREAD_MUTEX_INITIALIZER;   /* register store */
static api_t g_api;
static int g_api_made, g_has_bridge, g_nunits, g_scanned;
static bridge_t g_bridge;
static unit_t g_units[MAXU];
static product_t *g_prod[256];
static long long g_next_auto;

static pthread_mutex_t qlk = PTHREAD_MUTEX_INITIALIZER;  /* job queue */
static pthread_cond_t qcv;
static job_t g_jobs[MAXJ];
static int g_nj;
static unsigned g_seq;

static JavaVM *g_vm;
static jobject g_thiz;
static jmethodID g_mid;

static long long now_ms(void)
{
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (long long)ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

static int imin(long long a, long long b) { return (int)(a < b ? a : b); }

/* ---- callbacks: queued here, made by the worker ---- */
static void post(int delay, jint idx, jint st, jlong arg, jlong val, jlong br, jlong un)
{
    long long due = now_ms() + delay;
    pthread_mutex_lock(&qlk);
    for (int i = 0; i < g_nj; i++) {   /* identical callback already pending, and not earlier: enough */
        job_t *j = &g_jobs[i];
        if (j->idx == idx && j->st == st && j->arg == arg && j->val == val && j->br == br && j->un == un && j->due >= due) {
            pthread_mutex_unlock(&qlk);
            return;
        }
    }
    if (g_nj < MAXJ) {
        job_t j = {due, g_seq++, idx, st, arg, val, br, un};
        g_jobs[g_nj++] = j;
        pthread_cond_signal(&qcv);
    }
    pthread_mutex_unlock(&qlk);
}

/* handles; call with lk held */
static api_t *as_api(jlong h) { return (h && g_api_made && h == H(&g_api)) ? &g_api : NULL; }
static bridge_t *as_bridge(jlong h) { return (h && g_has_bridge && h == H(&g_bridge)) ? &g_bridge : NULL; }
static unit_t *as_unit(jlong h)
{
    for (int i = 0; h && i < g_nunits; i++)
        if (h == H(&g_units[i])) return &g_units[i];
    return NULL;
}
static jlong bridge_h(void) { return g_has_bridge ? H(&g_bridge) : 0; }

/* collect all unit handles (lk held) */
static int all_units(jlong *hs)
{
    for (int i = 0; i < g_nunits; i++) hs[i] = H(&g_units[i]);
    return g_nunits;
}

static void post_round(int delay, jint st, jlong br, const jlong *hs, int n)
{
    for (int i = 0; i < n; i++) post(delay, 12, st, 0, 0, br, hs[i]);
}

/* automatic refresh mode (API reg 45 == 1): one round of (12) every ~2 s after a scan */
static void auto_refresh(long long now)
{
    jlong hs[MAXU], br = 0;
    int n = 0;
    pthread_mutex_lock(&lk);
    if (g_scanned && g_api.reg[45] == 1 && g_api.reg[47] != 1 && now >= g_next_auto) {
        g_next_auto = now + 2000;
        n = all_units(hs);
        br = bridge_h();
    }
    pthread_mutex_unlock(&lk);
    post_round(0, 0, br, hs, n);
}

static void *worker(void *unused)
{
    JNIEnv *env = NULL;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **)&env, NULL) != JNI_OK) return NULL;
    for (;;) {
        long long now = now_ms(), until = now + 200;
        auto_refresh(now);
        job_t j;
        int have = 0, best = -1;
        pthread_mutex_lock(&qlk);
        for (int i = 0; i < g_nj; i++)
            if (best < 0 || g_jobs[i].due < g_jobs[best].due ||
                (g_jobs[i].due == g_jobs[best].due && g_jobs[i].seq < g_jobs[best].seq)) best = i;
        if (best >= 0 && g_jobs[best].due <= now) {
            j = g_jobs[best];
            memmove(&g_jobs[best], &g_jobs[best + 1], (size_t)(g_nj - best - 1) * sizeof(job_t));
            g_nj--;
            have = 1;
        } else {
            if (best >= 0 && g_jobs[best].due < until) until = g_jobs[best].due;
            struct timespec ts = {(time_t)(until / 1000), (long)(until % 1000) * 1000000L};
            pthread_cond_timedwait(&qcv, &qlk, &ts);
        }
        pthread_mutex_unlock(&qlk);
        if (have && g_thiz && g_mid) {
            (*env)->CallVoidMethod(env, g_thiz, g_mid, j.idx, j.st, j.arg, j.val, j.br, j.un);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        }
    }
    return NULL;
}

/* ---- units ---- */
static int unit_version(const unit_t *u)      /* as pridavan/FirmwareVersion: (M<<8)|m */
{
    return u->fws ? (u->fwm << 8) | u->fws : ((u->fwm / 10) << 8) | (u->fwm % 10);
}

/* kind-2 record with the highest cmdVersion <= the unit's version (later record wins a tie) */
static const cmdrec_t *unit_cmds(const unit_t *u)
{
    const product_t *p = g_prod[u->pid];
    const cmdrec_t *best = NULL;
    int uv = unit_version(u);
    for (int r = 0; p && r < p->nrec; r++)
        if (p->rec[r].ver <= uv && (!best || p->rec[r].ver >= best->ver)) best = &p->rec[r];
    return best;
}

static int supported(const unit_t *u, int i)
{
    const cmdrec_t *c = unit_cmds(u);
    if (!c || !g_api.opset[i]) return 0;
    for (int k = 0; k < c->n; k++)
        if (c->ops[k] == g_api.reg[i]) return 1;
    return 0;
}

static void make_unit(int k, int pid)
{
    const product_t *p = g_prod[pid];
    unit_t *u = &g_units[k];
    memset(u, 0, sizeof(*u));
    u->pid = pid;
    u->id[0] = 0x5E; u->id[1] = (uint8_t)(0x10 + k); u->id[2] = (uint8_t)(0x21 + 0x13 * k);
    u->signal = 85;
    /* firmware: newest version in the catalogue's command records, else 2.3 (master 23) */
    int v = 0;
    for (int r = 0; r < p->nrec; r++) if (p->rec[r].ver > v) v = p->rec[r].ver;
    int M = v >> 8, m = v & 0xFF;
    if (v == 0) { u->fwm = 23; u->fws = 0; }
    else if (m <= 9 && M * 10 + m <= 255) { u->fwm = (uint8_t)(M * 10 + m); u->fws = 0; }
    else { u->fwm = (uint8_t)M; u->fws = (uint8_t)m; }

    int cat = p->prf[26], lo = p->prf[33], hi = p->prf[34], mid = (lo + hi) / 2;
    int ratio = p->ratios[0] ? p->ratios[0] : (p->ratios[1] ? p->ratios[1] : 1);
    uint8_t (*d)[16] = u->data;
    d[0][0] = 1;
    const uint8_t fm[11] = {0, (uint8_t)ratio, 1, 2, 0x00, 0x64, 0x00, 0x01, 1, 0x01, 0xF4};
    memcpy(d[2], fm, sizeof(fm));
    d[3][0] = d[3][1] = d[3][2] = (uint8_t)mid;
    if (p->name[0]) memcpy(d[4], p->name, 16);
    else { memcpy(d[4], "Unit ", 5); d[4][5] = (uint8_t)('1' + k); }
    d[5][0] = (uint8_t)(k % 4 + 1);
    d[6][0] = d[6][1] = (cat == 3 || cat == 5) ? 3 : 1;
    memcpy(&d[6][2], p->heads, (size_t)p->nheads);
    d[7][0] = d[7][1] = p->prf[35];
    int vmin = p->prf[36] ? 100 * p->prf[35] / p->prf[36] : 0;
    d[8][0] = (uint8_t)(vmin > 50 && vmin <= 100 ? vmin : 50);
    d[9][0] = 0x03;
    d[11][1] = 80;
    for (int i = 0; i < NREG; i++) u->valid[i] = 1;
}

/* at (4,6): one unit per category, lowest product id first; bridge = first product with a bt name */
static void build_world(void)
{
    if (g_nunits || g_has_bridge) return;     /* handles are made once and kept */
    for (int c = 0; c < MAXU; c++)
        for (int pid = 0; pid < 256; pid++)
            if (g_prod[pid] && g_prod[pid]->has0 && g_prod[pid]->prf[26] == CATS[c]) {
                make_unit(g_nunits, pid);
                g_nunits++;
                break;
            }
    for (int pid = 0; pid < 256; pid++)
        if (g_prod[pid] && g_prod[pid]->btlen > 0) {
            memset(&g_bridge, 0, sizeof(g_bridge));
            g_bridge.reg[0][0] = (uint8_t)pid;
            g_bridge.reg[1][0] = 1;                                   /* BRIDGE_STATE_INITIALIZED */
            memcpy(g_bridge.reg[3], g_prod[pid]->bt, 32);              /* kind-4 name, zero padded */
            const uint8_t addr[4] = {0x00, 0x1A, 0x7D, 0x42};
            memcpy(g_bridge.reg[4], addr, 4);
            g_has_bridge = 1;
            break;
        }
}

/* ---- JNI exports ---- */
JNIEXPORT jlong JNICALL Java_com_pridavan_software_PridavanSdk_factoryApi(JNIEnv *env, jobject thiz)
{
    int start = 0;
    pthread_mutex_lock(&lk);
    if (!g_api_made) {
        memset(&g_api, 0, sizeof(g_api));
        g_api.reg[44] = 100; g_api.reg[45] = 1; g_api.reg[46] = 85;
        g_api.reg[48] = 1; g_api.reg[49] = 5; g_api.reg[52] = 3;
        g_api_made = 1;
        start = 1;
    }
    pthread_mutex_unlock(&lk);
    if (start) {
        (*env)->GetJavaVM(env, &g_vm);
        g_thiz = (*env)->NewGlobalRef(env, thiz);
        jclass cls = (*env)->GetObjectClass(env, thiz);
        g_mid = (*env)->GetMethodID(env, cls, "appEnqueueUiTask", "(IIJJJJ)V");
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); g_mid = NULL; }
        (*env)->DeleteLocalRef(env, cls);
        pthread_condattr_t ca;
        pthread_condattr_init(&ca);
        pthread_condattr_setclock(&ca, CLOCK_MONOTONIC);
        pthread_cond_init(&qcv, &ca);
        pthread_t t;
        if (pthread_create(&t, NULL, worker, NULL) == 0) pthread_detach(t);
    }
    return H(&g_api);
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_freeApi(JNIEnv *env, jobject thiz, jlong api)
{
    return 0;   /* never called; handles live forever */
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_sdkEnqueueRxTxTask(JNIEnv *env, jobject thiz,
    jlong api, jint idx, jint st, jlong arg, jlong val, jlong bridge, jlong unit)
{
    jlong hs[MAXU], br;
    int n = 0, ok;
    pthread_mutex_lock(&lk);
    ok = as_api(api) != NULL;
    br = bridge_h();
    if (ok && idx == 7 && st == 0) {          /* scan */
        if (g_has_bridge) g_bridge.reg[1][0] = 1;
        n = all_units(hs);
        g_scanned = 1;
        g_next_auto = now_ms() + 2800;
    }
    pthread_mutex_unlock(&lk);
    if (!ok) return -1;
    if (idx == 4 && (st == 11 || st == 7)) {  /* detect / re-check: always the same bridge handle */
        if (br) post(300, 6, 5, br, 2, br, 0);
    } else if (idx == 7 && st == 0) {
        for (int i = 0; i < n; i++) post(300, 6, 0, hs[i], 0, br, hs[i]);
        post_round(800, 0, br, hs, n);
        post(850, 4, 12, 0, 0, br, 0);
        post_round(1800, 0, br, hs, n);       /* second round in case a panel was not built yet */
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_sdkExecuteRxTxTask(JNIEnv *env, jobject thiz,
    jlong api, jint idx, jint st, jlong arg, jlong val, jlong bridge, jlong unit)
{
    return 0;   /* never called */
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_sdkExecuteCoreTask(JNIEnv *env, jobject thiz,
    jlong api, jint idx, jint st, jlong arg, jlong val, jlong bridge, jlong unit)
{
    int ok;
    pthread_mutex_lock(&lk);
    ok = as_api(api) != NULL;
    if (ok && idx == 4 && st == 6) build_world();
    pthread_mutex_unlock(&lk);        /* (8,1) battery: reg 52 stays 3 */
    if (ok && idx == 4 && st == 6) post(0, 4, 9, 0, 0, 0, 0);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_sdkExecuteUiTask(JNIEnv *env, jobject thiz,
    jlong api, jint idx, jint st, jlong arg, jlong val, jlong bridge, jlong unit)
{
    return 0;   /* never called */
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_send(JNIEnv *env, jobject thiz,
    jlong obj, jlong index, jlong length, jbyteArray data)
{
    uint8_t buf[16] = {0};
    int n = data ? imin(imin(length < 0 ? 0 : length, (*env)->GetArrayLength(env, data)), 16) : 0;
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)buf);
    jlong br = 0;
    int post_it = 0;
    pthread_mutex_lock(&lk);
    unit_t *u = as_unit(obj);
    if (u && index >= 0 && index < NREG) {
        int i = (int)index;
        n = imin(n, REGSZ[i]);
        if (i == 4) memset(u->data[4], 0, 16);
        memcpy(u->data[i], buf, (size_t)n);
        u->valid[i] = 1;
        post_it = g_api.reg[47] != 1;   /* quiet while the program loads a configuration */
        br = bridge_h();
    }
    pthread_mutex_unlock(&lk);
    if (post_it) post(500, 12, 3, 0, 0, br, obj);   /* the unit answers after a radio round trip, not within the click */
    return u ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_read(JNIEnv *env, jobject thiz,
    jlong obj, jlong index, jlong length, jbyteArray buf)
{
    uint8_t tmp[16];
    int n = 0, valid = 0;
    int alen = buf ? (*env)->GetArrayLength(env, buf) : 0;
    pthread_mutex_lock(&lk);
    unit_t *u = as_unit(obj);
    if (u && index >= 0 && index < NREG) {
        valid = u->valid[index];
        n = imin(imin(length < 0 ? 0 : length, REGSZ[index]), alen);
        memcpy(tmp, u->data[index], (size_t)n);
    }
    pthread_mutex_unlock(&lk);
    if (n > 0) (*env)->SetByteArrayRegion(env, buf, 0, n, (const jbyte *)tmp);
    return valid ? 0 : 8;   /* 8 = IOT_RESULT_NOT_INITIALIZED */
}

static int count_flash(unit_t *u)   /* reg 13: base-100 digits, little endian */
{
    if (u->data[11][0] != 0) return 0;   /* standby */
    for (int b = 0; b < 4; b++) {
        if (++u->data[13][b] < 100) break;
        u->data[13][b] = 0;
    }
    u->valid[13] = 1;
    return 1;
}

JNIEXPORT void JNICALL Java_com_pridavan_software_PridavanSdk_trigger(JNIEnv *env, jobject thiz,
    jlong obj, jint mask, jint zero)
{
    jlong hs[MAXU], br;
    int n = 0;
    pthread_mutex_lock(&lk);
    br = bridge_h();
    unit_t *u = as_unit(obj);
    if (u) {
        if (count_flash(u)) hs[n++] = obj;
    } else if (as_api(obj)) {
        for (int i = 0; i < g_nunits; i++) {
            int g = g_units[i].data[5][0];
            if (g >= 1 && g <= 8 && (mask & (1 << (g - 1))) && count_flash(&g_units[i])) hs[n++] = H(&g_units[i]);
        }
    }
    pthread_mutex_unlock(&lk);
    post_round(0, 0, br, hs, n);
}

JNIEXPORT void JNICALL Java_com_pridavan_software_PridavanSdk_addProduct(JNIEnv *env, jobject thiz,
    jlong api, jint pid, jint kind, jint length, jbyteArray data, jint cmdVersion)
{
    uint8_t buf[256] = {0};
    if (pid < 0 || pid > 255 || !data) return;   /* Java only handles product ids 0..255 */
    int n = imin(imin(length < 0 ? 0 : length, (*env)->GetArrayLength(env, data)), 256);
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *)buf);
    pthread_mutex_lock(&lk);
    if (as_api(api)) {
        product_t *p = g_prod[pid];
        if (!p) p = g_prod[pid] = calloc(1, sizeof(product_t));
        if (p) switch (kind) {
        case 0:                                   /* (re)registration starts with kind 0 */
            memset(p, 0, sizeof(*p));
            memcpy(p->prf, buf, (size_t)imin(n, 40));
            p->has0 = 1;
            break;
        case 1: memcpy(p->ratios, buf, (size_t)imin(n, 2)); break;
        case 2:
            if (p->nrec < MAXREC) {
                cmdrec_t *r = &p->rec[p->nrec++];
                r->ver = cmdVersion; r->n = n;
                memcpy(r->ops, buf, (size_t)n);
            }
            break;
        case 3: memset(p->name, 0, 16); memcpy(p->name, buf, (size_t)imin(n, 16)); break;
        case 4: memset(p->bt, 0, 32); p->btlen = imin(n, 32); memcpy(p->bt, buf, (size_t)p->btlen); break;
        case 6: p->nheads = imin(n, 4); memcpy(p->heads, buf, (size_t)p->nheads); break;
        default: break;                           /* 5: display name, not needed */
        }
    }
    pthread_mutex_unlock(&lk);
}

JNIEXPORT void JNICALL Java_com_pridavan_software_PridavanSdk_set(JNIEnv *env, jobject thiz,
    jlong obj, jlong index, jbyte value)
{
    jlong hs[MAXU], br = 0;
    int n = 0;
    pthread_mutex_lock(&lk);
    if (as_api(obj) && index >= 0 && index < 64) {
        g_api.reg[index] = (uint8_t)value;
        if (index < 34) g_api.opset[index] = 1;         /* command opcode table */
        if (index == 43 && g_api.reg[45] == 0) {        /* manual refresh request */
            n = all_units(hs);
            br = bridge_h();
        }
    }
    pthread_mutex_unlock(&lk);
    post_round(0, 0, br, hs, n);
}

JNIEXPORT jint JNICALL Java_com_pridavan_software_PridavanSdk_bridgeDeviceGet(JNIEnv *env, jobject thiz,
    jlong bridge, jint index, jint size, jbyteArray buf)
{
    uint8_t tmp[32];
    int n = 0, ok = 0;
    int alen = buf ? (*env)->GetArrayLength(env, buf) : 0;
    pthread_mutex_lock(&lk);
    bridge_t *b = as_bridge(bridge);
    if (b && index >= 0 && index < 5) {
        n = imin(imin(size < 0 ? 0 : size, BRSZ[index]), alen);
        memcpy(tmp, b->reg[index], (size_t)n);
        ok = 1;
    }
    pthread_mutex_unlock(&lk);
    if (n > 0) (*env)->SetByteArrayRegion(env, buf, 0, n, (const jbyte *)tmp);
    return ok ? 0 : -1;
}

JNIEXPORT jbyte JNICALL Java_com_pridavan_software_PridavanSdk_get(JNIEnv *env, jobject thiz,
    jlong obj, jlong index)
{
    int v = 0;
    pthread_mutex_lock(&lk);
    unit_t *u = as_unit(obj);
    if (as_api(obj)) {
        if (index >= 0 && index < 64) v = g_api.reg[index];
    } else if (u && index >= 0) {
        const product_t *p = g_prod[u->pid];
        if (index <= 22) v = supported(u, (int)index);
        else if (index <= 25) v = u->id[index - 23];
        else if (index == 27) v = u->pid;
        else if (index == 37) v = u->fwm;
        else if (index == 38) v = u->fws;
        else if (index == 40) v = u->signal;
        else if (index <= 39 && p) v = p->prf[index];   /* 26, 28..36, 39 from the kind-0 record */
    }
    pthread_mutex_unlock(&lk);
    return (jbyte)v;
}
