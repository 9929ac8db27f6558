package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MergeFieldList {

	/**
	 * The id for the list.
	 */
	@SerializedName("list_id")	
	public String listId;
	
	/**
	 * A list of objects, one for each merge field.
	 */
	@SerializedName("merge_fields")
	public List<MergeFieldInfo> mergeFields;
	
	/**
	 * The total number of items matching the query regardless of pagination.
	 */
	@SerializedName("total_items")
	public int totalItems;

	
	/**
	 * Each entry's tag is the JSON key used in MergeFields, for example "FNAME".
	 */
	public static class MergeFieldInfo {
		
		/**
		 * The data type for the merge field.
		 * Possible values: address, date, dropdown, email, imageurl, multichoice, number, phone, radio, text, url.
		 */
		public String type;
		
		/**
		 * A number identifying the merge field.
		 */
		@SerializedName("merge_id")
		public int mergeId;
		
		/**
		 * The tag for the merge field.
		 */
		public String tag;
		
		/**
		 * The name of the merge field.
		 */
		public String name;
			
		/**
		 * The boolean value if the merge field is required.
		 */
		public boolean required;
	}
}
