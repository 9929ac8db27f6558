/*
 * Carries no state; an instance is distinguished solely by its class.
 */
package si.galsavo.webcommon.events.login;

public class CheckMfaEvent {
}
