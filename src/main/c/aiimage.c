/*
 * libaiimage: the network transport of org.cyvirix.aiimage.AIImageProcess (JNI + libcurl).
 *
 * Every request goes to the AI server's base URL:
 *   POST {base}/upload             multipart "image" (JPEG file)        -> {"result":0,"uuid":...}
 *   POST {base}/process            multipart "type","uuid"[,"extra"]   -> {"result":0,"id":...,"timeout":s,"cache":b}
 *   GET  {base}/status/{id}                                            -> {"result":0,"status":...,"type":...}
 *   GET  {base}/result/{id}                                            -> {"result":0,"data":...}
 *   GET  {base}/processed/{id}[?uuid=sub]                              -> image bytes, or JSON {"result":code}
 *   POST {base}/cancel/{id}                                            -> {"result":0}
 *
 * The JSON replies go back to Java as they are. When no reply comes, the library answers
 * {"result":code} itself: a libcurl error (1-199) for a transport failure, the HTTP status
 * (200-999) for a non-200 answer, or a local error below 0 (-101: the image file can't be read).
 *
 * The base URL is the one given to update_base_url_jni; until then it is read from the Java
 * system property "aiimage.base.url", else from the environment variable AIIMAGE_BASE_URL.
 * No address is written here: without a setting, requests fail with CURLE_URL_MALFORMAT (3).
 */
#define _POSIX_C_SOURCE 200809L
#include <jni.h>
#include <curl/curl.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CONNECT_TIMEOUT_S 15L
#define REQUEST_TIMEOUT_S 60L
#define LOCAL_FILE_ERROR (-101)
#define LOCAL_MEMORY_ERROR (-104)

static pthread_mutex_t g_url_lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_base_url = NULL;

struct buffer {
    char *data;
    size_t size;
    int failed;
};

struct reply {
    long code;          /* 0, or the transport / HTTP / local error code */
    struct buffer body;
    char content_type[128];
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    curl_global_init(CURL_GLOBAL_DEFAULT);
    return JNI_VERSION_1_6;
}

static size_t on_body(char *ptr, size_t size, size_t nmemb, void *userdata) {
    struct buffer *buf = (struct buffer *) userdata;
    size_t n = size * nmemb;
    char *grown = realloc(buf->data, buf->size + n + 1);
    if (grown == NULL) {
        buf->failed = 1;
        return 0;
    }
    buf->data = grown;
    memcpy(buf->data + buf->size, ptr, n);
    buf->size += n;
    buf->data[buf->size] = '\0';
    return n;
}

/* Returns a malloc'd copy of the Java string, or NULL. */
static char *dup_jstring(JNIEnv *env, jstring s) {
    const char *chars;
    char *copy;
    if (s == NULL) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        return NULL;
    }
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static char *system_property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get;
    jstring key, value;
    char *result;
    if (system == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    if (get == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    key = (*env)->NewStringUTF(env, name);
    value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, key);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        value = NULL;
    }
    result = dup_jstring(env, value);
    (*env)->DeleteLocalRef(env, key);
    if (value != NULL) {
        (*env)->DeleteLocalRef(env, value);
    }
    (*env)->DeleteLocalRef(env, system);
    return result;
}

/* The base URL without a trailing '/', malloc'd; NULL when none is set. */
static char *base_url(JNIEnv *env) {
    char *url = NULL;
    size_t len;
    pthread_mutex_lock(&g_url_lock);
    if (g_base_url != NULL) {
        url = strdup(g_base_url);
    }
    pthread_mutex_unlock(&g_url_lock);
    if (url == NULL) {
        url = system_property(env, "aiimage.base.url");
    }
    if (url == NULL || url[0] == '\0') {
        const char *env_url = getenv("AIIMAGE_BASE_URL");
        free(url);
        url = (env_url != NULL && env_url[0] != '\0') ? strdup(env_url) : NULL;
    }
    if (url != NULL) {
        len = strlen(url);
        while (len > 0 && url[len - 1] == '/') {
            url[--len] = '\0';
        }
    }
    return url;
}

