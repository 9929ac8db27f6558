/*
 * Builds a boat, an owner, one file for each and a web call whose parameters point at them, then
 * runs the boat-files and owner-files managers with that web call's id. Each manager view is a
 * recorder that answers addTable with a real table presenter, so the rows the manager loads reach
 * a second recorder through updateResultTable. The test compares only the ids of those rows with
 * the ids of the two stored files. All rows are written straight through the entity manager and
 * flushed before either presenter starts.
 */
package si.galsavo.mmweb.views.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.DatotekePlovil;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.kupci.OwnerFileManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerFileManagerView;
import si.galsavo.mmweb.views.kupci.OwnerFileTablePresenter;
import si.galsavo.mmweb.views.kupci.OwnerFileTableView;

/**
 * The deep links of a boat's and an owner's files: each lists the files of the boat and of
 * the owner that its web call names, not those whose id is the web call's.
 */
@ExtendWith(EjbExtension.class)
class VesselFilesManagerPresenterTest {

	/**
	 * Session bean proxy that the presenters query through, injected into the test by the
	 * extension.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Writes the fixture rows directly, without the checks of the EJB insert paths.
	 */
	@PersistenceContext
	private EntityManager em;

	@Test
	void theFilesDeepLinksListTheFilesOfTheBoatAndOwnerThatTheirWebCallNames() {
		// Same proxy setup as the other presenter tests: UK locale, the marina application, the PC
		// version and no last argument.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Files");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Files");
		em.persist(boat);
		// The boat file's setId takes the boat's id, which ties the file to the boat; the file's
		// own key is read later through getIdDatotekePlovil.
		DatotekePlovil boatFile = new DatotekePlovil();
		boatFile.setId(boat.getId());
		boatFile.setDatoteka("boat.pdf");
		em.persist(boatFile);
		DatotekeKupcev ownerFile = new DatotekeKupcev();
		ownerFile.setIdKupca(owner.getId());
		ownerFile.setImeDatoteke("owner.pdf");
		em.persist(ownerFile);
		WebCall webCall = new WebCall();
		em.persist(webCall);
		// Persists new web calls until the web call's id differs from both the boat's id and the
		// owner's id. Without this, a presenter that looked files up by the web call id could find
		// these files by coincidence and still pass.
		while (webCall.getIdWebCall().equals(boat.getId()) || webCall.getIdWebCall().equals(owner.getId())) {
			webCall = new WebCall();
			em.persist(webCall);
		}
		// One parameter per group: stringValue2 holds the group code and numberValue the id it
		// names, BOAT pointing at the boat and OWNER at the owner.
		for (WebCall.WebCallIdGroupType group : new WebCall.WebCallIdGroupType[] { WebCall.WebCallIdGroupType.BOAT, WebCall.WebCallIdGroupType.OWNER }) {
			WebCallParam param = new WebCallParam();
			param.setIdWebCall(webCall.getIdWebCall());
			param.setStringValue2(group.getCode());
			param.setNumberValue(BigDecimal.valueOf(group == WebCall.WebCallIdGroupType.BOAT ? boat.getId() : owner.getId()));
			em.persist(param);
		}
		// Flushes so the presenters' queries see every row written above.
		em.flush();
		RecordingView boatTable = new RecordingView();
		RecordingView ownerTable = new RecordingView();

		// The manager's view answers addTable by wrapping args[1] in a real table presenter whose
		// view records into boatTable; the owner manager below does the same with ownerTable.
		new VesselFilesManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(VesselFilesManagerView.class,
				new RecordingView().answer("addTable", args -> new VesselFilesTablePresenter(new EventBus(), new EventBus(), proxy,
						RecordingView.create(VesselFilesTableView.class, boatTable), (VDatotekePlovil) args[1]))), webCall.getIdWebCall());
		new OwnerFileManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(OwnerFileManagerView.class,
				new RecordingView().answer("addTable", args -> new OwnerFileTablePresenter(new EventBus(), new EventBus(), proxy,
						RecordingView.create(OwnerFileTableView.class, ownerTable), (VDatotekeKupcev) args[1]))), webCall.getIdWebCall());

		// Expects exactly one row, the boat file; any extra or missing file changes the list and
		// fails the assertion.
		assertEquals(List.of(boatFile.getIdDatotekePlovil()), ((List<?>) boatTable.lastArguments("updateResultTable")[0]).stream()
				.map(row -> ((VDatotekePlovil) row).getIdDatotekePlovil()).collect(Collectors.toList()));
		assertEquals(List.of(ownerFile.getIdDatotekeKupcev()), ((List<?>) ownerTable.lastArguments("updateResultTable")[0]).stream()
				.map(row -> ((VDatotekeKupcev) row).getIdDatotekeKupcev()).collect(Collectors.toList()));
	}
}
