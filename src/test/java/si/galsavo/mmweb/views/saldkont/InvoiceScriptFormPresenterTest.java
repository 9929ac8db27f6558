/*
 * Drives the invoice script form presenter with a recording view and a new RacunSkripte bean,
 * which the test edits between confirm clicks posted on the form's own bus. The offered codes come
 * from the init call's arguments, and the saved script is read back by its code through the entity
 * manager.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.NnracunSkripte;
import si.galsavo.mm.entities.RacunSkripte;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Invoice templates: the form offers the script codes, among them ANDROID, the mobile application's print
 * script; a script is refused without its text and then saved under the code picked.
 */
@ExtendWith(EjbExtension.class)
class InvoiceScriptFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theFormOffersTheMobileScriptCodeAndSavesAScriptUnderIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView formView = new RecordingView();
		RacunSkripte script = new RacunSkripte();
		EventBus formEventBus = new EventBus();
		new InvoiceScriptFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(InvoiceScriptFormView.class, formView), script);
		// ANDROID's code, taken from the enum rather than written out.
		String android = NnracunSkripte.NnracunSkripteType.ANDROID.getCode();
		// init's second argument maps field keys to list sources; the RacunSkripte.SIFRA source
		// holds the script codes offered.
		Map<?, ?> lists = (Map<?, ?>) formView.lastArguments("init")[1];
		assertTrue(((ListDataSource<?>) lists.get(RacunSkripte.SIFRA)).getDataList().stream()
				.anyMatch(code -> android.equals(((NnracunSkripte) code).getSifra())));

		// A code with no script text is refused with a warning.
		script.setSifra(android);
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));

		// Once text is added, the second confirm closes the form, and the script is found under
		// the ANDROID code, which is its key.
		script.setSkripta("%INVOICE_NUMBER%");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		assertEquals("%INVOICE_NUMBER%", em.find(RacunSkripte.class, android).getSkripta());
	}
}
