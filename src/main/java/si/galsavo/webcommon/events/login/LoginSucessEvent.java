package si.galsavo.webcommon.events.login;

/**
 * Posted once a user is logged in.
 */
public class LoginSucessEvent {
}
