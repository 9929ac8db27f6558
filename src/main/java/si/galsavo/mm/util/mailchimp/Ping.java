/*
 * Gson-bound holder for the health_status field of a JSON reply.
 */
package si.galsavo.mm.util.mailchimp;

import com.google.gson.annotations.SerializedName;

public class Ping {
	
	@SerializedName("health_status")
	public String healthStatus;
}
