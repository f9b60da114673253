// Stand-in for RxHttp's rxhttp.wrapper.annotation.Parser (library not served): marks a custom
// parser class; the stand-in RxHttp calls the app's parsers directly.
package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Parser {
}
