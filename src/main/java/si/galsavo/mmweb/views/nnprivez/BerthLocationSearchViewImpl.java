/*
 * Builds a search window over Nnobjekt records. A filter form bound to the filter bean supplies
 * five filter fields, which sit in a grid above the search buttons. addBerthLocationTable then
 * creates a results table view with its own presenter on a new event bus and appends the table
 * below the buttons. init must run before clearAllFormFields, which reads the filter form.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class BerthLocationSearchViewImpl extends BaseViewWindowImpl implements BerthLocationSearchView {

	private BeanFieldGroup<Nnobjekt> nnobjektFilterForm;
	private FieldCreator<Nnobjekt> nnobjektFilterFieldCreator;

	private BerthLocationTableViewImpl berthLocationTableViewImpl;

	public BerthLocationSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String viewCaption) {
		setCaption(viewCaption);
	}

	@Override
	public void init(Nnobjekt nnobjektFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nnobjektFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Nnobjekt nnobjektFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter bean is what the form edits, so values typed here land in nnobjektFilterData.
		nnobjektFilterForm = getProxy().getWebUtilityManager().createFormForBean(Nnobjekt.class, nnobjektFilterData);

		nnobjektFilterFieldCreator = new FieldCreator<>(Nnobjekt.class, nnobjektFilterForm, dataSourceMap, getPresenterEventBus(), nnobjektFilterData,
				getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Only one row is declared. GridLayout.addComponent without coordinates appends rows as
		// needed, so five components give a full first row and a second row holding active and
		// rezervacOnlineBooking.
		GridLayout contentGrid = new GridLayout(3, 1);
		contentGrid.setSpacing(true);

		Component sifra = nnobjektFilterFieldCreator.createComponentByPropertyID("sifra", true);
		Component opis = nnobjektFilterFieldCreator.createComponentByPropertyID("opis", true);
		Component interniOpis =nnobjektFilterFieldCreator.createComponentByPropertyID("interniOpis", true);
		Component active = nnobjektFilterFieldCreator.createComponentByPropertyID("active");
		Component rezervacOnlineBooking = nnobjektFilterFieldCreator.createComponentByPropertyID("rezervacOnlineBooking");

		contentGrid.addComponents(sifra, opis, interniOpis, active, rezervacOnlineBooking);

		// The two checkboxes are aligned to the bottom of their cells.
		contentGrid.setComponentAlignment(active, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(rezervacOnlineBooking, Alignment.BOTTOM_LEFT);

		// The grid is wrapped in a full-size container and aligned middle-left inside it before
		// being added to the window.
		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public BerthLocationTablePresenter addBerthLocationTable(ProxyData proxy, Nnobjekt nnobjektFilterData) {
		// The table gets a bus of its own, separate from this window's presenter bus. Its view and
		// presenter talk over that bus, while the presenter also receives this window's bus and
		// the filter bean, with Config.DEFAULT_NUM_OF_TABLE_ROWS as the row count.
		EventBus berthLocationTableEventBus = new EventBus();
		berthLocationTableViewImpl = new BerthLocationTableViewImpl(berthLocationTableEventBus, getProxy());
		BerthLocationTablePresenter berthLocationTablePresenter =
				new BerthLocationTablePresenter(getPresenterEventBus(), berthLocationTableEventBus, proxy,
						berthLocationTableViewImpl, nnobjektFilterData, Config.DEFAULT_NUM_OF_TABLE_ROWS);
		// Added after the search buttons, the table appears below them. Each call adds another
		// table and replaces the stored view reference.
		getLayout().addComponent(berthLocationTableViewImpl.getLazyCustomTable());
		return berthLocationTablePresenter;
	}

	@Override
	public void showResultsOnSearch() {
		// nothing to do
	}

	@Override
	public void clearAllFormFields() {
		// Only the three text filters are reset; active and rezervacOnlineBooking keep their
		// current values.
		nnobjektFilterForm.getField("sifra").setValue(null);
		nnobjektFilterForm.getField("opis").setValue(null);
		nnobjektFilterForm.getField("interniOpis").setValue(null);
	}

	/**
	 * Returns null until addBerthLocationTable has been called.
	 */
	public BerthLocationTableViewImpl getBerthLocationTableView() {
		return berthLocationTableViewImpl;
	}
}
