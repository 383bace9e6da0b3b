/*
 * Starts MainActivity before each test so the platform is initialised, then calls UserInterface
 * and PaymentInterface as the game would. Api is told how to answer the next login or pay. Results
 * sent to the recorder are kept as "code msg" strings. Logout and exit results go to
 * MainActivity's own listener and are read back from the "laya" log.
 */
package com.calnelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calnelor.hlsgs.MainActivity;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The calls the game makes, on the platform that MainActivity's start inits. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as "code msg" in arrival order; the tests compare these strings
     * exactly.
     */
    private final PlatformSdkListener recorder = (code, msg) -> results.add(code + " " + msg);
    private ActivityController<MainActivity> main;

    @Before
    public void startGame() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted to the main looper so the start has finished before a test calls in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> gameLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("laya")) {
            log.add(item.msg);
        }
        return log;
    }

    private String login() {
        results.clear();
        UserInterface.getInstance().thirdLogin(recorder);
        // Index 1 because a login reports 801 first, as the first test shows, so the second entry
        // is the login outcome.
        return results.get(1);
    }

    @Test
    public void loginReportsTheUserOrWhyNot() throws Exception {
        Api.getInstance().setNextLogin(0, new UserInfo("u1", "token1", "Nick"));
        // substring(4) drops the "104 " prefix, leaving the user JSON.
        JSONObject user = new JSONObject(login().substring(4));
        // 801 true and 802 false bracket the result, in the same order as Api's
        // onIsShowingSdkUi(true) and (false) calls around onLogin.
        assertEquals("[801 true, 104 " + user + ", 802 false]", results.toString());
        assertEquals("u1", user.getString("uid"));
        assertEquals("token1", user.getString("sessionid"));
        assertEquals("Nick", user.getString("username"));

        Api.getInstance().setNextLogin(0, new UserInfo("u2", "token2", ""));
        user = new JSONObject(login().substring(4));
        assertEquals("u2", user.getString("uid"));
        // The second login's empty name is not reported; the stored "Nick" from the first login
        // remains.
        assertEquals("Nick", user.getString("username"));

        Api.getInstance().setNextLogin(9002, null);
        // 9002 is reported as 106. Api then resets itself to its not-signed-in code 1, so the next
        // login, with no answer set, is reported as 105.
        assertEquals("106 取消登录", login());
        assertEquals("105 登录失败", login());
    }

    private String pay() {
        results.clear();
        Map<String, String> order = new HashMap<>();
        order.put("trade_code", "T42");
        order.put("product_price", "6.00");
        order.put("product_id", "gem60");
        order.put("product_name", "60 gems");
        PaymentInterface.getInstance().thirdPay(order, recorder);
        // The first recorded result is the pay outcome.
        return results.get(0);
    }

    @Test
    public void payOrdersInFenAndReportsTheOutcome() throws Exception {
        // No pay answer is set, so Api's unpaid code 2 is reported as 201.
        assertEquals("201 支付失败", pay());
        PayInfo payInfo = Api.getInstance().getLastPayInfo();
        // The price "6.00" becomes 600 (yuan × 100, so fen) for goods, order and actual price,
        // with a count of 1 and currency CNY.
        assertEquals("T42 gem60 60 gems 1 600 600 600 CNY", payInfo.gameOrderId + " " + payInfo.goodsId + " " + payInfo.goodsName + " "
                + payInfo.goodsCount + " " + payInfo.goodsPrice + " " + payInfo.orderPrice + " " + payInfo.actualPrice + " " + payInfo.currency);
        assertEquals("https://config.example/pay/notify", payInfo.notifyUrl);
        // reserved is a JSON string carrying the company name.
        assertEquals("示例科技", new JSONObject(payInfo.reserved).getString("company"));

        Api.getInstance().setNextPayCode(0);
        // Code 0 is reported as 200 with the game's order id, T42.
        assertEquals("200 T42", pay());
        Api.getInstance().setNextPayCode(9002);
        // As with login, 9002 is reported as its own code, here 202.
        assertEquals("202 取消支付", pay());
    }

    private GameEventInfo submit(String type, String roleLevel) {
        Map<String, String> role = new HashMap<>();
        role.put("type", type);
        role.put("roleId", "r1");
        role.put("roleName", "Hero");
        role.put("roleLevel", roleLevel);
        role.put("serverId", "s1");
        role.put("serverName", "One");
        role.put("roleType", "mage");
        role.put("partyName", "Guild");
        role.put("powerNum", "900");
        role.put("gameVipLevel", "3");
        role.put("gameMoney", "50");
        // Api only stores the uploaded event, so the test reads it back from getLastGameEventInfo.
        UserInterface.getInstance().callFunction("submitData", role);
        return Api.getInstance().getLastGameEventInfo();
    }

    @Test
    public void submitDataUploadsTheRoleEvent() {
        GameEventInfo created = submit("create", "1");
        // "create" maps to ROLE_CREATE_SUCCESS and "leverUp" to ROLE_UPGRADE; any other type, here
        // "enterServer", maps to LOGIN_SUCCESS.
        assertEquals(GameEventType.ROLE_CREATE_SUCCESS, created.eventType);
        assertEquals("r1 Hero 1 s1 One mage Guild 900 3 50", created.roleId + " " + created.roleName + " " + created.roleLevel + " " + created.serverId
                + " " + created.serverName + " " + created.roleType + " " + created.partyName + " " + created.powerNum + " " + created.gameVipLevel + " " + created.gameMoney);
        assertEquals(GameEventType.ROLE_UPGRADE, submit("leverUp", "2").eventType);
        GameEventInfo other = submit("enterServer", "2");
        assertEquals(GameEventType.LOGIN_SUCCESS, other.eventType);
        // A non-numeric roleLevel uploads nothing, so the last event is still the previous one.
        assertSame(other, submit("create", "ten"));

        Map<String, String> withoutOptional = new HashMap<>();
        withoutOptional.put("roleLevel", "5");
        UserInterface.getInstance().callFunction("submitData", withoutOptional);
        GameEventInfo bare = Api.getInstance().getLastGameEventInfo();
        // A missing powerNum, gameVipLevel or gameMoney becomes 0, while roleLevel "5" is parsed.
        assertEquals("5 0 0 0", bare.roleLevel + " " + bare.powerNum + " " + bare.gameVipLevel + " " + bare.gameMoney);
    }

    @Test
    public void logoutExitAndReleaseReachTheGameUntilReleased() {
        UserInterface user = UserInterface.getInstance();
        // Only exit, logout and submitData report as supported; "share" does not.
        assertTrue(user.isSupportFunction("exit") && user.isSupportFunction("logout") && user.isSupportFunction("submitData"));
        assertFalse(user.isSupportFunction("share"));

        user.callFunction("logout");
        assertTrue(gameLog().contains("platform callback 107: 注销成功"));
        user.callFunction("exit");
        assertTrue(gameLog().contains("platform callback 112: 退出游戏成功"));
        // Exit's result, 112, makes MainActivity's listener call finish.
        assertTrue(main.get().isFinishing());

        // destroy runs onDestroy, which releases the platform; after that, a logout adds no "laya"
        // line.
        main.destroy();
        int logged = gameLog().size();
        user.callFunction("logout");
        assertEquals(logged, gameLog().size());
    }
}
