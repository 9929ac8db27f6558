package si.galsavo.webcommon.events.login;

import si.galsavo.webcommon.events.base.CommonClickEvent;

/**
 * Posted by the logout button, with that button's id.
 */
public class LogoutEvent extends CommonClickEvent {
	
	public LogoutEvent(String id) {
		super(id);
	}
}
