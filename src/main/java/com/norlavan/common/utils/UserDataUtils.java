/*
 * Keeps the current user's id, name and type in a lazily created singleton shared across the
 * process. setUser and setUserType write separate fields, so identity and type can be set
 * independently. Until they are set, userType and userId read 0 and userName is null.
 */
package com.norlavan.common.utils;

public class UserDataUtils {
    public int userType;
    public long userId;
    public String userName;

    public static volatile UserDataUtils instance;

    public static UserDataUtils getInstance() {
        if (instance == null) {
            synchronized (UserDataUtils.class) {
                if (instance == null) {
                    instance = new UserDataUtils();
                }
            }
        }
        return instance;
    }

    public int getUserType() {
        return userType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUser(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
