// Stand-in for RxHttp's rxhttp.wrapper.parse.TypeParser (library not served): a Parser that
// knows its type arguments, given or read from the subclass's type arguments.
package rxhttp.wrapper.parse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeParser<T> implements Parser<T> {

    protected Type[] types;

    public TypeParser() {
        Type superclass = getClass().getGenericSuperclass();
        types = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()
                : new Type[0];
    }

    public TypeParser(Type type) {
        types = new Type[]{type};
    }
}
