/*
 * Gson target for a member listing: member records and total_items count.
 */
package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Members {
	public List<Member> members;
	@SerializedName("total_items")
	public Integer totalItems;
}
