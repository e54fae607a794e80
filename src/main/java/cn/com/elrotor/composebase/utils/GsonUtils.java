/*
 * Keeps one shared Gson instance for all JSON conversion. Only fromLocalJson turns a
 * JsonParseException into null; the other parse methods pass parsing failures on to the caller.
 */
package cn.com.elrotor.composebase.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/** Gson 序列化工具 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one static instance can serve every caller.
     */
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** 解析本地保存的 JSON（如配置缓存），内容损坏时返回 null */
    public static <T> T fromLocalJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
