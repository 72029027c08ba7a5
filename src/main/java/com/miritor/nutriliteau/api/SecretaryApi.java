package com.miritor.nutriliteau.api;

/**
 * 秘书，主页看秘书
 */
public interface SecretaryApi {
}
