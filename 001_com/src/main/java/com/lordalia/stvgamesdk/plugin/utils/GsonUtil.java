/*
 * Wraps one Gson built with default settings in the static block, turning JSON into beans, lists
 * and BaseModel or BaseEvent wrappers and back. Generic targets are described by a TypeToken or by
 * ParameterizedTypeImpl, which builds types such as BaseModel<List<X>> from Class objects at run
 * time. parseJsonToBean and parseJsonToList catch parse errors and return null; the other helpers
 * let Gson's exceptions reach the caller.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lordalia.stvgamesdk.plugin.bean.BaseEvent;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.RegionList;
import com.lordalia.stvgamesdk.plugin.genericity.ParameterizedTypeImpl;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    private static GsonBuilder builder;
    /**
     * Shared by every method except bean2JsonWithoutEscaping, which builds its own.
     */
    private static Gson gson;

    static {
        builder = new GsonBuilder();
        gson = builder.create();
    }

    /**
     * 将json字符串转换成java对象
     *
     * @param json
     * @param cls
     * @return
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        T t = null;
        try {
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将json字符串转换成java对象List集合
     *
     * @param json
     * @param type
     * @return
     */

    public static <T> List<T> parseJsonToList(String json, Type type) {
        // Returns null both when parsing fails and when Gson yields null; the exception is
        // discarded without logging.
        List<T> list = null;
        try {
            list = gson.fromJson(json, type);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 将json字符串转成list
     *
     * @param jsonString
     * @param typeToken
     * @param <T>
     * @return
     */
    public static <T> List<T> json2List(String jsonString, TypeToken<List<RegionList>> typeToken) {
        // Elements are built as RegionList, the type fixed by the parameter, whatever T the caller
        // names.
        Type type = typeToken.getType();
        return gson.fromJson(jsonString, type);
    }


    /**
     * json转化成 BaseEvent
     *
     * @param jsonString
     * @param typeToken
     * @param <T>
     * @return
     */
    public static <T> BaseEvent<T> json2BaseEvent(String jsonString, com.google.gson.reflect.TypeToken<BaseEvent<T>> typeToken) {
        Type type = typeToken.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * Parses into BaseModel<cls> and returns only its data. If Gson yields null, the getData call
     * throws NullPointerException.
     */
    public static <T> T json2BaseModel(String jsonString, final Class<T> cls) {
        Type objectType = new ParameterizedTypeImpl(BaseModel.class, new Class[]{cls});
        BaseModel<T> ret = gson.fromJson(jsonString, objectType);
        return ret.getData();
    }

    public static <K, V> String map2Json(Map<K, V> map) {
        Type type = new com.google.gson.reflect.TypeToken<Map<K, V>>() {
        }.getType();
        return gson.toJson(map, type);
    }

    /**
     * 普通bean对象转Json
     *
     * @return
     */
    public static String bean2Json(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * 普通bean对象转Json
     *
     * @return
     */
    public static String bean2JsonWithoutEscaping(Object bean) {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(bean);
    }

    public static String toString(Object o) {
        return gson.toJson(o);
    }


    public static <Model> BaseModel<List<Model>> jsonToBaseListModel(String json, final Class<Model> clazz) {
        // Nests the types as BaseModel<List<clazz>>, e.g. clazz User yields BaseModel<List<User>>.
        ParameterizedTypeImpl listType = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        ParameterizedTypeImpl baseType = new ParameterizedTypeImpl(BaseModel.class, new ParameterizedType[]{listType});
        return gson.fromJson(json, baseType);
    }

    public static <Model> BaseModel<Model> jsonToBaseModel(String json, final Class<Model> clazz) {
        ParameterizedTypeImpl baseType = new ParameterizedTypeImpl(BaseModel.class, new Class[]{clazz});
        return gson.fromJson(json, baseType);
    }

    public static <Model> Model json2ModelByType(String json, ParameterizedTypeImpl type) {
        return gson.fromJson(json, type);
    }

    /**
     * Eager singleton with no state of its own, so json2Model behaves the same as the static
     * json2Bean.
     */
    private static final GsonUtil INSTANCE = new GsonUtil();

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * json 转对象；json 格式不对时抛出 JsonSyntaxException
     */
    public <T> T json2Model(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
