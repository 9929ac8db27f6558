package si.galsavo.mm.utils.data;

/**
 * Reply of the interface REST service: the command's result as text, or the error flag and message.
 * The public field names are the JSON keys.
 */
public class InterfaceResponse {

	public String Data;
	public boolean Errors;
	public String ErrorMessage;

}
