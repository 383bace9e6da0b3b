/*
 * User-side adapter over the SDK Api: login, quit and logout are forwarded with the current
 * activity, and their results come back through PlatformExecutor's HubAction callbacks, not here.
 * callFunction with a data map turns the game's role and server fields into a GameEventInfo and
 * uploads it as a game event.
 */
package com.calnelor.platform.executor;

import android.util.Log;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.calnelor.platform.PlatformSdkListener;
import com.calnelor.platform.UserInterface;

import java.util.Map;

public class UserExecutor extends UserInterface {


    @Override
    public void thirdLogin(PlatformSdkListener platformSdkListener) {
        // Stores the listener first, then starts the SDK login; the outcome arrives later via the
        // HubAction onLogin callback.
        mPlatformSdkListener = platformSdkListener;
        Api.getInstance().login(mActivity);
    }

    @Override
    public boolean isSupportFunction(String functionType) {
        // exit, logout and submitData are claimed here; any other name defers to the base class.
        if (functionType.equals("exit")) {
            return true;
        } else if (functionType.equals("logout")) {
            return true;
        } else if (functionType.equals("submitData")) {
            return true;
        } else {
            return super.isSupportFunction(functionType);
        }
    }

    @Override
    public void callFunction(String functionType) {
        // Only exit and logout act here. submitData needs its data map and goes through the
        // two-argument overload, and unknown names are ignored.
        if (functionType.equals("exit")) {
            Api.getInstance().quit(mActivity);
        } else if (functionType.equals("logout")) {
            Api.getInstance().logout(mActivity);
        }
    }

    @Override
    public void callFunction(String functionType, Map<String, String> data) {

        if (functionType.equals("submitData")) {
            // A missing key becomes an empty string rather than null, so the comparisons and
            // builder calls below get a String; a missing optional number becomes "0".
            String type = data.containsKey("type") ? data.get("type") : "";
            String roleId = data.containsKey("roleId") ? data.get("roleId") : "";
            String roleName = data.containsKey("roleName") ? data.get("roleName") : "";
            String roleLevel = data.containsKey("roleLevel") ? data.get("roleLevel") : "";
            String serverId = data.containsKey("serverId") ? data.get("serverId") : ""; // 游戏服ID
            String serverName = data.containsKey("serverName") ? data.get("serverName") : ""; // 游戏服务器名称
            String roleType = data.containsKey("roleType") ? data.get("roleType") : ""; // 角色职业
            String partyName =  data.containsKey("partyName") ? data.get("partyName") : ""; // 公会名称
            String powerNum =  data.containsKey("powerNum") ? data.get("powerNum") : "0"; // 战力
            String gameVipLevel =   data.containsKey("gameVipLevel") ?  data.get("gameVipLevel") : "0"; // 游戏VIP等级
            String gameMoney =   data.containsKey("gameMoney") ?  data.get("gameMoney") : "0"; // 游戏中代币数量



            // The event type defaults to login success: "create" maps to role creation, "leverUp"
            // maps to role upgrade, and any other value, including an empty or missing type, stays
            // a login event. Example: type "leverUp" with roleLevel "12" and no powerNum uploads
            // ROLE_UPGRADE, level 12, power 0.
            GameEventType eventType = GameEventType.LOGIN_SUCCESS;
            if (type.equals("create")) {
                eventType = GameEventType.ROLE_CREATE_SUCCESS;
            } else if (type.equals("leverUp")) {
                eventType = GameEventType.ROLE_UPGRADE;
            }

            try {
                // Long.valueOf throws on a missing or non-numeric roleLevel, or a non-numeric
                // powerNum, gameVipLevel or gameMoney. That drops the whole upload, and only a log
                // line records it.
                GameEventInfo gameEventInfo = new GameEventInfo.GameEventInfoBuilder()
                        .eventType(eventType)
                        .roleId(roleId)
                        .roleName(roleName)
                        .roleLevel(Long.valueOf(roleLevel))
                        .serverId(serverId)
                        .serverName(serverName)
                        .roleType(roleType)
                        .partyName(partyName)
                        .powerNum(Long.valueOf(powerNum))
                        .gameVipLevel(Long.valueOf(gameVipLevel))
                        .gameMoney(Long.valueOf(gameMoney))
                        .build();

                Api.getInstance().uploadGameEventInfo(mActivity, gameEventInfo);
            } catch (Exception ex){
                Log.e("anysdk", "submit message error");
            }
        }
    }
}
