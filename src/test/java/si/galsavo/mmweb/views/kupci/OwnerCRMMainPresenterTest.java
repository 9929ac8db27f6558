/*
 * Tests the owner CRM presenters through RecordingView proxies, and in one test through real
 * Vaadin windows. Two tests share webCallNamingNewOwner. It persists an owner and a WebCall whose
 * id differs from his, linked by an OWNER-type WebCallParam, so a presenter that took the call id
 * as the owner id would fail. The query tests build OwnerCRMManagerPresenter with a real extended
 * table presenter and post selection and checkbox events on its bus. The window test makes a UI
 * current, opens the query and the CRM through ViewShower and WindowManager, and checks which
 * window is last after one closes.
 */
package si.galsavo.mmweb.views.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnstofilter;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mm.entities.WebCall;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.common.NavigationManager;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Owner CRM and owner deep links: the CRM opened for a web call hands its activity
 * tab the owner that the call names, not the call's own id, so an activity entered there is the
 * owner's; an owner chosen in the CRM query opens his CRM, and a service filter ticked there unticks
 * the service codes ticked before; the owner form of a web call opens the owner that the call names.
 */
@ExtendWith(EjbExtension.class)
class OwnerCRMMainPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Builds a fresh proxy for each use, so no state carries over between presenters through it.
	 */
	private ProxyData proxy() {
		return new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
	}

	/** A new owner, and a web call that names him and whose id is not his. */
	private Long webCallNamingNewOwner(Kupci owner) {
		owner.setPriimek("Zupan");
		em.persist(owner);
		WebCall webCall = new WebCall();
		em.persist(webCall);
		// The owner and the call get ids from different rows and may coincide, e.g. owner 7 and
		// call 7. New calls are persisted until the ids differ, so the owner id can't be reached
		// by the call id by accident.
		while (webCall.getIdWebCall().equals(owner.getId())) {
			webCall = new WebCall();
			em.persist(webCall);
		}
		// The parameter names the owner: stringValue2 holds the OWNER group code and numberValue
		// the owner id as a BigDecimal.
		WebCallParam ownerParam = new WebCallParam();
		ownerParam.setIdWebCall(webCall.getIdWebCall());
		ownerParam.setStringValue2(WebCall.WebCallIdGroupType.OWNER.getCode());
		ownerParam.setNumberValue(BigDecimal.valueOf(owner.getId()));
		em.persist(ownerParam);
		// Writes all rows, so the presenters' queries can resolve the call to its owner.
		em.flush();
		assertNotEquals(owner.getId(), webCall.getIdWebCall());
		return webCall.getIdWebCall();
	}

	@Test
	void theActivityTabOfAWebCallsCRMBelongsToTheCallsOwner() {
		Kupci owner = new Kupci();
		Long idWebCall = webCallNamingNewOwner(owner);
		RecordingView view = new RecordingView();

		new OwnerCRMMainPresenter(new EventBus(), new EventBus(), proxy(), RecordingView.create(OwnerCRMMainView.class, view), idWebCall);

		// The third argument of addOwnerActivityManagerView is the owner id the activity tab is
		// built for.
		assertEquals(owner.getId(), view.lastArguments("addOwnerActivityManagerView")[2]);
	}

	@Test
	void theOwnerDeepLinkOpensTheOwnerThatItsWebCallNames() {
		Kupci owner = new Kupci();
		Long idWebCall = webCallNamingNewOwner(owner);

		OwnerFormPresenter presenter = new OwnerFormPresenter(new EventBus(), new EventBus(), proxy(),
				RecordingView.create(OwnerFormView.class, new RecordingView()), idWebCall);

		// The form resolves the call id to the owner it names, whose id differs from the call's.
		assertEquals(owner.getId(), presenter.getKupci().getId());
	}

	@Test
	void anOwnerChosenInTheCRMQueryOpensHisCRM() {
		ProxyData proxy = proxy();
		// Adding the extended table in the view builds a real table presenter that takes the
		// passed filter row.
		RecordingView view = new RecordingView().answer("addOwnerExtendedTable", args -> new OwnerTableExtendedPresenter(new EventBus(),
				new EventBus(), proxy, RecordingView.create(OwnerTableExtendedView.class, new RecordingView()), (VKupci) args[1]));
		EventBus queryEventBus = new EventBus();
		new OwnerCRMManagerPresenter(new EventBus(), queryEventBus, proxy, RecordingView.create(OwnerCRMManagerView.class, view), null);
		VKupci chosen = new VKupci();
		// Id 42 need not exist, because the check is only on the id passed to showOwnerCRMView.
		chosen.setId(42L);

		queryEventBus.post(new TableSelectionChangedEvent(null, VKupci.class, chosen, chosen.getId()));

		// 42L is boxed to a Long, so it equals the Long argument the view received.
		assertEquals(42L, view.lastArguments("showOwnerCRMView")[0]);
	}

	@Test
	@SuppressWarnings("unchecked")
	void aServiceFilterTickedInTheCRMQueryUnticksTheServiceCodesTickedBefore() {
		ProxyData proxy = proxy();
		// Turning this setting on and reloading is what this test needs before the presenter adds
		// its service-filter column.
		ejbProxy.getSettings().setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.CRM_QUERY_FILTER_BILLING_RULE, "1");
		ejbProxy.getSettings().loadSettings();
		RecordingView view = new RecordingView().answer("addOwnerExtendedTable", args -> new OwnerTableExtendedPresenter(new EventBus(),
				new EventBus(), proxy, RecordingView.create(OwnerTableExtendedView.class, new RecordingView()), (VKupci) args[1]));
		EventBus queryEventBus = new EventBus();
		new OwnerCRMManagerPresenter(new EventBus(), queryEventBus, proxy, RecordingView.create(OwnerCRMManagerView.class, view), null);
		String filterColumn = (String) view.lastArguments("addTableCheckBoxExtraColumnForSampleServiceFilter")[0];
		String codeColumn = (String) view.lastArguments("addTableCheckBoxExtraColumnForSampleServiceCode")[0];
		// This is the very list object the presenter passed to its view, so a code added here
		// counts as already ticked.
		List<MNnstomar> tickedCodes = (List<MNnstomar>) view.lastArguments("addTableCheckBoxExtraColumnForSampleServiceCode")[1];
		MNnstomar code = new MNnstomar();
		code.setSifra("BERTH");
		tickedCodes.add(code);
		queryEventBus.post(new ColumnCheckBoxCheckedEvent(codeColumn, code, true));
		Nnstofilter filter = new Nnstofilter();
		filter.setId(1L);

		// Ticking a filter after the code must leave the earlier-ticked list empty.
		queryEventBus.post(new ColumnCheckBoxCheckedEvent(filterColumn, filter, true));

		assertTrue(tickedCodes.isEmpty());
	}

	@Test
	void theCRMQueryAndTheCRMOpenedFromItComeInFrontOfAModalWindowThatStands() {
		// UI is abstract, so an empty init is supplied; no request ever reaches it.
		UI ui = new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		};
		// Makes the UI current, so code that calls UI.getCurrent() adds its windows to this one.
		UI.setCurrent(ui);
		// A template tester's hidden window stays after it opened its form.
		Window hiddenModalWindow = new Window();
		hiddenModalWindow.setModal(true);
		hiddenModalWindow.setVisible(false);
		ui.addWindow(hiddenModalWindow);
		// Out of a browser the page has no address whose fragment would count the windows.
		WindowManager windowManager = new WindowManager(Locale.UK, new NavigationManager() {
			@Override
			public void increaseUriSequenceNumber() {
			}

			@Override
			public void decreaseUriSequenceNumber() {
			}
		});
		ProxyViewData viewProxy = new ProxyViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null, windowManager);
		// ViewShower needs viewProxy and viewProxy needs a ViewShower, so the shower is set after
		// both exist.
		viewProxy.setViewShower(new ViewShower(proxy(), viewProxy, windowManager));
		// Opens the CRM query; lastWindow then picks it out of the UI's windows.
		viewProxy.getViewShower().showOwnerCRMManagerView(new EventBus(), null);
		VKupci chosen = new VKupci();
		chosen.setId(1L);

		((OwnerCRMManagerViewImpl) lastWindow(ui)).getPresenterEventBus()
				.post(new TableSelectionChangedEvent(null, VKupci.class, chosen, chosen.getId()));
		// Selecting an owner in the query opens his CRM, which must be the last window;
		// assertInstanceOf returns it already cast.
		OwnerCRMMainViewImpl crm = assertInstanceOf(OwnerCRMMainViewImpl.class, lastWindow(ui));
		// The info is shown over the CRM, and closing the last window afterwards must leave the
		// CRM last again, ahead of the hidden modal window.
		windowManager.showInfo(new EventBus(), "closed on the CRM");
		lastWindow(ui).close();

		assertEquals(crm, lastWindow(ui));
		// Clears the current UI, so this UI does not reach code that runs later in the same
		// thread.
		UI.setCurrent(null);
	}

	/**
	 * Copies the UI's windows and returns the last, which the test treats as the one most recently
	 * added; with no windows, get throws IndexOutOfBoundsException.
	 */
	private Window lastWindow(UI ui) {
		List<Window> windows = new ArrayList<>(ui.getWindows());
		return windows.get(windows.size() - 1);
	}
}