/* base + path (+ id); NULL when no base URL is set. */
static char *make_url(JNIEnv *env, const char *path, const char *id) {
    char *base = base_url(env);
    char *url;
    size_t len;
    if (base == NULL) {
        return NULL;
    }
    len = strlen(base) + strlen(path) + (id != NULL ? strlen(id) : 0) + 1;
    url = malloc(len);
    if (url != NULL) {
        snprintf(url, len, "%s%s%s", base, path, id != NULL ? id : "");
    }
    free(base);
    return url;
}

/* Performs one request on the caller's handle (NULL: none could be made) and cleans the handle
 * up; the multipart form, if any, makes it a POST. */
static void perform(CURL *curl, const char *url, curl_mime *form, int post, struct reply *out) {
    CURLcode res;
    long status = 0;
    char *type = NULL;

    memset(out, 0, sizeof(*out));
    if (curl == NULL) {
        out->code = CURLE_FAILED_INIT;
        return;
    }
    if (url == NULL) {
        out->code = CURLE_URL_MALFORMAT;
        curl_easy_cleanup(curl);
        return;
    }
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_NOPROXY, "127.0.0.1,localhost");
    curl_easy_setopt(curl, CURLOPT_CONNECTTIMEOUT, CONNECT_TIMEOUT_S);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT, REQUEST_TIMEOUT_S);
    curl_easy_setopt(curl, CURLOPT_FOLLOWLOCATION, 1L);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, on_body);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &out->body);
    if (form != NULL) {
        curl_easy_setopt(curl, CURLOPT_MIMEPOST, form);
    } else if (post) {
        curl_easy_setopt(curl, CURLOPT_POSTFIELDS, "");
    }

    res = curl_easy_perform(curl);
    if (out->body.failed) {
        out->code = LOCAL_MEMORY_ERROR;
    } else if (res != CURLE_OK) {
        out->code = (long) res;
    } else {
        curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
        if (status != 200) {
            out->code = status;
        }
        if (curl_easy_getinfo(curl, CURLINFO_CONTENT_TYPE, &type) == CURLE_OK && type != NULL) {
            strncpy(out->content_type, type, sizeof(out->content_type) - 1);
        }
    }
    curl_easy_cleanup(curl);
}

static void free_reply(struct reply *r) {
    free(r->body.data);
    r->body.data = NULL;
    r->body.size = 0;
}

/* The body of a successful JSON reply, else {"result":code}. Frees the reply. */
static jstring json_reply(JNIEnv *env, struct reply *r) {
    jstring s;
    char err[48];
    if (r->code == 0 && r->body.data != NULL) {
        s = (*env)->NewStringUTF(env, r->body.data);
    } else {
        snprintf(err, sizeof(err), "{\"result\":%ld}", r->code != 0 ? r->code : (long) CURLE_GOT_NOTHING);
        s = (*env)->NewStringUTF(env, err);
    }
    free_reply(r);
    return s;
}

/* The integer after "result": in a JSON text, or def when there is none. */
static long json_result_code(const char *json, long def) {
    const char *p;
    char *end;
    long v;
    if (json == NULL || (p = strstr(json, "\"result\"")) == NULL) {
        return def;
    }
    p += 8;
    while (*p == ' ' || *p == '\t' || *p == '\r' || *p == '\n') p++;
    if (*p != ':') {
        return def;
    }
    p++;
    v = strtol(p, &end, 10);
    return end == p ? def : v;
}

