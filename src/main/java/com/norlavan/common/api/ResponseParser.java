/*
 * rxhttp parser that unwraps BaseBean<T> into its data. When the code is not 200 it throws a
 * ParseException carrying that code and message. When data is null it substitutes a value for
 * String, Long or Integer targets and throws for any other type.
 */
package com.norlavan.common.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.norlavan.common.base.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.TypeParser;
import rxhttp.wrapper.utils.Converter;

/**
 * 自定义解析器，将响应解析为BaseBean<T>并返回其中的data
 */
@Parser
public class ResponseParser<T> extends TypeParser<T> {
    public ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }

    /**
     * Type.getTypeName, which is used below, is only available from API 28 on Android.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public T onParse(Response response) throws IOException {
        //将Response转换成BaseBean
        BaseBean<T> baseBean = (BaseBean<T>) Converter.convertTo(response, BaseBean.class, types);
        T data = baseBean.getData();
        //code不是200时，抛出请求失败异常，以便统一处理
        if (baseBean.getCode() != 200) {
            throw new ParseException(String.valueOf(baseBean.getCode()), baseBean.getMessage(), response);
        }
        /** 说明 无数据，支持 String Long Integer 类型 **/
        if (data == null) {
            //返回的data字段为空,判断一下泛型的类型
            Type type = BaseBean.class;
            // types holds the parser's generic arguments; with none, BaseBean.class is compared,
            // which matches no branch and so throws.
            if (types.length > 0) {
                type = types[0];
            }
            // For example, {"code":200,"data":null,"message":"ok"} parsed as String returns "ok",
            // and parsed as Long it returns 0.
            if (type.getTypeName().equals(String.class.getName())) {//返回字段是String类型
                data = (T) baseBean.getMessage();
            } else if (type.getTypeName().equals(Long.class.getName())) {//返回字段是Long类型
                data = (T) Long.valueOf(0);
            } else if (type.getTypeName().equals(Integer.class.getName())) {//返回字段是Integer类型
                data = (T) Integer.valueOf(0);
            }else {
                throw new ParseException(String.valueOf(baseBean.getCode()), baseBean.getMessage(), response);
            }
        }
        return data;
    }
}
