package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

/**
 * Data for the member that was updated
 *
 */
public class Member {
	
	/**
	 * The MD5 hash of the lowercase version of the list member’s email address.
	 */
	public String id;
	
	/**
	 * Email address for a subscriber.
	 */
	@SerializedName("email_address")
	public String email;
		
	/**
	 * An identifier for the address across all of Mailchimp.
	 */
	@SerializedName("contact_id")
	public String contactId;
	
	/**
	 * The full name of the list member.
	 */
	@SerializedName("full_name")
	public String fullName;
	
	/**
	 * Type of email this member asked to get ('html' or 'text').
	 * Possible values: html, text.
	 */
	@SerializedName("email_type")
	public String emailType;
	
	/**
	 * Subscriber’s current status.
	 * Possible values: subscribed, unsubscribed, cleaned, pending, transactional, archived.
	 */
	public String status;
		
}
