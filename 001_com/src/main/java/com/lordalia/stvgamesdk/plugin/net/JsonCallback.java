package com.lordalia.stvgamesdk.plugin.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the answer as the {@link BaseModel} envelope. Code 200 hands data, parsed as T, to
 * onResponse (null when data is absent; for T = String a JSON string gives its text and anything
 * else its JSON). Any other code reaches onError as a {@link ResultException} with the server's code
 * and message; a body that is not an envelope reaches onError with the parse exception.
 */
public abstract class JsonCallback<T> extends Callback<T> {

    private static final int CODE_SUCCESS = 200;
    private static final Gson gson = new Gson();

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        BaseModel<JsonElement> model = gson.fromJson(body, new TypeToken<BaseModel<JsonElement>>() {
        }.getType());
        if (model == null) {
            throw new JsonParseException("empty response");
        }
        if (model.getCode() != CODE_SUCCESS) {
            throw new ResultException(model.getCode(), model.getMessage());
        }
        JsonElement data = model.getData();
        if (data == null || data.isJsonNull()) {
            return null;
        }
        Type type = getDataType();
        if (type == String.class) {
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return gson.fromJson(data, type);
    }

    /**
     * The T of the anonymous subclass; a raw JsonCallback reads data as plain Gson objects.
     */
    private Type getDataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        onError(e);
    }

    @Override
    public void onResponse(T response, int id) {
        onResponse(response);
    }

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);
}
