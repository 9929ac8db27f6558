package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

/**
 * Information about the list member.
 *
 */
public class NewMember {
	
	/**
	 * Email address for a subscriber.
	 */
	@SerializedName("email_address")
	public String email;
		
	/**
	 * Subscriber’s current status.
	 * Possible values: subscribed, unsubscribed, cleaned, pending, transactional, archived.
	 */
	public String status;

	/**
	 * Type of email this member asked to get ('html' or 'text').
	 */
	@SerializedName("email_type")
	public String emailType;
	
	/**
	 * Information about the list member. You can use GET /lists/{list_id}/merge-fields to determine how to format a request for your list.
	 */
	@SerializedName("merge_fields")
	public MergeFields mergeFields;
}
