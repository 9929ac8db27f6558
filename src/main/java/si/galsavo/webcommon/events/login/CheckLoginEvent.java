package si.galsavo.webcommon.events.login;

/**
 * Posted by the login button; the presenter checks the entered credentials.
 */
public class CheckLoginEvent {
}
