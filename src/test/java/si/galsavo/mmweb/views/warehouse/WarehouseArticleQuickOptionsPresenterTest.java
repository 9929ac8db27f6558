/*
 * Drives an article's quick options down to a saved owner type attribute, chaining three
 * presenters through recording views whose answers build the next real presenter from the
 * arguments the view receives. Posting the show-manager event on the options bus makes the options
 * presenter open a manager for the article. The manager opens a form with a new attribute, and the
 * test checks that attribute's fields. The form and manager presenters share managerEventBus, and
 * confirms go on formEventBus: the first confirm, with no owner type set, must warn and store
 * nothing, and the second, with "OTW", must close the form and persist the attribute.
 */
package si.galsavo.mmweb.views.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.NnvrskupAtributi;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.OwnerTypeEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeFormPresenter;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeFormView;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerPresenter;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeManagerView;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeTablePresenter;
import si.galsavo.mmweb.views.kupci.OwnerTypeAttributeTableView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * An article's owner type attributes: with none yet, the manager opened from the article's quick
 * options opens a new attribute comparing on this article's quantity; it is refused without an
 * owner type and saved with one.
 */
@ExtendWith(EjbExtension.class)
class WarehouseArticleQuickOptionsPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anArticleWithoutAttributesGetsANewOneThatNeedsAnOwnerType() {
		// The owner type "OTW" is stored first, because the attribute names it by that code on the
		// successful save.
		em.persist(new Nnvrskup("OTW"));
		SArtikli article = new SArtikli();
		article.setNaziv1("Fender");
		em.persist(article);
		// Flushed so the article's row and id exist in the database before the presenters run and
		// before the VSArtikli view entity is looked up below.
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);

		EventBus managerEventBus = new EventBus();
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The answers build the table presenter from args[0] and args[1] and the form presenter
		// from args[0], the new attribute. Both presenters get managerEventBus as their first bus,
		// and the form also gets formEventBus for its confirms.
		RecordingView managerView = new RecordingView()
				.answer("addTable", args -> new OwnerTypeAttributeTablePresenter(managerEventBus, new EventBus(), (ProxyData) args[0],
						RecordingView.create(OwnerTypeAttributeTableView.class, new RecordingView()), (VNnvrskupAtributi) args[1]))
				.answer("showOwnerTypeAttributeFormView", args -> new OwnerTypeAttributeFormPresenter(managerEventBus, formEventBus, proxy,
						RecordingView.create(OwnerTypeAttributeFormView.class, formView), (NnvrskupAtributi) args[0]));
		// The manager is built around whatever VNnvrskupAtributi the options presenter passes, and
		// its own view calls are recorded on managerView.
		RecordingView optionsView = new RecordingView().answer("showOwnerTypeAttributeManagerView",
				args -> new OwnerTypeAttributeManagerPresenter(new EventBus(), managerEventBus, proxy,
						RecordingView.create(OwnerTypeAttributeManagerView.class, managerView), (VNnvrskupAtributi) args[0]));
		EventBus optionsEventBus = new EventBus();
		new WarehouseArticleQuickOptionsPresenter(new EventBus(), optionsEventBus, proxy,
				RecordingView.create(WarehouseArticleQuickOptionsView.class, optionsView),
				em.find(VSArtikli.class, article.getIdArtikel()));

		// Guava's EventBus dispatches on the posting thread, so this one post runs the whole
		// chain, from options to manager to form, before the next line.
		optionsEventBus.post(new OwnerTypeEvents.ShowOwnerTypeAttributeManagerViewEvent());
		// This is the same object the form presenter was given, so later edits to it are the ones
		// the form's confirms see.
		NnvrskupAtributi attribute = (NnvrskupAtributi) managerView.lastArguments("showOwnerTypeAttributeFormView")[0];
		assertEquals(NnvrskupAtributi.AtributeCompareType.PRODUCT_QUANTITY.getCode(), attribute.getTypeCompare());
		// The compare id holds the article's numeric id as text, for example "42" for id 42.
		assertEquals(article.getIdArtikel().toString(), attribute.getCompareId());
		assertNotNull(attribute.getValidFrom());

		// A value is filled in but the owner type is still empty, which the next confirm must
		// refuse.
		attribute.setNvrednost(new BigDecimal("5"));
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
		// A null id shows that the refused confirm persisted nothing.
		assertNull(attribute.getId());

		attribute.setSifraVrskup("OTW");
		formEventBus.post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("closeView"));
		// The saved attribute is looked up by the id the save put on the test's own object, and it
		// must carry the owner type.
		assertEquals("OTW", em.find(NnvrskupAtributi.class, attribute.getId()).getSifraVrskup());
	}
}
