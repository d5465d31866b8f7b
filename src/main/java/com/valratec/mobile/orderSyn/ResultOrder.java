/*
 * Immutable record of one purchase report: the uid it belongs to, the order id, and the signed
 * data and signature that Budan sends again. Budan matches entries on order and uid together.
 */
package com.valratec.mobile.orderSyn;

/**
 * A purchase report the server has not accepted yet.
 */
public class ResultOrder {
    private final String uid;
    private final String order;
    private final String signedData;
    private final String signature;

    public ResultOrder(String uid, String order, String signedData, String signature) {
        this.uid = uid;
        this.order = order;
        this.signedData = signedData;
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public String getOrder() {
        return order;
    }

    public String getSignedData() {
        return signedData;
    }

    public String getSignature() {
        return signature;
    }
}
