package si.galsavo.webcommon.events.login;

/**
 * Posted when the password the logged-in user entered again is correct.
 */
public class CorrectUserPasswordEvent {
}
