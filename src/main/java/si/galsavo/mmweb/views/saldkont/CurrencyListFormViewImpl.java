/*
 * Builds the window form for one Teclist bean. init binds the bean to a BeanFieldGroup, asks
 * FieldCreator for the datum, ntecaj, ura and minuta fields, lays them in a bordered two-by-two
 * grid and appends the common confirm and cancel buttons, which post on the presenter event bus.
 * The other methods pass warnings, notifications and closing to the window manager and to the
 * window itself. teclistForm is set only in init, so setFieldInputRequredById must be called after
 * it.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one currency rate list: its date, time and kind of rate.
 */
public class CurrencyListFormViewImpl extends BaseViewWindowImpl implements CurrencyListFormView {

	/**
	 * Bound to the bean passed to init and null until init runs.
	 */
	private BeanFieldGroup<Teclist> teclistForm;

	public CurrencyListFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Teclist teclist, Map<String, ListDataSource<?>> dataSourceMap) {
		teclistForm = getProxy().getWebUtilityManager().createFormForBean(Teclist.class, teclist);
		FieldCreator<Teclist> fieldCreator = new FieldCreator<>(Teclist.class, teclistForm, dataSourceMap, getPresenterEventBus(), teclist,
				getProxy().getFieldCreatorProxyData());
		// addComponent takes the column and then the row, so date and kind of rate fill the first
		// row and hour and minute fill the second.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("datum"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("ntecaj"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("ura"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("minuta"), 1, 1);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// The id must be one of the four property ids that init created fields for.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(teclistForm.getField(id));
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}
}
