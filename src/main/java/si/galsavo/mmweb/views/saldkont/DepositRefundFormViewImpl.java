/*
 * Lays out the refund form for a PaymentData bean. init binds the bean to a BeanFieldGroup and
 * gets date, wholeAmount and comment fields from FieldCreator. It places them in a bordered
 * two-by-two grid, with the comment spanning the second row, and adds the common confirm and
 * cancel buttons, which post on the presenter event bus. Messages go through the window manager.
 * setFieldInputRequredById reads creditNoteForm, which init sets, so init must run first.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of a deposit refund: date, amount and comment.
 */
public class DepositRefundFormViewImpl extends BaseViewWindowImpl implements DepositRefundFormView {

	/**
	 * Set only in init.
	 */
	private BeanFieldGroup<PaymentData> creditNoteForm;

	public DepositRefundFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(PaymentData creditNoteParamData, Map<String, ListDataSource<?>> dataSourceMap) {
		creditNoteForm = getProxy().getWebUtilityManager().createFormForBean(PaymentData.class, creditNoteParamData);
		FieldCreator<PaymentData> fieldCreator = new FieldCreator<>(PaymentData.class, creditNoteForm, dataSourceMap, getPresenterEventBus(),
				creditNoteParamData, getProxy().getFieldCreatorProxyData());
		GridLayout grid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		grid.addComponent(fieldCreator.createComponentByPropertyID("date"), 0, 0);
		grid.addComponent(fieldCreator.createComponentByPropertyID("wholeAmount"), 1, 0);
		Component commentField = fieldCreator.createComponentByPropertyID("comment");
		commentField.setWidth("100%");
		// Spans columns 0 to 1 of row 1. With 100% width, the comment is as wide as the date and
		// amount fields together.
		grid.addComponent(commentField, 0, 1, 1, 1);
		getLayout().addComponents(grid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// Only date, wholeAmount and comment have fields in this group.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(creditNoteForm.getField(id));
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
		close();
	}
}
