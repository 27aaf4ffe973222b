/*
 * Holds the data for one pop-up: title texts, a message or a URL for its text, up to two buttons
 * with their Actions, an optional image URL, a type, and status flags that callers read and update
 * directly. The three constructors chain to the first one, so every instance starts with wasShown
 * false and downloaded true. The statistics and image fields keep their defaults unless the
 * matching constructor is used.
 */
package com.telletia.infra.ui.components;

import com.telletia.infra.logic.Action;

public class PopUpData {

    //data
    public String popUpTitle;
    public String popUpSubTitle;
    public String popUpMessage;
    public String popUpTextUrl;
    public String popUpBtnPositive;
    public Action popUpActPositive;
    public String popUpBtnNegative;
    public Action popUpActNegative;
    public String popUpImageUrl;

    //status
    public boolean wasShown;
    public boolean downloaded;
    public boolean dismissed;

    //types
    public static int TYPE = 0;
    public int popupType;
    protected int secoundType = TYPE;

    public boolean needStatistics;
    public String statisticsEventName;

    public PopUpData(String title, String subTitle, String message,
                              String textFromUrl, String btnPositive,
                              Action actPositive,String btnNegative, Action actNegative,int popupType) {
        this.popupType = popupType;
        this.popUpTitle = title;
        this.popUpSubTitle = subTitle;
        this.popUpMessage = message;
        this.popUpTextUrl = textFromUrl;
        this.popUpBtnPositive = btnPositive;
        this.popUpActPositive = actPositive;
        this.popUpBtnNegative = btnNegative;
        this.popUpActNegative = actNegative;

        // dismissed is not set here and so starts false.
        wasShown = false;
        downloaded = true;
    }

    public PopUpData(String title, String subTitle, String message,
                     String textFromUrl, String btnPositive,
                     Action actPositive,String btnNegative, Action actNegative,int popupType, boolean needStatistics, String statisticsEventName) {
        this(title, subTitle, message,textFromUrl,btnPositive,actPositive,btnNegative,actNegative,popupType);
        this.needStatistics = needStatistics;
        this.statisticsEventName = statisticsEventName;
    }

    public PopUpData(String title, String subTitle, String message,
                     String textFromUrl, String btnPositive,
                     Action actPositive,String btnNegative, Action actNegative,int popupType,String popupImageUrl) {
        this(title, subTitle, message,textFromUrl,btnPositive,actPositive,btnNegative,actNegative,popupType);

        this.popUpImageUrl = popupImageUrl;
    }


    public int getSecoundType() {
        return secoundType;
    }


}
