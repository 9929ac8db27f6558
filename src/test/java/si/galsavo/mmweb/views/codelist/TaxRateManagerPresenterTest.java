/*
 * The test object subscribes to the global bus through record, so every event the form posts there
 * lands in globalEvents. A TaxRateFormPresenter is given a 9.5 rate with a description and
 * confirmed; the view must close and a TaxRateWriteToDBSuccessEvent must be seen. A
 * TaxRateManagerPresenter is then built with a "Reduced rate" filter. Its addTaxRateTable answer
 * builds a TaxRateTablePresenter, whose last updateResultTable call carries the rows. A second
 * form with only a rate must warn, stay open and leave the id null.
 */
package si.galsavo.mmweb.views.codelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TaxEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Master data, tax rates: the form saves a rate through TaxEJB and the manager lists it
 * from the database; a rate without a description is rejected and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class TaxRateManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Filled only by record. JUnit 5 by default creates a new test instance for each test method,
	 * so this list starts empty.
	 */
	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedTaxRateIsListedAndOneWithoutDescriptionIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		globalEventBus.register(this);

		SDavek taxRate = new SDavek();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new TaxRateFormPresenter(globalEventBus, formEventBus, proxy, RecordingView.create(TaxRateFormView.class, formView), taxRate);
		// The values are set after the presenter is built, on the same instance it holds, so the
		// confirm reads them.
		taxRate.setOpis("Reduced rate 9.5");
		taxRate.setStopnja(new BigDecimal("9.5"));
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof TaxEvents.TaxRateWriteToDBSuccessEvent));

		RecordingView tableView = new RecordingView();
		// The answer builds the table presenter from the manager's arguments: args[0] as ProxyData
		// and args[1] as the filter SDavek. The casts fail if the manager passes other types.
		RecordingView managerView = new RecordingView().answer("addTaxRateTable", args -> new TaxRateTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(TaxRateTableView.class, tableView), (SDavek) args[1]));
		SDavek filterData = new SDavek();
		filterData.setOpis("Reduced rate");
		new TaxRateManagerPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(TaxRateManagerView.class, managerView), filterData);

		// The first argument of the last updateResultTable call is the row list. One row means the
		// "Reduced rate" filter matched only the rate saved above.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("Reduced rate 9.5", ((SDavek) rows.get(0)).getOpis());

		SDavek withoutDescription = new SDavek();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		new TaxRateFormPresenter(globalEventBus, secondFormEventBus, proxy, RecordingView.create(TaxRateFormView.class, secondFormView),
				withoutDescription);
		withoutDescription.setStopnja(new BigDecimal("22"));
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		assertEquals(null, withoutDescription.getIdDavek());
	}

	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
