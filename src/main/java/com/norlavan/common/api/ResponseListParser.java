/*
 * rxhttp parser that converts a response into a BaseListBean of the requested element type and
 * returns only its data list. A non-200 code or a null list becomes a ParseException, whose error
 * code HttpExceptionUtils.handleException later reads.
 */
package com.norlavan.common.api;

import com.norlavan.common.base.BaseListBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.Converter;

/**
 * 自定义解析器，将响应解析为BaseListBean<T>并返回其中的data列表
 */
@Parser
public class ResponseListParser<T> extends AbstractParser<List<T>> {
    public ResponseListParser() {
        super();
    }

    public ResponseListParser(Type type) {
        super(type);
    }

    @Override
    public List<T> onParse(Response response) throws IOException {
        // mType is the element type, and wrapping it gives BaseListBean<T>, so a list of T parses
        // from {"code":200,"data":[...]}.
        BaseListBean<T> baseListBean = (BaseListBean<T>) Converter.convert(response, ParameterizedTypeImpl.get(BaseListBean.class, mType));
        final List<T> listData = baseListBean.getData();
        //code不是200或data字段为空时，抛出请求失败异常，以便统一处理
        if ((baseListBean.getCode() != 200 || listData == null)) {
            throw new ParseException(String.valueOf(baseListBean.getCode()), baseListBean.getMessage(), response);
        }
        return listData;
    }
}
