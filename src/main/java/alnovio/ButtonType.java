package alnovio;

/** Defines the logical action a button will perform */
public enum ButtonType {
    /**
     * ordinal() follows declaration order, so inserting or reordering constants shifts later
     * ordinals.
     */
    Close,
    CloseScreen,
    Exit,
    InAppHelpLink,
    InAppLink,
    Link,
    LinkExit,
    Notify,
    Screen,
    FacebookPost,
    RateUs,
    ServerRequest,
    Interstitial,
    SwitchAndRelogin,
    StartGoogleQuest
}
