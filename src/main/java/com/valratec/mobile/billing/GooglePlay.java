/*
 * Drives Google Play one-time in-app purchases and reports each completed purchase to the backend.
 * initGoogle builds the GoogleBillingUtil client with an OnMyGoogleBillingListener and registers
 * SKUs read from a string-array resource. buyInApp then records the pending order in mOrderID and
 * order_productMap and launches the purchase. The listener's callbacks clear that map entry, reset
 * isFinish and report a result through Lhwl_CallBack, while OrderTask sends the signed purchase
 * data to the server and queues it with Budan when the server rejects it. initGoogle must run
 * before buyInApp or consumeAsyncInApp can reach the billing client.
 */
package com.valratec.mobile.billing;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.valratec.mobile.HttpRequestCallBack;
import com.valratec.mobile.Lhwl_ControlCenter;
import com.valratec.mobile.Lhwl_Platform;
import com.valratec.mobile.activity.Lhwl_LoginGooglePlay;
import com.valratec.mobile.haiwai.Lhwl_CallBack;
import com.valratec.mobile.net.model.Lhwl_PayParams;
import com.valratec.mobile.net.service.BaseService;
import com.valratec.mobile.net.service.PayService;
import com.valratec.mobile.net.status.Lhwl_BaseInfo;
import com.valratec.mobile.net.status.Lhwl_UserInfo;
import com.valratec.mobile.orderSyn.Budan;
import com.valratec.mobile.orderSyn.ResultOrder;
import com.valratec.mobile.utils.UtilCom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GooglePlay {

    private final String TAG = "GooglePlay";
    /**
     * Created on the first getInstance call; every caller shares this one object and therefore one
     * pending order id.
     */
    private static GooglePlay mInstance;
    /**
     * Order id of the purchase in progress, set by buyInApp and read by the listener callbacks to
     * know which order they are finishing.
     */
    private String mOrderID="";
    private Activity mActivity;
    private GoogleBillingUtil googleBillingUtil;
    private String[] inAppSKUS;
    private String SKU_GAS = "";
    public boolean isFinish = true;


    /**
     * Maps each order id passed to buyInApp to the product id bought, so the success callback can
     * compare it with the SKU Google returns.
     */
    public Map<String,String> order_productMap = new HashMap<>();

    public static GooglePlay getInstance() {

        if (mInstance == null) {
            mInstance = new GooglePlay();
        }
        return mInstance;
    }

    /**
     * A null activity is still stored in the field, and the method then stops before any billing
     * client is built.
     */
    public void initGoogle(Activity mActivity) {
        this.mActivity = mActivity;
        if (this.mActivity == null) {
            return;
        }
        Lhwl_ControlCenter.getInstance().uploadLog("initGoogle");
        GoogleBillingUtil.isDebug(true);
        // The client exists only after this line, so buyInApp and consumeAsyncInApp see null and
        // bail out until initGoogle has run with a real activity.
        googleBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(this.mActivity, new OnMyGoogleBillingListener()).build(this.mActivity);
        //0.从资源中读取内购sku
        inAppSKUS = getStringByName(this.mActivity, "array", "google_play_inapp");
        // 设置订阅
        String[] subSKUS = {};
        //1.设置内购和订阅sku
        GoogleBillingUtil.setSkus(inAppSKUS, subSKUS);
    }


    /**
     * Looks up a resource id by name and type in the activity's package. If the name is absent,
     * getIdentifier yields 0, getStringArray throws, the error is swallowed and an empty array
     * comes back, so a missing google_play_inapp array registers no in-app SKUs.
     */
    public String[] getStringByName(Activity activity, String typeName, String name) {
        String[] siArrays = new String[0];
        try {
            Resources resources = activity.getResources();
            int typeID = resources.getIdentifier(name, typeName, activity.getPackageName());
            Log.v("google_play_inapp", "id=" + typeID + "  name=" + name);
            //得到array数组
            siArrays = resources.getStringArray(typeID);
        } catch (Throwable e) {

        }
        return siArrays;
    }


    private class OnMyGoogleBillingListener extends OnGoogleBillingListener {
        @Override
        public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList, boolean isFirst) {
            super.onQuerySuccess(skuType, skuDetailsList, isFirst);
            // The query result is only used for logging the price of the first entry of each type.
            if (skuType == "inapp") {
                //APP内一次性购买
                if (skuDetailsList.size() > 0) {     //使用第一个
                    Log.v(TAG, String.format("发起内购:%s", skuDetailsList.get(0).getPrice()));
                }
            } else if (skuType == "subs") {
                //订阅
                if (skuDetailsList.size() > 0) {       //使用第一个
                    Log.v(TAG, String.format("发起订阅:%s", skuDetailsList.get(0).getPrice()));
                }
            }
        }



        @Override
        public boolean onPurchaseSuccess(Purchase purchase, boolean isFirst) {
            super.onPurchaseSuccess(purchase, isFirst);
            // Cleared first so a later purchase can start even if handling below fails.
            isFinish = true;
            // A null purchase is reported to the game as failure (0) without contacting the
            // server, and its order entry stays in the map.
            if(purchase==null){
                Lhwl_ControlCenter.getInstance().uploadLog("onPurchaseSuccess purchase null mOrderID="+mOrderID);
                Lhwl_CallBack.getInstance().onPayResult(0);
                return false;
            }

            try {
                String sku = purchase.getSku();
                String signedData = purchase.getOriginalJson();
                String signature = purchase.getSignature();

                //上报服务器
                Log.i(TAG,"temporderid ="+ mOrderID);
                Log.i(TAG,"signedData ="+signedData);
                Log.i(TAG,"signature ="+signature);

                // Server verification runs in the background; the game is told of success below
                // without waiting for the server's answer.
                new OrderTask(mOrderID, signedData, signature).execute();

                //前端检查商品是否一致
                String product = getOrder_productid(mOrderID);
                boolean isSame=true;
                if(!product.isEmpty() && !sku.isEmpty()){
                    if(!product.isEmpty() && !product.equals(sku)){
                        isSame=false;
                    }
                }

                Log.v(TAG, "内购成功:sku="+sku+ " isSame="+isSame);
                Lhwl_ControlCenter.getInstance().uploadLog("内购成功:temporderid="+ mOrderID+" signedData="+signedData+" signature="+signature+"isSame ="+isSame);
                //移除订单信息
                removeOrder(mOrderID);
                Lhwl_CallBack.getInstance().onPayResult(1);
                return true;
            }catch (Throwable e){
                // Any exception while handling the purchase still drops the order entry and
                // reports failure (0) to the game.
                removeOrder(mOrderID);
                Log.e(TAG, "内购成功:onPurchaseSuccess 但是处理订单失败 "+e.toString());
                Lhwl_ControlCenter.getInstance().uploadLog("内购成功:onPurchaseSuccess 但是处理订单失败mOrderID="+mOrderID+e.toString());
                Lhwl_CallBack.getInstance().onPayResult(0);
                return false;
            }
        }

        // The purchase flow ended without a purchase (cancelled, error or unknown sku).
        @Override
        public void onFail(int responseCode, boolean isFirst) {
            super.onFail(responseCode, isFirst);
            isFinish = true;
            // Removes the entry keyed by mOrderID; nothing is removed if no order id has been set
            // yet.
            removeOrder();
            Lhwl_CallBack.getInstance().onPayResult(0);
        }
    }



    /**
     * A repeated order id overwrites the product stored earlier; a null map is recreated before
     * storing.
     */
    public void addMap(String order,String productId){
        if(order_productMap!=null) {
            order_productMap.put(order, productId);
            Log.v("GooglePlay","addMap productId"+productId+" order="+order+"order_productMap.size="+order_productMap.size());
        }else{
            order_productMap = new HashMap<>();
            order_productMap.put(order,productId);
        }
    }

    /**
     * Removing an order that is not in the map only logs.
     */
    public void removeOrder(String order){
        if(order_productMap!=null) {
            if(order_productMap.containsKey(order)){
                order_productMap.remove(order);
                Log.v("GooglePlay","removeOrder order="+order);
            }else{
                Log.v("GooglePlay","removeOrder containsKey no have  order="+order);
            }
        }
    }

    public void removeOrder(){
        if(order_productMap!=null && !TextUtils.isEmpty(mOrderID)) {
            if(order_productMap.containsKey(mOrderID)){
                order_productMap.remove(mOrderID);
                Log.v("GooglePlay","removeOrder order="+mOrderID);
            }else{
                Log.v("GooglePlay","removeOrder containsKey no have  order="+mOrderID);
            }
        }
    }

    /**
     * Returns the stored product id, or an empty string when the map has no entry for the order.
     */
    public String  getOrder_productid(String order){
        if(order_productMap!=null) {
            if(order_productMap.containsKey(order)){
                Log.v("GooglePlay","getOrder_productid order="+order);
               return order_productMap.get(order);
            }else{
                Log.v("GooglePlay","getOrder_productid containsKey no have  order="+order);
            }
        }
        return "";
    }

    /**
     * Replaces the in-app SKU list and registers no subscription SKUs; a null array keeps the
     * current list and only uploads a log.
     */
    public void setInAppSKUS(String[] inAppSKUSTemp) {
        if (inAppSKUSTemp != null) {
            inAppSKUS = inAppSKUSTemp;
            GoogleBillingUtil.setSkus(inAppSKUS, new String[]{});
            Lhwl_ControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp length="+inAppSKUSTemp.length);
        } else {
            Lhwl_ControlCenter.getInstance().uploadLog("setInAppSKUS inAppSKUSTemp null");
        }
    }


    public boolean isHaveOrder() {
        if (TextUtils.isEmpty(mOrderID)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * isFinish guards against overlapping purchases. Every early return resets it to true. The
     * successful path leaves it false until the billing listener reports the end of the purchase
     * flow.
     */
    public void buyInApp(Activity mActivity, String orderId, Lhwl_PayParams params) {
        if(!isFinish) {
            Lhwl_ControlCenter.getInstance().uploadLog("buyInApp orderId="+orderId+"isFinish false");
            Log.v(TAG,"*buyInApp isFinish false *");
            return;
        }
        isFinish=false;
        mOrderID = orderId;
        Log.v(TAG, "buyInApp productId="+orderId);

        // mOrderID has already been overwritten at this point, even though this purchase is
        // abandoned.
        if (params == null) {
            Log.v(TAG, "buyInApp productId= null");
            Lhwl_ControlCenter.getInstance().uploadLog("buyInApp productId= null");
            isFinish=true;
            return;
        }
        SKU_GAS = params.getPruductId();

        // If either is missing, initialisation is attempted with the given activity and this
        // purchase is dropped, so the caller must call buyInApp again.
        if (googleBillingUtil == null || mActivity == null) {
            Log.v(TAG, "buyInApp googleBillingUtil || mActivity  null");
            Lhwl_ControlCenter.getInstance().uploadLog("buyInApp googleBillingUtil || mActivity  null");
            initGoogle(mActivity);
            isFinish=true;
            return;
        }

        //确保google play登录成功后发起支付
        if(Lhwl_LoginGooglePlay.googleserviceFlag!=true){
            UtilCom.showMessage(mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_tip_dis")), mActivity.getString(UtilCom.getIdByName(mActivity, "string", "tw_google_fail_tip")));
            Log.v(TAG, "buyInApp LoginGooglePlay.googleserviceFlag false");
            Lhwl_ControlCenter.getInstance().uploadLog("buyInApp LoginGooglePlay.googleserviceFlag false");
            isFinish=true;
            return;
        }

        String productId = params.getPruductId();
        // Recorded before launching so the success callback can look up the expected product.
        addMap(orderId,productId);
        googleBillingUtil.purchaseInApp(mActivity, productId);
    }

    //消费一次性货品
    public void consumeAsyncInApp() {
        // Consumes the registered in-app SKUs so they can be bought again; skipped, with a log
        // upload, until initGoogle has set up the SKUs, client and activity.
        if (inAppSKUS == null || googleBillingUtil == null || mActivity == null) {
            Log.v(TAG, "consumeAsyncInApp null");
            Lhwl_ControlCenter.getInstance().uploadLog("consumeAsyncInApp null");
            return;
        } else {
            googleBillingUtil.consumeAsyncInApp(mActivity, inAppSKUS);
        }
    }

    public void onDestroy(Activity mActivity) {
        if (googleBillingUtil != null) {
            googleBillingUtil.onDestroy(mActivity);
        }
    }

    //上报服务器数据，失败时加入补单列表
    static class OrderTask extends AsyncTask<String, Void, String> {

        /**
         * Read once when the task is constructed.
         */
        private String url = BaseService.GOOGLE_PAY_URL;

        private String order;
        private String signedData;
        private String signature;
        private String TAG="GooglePlay OrderTask";

        public OrderTask(String order, String signedData, String signature) {
            this.order = order;
            this.signedData = signedData;
            this.signature = signature;
        }


        @Override
        protected String doInBackground(String... strings) {
            //告知支付结束，正在上报
            Log.i(TAG,"yanzhegn pay end,change paystute to end");
            // Sets the global pay state to PAY_END before the request, whatever the outcome.
            Lhwl_Platform.PAY_STUTE = Lhwl_Platform.PAY_END;
            try {
                PayService.getInstance().getGoogleResult(Lhwl_BaseInfo.gAppId, Lhwl_BaseInfo.gAppKey, order, signedData, signature, url, new HttpRequestCallBack() {
                    @Override
                    public void httpRequestCallBackListener(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // A "ret" of 1 means the server accepted the purchase. Any other value
                            // queues it in Budan with the current user's uid. A reply that fails
                            // to parse or lacks "ret" is only printed and never queued.
                            if (object.getInt("ret") == 1) {

                                Log.i(TAG,"pay shangbao success");
                            }else{

                                ResultOrder resultOrder=new ResultOrder(Lhwl_UserInfo.getInstance().getUid(),order, signedData, signature);
                                Budan.getInstance().addListOrder(resultOrder);
                                Log.i(TAG,"pay shangbao fail msg="+object.getString("msg"));
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            // The result carries no meaning; onPostExecute ignores it.
            return "-1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
