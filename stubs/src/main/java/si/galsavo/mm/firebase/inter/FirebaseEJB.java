/*
 * Stand-in for the push-notification bean of the separate Firebase program, which the marina back end
 * looks up at java:jboss/exported/FirebaseEJB. Deployed with the program, it sends nothing to Firebase:
 * each message is logged as sent, with its application and contents.
 */
package si.galsavo.mm.firebase.inter;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import com.google.gson.Gson;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.firebase.data.FirebaseApplication;
import si.galsavo.mm.firebase.data.FirebaseMessage;

@Stateless(name = "FirebaseEJB")
@EJB(name = "java:jboss/exported/FirebaseEJB", beanInterface = FirebaseEJBRemote.class, beanName = "FirebaseEJB")
public class FirebaseEJB implements FirebaseEJBRemote, FirebaseEJBLocal {

	@Override
	public String echo(String msg) {
		return msg;
	}

	@Override
	public void sendMessage(FirebaseApplication application, FirebaseMessage message) throws Exception {
		Logger.log("Firebase stand-in: message sent to " + application + ": " + new Gson().toJson(message));
	}
}
