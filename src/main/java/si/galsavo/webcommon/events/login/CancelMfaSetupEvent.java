/*
 * Has no fields or methods, so only its type tells it apart.
 */
package si.galsavo.webcommon.events.login;

public class CancelMfaSetupEvent {
}
