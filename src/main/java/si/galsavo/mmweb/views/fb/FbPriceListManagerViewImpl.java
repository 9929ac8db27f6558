/*
 * A search window for F&B price lists with three buttons added: confirm selection, insert and
 * edit. The buttons sit in a row ahead of the page navigation of the inherited result table. A
 * leading check-box column can also be added to the table. The table exists only once the
 * superclass's addFbPriceListTable has run, so initView and addTableCheckBoxExtraColumn must come
 * after it; before that, getFbPriceListTableView() returns null.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.FbPriceList;
import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * The search window with confirm selection, insert and edit buttons in the table's navigation bar.
 */
public class FbPriceListManagerViewImpl extends FbPriceListSearchViewImpl implements FbPriceListManagerView {

	/**
	 * Both buttons stay null until initView runs, so their setters fail if called before it.
	 */
	private ConfirmButton confirmSelectionButton;
	private EditButton editFbPriceListButton;

	public FbPriceListManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		// The insert button is only a local, because nothing switches it on or off later.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// Every button is built with the window's presenter event bus, the same bus the presenter
		// of this window is built with.
		confirmSelectionButton = new ConfirmButton(getPresenterEventBus(), getProxy().getTranslation("CONFIRM_SELECTION"));
		InsertButton insertFbPriceListButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editFbPriceListButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(confirmSelectionButton, insertFbPriceListButton, editFbPriceListButton);
		// The button row goes inside the table's navigation bar, not below the table.
		getFbPriceListTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setEditFbPriceListButtonEnabled(boolean enabled) {
		editFbPriceListButton.setEnabled(enabled);
	}

	@Override
	public void setConfirmSelectionButtonEnabled(boolean enabled) {
		confirmSelectionButton.setEnabled(enabled);
	}

	@Override
	public void setConfirmSelectionButtonVisible(boolean visible) {
		confirmSelectionButton.setVisible(visible);
	}

	@Override
	public void addTableCheckBoxExtraColumn(List<VFbPriceList> selectedPriceLists) {
		// The generator keeps the caller's list as given.
		CheckBoxColumnGenerator<VFbPriceList> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedPriceLists);
		// "selected" is both the new column's id and the id passed to moveColumnToNewPosition
		// below, so the two must match.
		getFbPriceListTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn[]{new TableExtraColumn("selected", checkBoxColumnGenerator)});
		// Position 0 makes the check box the first column.
		getFbPriceListTableView().moveColumnToNewPosition("selected", 0);
	}

	@Override
	public void showFbPriceListFormView(FbPriceList fbPriceList) {
		// The form opens on the window's presenter bus, so events from the form can reach this
		// window's presenter.
		getProxy().getViewShower().showFbPriceListFormView(getPresenterEventBus(), fbPriceList);
	}
}