static void add_field(curl_mime *form, const char *name, const char *value) {
    curl_mimepart *part = curl_mime_addpart(form);
    curl_mime_name(part, name);
    curl_mime_data(part, value, CURL_ZERO_TERMINATED);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1upload_1jni(JNIEnv *env, jobject thiz, jobject context, jstring img_path) {
    struct reply r;
    char *path = dup_jstring(env, img_path);
    char *url;
    CURL *curl;
    curl_mime *form;
    curl_mimepart *part;
    FILE *f;
    (void) thiz;
    (void) context;

    f = path != NULL ? fopen(path, "rb") : NULL;
    if (f == NULL) {
        free(path);
        memset(&r, 0, sizeof(r));
        r.code = LOCAL_FILE_ERROR;
        return json_reply(env, &r);
    }
    fclose(f);

    url = make_url(env, "/upload", NULL);
    curl = curl_easy_init();
    form = curl_mime_init(curl);
    part = curl_mime_addpart(form);
    curl_mime_name(part, "image");
    curl_mime_filedata(part, path);
    curl_mime_type(part, "image/jpeg");
    perform(curl, url, form, 1, &r);
    curl_mime_free(form);
    free(url);
    free(path);
    return json_reply(env, &r);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1process_1jni(JNIEnv *env, jobject thiz, jobject context,
                                                                     jstring command_type, jstring img_uuid, jstring extra_json) {
    struct reply r;
    char *type = dup_jstring(env, command_type);
    char *uuid = dup_jstring(env, img_uuid);
    char *extra = dup_jstring(env, extra_json);
    char *url = make_url(env, "/process", NULL);
    CURL *curl = curl_easy_init();
    curl_mime *form = curl_mime_init(curl);
    (void) thiz;
    (void) context;

    add_field(form, "type", type != NULL ? type : "");
    add_field(form, "uuid", uuid != NULL ? uuid : "");
    if (extra != NULL) {
        add_field(form, "extra", extra);
    }
    perform(curl, url, form, 1, &r);
    curl_mime_free(form);
    free(url);
    free(type);
    free(uuid);
    free(extra);
    return json_reply(env, &r);
}

static jstring simple_request(JNIEnv *env, const char *path, jstring id, int post) {
    struct reply r;
    char *sid = dup_jstring(env, id);
    char *url = make_url(env, path, sid != NULL ? sid : "");
    perform(curl_easy_init(), url, NULL, post, &r);
    free(url);
    free(sid);
    return json_reply(env, &r);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1cancel_1jni(JNIEnv *env, jobject thiz, jstring req_uuid) {
    (void) thiz;
    return simple_request(env, "/cancel/", req_uuid, 1);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1status_1jni(JNIEnv *env, jobject thiz, jstring req_uuid) {
    (void) thiz;
    return simple_request(env, "/status/", req_uuid, 0);
}

JNIEXPORT jstring JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1result_1jni(JNIEnv *env, jobject thiz, jstring full_uuid) {
    (void) thiz;
    return simple_request(env, "/result/", full_uuid, 0);
}

/* The image bytes of a finished job; on failure null, with the code in errorCode.error. */
JNIEXPORT jbyteArray JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_request_1image_1processed_1jni(JNIEnv *env, jobject thiz, jstring full_uuid, jobject error_code) {
    struct reply r;
    char *sid = dup_jstring(env, full_uuid);
    char *url = make_url(env, "/processed/", sid != NULL ? sid : "");
    jbyteArray bytes = NULL;
    long code;
    jclass cls;
    jfieldID field;
    (void) thiz;

    perform(curl_easy_init(), url, NULL, 0, &r);
    free(url);
    free(sid);

    code = r.code;
    if (code == 0 && strncmp(r.content_type, "application/json", 16) == 0) {
        /* the server answers with its own code instead of an image */
        code = json_result_code(r.body.data, 1000);
        if (code == 0) {
            code = 1000;
        }
    }
    if (code == 0 && r.body.size == 0) {
        code = CURLE_GOT_NOTHING;
    }
    if (code == 0) {
        bytes = (*env)->NewByteArray(env, (jsize) r.body.size);
        if (bytes != NULL) {
            (*env)->SetByteArrayRegion(env, bytes, 0, (jsize) r.body.size, (const jbyte *) r.body.data);
        } else {
            (*env)->ExceptionClear(env);
            code = LOCAL_MEMORY_ERROR;
        }
    }
    free_reply(&r);

    if (error_code != NULL) {
        cls = (*env)->GetObjectClass(env, error_code);
        field = (*env)->GetFieldID(env, cls, "error", "I");
        if (field != NULL) {
            (*env)->SetIntField(env, error_code, field, (jint) code);
        } else {
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, cls);
    }
    return code == 0 ? bytes : NULL;
}

JNIEXPORT void JNICALL
Java_org_cyvirix_aiimage_AIImageProcess_update_1base_1url_1jni(JNIEnv *env, jobject thiz, jstring url) {
    char *copy = dup_jstring(env, url);
    (void) thiz;
    if (copy == NULL) {
        return;
    }
    pthread_mutex_lock(&g_url_lock);
    free(g_base_url);
    g_base_url = copy;
    pthread_mutex_unlock(&g_url_lock);
}
