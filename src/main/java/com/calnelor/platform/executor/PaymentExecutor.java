/*
 * Turns the game's third-party order map into a PayInfo and starts payment through the SDK Api.
 * The outcome does not return here; it arrives through the registered HubAction's onPay, which
 * reports success with the stored order id.
 */
package com.calnelor.platform.executor;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.PayInfo;
import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdkListener;
import com.calnelor.platform.common.SystemUtils;

import java.util.Map;

import org.json.JSONObject;

public class PaymentExecutor extends PaymentInterface {
    @Override
    public void thirdPay(Map<String, String> thirdData, PlatformSdkListener platformSdkListener) {
        mPlatformSdkListener = platformSdkListener;
        mOrderId = thirdData.get("trade_code");
        String productPrice = thirdData.get("product_price"); //商品价格（以元为单位）
        // The price arrives in yuan as text and is sent in hundredths: "6.00" becomes 600.0 and
        // then 600. A missing or non-numeric price throws before any payment starts.
        double dnum = Double.parseDouble(productPrice);
        dnum *= 100;
        int amount = (int) dnum;
        String productName = thirdData.get("product_name"); //商品名称
        String productCode = thirdData.get("product_id"); //商品ID

        String notifyUrl = notifySelfCallBackUrl();

        PayInfo payInfo = new PayInfo();

        payInfo.setGameOrderId(mOrderId);//cp订单id
        payInfo.setGoodsId(productCode);
        payInfo.setGoodsName(productName);
        // One unit per order, so the goods, order and actual price are all the same amount.
        payInfo.setGoodsCount(1);
        payInfo.setGoodsPrice(amount);
        payInfo.setOrderPrice(amount);
        payInfo.setActualPrice(amount);
        payInfo.setCurrency("CNY");
        payInfo.setNotifyUrl(notifyUrl);

        SystemUtils.showAllLog(notifyUrl, true);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("company", "示例科技");
            payInfo.setReserved(jsonObject.toString());
        } catch (Exception e) {

        }

        Api.getInstance().pay(mActivity, payInfo);
    }

    @Override
    public String parseObject(String signature) {
        return null;
    }
}
