/*
 * Gson target for the audience listing, mapping the lists array and total_items count.
 */
package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Audiences {
	
	@SerializedName("lists")
	public List<Audience> audiences;
	@SerializedName("total_items")
	public Integer totalItems;
	
}
