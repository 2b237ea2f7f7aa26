/*
 * Callback that receives a returned data string through success.
 */
package com.example.huangx.publicsentimentapp.utils;

/**
 * 返回数据回调
 */

public interface CompleteFuncData {
    void success(String data);
}
