/*
 * Describes a generic type built at runtime from a raw class and its type arguments, so that a
 * full parameterized type can be passed where a Type is expected.
 */
package com.lordalia.stvgamesdk.plugin.genericity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 运行时构造的泛型类型，如 BaseModel&lt;List&lt;T&gt;&gt;，供 Gson 解析使用。
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class<?> raw, Type[] args) {
        this.raw = raw;
        // A null argument array is replaced by an empty one, so getActualTypeArguments never
        // returns null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // A null owner means the type is treated as top-level rather than nested in another class.
        return null;
    }
}
