/*
 * Variant of BaseModel whose Retrofit service ignores each method's declared return type when
 * parsing. Every response body goes through Gson with whatever Type the subclass's getType returns
 * at conversion time. Requests are still encoded by the stock Gson converter, and the service is
 * built lazily once per model instance.
 */
package com.miritor.nutriliteau.common.base;

import com.google.gson.Gson;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Model基类: 返回值(Ret)按子类当前的 getType() 解析
 */
public abstract class BaseModel1<T> {

    private T service;

    public abstract Class getServiceClass();

    public abstract Type getType();

    protected T getService() {
        if (service == null) {
            // One Gson instance is shared by request encoding and response parsing.
            final Gson gson = new Gson();
            final GsonConverterFactory requestFactory = GsonConverterFactory.create(gson);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseModel.BASE_URL)
                    .addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
                            return new Converter<ResponseBody, Object>() {
                                @Override
                                public Object convert(ResponseBody body) throws IOException {
                                    try {
                                        // getType is called when the response arrives, not when
                                        // the call is made. A subclass that changes it between
                                        // calls must therefore not have two requests with
                                        // different types in flight.
                                        return gson.fromJson(body.charStream(), getType());
                                    } finally {
                                        // The body is closed even when parsing throws, so
                                        // malformed JSON still releases the response.
                                        body.close();
                                    }
                                }
                            };
                        }

                        @Override
                        public Converter<?, RequestBody> toRequestBody(Type type, Annotation[] annotations) {
                            // Request bodies go to the standard Gson factory, so only the response
                            // path is custom.
                            return requestFactory.toRequestBody(type, annotations);
                        }
                    })
                    .build();
            service = (T) retrofit.create(getServiceClass());
        }
        return service;
    }
}
