/*
 * Builds the window's form: a bordered 2 by 2 grid of fields bound to the given Saldkont through a
 * bean field group, above the common buttons. init must run first, because
 * setFieldInputRequredById looks its field up in the group that init creates. Only datum,
 * datumValutacije and komentar get fields.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form of a record's date, maturity date and comment.
 */
public class SaldkontFormViewImpl extends BaseViewWindowImpl implements SaldkontFormView {

	private BeanFieldGroup<Saldkont> saldkontForm;

	public SaldkontFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Saldkont saldkont, Map<String, ListDataSource<?>> dataSourceMap) {
		saldkontForm = getProxy().getWebUtilityManager().createFormForBean(Saldkont.class, saldkont);
		// The field creator adds its fields to saldkontForm, so later lookups by property id find
		// them.
		FieldCreator<Saldkont> fieldCreator = new FieldCreator<>(Saldkont.class, saldkontForm, dataSourceMap, getPresenterEventBus(), saldkont,
				getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 2, getProxy().getStyleGenerator());
		// The two dates take the first row, one per column.
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("datum"), 0, 0);
		contentGrid.addComponent(fieldCreator.createComponentByPropertyID("datumValutacije"), 1, 0);
		Component komentarField = fieldCreator.createComponentByPropertyID("komentar");
		komentarField.setWidth("100%");
		// The comment field spans both columns of the second row and fills its full width.
		contentGrid.addComponent(komentarField, 0, 1, 1, 1);
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequredById(String id) {
		// The id must be one of the property ids built in init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(saldkontForm.getField(id));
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
