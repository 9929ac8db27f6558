package si.galsavo.webcommon.events.base;

public class ButtonConfirmClickedEvent extends CommonClickEvent {

	/**
	 * Address a confirm button of a web page form leads to after the answers are saved; null for
	 * the other buttons.
	 */
	private String redirectUrl;

	/**
	 * The no-argument form gives CommonClickEvent a null id.
	 */
	public ButtonConfirmClickedEvent() {
		super(null);
	}
	
	public ButtonConfirmClickedEvent(String id) {
		super(id);
	}
	
	public String getRedirectUrl() {
		return redirectUrl;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
