/*
 * Immutable holder that returns its three constructor arguments unchanged.
 */
package com.netease.yofun.external.data;

/**
 * Stand-in for the game SDK's signed-in user; not the SDK.
 */
public class UserInfo {
    private final String uid;
    private final String token;
    private final String nickName;

    public UserInfo(String uid, String token, String nickName) {
        this.uid = uid;
        this.token = token;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }
}
