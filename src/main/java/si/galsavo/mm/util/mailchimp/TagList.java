/*
 * Gson-bound tag list: total_items is read as a count, and each Tag holds an id and a name.
 */
package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagList {
	
	@SerializedName("total_items")
	public int totalItems;

	public List<Tag> tags;
	
	public class Tag {

		public int id;
		
		public String name;
	}
}
