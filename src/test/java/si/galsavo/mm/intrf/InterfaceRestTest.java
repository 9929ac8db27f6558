/*
 * Calls the interface bean's postInterface with a command and JSON data, then decodes the JSON
 * answer. A small HTTP server on a free local port answers the OrtoMate requests with fixed XML
 * for sites, meters, one meter and meter readings. Before each test, the server base directory
 * property points at a temporary folder with a deployments subfolder. The location's OrtoMate URL
 * setting points at the local server. After each test the server stops and the property is
 * restored.
 */
package si.galsavo.mm.intrf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.ejb.EJB;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import si.galsavo.common.utils.ConfigUtils;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.RestConverter;
import si.galsavo.mm.utils.data.AttachmentCodebookData;
import si.galsavo.mm.utils.data.AttachmentData;
import si.galsavo.mm.utils.data.InterfaceRequest;
import si.galsavo.mm.utils.data.InterfaceResponse;
import si.galsavo.mm.utils.data.InterfaceRestData;

/**
 * The interface bridge: a posted command is answered in an InterfaceResponse, here the version and
 * the pedestals of an OrtoMate server of a location (a local server that the location's setting
 * points at: their codebook and their electricity and water meter readings), and an unknown command
 * as an error.
 */
@ExtendWith(EjbExtension.class)
class InterfaceRestTest {

	/**
	 * Location id used both as the request's numberid and as the suffix of the ortomate.url
	 * setting, which ties the two together.
	 */
	private static final long LOCATION = 987654L;

	@EJB
	private InterfaceRest interfaceRest;

	private static final String SERVER_BASE_DIR = "jboss.server.base.dir";

	@TempDir
	Path serverBaseDir;
	private String oldServerBaseDir;
	private HttpServer ortomate;

	@BeforeEach
	void startOrtomate() throws IOException {
		// The settings file of the server's deployments folder, here a folder of the test.
		oldServerBaseDir = System.getProperty(SERVER_BASE_DIR);
		System.setProperty(SERVER_BASE_DIR, serverBaseDir.toString());
		Files.createDirectories(serverBaseDir.resolve("deployments"));
		// Port 0 lets the system pick a free port; the chosen one is read back when the URL
		// setting is written.
		ortomate = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ortomate.createContext("/sites", ex -> reply(ex, "<sitesResponse><result>"
				+ "<site><code>P1</code><description>Pier 1</description></site></result></sitesResponse>"));
		// Only the query SiteCode=P1 gets the two meters, electricity 17 and water 18; any other
		// query gets an empty result.
		ortomate.createContext("/meters", ex -> reply(ex, ex.getRequestURI().getQuery().equals("SiteCode=P1")
				? "<metersResponse><result><meter><id>17</id><name>Socket 17</name><meterType>Electricity</meterType></meter>"
						+ "<meter><id>18</id><name>Tap 18</name><meterType>Water</meterType></meter></result></metersResponse>"
				: "<metersResponse><result></result></metersResponse>"));
		// HttpServer routes a request to the longest matching context path, so /meters/18 reaches
		// this handler instead of /meters.
		ortomate.createContext("/meters/18", ex -> reply(ex, "<metersResponse><result><meter><id>18</id><meterType>Water</meterType>"
				+ "<site><code>P1</code></site></meter></result></metersResponse>"));
		// Readings for both meters: in the asserts below, closeMeter shows up as the state and
		// usage as the consumption.
		ortomate.createContext("/meterreadings", ex -> reply(ex, "<meterReadingsResponse><result><meterReading>"
				+ "<meter><id>17</id><meterType>Electricity</meterType></meter><closeMeter>1234.5</closeMeter><usage>12.5</usage>"
				+ "</meterReading><meterReading>"
				+ "<meter><id>18</id><meterType>Water</meterType></meter><closeMeter>88.25</closeMeter><usage>1.75</usage>"
				+ "</meterReading></result></meterReadingsResponse>"));
		ortomate.start();
		// The setting is keyed by the location id, and its port is the one the server was given.
		ConfigUtils.setProperty("ortomate.url." + LOCATION, "http://127.0.0.1:" + ortomate.getAddress().getPort() + "/");
	}

