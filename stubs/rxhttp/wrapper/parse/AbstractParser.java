// Stand-in for RxHttp's rxhttp.wrapper.parse.AbstractParser (library not served): a Parser that
// knows one type, given or read from the subclass's type argument.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractParser<T> implements Parser<T> {

    protected Type mType;

    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public AbstractParser(Type type) {
        mType = type;
    }
}
