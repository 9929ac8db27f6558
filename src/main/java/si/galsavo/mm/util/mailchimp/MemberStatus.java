package si.galsavo.mm.util.mailchimp;

/**
 * Subscriber status of a list member. getCode() returns the lower-case value Mailchimp expects.
 */
public enum MemberStatus {
	Subscribed("subscribed"),
	Unsubscribed("unsubscribed"),
	Cleaned("cleaned"),
	Pending("pending"),
	Transactional("transactional"),
	Archived("archived");

	private String code;

	MemberStatus(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
