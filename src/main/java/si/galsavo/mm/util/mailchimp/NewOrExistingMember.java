/*
 * Gson maps the JSON key status_if_new onto statusIfNew, added to the fields inherited from
 * NewMember.
 */
package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

public class NewOrExistingMember extends NewMember {

	@SerializedName("status_if_new")
	public String statusIfNew;
}
