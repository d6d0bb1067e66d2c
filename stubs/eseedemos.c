/*
 * Stand-in for the native library libeseedemos.so behind com.nordatra.eseedemos.HDemo: the list of
 * demo devices. Here the list is read from $DVR_ROOT/demos.txt, one device a line:
 *     id,name,user,password,channels
 * (the password may be empty). Blank lines and lines starting with '#' are skipped, and so are
 * lines that do not have exactly five fields or whose channel count is not a number.
 */
#define _POSIX_C_SOURCE 200809L

#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FIELD_COUNT 5

struct demo {
    char *text[4]; /* id, name, user, password */
    int channels;
};

struct demos {
    int count;
    struct demo *items;
};

static void free_demos(struct demos *demos)
{
    int i, j;

    for (i = 0; i < demos->count; i++) {
        for (j = 0; j < 4; j++) {
            free(demos->items[i].text[j]);
        }
    }
    free(demos->items);
    free(demos);
}

/* Splits one line (without its line end) into a demo; returns 0 when the line is not one. */
static int parse_line(char *line, struct demo *out)
{
    char *field[FIELD_COUNT];
    char *end;
    long channels;
    int n = 0, j;
    char *p = line;

    field[n++] = p;
    for (; *p != '\0'; p++) {
        if (*p == ',') {
            if (n == FIELD_COUNT) {
                return 0;
            }
            *p = '\0';
            field[n++] = p + 1;
        }
    }
    if (n != FIELD_COUNT) {
        return 0;
    }
    channels = strtol(field[4], &end, 10);
    while (*end == ' ' || *end == '\t') {
        end++;
    }
    if (end == field[4] || *end != '\0' || channels < 0 || channels > 1024) {
        return 0;
    }
    for (j = 0; j < 4; j++) {
        out->text[j] = strdup(field[j]);
        if (out->text[j] == NULL) {
            while (--j >= 0) {
                free(out->text[j]);
            }
            return 0;
        }
    }
    out->channels = (int) channels;
    return 1;
}

static struct demos *read_demos(const char *path)
{
    FILE *file;
    struct demos *demos;
    char *line = NULL;
    size_t size = 0;
    ssize_t len;
    int capacity = 0;

    file = fopen(path, "r");
    if (file == NULL) {
        return NULL;
    }
    demos = calloc(1, sizeof(*demos));
    if (demos == NULL) {
        fclose(file);
        return NULL;
    }
    while ((len = getline(&line, &size, file)) != -1) {
        struct demo item;

        while (len > 0 && (line[len - 1] == '\n' || line[len - 1] == '\r')) {
            line[--len] = '\0';
        }
        if (len == 0 || line[0] == '#') {
            continue;
        }
        if (!parse_line(line, &item)) {
            continue;
        }
        if (demos->count == capacity) {
            int grown = capacity == 0 ? 8 : capacity * 2;
            struct demo *items = realloc(demos->items, (size_t) grown * sizeof(*items));
            if (items == NULL) {
                int j;
                for (j = 0; j < 4; j++) {
                    free(item.text[j]);
                }
                break;
            }
            demos->items = items;
            capacity = grown;
        }
        demos->items[demos->count++] = item;
    }
    free(line);
    if (ferror(file)) {
        fclose(file);
        free_demos(demos);
        return NULL;
    }
    fclose(file);
    return demos;
}

static struct demos *from_handle(jlong handle)
{
    return (struct demos *) (intptr_t) handle;
}

static void throw_new(JNIEnv *env, const char *class_name, const char *message)
{
    jclass type = (*env)->FindClass(env, class_name);
    if (type != NULL) {
        (*env)->ThrowNew(env, type, message);
    }
}

/* A Java String from UTF-8 bytes (NewStringUTF takes modified UTF-8 only). */
static jstring utf8_string(JNIEnv *env, const char *text)
{
    jsize len = (jsize) strlen(text);
    jbyteArray bytes;
    jclass string_class;
    jmethodID init;
    jstring charset, result;

    bytes = (*env)->NewByteArray(env, len);
    if (bytes == NULL) {
        return NULL;
    }
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) text);
    string_class = (*env)->FindClass(env, "java/lang/String");
    if (string_class == NULL) {
        return NULL;
    }
    init = (*env)->GetMethodID(env, string_class, "<init>", "([BLjava/lang/String;)V");
    if (init == NULL) {
        return NULL;
    }
    charset = (*env)->NewStringUTF(env, "UTF-8");
    if (charset == NULL) {
        return NULL;
    }
    result = (jstring) (*env)->NewObject(env, string_class, init, bytes, charset);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string_class);
    (*env)->DeleteLocalRef(env, bytes);
    return result;
}

JNIEXPORT jlong JNICALL
Java_com_nordatra_eseedemos_HDemo_getHDemos(JNIEnv *env, jclass clazz)
{
    const char *root = getenv("DVR_ROOT");
    const char *name = "/demos.txt";
    char *path;
    struct demos *demos;

    (void) env;
    (void) clazz;
    if (root == NULL || root[0] == '\0') {
        return 0;
    }
    path = malloc(strlen(root) + strlen(name) + 1);
    if (path == NULL) {
        return 0;
    }
    strcpy(path, root);
    strcat(path, name);
    demos = read_demos(path);
    free(path);
    return (jlong) (intptr_t) demos;
}

JNIEXPORT void JNICALL
Java_com_nordatra_eseedemos_HDemo_destroyDemos(JNIEnv *env, jclass clazz, jlong handle)
{
    (void) env;
    (void) clazz;
    if (handle != 0) {
        free_demos(from_handle(handle));
    }
}

JNIEXPORT jint JNICALL
Java_com_nordatra_eseedemos_HDemo_getDemoCount(JNIEnv *env, jclass clazz, jlong handle)
{
    (void) env;
    (void) clazz;
    if (handle == 0) {
        return 0;
    }
    return from_handle(handle)->count;
}

JNIEXPORT void JNICALL
Java_com_nordatra_eseedemos_HDemo_getDemoDesByIndex(JNIEnv *env, jclass clazz, jlong handle, jint index,
        jobjectArray outStr, jintArray outInt)
{
    struct demos *demos = from_handle(handle);
    struct demo *item;
    jint channels;
    int j;

    (void) clazz;
    if (demos == NULL) {
        throw_new(env, "java/lang/NullPointerException", "no demo list");
        return;
    }
    if (outStr == NULL || outInt == NULL) {
        throw_new(env, "java/lang/NullPointerException", "output array is null");
        return;
    }
    if (index < 0 || index >= demos->count) {
        throw_new(env, "java/lang/IndexOutOfBoundsException", "no demo device at this index");
        return;
    }
    if ((*env)->GetArrayLength(env, outStr) < 4 || (*env)->GetArrayLength(env, outInt) < 1) {
        throw_new(env, "java/lang/IllegalArgumentException", "output arrays too short");
        return;
    }
    item = &demos->items[index];
    for (j = 0; j < 4; j++) {
        jstring value = utf8_string(env, item->text[j]);
        if (value == NULL) {
            return; /* an exception is pending */
        }
        (*env)->SetObjectArrayElement(env, outStr, j, value);
        (*env)->DeleteLocalRef(env, value);
        if ((*env)->ExceptionCheck(env)) {
            return;
        }
    }
    channels = item->channels;
    (*env)->SetIntArrayRegion(env, outInt, 0, 1, &channels);
}
