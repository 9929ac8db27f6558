/*
 * One audience's identifier and name, filled from JSON by Gson.
 */
package si.galsavo.mm.util.mailchimp;

public class Audience {
	public String id;
	public String name;
}
