/*
 * Stand-in for the contact-centre bean of the separate PureCloud program, which the marina back end
 * looks up at java:jboss/exported/PureCloudEJB. Deployed with the program, it calls no contact-centre
 * service: each external contact is kept as a JSON file on this machine's disk, under the directory of
 * the system property "purecloud.stub.dir" (default: the server's data directory, or the temp
 * directory, plus "purecloud"), in a folder per API host, named by the external id it was given.
 */
package si.galsavo.mm.purecloud.inter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import com.google.gson.Gson;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.purecloud.data.PCCommonData;
import si.galsavo.mm.purecloud.data.PCExternalContact;

@Stateless(name = "PureCloudEJB")
@EJB(name = "java:jboss/exported/PureCloudEJB", beanInterface = PureCloudEJBRemote.class, beanName = "PureCloudEJB")
public class PureCloudEJB implements PureCloudEJBRemote, PureCloudEJBLocal {

	@Override
	public String echo(String text) {
		return text;
	}

	/**
	 * Stores each contact under a new external id; the result maps the contact's internal id to it.
	 */
	@Override
	public Map<Long, String> addExternalContacts(PCCommonData pcCommonData, List<PCExternalContact> externalContacts) throws Exception {
		Path dir = getContactDir(pcCommonData);
		Files.createDirectories(dir);
		Map<Long, String> internalToExternalIdMap = new HashMap<>();
		for (PCExternalContact externalContact : externalContacts) {
			String idExternal = UUID.randomUUID().toString();
			externalContact.setIdExternal(idExternal);
			writeContact(dir, externalContact);
			internalToExternalIdMap.put(Long.valueOf(externalContact.getIdInternal()), idExternal);
		}
		Logger.log("PureCloud stand-in: added " + internalToExternalIdMap.size() + " external contacts");
		return internalToExternalIdMap;
	}

	/**
	 * Rewrites the stored contacts; a contact that was never added is an error.
	 */
	@Override
	public void updateExternalContacts(PCCommonData pcCommonData, List<PCExternalContact> externalContacts) throws Exception {
		Path dir = getContactDir(pcCommonData);
		for (PCExternalContact externalContact : externalContacts) {
			if (!Files.isRegularFile(getContactFile(dir, externalContact.getIdExternal()))) {
				throw new Exception("External contact not found: " + externalContact.getIdExternal());
			}
			writeContact(dir, externalContact);
		}
		Logger.log("PureCloud stand-in: updated " + externalContacts.size() + " external contacts");
	}

	private void writeContact(Path dir, PCExternalContact externalContact) throws Exception {
		Files.write(getContactFile(dir, externalContact.getIdExternal()), new Gson().toJson(externalContact).getBytes(StandardCharsets.UTF_8));
	}

	private Path getContactDir(PCCommonData pcCommonData) {
		String defaultRoot = System.getProperty("jboss.server.data.dir", System.getProperty("java.io.tmpdir"));
		Path root = Paths.get(System.getProperty("purecloud.stub.dir", Paths.get(defaultRoot, "purecloud").toString()));
		return root.resolve(String.valueOf(pcCommonData.getApiHost()).replaceAll("[^A-Za-z0-9._-]", "_"));
	}

	private Path getContactFile(Path dir, String idExternal) {
		return dir.resolve(String.valueOf(idExternal).replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
	}
}
