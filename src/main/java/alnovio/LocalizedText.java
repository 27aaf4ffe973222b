/*
 * Pairs a lookup key with display text for an owning popup. setTranslated replaces the text with
 * ViewUtils.appendToFirstSegment of the current text and the given string.
 */
package alnovio;

public class LocalizedText {
    final PopupData owner;

    private String key;
    private String text;

    public LocalizedText(PopupData owner, String key, String text) {
        this.owner = owner;
        this.key = key;
        this.text = text;
    }

    public String getKey() {
        return this.key;
    }

    public String getText() {
        return this.text;
    }

    public void setTranslated(String str) {
        this.text = ViewUtils.appendToFirstSegment(this.text, str);
    }
}
