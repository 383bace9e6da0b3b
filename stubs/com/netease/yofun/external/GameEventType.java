package com.netease.yofun.external;

/**
 * Stand-in for the game SDK's event types; not the SDK.
 */
public enum GameEventType {
    LOGIN_SUCCESS, ROLE_CREATE_SUCCESS, ROLE_UPGRADE
}
