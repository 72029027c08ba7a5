/*
 * Base for model classes that lazily build one Retrofit service per model instance against
 * BASE_URL. Gson converts each response into the return type declared in the service interface
 * that getServiceClass names.
 */
package com.miritor.nutriliteau.common.base;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Model基类: 返回值直接由Gson解析为接口声明的类型
 */
public abstract class BaseModel<T> {

    public static final String BASE_URL = "http://203.0.113.10:8080/";

    private T service;

    public abstract Class getServiceClass();

    protected T getService() {
        if (service == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // The unchecked cast assumes that getServiceClass returns the interface type T.
            service = (T) retrofit.create(getServiceClass());
        }
        return service;
    }
}
