/*
 * Lets the user tick invoice clauses in a table of all clause entries, while the given list of
 * chosen clauses is kept in step with each tick. Cancel only closes the window and does not undo
 * ticks already applied to the list. Confirm closes it and posts an event that carries no data, so
 * the caller reads the result from its own list.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * Chooses invoice clauses. The list from the caller holds the chosen clauses and is changed in
 * place; confirm tells the caller (InvoiceClausesSelectedEvent), which saves them.
 */
public class ClauseSelectionPresenter extends BasePresenter {

	private ClauseSelectionView view;
	private List<Nnklavzula> selectedClauses;

	public ClauseSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ClauseSelectionView view,
			List<Nnklavzula> selectedClauses) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// The caller's list is kept by reference, not copied, and every tick changes it directly.
		this.selectedClauses = selectedClauses;
		view.setViewCaption(getProxy().getTranslation("CLAUSES"));
		view.init(selectedClauses);
		view.updateClauseTable(getEjbProxy().getSifranti().getAllEntries(Nnklavzula.class, "opis", true));
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// Only clause beans get through. isAssignableFrom is true when the bean's class is
		// Nnklavzula or one of its supertypes.
		if (event.getBean() == null || !event.getBean().getClass().isAssignableFrom(Nnklavzula.class)) {
			return;
		}
		Nnklavzula clause = (Nnklavzula) event.getBean();
		// Removing by sifra first keeps at most one entry per code. A tick replaces an entry
		// already listed, and an untick removes every match. For example, list [A, B] with B
		// unticked gives [A].
		selectedClauses.removeIf(c -> StringUtils.areTrimmedStrEql(c.getSifra(), clause.getSifra()));
		if (event.isChecked()) {
			selectedClauses.add(clause);
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		view.closeView();
		getGlobalEventBus().post(new InvoiceEvents.InvoiceClausesSelectedEvent());
	}
}
