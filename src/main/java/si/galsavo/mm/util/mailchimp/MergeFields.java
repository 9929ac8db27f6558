package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

/**
 * An object containing all the merge field variables for the list member. 
 * You can use GET /lists/{list_id}/merge-fields to determine how to format a request for your list.
 */
public class MergeFields {
	
	/**
	 * Member's first name.
	 */
	@SerializedName("FNAME")
	public String firstName;
	
	/**
	 * Member's last name.
	 */
	@SerializedName("LNAME")
	public String lastName;
	
	/**
	 * Object containing address fields.
	 * The address is always a native object consisting of string fields according to the 
	 * allowed merge fields specified in the input properties.
	 * The default combined address type is used: 
	 * https://mailchimp.com/developer/marketing/docs/merge-fields/#structure-combinedfield-type 
	 * 
	 * For example, if you have an ADDRESS merge field where all five fields are allowed, you can provide all or any subset of those fields in the POST/PUT request. Values for any address details that are not provided will be treated as null when creating or updating merge field information.
	 */	
	@SerializedName("ADDRESS")
	public Address address;
	
	/**
	 * Member's phone number.
	 */
	@SerializedName("PHONE")
	public String phone;
	
	/**
	 * Member's birthday. The format can depend on the account's language setting, 
	 * but will generally be MM/DD (or DD/MM for European languages).
	 * For example, in English, the format would be '09/19'
	 * for September 19 (or 19/09 for European languages).
	 */
	@SerializedName("BIRTHDAY")
	public String birthday;
}
