package si.galsavo.mm.util.mailchimp;

import java.util.ArrayList;

/**
 * An array of tag objects to add to and/or remove from the member.
 *
 */
public class MemberTags {
	
	/**
	 * Tags missing from this list are left unchanged on the member.
	 */
	public ArrayList<MemberTag> tags;

	public static class MemberTag {
		
		/**
		 * Sending "inactive" removes the tag from the member.
		 */
		public static final String STATUS_ACTIVE = "active";
		public static final String STATUS_INACTIVE = "inactive";
		
		/**
		 * The tag name associated with the member. We recommend a maximum length of 50 bytes. Longer names will be truncated. To remove a tag from the member, set its status to inactive. Attempting to delete a tag will result in it being re-added.
		 */
		public String name;
			
		/**
		 * Possible values: active, inactive.
		 */
		public String status;
	}
}
