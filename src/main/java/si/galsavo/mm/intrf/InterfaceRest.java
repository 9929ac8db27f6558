/*
 * Exposes one JSON POST endpoint that passes a named command to the attachment, export and user
 * services of several external systems. postInterface wraps callCommand. callCommand parses the
 * optional JSON payload into InterfaceRestData, takes a location id from its numberid, and for
 * attachment commands picks the backend by comparing param5 with AttachmentSystemType codes. Each
 * command returns its own serialized string, which becomes the Data field of the response. Any
 * exception becomes an error flag and message instead.
 */
package si.galsavo.mm.intrf;

import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import si.galsavo.common.utils.Logger;
import si.galsavo.mm.intfr.marinasync.MarinaSyncAttachment;
import si.galsavo.mm.intfr.rolec.RolecAttachment;
import si.galsavo.mm.intrf.dash.DashAttachment;
import si.galsavo.mm.intrf.data.ExportData;
import si.galsavo.mm.intrf.oraclefusion.OracleFusionExportEJBLocal;
import si.galsavo.mm.intrf.ortomate.OrtomateAttachmentEJBLocal;
import si.galsavo.mm.intrf.plusmarine.PlusCloudAttachmentEJBLocal;
import si.galsavo.mm.intrf.plusmarine.PlusMarineAttachment;
import si.galsavo.mm.intrf.sensipro.SensiproAttachmentEJBLocal;
import si.galsavo.mm.util.RestConverter;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.InterfaceRequest;
import si.galsavo.mm.utils.data.InterfaceResponse;
import si.galsavo.mm.utils.data.InterfaceRestData;
import si.galsavo.mm.utils.enums.AttachmentSystemType;

@Stateless
@Path("interface/")
public class InterfaceRest {

	/**
	 * One injected bean per external system; callCommand picks among them from the fields of each
	 * request.
	 */
	@EJB
	private PlusMarineAttachment plusMarineEJB;
	@EJB
	private DashAttachment dashEJB;
	@EJB
	private RolecAttachment rolecEJB;
	@EJB
	private MarinaSyncAttachment marinaSyncEJB;
	@EJB
	private OracleFusionExportEJBLocal oracleFusionEJB;
	@EJB
	private SensiproAttachmentEJBLocal sensiPro;
	@EJB
	private PlusCloudAttachmentEJBLocal plusCloud;
	@EJB
	private OrtomateAttachmentEJBLocal ortomate;
	
	@POST
    @Path("post")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response postInterface(InterfaceRequest request) {
		// Failures are reported inside the body: the HTTP status stays 200 OK, so callers must
		// check Errors and ErrorMessage.
		InterfaceResponse response = new InterfaceResponse();
		try {
			response.Data = callCommand(request.getCommand(), request.getJsonData());
		} catch (Exception e) {
			e.printStackTrace();
			response.Errors = true;
			response.ErrorMessage = e.getMessage();
		}
        return Response.ok(RestConverter.convert(response)).build();
    }	
	
