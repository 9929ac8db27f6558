/*
 * Vaadin window for the service group form. init binds the MStoritve into a BeanFieldGroup. It
 * then builds a FieldCreator that makes each field by property ID, using the presenter's data
 * sources and event bus. The fields go into a three-by-three grid with one row per discount slot:
 * selector, purpose and discount. The common confirm and cancel buttons sit below the grid. The
 * presenter later writes discounts back through the popust setters, which find the fields in the
 * same field group.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class ServiceGroupFormViewImpl extends BaseViewWindowImpl implements ServiceGroupFormView {
	
	private BeanFieldGroup<MStoritve> mStoritveForm;
	private FieldCreator<MStoritve> mStoritveFieldCreator;
	
	public ServiceGroupFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		super.setCaption(caption);
	}
	
	@Override
	public void init(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(mStoritve, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(MStoritve mStoritve, Map<String, ListDataSource<?>> dataSourceMap) {
		mStoritveForm = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, mStoritve);
		
		// The creator receives the presenter event bus, so the fields it makes can report value
		// changes that the presenter handles by property ID.
		mStoritveFieldCreator = new FieldCreator<>(MStoritve.class, mStoritveForm, dataSourceMap, getPresenterEventBus(), 
				mStoritve, getProxy().getFieldCreatorProxyData(), "default");
	}
	
	private void initLayout() {
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 3, getProxy().getStyleGenerator());
		contentGrid.setSizeUndefined();
		
		Component selectPopustField = mStoritveFieldCreator.createComponentByPropertyID("selectPopust");
		Component namenPField = mStoritveFieldCreator.createComponentByPropertyID("namenp");
		Component popustField = mStoritveFieldCreator.createComponentByPropertyID("popust");
		
		Component selectPopust1Field = mStoritveFieldCreator.createComponentByPropertyID("selectPopust1");
		Component namenP1Field = mStoritveFieldCreator.createComponentByPropertyID("namenp1");
		Component popust1Field = mStoritveFieldCreator.createComponentByPropertyID("popust1");
		
		Component selectPopust2Field = mStoritveFieldCreator.createComponentByPropertyID("selectPopust2");
		Component namenP2Field = mStoritveFieldCreator.createComponentByPropertyID("namenp2");
		Component popust2Field = mStoritveFieldCreator.createComponentByPropertyID("popust2");
		
		// Row 0 holds popust, row 1 popust1 and row 2 popust2. Columns run selector, purpose, then
		// discount value.
		int row = 0;
		contentGrid.addComponent(selectPopustField, 0, row);
		contentGrid.addComponent(namenPField, 1, row);
		contentGrid.addComponent(popustField, 2, row);
		
		row++;
		contentGrid.addComponent(selectPopust1Field, 0, row);
		contentGrid.addComponent(namenP1Field, 1, row);
		contentGrid.addComponent(popust1Field, 2, row);
		
		row++;
		contentGrid.addComponent(selectPopust2Field, 0, row);
		contentGrid.addComponent(namenP2Field, 1, row);
		contentGrid.addComponent(popust2Field, 2, row);
		
		// Only the selector column is pinned to the bottom left of its cell, lining it up with the
		// labelled fields beside it.
		contentGrid.setComponentAlignment(selectPopustField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(selectPopust1Field, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(selectPopust2Field, Alignment.BOTTOM_LEFT);
		
		// The buttons layout gets the presenter event bus, which is where the presenter's confirm
		// and cancel handlers subscribe.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void closeView() {
		super.close();
	}

	/**
	 * Looks the field up in the bound form and casts it to TextField. setConvertedValue passes the
	 * BigDecimal through the field's converter before it is shown.
	 */
	@Override
	public void setPopustFieldValue(BigDecimal value) {
		((TextField)mStoritveForm.getField("popust")).setConvertedValue(value);
	}
	
	@Override
	public void setPopust1FieldValue(BigDecimal value) {
		((TextField)mStoritveForm.getField("popust1")).setConvertedValue(value);
	}
	
	@Override
	public void setPopust2FieldValue(BigDecimal value) {
		((TextField)mStoritveForm.getField("popust2")).setConvertedValue(value);
	}
}
