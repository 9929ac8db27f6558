/*
 * Builds the tax rate form window: it binds one SDavek to a BeanFieldGroup and creates nine fields
 * in a bordered grid of two columns and five rows, filled row by row, with the common confirm and
 * cancel buttons below. setFieldInputRequiredById looks fields up in that group, so init must run
 * first, and the id must be one of the property ids created here.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of one tax rate: description, rate, codes, accounts and flags.
 */
public class TaxRateFormViewImpl extends BaseViewWindowImpl implements TaxRateFormView {

	/**
	 * Null until init.
	 */
	private BeanFieldGroup<SDavek> sDavekForm;

	public TaxRateFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(SDavek sDavek, Map<String, ListDataSource<?>> dataSourceMap) {
		sDavekForm = getProxy().getWebUtilityManager().createFormForBean(SDavek.class, sDavek);
		FieldCreator<SDavek> fieldCreator = new FieldCreator<>(SDavek.class, sDavekForm, dataSourceMap, getPresenterEventBus(), sDavek,
				getProxy().getFieldCreatorProxyData());
		// Two columns by five rows gives ten cells for nine fields, so cell (1,4) stays empty. A
		// tenth field fits there, but more fields need more rows, because GridLayout rejects
		// coordinates outside its size.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 5, getProxy().getStyleGenerator());
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("opis"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("stopnja"), 1, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("interniOpis"), 0, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("taxCode"), 1, 1);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("extId"), 0, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("konto"), 1, 2);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("kontoak"), 0, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("privzetoBool"), 1, 3);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("akt"), 0, 4);
		// The buttons post on the presenter bus, where the tax rate presenter's confirm and cancel
		// handlers listen.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void showWarning(String warning) {
		// Unlike the notification, the warning is shown with the presenter bus.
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

	@Override
	public void setFieldInputRequiredById(String id) {
		// getField returns null for an id that init did not bind.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sDavekForm.getField(id));
	}
}
