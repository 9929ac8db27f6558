/*
 * Two email formats, each paired with its lowercase text code.
 */
package si.galsavo.mm.util.mailchimp;

public enum MailType {
	Text("text"),
	Html("html");
	
	private String code;
	
	MailType(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
}
