/*
 * Clause selection window. init builds a table of clauses keyed by sifra, with a check box column
 * over the caller's list of chosen clauses, plus the shared cancel and confirm buttons.
 * updateClauseTable later fills the rows.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.util.List;

import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class ClauseSelectionViewImpl extends BaseViewWindowImpl implements ClauseSelectionView {

	private CustomTable<Nnklavzula> clauseTable;

	public ClauseSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<Nnklavzula> selectedClauses) {
		clauseTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Nnklavzula.class, "sifra",
				"clauseSelectionPropertyId");
		clauseTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		clauseTable.setPageLength(10);
		// The list passed here is the same one the presenter changes on each tick, so both work on
		// one list.
		clauseTable.addExtraColumns(new TableExtraColumn("clauseSelected", new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedClauses)));
		// The table comes before the buttons, so the buttons sit below it.
		getLayout().addComponents(clauseTable, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void updateClauseTable(List<Nnklavzula> clauses) {
		// Works only after init, which creates clauseTable.
		clauseTable.getTcHelper().updateData(clauses);
	}

	@Override
	public void closeView() {
		close();
	}
}
