/*
 * Before each test, an HTTP server starts on a free local port and answers the login path with a
 * session. The sap.server property is pointed at it through a properties file under a temporary
 * server base directory. Each test adds its own handler for the invoice path. sendTodaysRecords
 * runs the period send for today, and the invoice's export number shows whether the invoice was
 * sent. Teardown stops the server and restores the base directory property.
 */
package si.galsavo.mm.ejb.api.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyData;

/**
 * SAP export of the day's invoice to a stand-in SAP server on this machine: what is not sent
 * stays unexported, and the invoice lines are priced per unit.
 */
@ExtendWith(EjbExtension.class)
class SapDataSenderEJBTest {

	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;
	@TempDir
	Path serverBaseDir;

	private String oldServerBaseDir;
	private HttpServer sap;
	/**
	 * Holds the bodies of the invoice posts in arrival order; only the line-pricing test fills it.
	 */
	private final List<String> invoiceRequests = new ArrayList<>();

	@BeforeEach
	void startSap() throws IOException {
		oldServerBaseDir = System.getProperty("jboss.server.base.dir");
		System.setProperty("jboss.server.base.dir", serverBaseDir.toString());
		Files.createFile(Files.createDirectories(serverBaseDir.resolve("deployments")).resolve(ConfigUtils.PROPERTIES_FILENAME));
		// Port 0 lets the system pick a free port, which is read back below to build the server
		// address.
		sap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The login handler is registered for every test, while each test adds its own invoice
		// handler to choose how the post ends.
		sap.createContext("/b1s/v1/Login", exchange -> reply(exchange, "{\"SessionId\":\"S1\"}"));
		sap.start();
		ConfigUtils.setProperty("sap.server", "http://127.0.0.1:" + sap.getAddress().getPort());
	}

	@AfterEach
	void stopSap() {
		sap.stop(0);
		if (oldServerBaseDir == null) {
			System.clearProperty("jboss.server.base.dir");
		} else {
			System.setProperty("jboss.server.base.dir", oldServerBaseDir);
		}
	}

	@Test
	void anInvoiceNotSentStaysUnexported() throws Exception {
		Saldkont invoice = persistInvoice();
		// the invoice POST breaks off without an answer
		sap.createContext("/b1s/v1/Invoices", HttpExchange::close);

		// The send must fail with InternalNRException and leave the export number unset.
		assertThrows(InternalNRException.class, () -> sendTodaysRecords());
		assertNull(invoice.getrExportNr());

		// the login fails, so nothing is posted
		sap.removeContext("/b1s/v1/Login");

		// The same exception and the same unset number are expected when the send cannot get past
		// the login.
		assertThrows(InternalNRException.class, () -> sendTodaysRecords());
		assertNull(invoice.getrExportNr());
	}

	@Test
	void aLineOfQuantityZeroWithoutTaxIsSentAsOneUnitAtItsAmount() throws Exception {
		Saldkont invoice = persistInvoice();
		RacunData line = new RacunData();
		line.setIdSaldkont(invoice.getIdSaldkont());
		line.setRnTekst("Crane");
		// The line has quantity 0, amount 122.00 and tax 22.00. The test expects it sent as
		// quantity 1 with a price after VAT of 122.
		line.setKolicina(new BigDecimal("0.00"));
		line.setZnesek(new BigDecimal("122.00"));
		line.setZnDavka(new BigDecimal("22.00"));
		em.persist(line);
		em.flush();
		sap.createContext("/b1s/v1/Invoices", exchange -> {
			invoiceRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The reply carries DocEntry 5, while the export number checked below is 1.
			reply(exchange, "{\"DocEntry\":5}");
		});

		sendTodaysRecords();

		JsonNode sent = new ObjectMapper().readTree(invoiceRequests.get(0)).get("DocumentLines").get(0);
		// compareTo is used so that values such as 1 and 1.00 count as equal, which
		// BigDecimal.equals would not allow.
		assertEquals(0, sent.get("Quantity").decimalValue().compareTo(BigDecimal.ONE));
		assertEquals(0, sent.get("PriceAfterVAT").decimalValue().compareTo(new BigDecimal("122")));
		assertEquals(1L, invoice.getrExportNr());
	}

	private Saldkont persistInvoice() {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		owner.setIntCode("C1");
		em.persist(owner);
		Saldkont invoice = new Saldkont();
		invoice.setIdKupca(owner.getId());
		invoice.setNRacuna("R-9");
		invoice.setVrstaRacuna(NknjizbaType.BY_POST.getCode());
		invoice.setSdkRnTip("I");
		invoice.setSdkRnPl("R");
		// The date is today, so the period send for today includes this invoice.
		invoice.setDatum(DateUtils.convertLocalDateToDate(LocalDate.now()));
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal("122"));
		em.persist(invoice);
		em.flush();
		return invoice;
	}

	private void sendTodaysRecords() throws InternalNRException {
		// The proxy is built through ProxyData from the bean proxy, with MARINA_MASTER and PC,
		// instead of the plain MarinaProxy constructor.
		MarinaProxy proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null).getMarinaProxy();
		sapDataSenderEJB.sendDataToSapInPeriod(proxy, LocalDate.now(), LocalDate.now(), true, null, false);
	}

	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		// The declared length matches the body written next, so the client reads exactly that many
		// bytes.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