	/**
	 * Runs one command and returns its result as a JSON or plain string. A command name it does
	 * not recognise ends in an exception carrying the fixed 'Command not found' message.
	 */
	public String callCommand(String command, String jsondata) throws Exception {
		Logger.log("Interface callCommand " + command);
		InterfaceRestData data = null;
		// Empty or missing jsondata leaves data null; VERSION is the only command that reads no
		// field of data.
		if (jsondata != null && !jsondata.equals("")){
			data = RestConverter.jsonToClass(jsondata, InterfaceRestData.class);
		}
		
		String locationId = null;
		// locationId is numberid as text, so 12 becomes "12", and it stays null when numberid is
		// absent. It is passed to the SensiPro and Ortomate calls; Ortomate uses it to choose
		// per-location configuration.
		if (data != null && Objects.nonNull(data.getNumberid())) {
			locationId = data.getNumberid().toString();
		}
		// Sentinel value. Only VERSION overwrites ret, and every other recognised command returns
		// from inside its own block, so reaching the end with this value means the command was not
		// recognised.
		String ret = "not found";
		
		if (command.equals("VERSION")) {
			ret = EnvBean.VERSION;
		}

		// param5 carries the system code, and an unmatched code leaves attData null. The meaning
		// of the parameters differs per system: MARINE_PLUS uses stringid with param1 and param2,
		// while ROLEC uses param3 and param4.
		if (command.equals("ATTACHMENT")) {
			AttachmentData attData = null;
			if(data.getParam5().equals(AttachmentSystemType.MARINE_PLUS.getCode())){
				attData = plusMarineEJB.getAttachmentData(data.getStringid(), data.getParam1(), data.getParam2());
			}
			if(data.getParam5().equals(AttachmentSystemType.ROLEC.getCode())){
				attData = rolecEJB.getAttachmentData(data.getParam3(), data.getParam4());
			}
			if(data.getParam5().equals(AttachmentSystemType.MARINA_SYNC.getCode())){
				attData = marinaSyncEJB.getAttachmentData(data.getStringid(), data.getParam3(), data.getParam4());
			}
			if(data.getParam5().equals(AttachmentSystemType.SENSI_PRO.getCode())){
				// param1 picks the meter kind. For EL the id goes in the first argument and for WT
				// in the second, with the other left null; any other value leaves attData null.
				if(data.getParam1().equals("EL")){
					attData = sensiPro.getAttachmentData(data.getStringid(), null, locationId);
				} 
				if(data.getParam1().equals("WT")){
					attData = sensiPro.getAttachmentData(null, data.getStringid(), locationId);
				}
			}
			if(data.getParam5().equals(AttachmentSystemType.PLUS_CLOUD.getCode())){
				// Both branches make the same call with param1 passed through as the kind, so only
				// EL and WT reach PlusCloud.
				if(data.getParam1().equals("EL")){
					attData = plusCloud.getAttachmentData(data.getParam1(), data.getStringid());
				} 
				if(data.getParam1().equals("WT")){
					attData = plusCloud.getAttachmentData(data.getParam1(), data.getStringid());
				}
			}
			if(data.getParam5().equals(AttachmentSystemType.ORTOMATE.getCode())){
				attData = ortomate.getAttachmentData(data.getStringid(), locationId);
			}
			return RestConverter.classToJson(attData, AttachmentData.class);
		}
		
		// Switching is handled only for SensiPro and Rolec; any other system code returns null as
		// the result.
		if (command.equals("ATTACHMENT_ON")) {
			String result = null;
			if(data.getParam5().equals(AttachmentSystemType.SENSI_PRO.getCode())){
				if(data.getParam1().equals("EL")){
					result = sensiPro.setAttachmentOn(data.getStringid(), null, locationId);
				} 
				if(data.getParam1().equals("WT")){
					result = sensiPro.setAttachmentOn(null, data.getStringid(), locationId);
				}
			}
			if(data.getParam5().equals(AttachmentSystemType.ROLEC.getCode())){
				result = rolecEJB.setAttachmentOn(data.getParam3(), data.getParam4());
			}
			return result;
		}
		
		if (command.equals("ATTACHMENT_OFF")) {
			String result = null;
			if(data.getParam5().equals(AttachmentSystemType.SENSI_PRO.getCode())){
				if(data.getParam1().equals("EL")){
					result = sensiPro.setAttachmentOff(data.getStringid(), null, locationId);
				} 
				if(data.getParam1().equals("WT")){
					result = sensiPro.setAttachmentOff(null, data.getStringid(), locationId);
				}
			}
			if(data.getParam5().equals(AttachmentSystemType.ROLEC.getCode())){
				result = rolecEJB.setAttachmentOff(data.getParam3(), data.getParam4());
			}
			return result;
		}
		
		if (command.equals("ATTACHMENTS_ALL")) {
			List<AttachmentData> attachments = null;
			if(data.getParam5().equals(AttachmentSystemType.MARINE_PLUS.getCode())){
				attachments = plusMarineEJB.getAllAttachmentData(data.getParam1(), data.getParam2());
			}
			if(data.getParam5().equals(AttachmentSystemType.ROLEC.getCode())){
				attachments = rolecEJB.getAllAttachmentData();
			}
			if(data.getParam5().equals(AttachmentSystemType.MARINA_SYNC.getCode())){
				attachments = marinaSyncEJB.getAllAttachmentData();
			}
			if(data.getParam5().equals(AttachmentSystemType.SENSI_PRO.getCode())){
				attachments = sensiPro.getAllAttachmentData(locationId);
			}
			if(data.getParam5().equals(AttachmentSystemType.ORTOMATE.getCode())){
				attachments = ortomate.getAllAttachmentData(locationId);
			}
			// The list is copied into an array so it serializes as AttachmentData[]. PLUS_CLOUD
			// has no branch in this command.
			AttachmentData[] attachmentsArray = attachments.toArray(new AttachmentData[attachments.size()]);
			return RestConverter.classToJson(attachmentsArray, AttachmentData[].class);
		}
		
		if (command.equals("ATTACHMENT_CODEBOOK")) {
			List<AttachmentCodebookData> attachments = null;
			if(data.getParam5().equals(AttachmentSystemType.MARINE_PLUS.getCode())){
				// MARINE_PLUS takes stringid, param3, param1 and param2 in that order, unlike its
				// other calls.
				attachments = plusMarineEJB.getAttachmentCodebookData(data.getStringid(), data.getParam3(), data.getParam1(), data.getParam2());
			}
			if(data.getParam5().equals(AttachmentSystemType.ROLEC.getCode())){
				attachments = rolecEJB.getAttachmentCodebookData(data.getStringid(), data.getParam3());
			}
			if(data.getParam5().equals(AttachmentSystemType.SENSI_PRO.getCode())){
				attachments = sensiPro.getAttachmentCodebookData(locationId);
			}
			if(data.getParam5().equals(AttachmentSystemType.ORTOMATE.getCode())){
				attachments = ortomate.getAttachmentCodebookData(locationId);
			}
			AttachmentCodebookData[] attachmentsArray = attachments.toArray(new AttachmentCodebookData[attachments.size()]);
			return RestConverter.classToJson(attachmentsArray, AttachmentCodebookData[].class);
		}
		
		if (command.equals("ORACLE_FUSION")) {
			// param1 holds a nested JSON ExportData document, and the object returned by the
			// insert is serialized back as the result.
			ExportData exportData = RestConverter.jsonToClass(data.getParam1(), ExportData.class);
			exportData = oracleFusionEJB.insertRecordsToOracleFusionDatabase(exportData);
			return RestConverter.classToJson(exportData, ExportData.class);
		}
		
		if (command.equals("CREATE_USER")) {
			AttachmentData attData = null;
			// Here param1 to param5 are plain positional arguments to postUser, not the system
			// selector used by the attachment commands.
			attData = plusCloud.postUser(data.getStringid(), data.getParam1(), data.getParam2(), data.getParam3(), data.getParam4(), data.getParam5());
			return RestConverter.classToJson(attData, AttachmentData.class);
		}
		
		if (command.equals("PLUS_USER_ACCESS")) {
			AttachmentData attData = null;
			attData = plusCloud.postAuthentication(data.getStringid());
			
			return RestConverter.classToJson(attData, AttachmentData.class);
		}
		
		// The exception reaches postInterface, which sets Errors and returns this text as
		// ErrorMessage.
		if (ret.equals("not found")) {
			ret = "Rest server internal error: Command not found.";
			throw new Exception(ret);
		}
		return ret;
	}
}
