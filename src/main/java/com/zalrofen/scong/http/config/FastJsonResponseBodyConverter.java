/*
 * Turns a Retrofit response body into an object of the requested type with fastjson, after reading
 * the whole body as UTF-8 text. A top-level JSON array is wrapped as the "array" field of an
 * object, so target types for array responses must declare that field. Any parse failure is
 * printed and returns null instead of throwing.
 */
package com.zalrofen.scong.http.config;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

@SuppressWarnings("WeakerAccess")
public class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;


    public FastJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        BufferedSource source = Okio.buffer(value.source());
        // readUtf8 loads the entire body into memory, and closing the source afterwards releases
        // the connection's stream.
        String tempStr = source.readUtf8();
        source.close();

        // trim is used only for the check, e.g. "  [1,2]" becomes {"array":  [1,2]}.
        if (tempStr.trim().startsWith("[")) {//如果是数组，就包装成一个有array属性的json
            tempStr = "{\"array\":" + tempStr + "}";
        }
        try {
            Logger.json(tempStr);
            return JSON.parseObject(tempStr, this.type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
