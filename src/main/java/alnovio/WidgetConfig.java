/*
 * Extends login info by reading a dynamic resources setting, which it passes straight to
 * DynamicResourceManager.init, and optional widget settings. It then hands the same message and
 * prefix to the login action singleton. Parsing therefore updates shared state as well as this
 * object.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class WidgetConfig extends LoginInfo {
    private final String settingsKey = "WidgetSettings";
    private String dynamicResourcesSettings;
    public BonusSchedule widgetSettings;

    public WidgetConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super(message, prefix);
        this.loadDynamicResources(message, prefix);
        this.loadWidgetSettings(message);
        LoginAction.getInstance().load(message, prefix);
    }

    private void loadDynamicResources(ProtocolMessage message, String prefix) throws ProtocolParseException {
        this.dynamicResourcesSettings = message.getStringOrDefault(prefix + "DynamicResourcesSettings", false, null);
        // Called even when the setting is absent and null was passed as the default.
        DynamicResourceManager.init(this.dynamicResourcesSettings);
    }

    private void loadWidgetSettings(ProtocolMessage message) throws ProtocolParseException {
        LoginManager2 loginManager = LoginManager2.getInstance();
        if (loginManager != null) {
            int platformId = loginManager.getPlatformId();
            // Widget settings are read only for platform 1, or for the application's version code
            // plus 100. For example, version code 5 allows platform 105.
            if (platformId == 1 || platformId == TelletiaPokerApplication.applyScreenSize().getVersionCode() + 100) {
                if (message.containsKey("WidgetSettings.Next")) {
                    // These keys are absolute and ignore the prefix, unlike the other reads in
                    // this class.
                    this.widgetSettings = new BonusSchedule(message, "WidgetSettings.");
                }
            }
        }
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        if (this.widgetSettings != null) {
            this.widgetSettings.appendTo(buffer);
        }
        if (this.dynamicResourcesSettings != null) {
            buffer.append("dynamicResourcesSettingsDownloadUrl = " + this.dynamicResourcesSettings);
        }
    }



}
