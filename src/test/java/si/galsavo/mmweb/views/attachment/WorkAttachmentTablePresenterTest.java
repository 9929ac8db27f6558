/*
 * Persists two active meters and asks the work attachment table presenter for rows through
 * getResultList with 0, 10 and an empty sort map. Other meters may already exist, so only the two
 * ids created here are counted, and both must be in the result.
 */
package si.galsavo.mmweb.views.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnpriklj;
import si.galsavo.mm.entities.VNnpriklj;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Utility meters: the counter inventory's table lists the meters in its default order.
 */
@ExtendWith(EjbExtension.class)
class WorkAttachmentTablePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	@Test
	void theCounterInventoryListsTheMeters() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Long first = persistMeter("Meter one");
		Long second = persistMeter("Meter two");
		VNnpriklj filterData = new VNnpriklj();
		// The filter entity has nothing set, so no field of it narrows the listing.
		WorkAttachmentTablePresenter table = new WorkAttachmentTablePresenter(new EventBus(), new EventBus(), proxy,
				RecordingView.create(WorkAttachmentTableView.class, new RecordingView()), filterData, null);

		// An empty sort map leaves the presenter's default order. Keeping only the two new ids
		// stops other rows from affecting the count.
		List<Long> listed = table.getResultList(0, 10, new LinkedHashMap<>()).stream().map(VNnpriklj::getNnprikljId)
				.filter(id -> id.equals(first) || id.equals(second)).collect(Collectors.toList());

		assertEquals(2, listed.size());
	}

	private Long persistMeter(String description) {
		Nnpriklj meter = new Nnpriklj();
		meter.setOpis(description);
		meter.setOznaka("EL");
		meter.setActive("Y");
		meter.setZacetnoStanje(BigDecimal.ZERO);
		meter.setKoncnoStanje(new BigDecimal("100"));
		em.persist(meter);
		// Flushing inserts the row now, so it is in the database before the table queries and its
		// assigned id can be read back.
		em.flush();
		return meter.getNnprikljId();
	}
}
