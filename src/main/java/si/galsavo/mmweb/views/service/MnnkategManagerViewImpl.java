/*
 * Lays out the MNnkateg search window from top to bottom: a bordered filter box with three fields
 * bound to the filter bean, then the search buttons, then the lazy table added by
 * addMnnkategTable. init must run before addMnnkategTable, because layout components are appended
 * in call order and the table has to follow the buttons. Each table is built on its own new event
 * bus.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class MnnkategManagerViewImpl extends BaseViewWindowImpl implements MnnkategManagerView {

	private BeanFieldGroup<MNnkateg> mnnkategFilterForm;
	private FieldCreator<MNnkateg> mnnkategFilterFieldCreator;
	private MnnkategTableViewImpl mnnkategTableViewImpl;

	public MnnkategManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MNnkateg mnnkategFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		mnnkategFilterForm = getProxy().getWebUtilityManager().createFormForBean(MNnkateg.class, mnnkategFilterData);
		mnnkategFilterFieldCreator = new FieldCreator<>(MNnkateg.class, mnnkategFilterForm, dataSourceMap, getPresenterEventBus(),
				mnnkategFilterData, getProxy().getFieldCreatorProxyData());
		// The field creator must exist before initLayout, which asks it for the three fields.
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// These property ids must match the ones cleared in clearAllFormFields.
		Component sifraSklopaField = mnnkategFilterFieldCreator.createComponentByPropertyID("sifraSklopa");
		Component sifraField = mnnkategFilterFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = mnnkategFilterFieldCreator.createComponentByPropertyID("opis");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(sifraSklopaField, sifraField, opisField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public MnnkategTablePresenter addMnnkategTable(ProxyData proxyData, MNnkateg mnnkategFilterData) {
		// A new bus is made on each call and the table view is built on it. The table presenter
		// gets the window's presenter bus as its first argument and the local bus as its second.
		EventBus localEventBus = new EventBus();
		mnnkategTableViewImpl = new MnnkategTableViewImpl(localEventBus, getProxy());
		MnnkategTablePresenter tablePresenter = new MnnkategTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				mnnkategTableViewImpl, mnnkategFilterData);
		// Only the table view's lazy table component is placed in the window.
		getLayout().addComponent(mnnkategTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public MnnkategTableViewImpl getMnnkategTableView() {
		return mnnkategTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Setting null on each bound field empties it. The ids are the three fields created in
		// initLayout.
		mnnkategFilterForm.getField("sifraSklopa").setValue(null);
		mnnkategFilterForm.getField("sifra").setValue(null);
		mnnkategFilterForm.getField("opis").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
