// Stand-in for the JPush SDK (cn.jpush.android, not served): the result of an alias or tag
// operation.
package cn.jpush.android.api;

public class JPushMessage {

    private String alias;
    private int errorCode;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
