/*
 * Declares a remote EJB contract: echo maps a string to a string, and sendMessage pairs a target
 * application with a message and may throw.
 */
package si.galsavo.mm.firebase.inter;

import javax.ejb.Remote;

import si.galsavo.mm.firebase.data.FirebaseApplication;
import si.galsavo.mm.firebase.data.FirebaseMessage;

@Remote
public interface FirebaseEJBRemote {

	String echo(String msg);
	void sendMessage(FirebaseApplication application, FirebaseMessage message) throws Exception;
	
}
