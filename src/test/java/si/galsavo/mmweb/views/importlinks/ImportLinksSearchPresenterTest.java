/*
 * Runs "send all waiting" against a local HttpServer that answers the three service calls with
 * minimal JSON. The test points jboss.server.base.dir at a temporary directory whose deployments
 * folder holds an empty properties file. It writes the server address and password through
 * ConfigUtils, turns on ONLINE_DATA_EXCHANGE, and persists an owner with one invoice dated today.
 * It then builds ImportLinksSearchPresenter and posts SendAllWaitingEvent. The checks cover the
 * shown button, a notification, the request paths in order, and SapLogin.json without the
 * password. The finally block stops the server and restores the property.
 */
package si.galsavo.mmweb.views.importlinks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.util.ConfigUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DataImportEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Data exchange: with online data exchange on, "send all waiting" is offered beside its
 * siblings and sends the day's invoice not yet exported to the SAP server, here a stand-in on this
 * machine; the copy of the login kept in the deployments folder holds no password.
 */
@ExtendWith(EjbExtension.class)
class ImportLinksSearchPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;
	@TempDir
	Path serverBaseDir;

	@Test
	void sendAllWaitingSendsTheDaysInvoiceToSap() throws IOException {
		// Kept so the finally block can restore it. If it was unset, the property is cleared there
		// instead, since System.setProperty throws NullPointerException on a null value.
		String oldServerBaseDir = System.getProperty("jboss.server.base.dir");
		System.setProperty("jboss.server.base.dir", serverBaseDir.toString());
		// Creates deployments and an empty file named ConfigUtils.PROPERTIES_FILENAME in it;
		// SapLogin.json is later read from the same folder.
		Files.createFile(Files.createDirectories(serverBaseDir.resolve("deployments")).resolve(ConfigUtils.PROPERTIES_FILENAME));
		// Records each request path in the order it arrives.
		List<String> requests = new ArrayList<>();
		// Port 0 lets the system pick a free port, read back later through getAddress().getPort();
		// a backlog of 0 takes the system default.
		HttpServer sap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context matches every path under the prefix. Each path is added before the reply is
		// sent, so once the client has its answer the path is already in the list.
		sap.createContext("/b1s/v1/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			// Replies are chosen by path ending: Login gets a session id, BusinessPartners a card
			// code, and anything else, here Invoices, a document entry.
			reply(exchange, exchange.getRequestURI().getPath().endsWith("Login") ? "{\"SessionId\":\"S1\"}"
					: exchange.getRequestURI().getPath().endsWith("BusinessPartners") ? "{\"CardCode\":\"C1\"}" : "{\"DocEntry\":5}");
		});
		sap.start();
		try {
			// The address is built from the port the server was actually given.
			ConfigUtils.setProperty("sap.server", "http://127.0.0.1:" + sap.getAddress().getPort());
			// This password must not show up in SapLogin.json at the end.
			ConfigUtils.setProperty("sap.pw", "pw-9");
			ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
			settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.ONLINE_DATA_EXCHANGE, "1");
			// Reloading makes the stored setting take effect before the presenter reads it.
			settingsEJB.loadSettings();
			Kupci owner = new Kupci();
			owner.setPriimek("Owner");
			// The owner is persisted first, so its id can be set on the invoice.
			em.persist(owner);
			Saldkont invoice = new Saldkont();
			invoice.setIdKupca(owner.getId());
			invoice.setNRacuna("R-9");
			invoice.setVrstaRacuna(NknjizbaType.BY_POST.getCode());
			invoice.setSdkRnTip("I");
			invoice.setSdkRnPl("R");
			// The invoice is dated today through DateUtils, since the entity takes a Date.
			invoice.setDatum(DateUtils.convertLocalDateToDate(LocalDate.now()));
			invoice.setValutaRn("EUR");
			invoice.setZaPlacilo(new BigDecimal("122"));
			em.persist(invoice);
			// Writes owner and invoice before the send queries for waiting documents.
			em.flush();
			// Adding the table in the view builds a real ImportLinksTablePresenter from the proxy
			// and filter passed.
			RecordingView view = new RecordingView().answer("addRegisterClosureTable", args -> new ImportLinksTablePresenter(new EventBus(),
					new EventBus(), (ProxyData) args[0], RecordingView.create(ImportLinksTableView.class, new RecordingView()),
					(VImportLinks) args[1]));
			EventBus eventBus = new EventBus();
			new ImportLinksSearchPresenter(new EventBus(), eventBus, proxy, RecordingView.create(ImportLinksSearchView.class, view),
					new VImportLinks());
			// The button is shown because online data exchange was switched on above.
			assertEquals(true, view.lastArguments("setSendAllWaitingButtonVisible")[0]);

			eventBus.post(new DataImportEvents.SendAllWaitingEvent());

			assertTrue(view.wasCalled("showNotification"));
			// Exact order and count: one login, one business partner, one invoice.
			assertEquals(List.of("/b1s/v1/Login", "/b1s/v1/BusinessPartners", "/b1s/v1/Invoices"), requests);
			// readString throws if the file is missing, so this also shows the login file was
			// written.
			assertFalse(Files.readString(serverBaseDir.resolve("deployments").resolve("SapLogin.json")).contains("pw-9"));
		} finally {
			// stop(0) stops the server at once, without waiting for exchanges to finish.
			sap.stop(0);
			if (oldServerBaseDir == null) {
				System.clearProperty("jboss.server.base.dir");
			} else {
				System.setProperty("jboss.server.base.dir", oldServerBaseDir);
			}
		}
	}

	/**
	 * Sends status 200 with the exact body length, then writes the JSON. A length of 0 would
	 * instead mean a chunked body, but the JSON here is never empty. Closing the body stream in
	 * try-with-resources ends the exchange.
	 */
	private static void reply(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
