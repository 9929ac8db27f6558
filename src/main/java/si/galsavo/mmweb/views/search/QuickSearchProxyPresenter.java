/*
 * Resolves a web call to a quick search type and opens the view that type maps to. The constructor
 * reads the web call's parameters through the EJB proxy and takes the first non-blank string value
 * as the type code. It then calls showQuickSearch at once, so the target view opens while the
 * presenter is still being built. showQuickSearch is static and shared with
 * QuickSearchManagerPresenter, which calls it with its own view and proxy.
 */
package si.galsavo.mmweb.views.search;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nniskanje;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VBerthSublease;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mm.entities.VDatotekePlovil;
import si.galsavo.mm.entities.VDogodki;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.entities.WebCallParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * A quick search called through a web call (URL action SHOW_QUICK_SEARCH_PROXY_VIEW): the web
 * call's parameter holds the quick search's code (Nniskanje.QuickSearchType), and the manager
 * view that the search stands for opens.
 */
public class QuickSearchProxyPresenter extends BasePresenter {

	public QuickSearchProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QuickSearchProxyView view,
			Long idWebCall) {
		super(globalEventBus, presenterEventBus, proxy, view);
		showQuickSearch(getQuickSearchTypeFromWebCall(idWebCall), view, getProxy());
	}

	/**
	 * A null id, or a call with no non-blank string parameter, yields UNKNOWN, which
	 * showQuickSearch reports as a warning.
	 */
	private Nniskanje.QuickSearchType getQuickSearchTypeFromWebCall(Long idWebCall) {
		if (Objects.isNull(idWebCall)) {
			return Nniskanje.QuickSearchType.UNKNOWN;
		}
		List<WebCallParam> parameters = getEjbProxy().getWebcall().getAllWebCallParametersForWebCall(idWebCall);
		// Only the first parameter with a non-blank string value is used. With values " " and "X",
		// the blank one is skipped and fromCode gets "X". The value is handed over untrimmed.
		for (WebCallParam parameter : parameters) {
			if (StringUtils.isNotBlank(parameter.getStringValue())) {
				return Nniskanje.QuickSearchType.fromCode(parameter.getStringValue());
			}
		}
		return Nniskanje.QuickSearchType.UNKNOWN;
	}

	/**
	 * Opens the manager view of the quick search type. The filter of each view starts empty, so the
	 * view shows what its own defaults select; an unknown type is reported.
	 */
	public static void showQuickSearch(Nniskanje.QuickSearchType quickSearchType, QuickSearchProxyView view, ProxyData proxy) {
		// Each case builds a fresh filter bean, so the search's code reaches the target view only
		// through which view is chosen.
		switch (quickSearchType) {
		case SEARCH_EVENTS:
			// The caller class passed is QuickSearchProxyPresenter in every case, even when
			// QuickSearchManagerPresenter is the one calling.
			view.showEventManagerView(new VDogodki(), QuickSearchProxyPresenter.class);
			break;
		case SEARCH_OPEN_SERVICES:
			view.showServiceManagerView(new VStoritve());
			break;
		// These four types open the same work order view with the same empty filter, so nothing
		// here tells them apart. The same holds for the other grouped cases below.
		case SEARCH_UNINVOICED_WORK_ORDERS:
		case SEARCH_OPEN_WORK_ORDERS:
		case SEARCH_OFFERS:
		case SEARCH_OPEN_ORDERS:
			view.showWorkOrderManagerWithoutTabsView(new VMDeNa());
			break;
		case SEARCH_DOCUMENT_FOLDERS:
			view.showFolderCodeManagerView(new VNmape());
			break;
		case SEARCH_DEBTORS:
			view.showOwnerBalanceManagerView(new VKupciBalance());
			break;
		case SEARCH_OFFICE_DOCUMENTS:
		case SEARCH_STATEMENTS_OF_ACCOUNTS:
		case SEARCH_DEPOSITS:
			view.showSaldkontManagerView(new VSaldkont());
			break;
		case SEARCH_RESERVATIONS:
			view.showReservationManagementView(QuickSearchProxyPresenter.class, new VReservation());
			break;
		case SEARCH_BERTHS:
			view.showBerthManagerView(new Nnprivez(), new Nnpomol());
			break;
		case SEARCH_BERTHS_RESERVATIONS:
			view.showReservationTimelineView(new VRezervac(), new Nnprivez());
			break;
		case SEARCH_TRANSIT_BOATS:
		case SEARCH_CONTRACT_BOATS:
		case SEARCH_LIVEABOARDS:
			view.showVesselOwnerManagerView(new VKupciPlovila(), QuickSearchProxyPresenter.class);
			break;
		case SEARCH_BERTH_OWNERS:
		case SEARCH_PRIVATE_RENTALS:
		case SEARCH_OWNER_OCCUPIED:
		case SEARCH_RENTAL_POOL:
			view.showBerthOwnerManagerView(new VBerthOwner());
			break;
		case SEARCH_SUBLEASE_OWNERS:
			view.showBerthSubleaseManagerView(new VBerthSublease());
			break;
		case SEARCH_OWNER_CONTRACTS_ON_BERTHS:
			view.showContractManagerExtensionView(new VPogodbe());
			break;
		case SEARCH_BOAT_FILES:
			view.showVesselFileManagerView(new VDatotekePlovil());
			break;
		case SEARCH_OWNER_FILES:
			view.showOwnerFileManagerView(new VDatotekeKupcev());
			break;
		// Covers UNKNOWN and every type not listed above. The warning text is the translation of
		// NO_DATA_FOUND.
		default:
			view.showWarning(proxy.getTranslation("NO_DATA_FOUND"));
			break;
		}
	}
}