	@AfterEach
	void stopOrtomate() {
		ortomate.stop(0);
		// Restores the property as it was, removing it if it was unset, so later tests do not see
		// the temporary folder.
		if (oldServerBaseDir == null) {
			System.clearProperty(SERVER_BASE_DIR);
		} else {
			System.setProperty(SERVER_BASE_DIR, oldServerBaseDir);
		}
	}

	@Test
	void versionIsTheInterfaceVersion() {
		InterfaceResponse response = post("VERSION", null);

		assertFalse(response.Errors);
		// The Data of a VERSION answer is EnvBean.VERSION itself.
		assertEquals(EnvBean.VERSION, response.Data);
	}

	@Test
	void codebookOfAnOrtomateLocationListsTheMetersOfItsSites() throws Exception {
		InterfaceResponse response = post("ATTACHMENT_CODEBOOK", RestConverter.classToJson(ortomateLocation(), InterfaceRestData.class));

		assertFalse(response.Errors, response.ErrorMessage);
		AttachmentCodebookData[] codebook = RestConverter.jsonToClass(response.Data, AttachmentCodebookData[].class);
		// Two meters of site P1, in the order the server lists them; the second one's pier is the
		// site description Pier 1.
		assertEquals(2, codebook.length);
		assertEquals("17", codebook[0].getCode());
		assertEquals("Socket 17", codebook[0].getDescription());
		assertEquals("Pier 1", codebook[1].getPier());
	}

	@Test
	void allPedestalsOfAnOrtomateLocationAreReadFromTheirMeters() throws Exception {
		InterfaceResponse response = post("ATTACHMENTS_ALL", RestConverter.classToJson(ortomateLocation(), InterfaceRestData.class));

		assertFalse(response.Errors, response.ErrorMessage);
		AttachmentData[] attachments = RestConverter.jsonToClass(response.Data, AttachmentData[].class);
		assertEquals(2, attachments.length);
		// Meter 17 is electricity and 18 is water, so each attachment fills only its own type's
		// fields from the readings.
		assertEquals("17", attachments[0].getElectricityId());
		assertEquals(new BigDecimal("1234.5"), attachments[0].getElectricityState());
		assertEquals(new BigDecimal("12.5"), attachments[0].getElectricityConsumption());
		assertEquals("18", attachments[1].getWaterId());
		assertEquals(new BigDecimal("88.25"), attachments[1].getWaterState());
		assertEquals(new BigDecimal("1.75"), attachments[1].getWaterConsumption());
	}

	@Test
	void aWaterMeterIsReadWithItsWaterState() throws Exception {
		InterfaceRestData meter = ortomateLocation();
		// stringid selects one meter, which the /meters/18 context answers.
		meter.setStringid("18");

		InterfaceResponse response = post("ATTACHMENT", RestConverter.classToJson(meter, InterfaceRestData.class));

		assertFalse(response.Errors, response.ErrorMessage);
		AttachmentData attachment = RestConverter.jsonToClass(response.Data, AttachmentData.class);
		assertEquals("18", attachment.getWaterId());
		assertEquals(new BigDecimal("88.25"), attachment.getWaterState());
		// For a water meter the electricity state stays null.
		assertNull(attachment.getElectricityState());
	}

	@Test
	void unknownCommandIsAnError() {
		InterfaceResponse response = post("REBOOT", null);

		assertTrue(response.Errors);
		// An unknown command still arrives as HTTP 200, which post asserts; the error is carried
		// in the response body.
		assertEquals("Rest server internal error: Command not found.", response.ErrorMessage);
	}

	private static InterfaceRestData ortomateLocation() {
		InterfaceRestData data = new InterfaceRestData();
		data.setNumberid(LOCATION);
		// param5 ORTOMATE is set on every location request here, alongside the location id.
		data.setParam5("ORTOMATE");
		return data;
	}

	/**
	 * Posts one request and decodes its JSON entity. The status must be 200 in every case, errors
	 * included. Decoding failures become IllegalStateException, so callers need no checked
	 * exception.
	 */
	private InterfaceResponse post(String command, String jsonData) {
		InterfaceRequest request = new InterfaceRequest();
		request.setCommand(command);
		request.setJsonData(jsonData);
		Response response = interfaceRest.postInterface(request);
		assertEquals(Response.Status.OK.getStatusCode(), response.getStatus());
		try {
			return RestConverter.jsonToClass((String) response.getEntity(), InterfaceResponse.class);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, String xml) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		// The length is the byte count of the UTF-8 body; closing the body stream ends the
		// exchange.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
