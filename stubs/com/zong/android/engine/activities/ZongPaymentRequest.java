// Stand-in for the Zong mobile payment library: the request handed to its payment screen.
package com.zong.android.engine.activities;

import java.io.Serializable;
import java.util.ArrayList;

public class ZongPaymentRequest implements Serializable {
    private boolean debugMode, simulationMode;
    private String appName, country, currency, lang, mno, phoneNumber, customerKey, transactionRef, url, userId;
    private final ArrayList<ZongPricePointsElement> pricePoints = new ArrayList<ZongPricePointsElement>();

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setSimulationMode(boolean simulationMode) {
        this.simulationMode = simulationMode;
    }

    public boolean getSimulationMode() {
        return simulationMode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMno(String mno) {
        this.mno = mno;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    public String getTransactionRef() {
        return transactionRef;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void addPricePoint(String itemRef, float amount, int quantity, String label, String description) {
        pricePoints.add(new ZongPricePointsElement(itemRef, amount, quantity, label, description));
    }

    public ArrayList<ZongPricePointsElement> getPricepointsList() {
        return pricePoints;
    }
}
