/*
 * The ways an invitation can leave the device: a mail intent or an SMS intent.
 */
package alnovio;

public enum InviteChannel {
    MAIL, SMS
}
