/*
 * Builds an edit window for one YachtClub. init binds the bean into a field group, lays eleven
 * generated fields into a bordered grid and adds the common buttons beneath it. The presenter then
 * marks fields required, shows messages and closes the window; marking a field reads the field
 * group, so init has to run first.
 */
package si.galsavo.mmweb.views.membership;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.YachtClub;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Window form bound to a YachtClub through a BeanFieldGroup, with the cancel and confirm buttons
 * below the fields.
 */
public class YachtClubFormViewImpl extends BaseViewWindowImpl implements YachtClubFormView {

	/**
	 * Null until init, then bound to the YachtClub passed there; fields are looked up in it by
	 * property id when they are marked required.
	 */
	private BeanFieldGroup<YachtClub> yachtClubForm;

	public YachtClubFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 500);
	}

	@Override
	public void init(YachtClub yachtClub, Map<String, ListDataSource<?>> dataSourceMap) {
		// FieldCreator builds every field into this group, so the ids below are the bean's
		// property ids.
		yachtClubForm = getProxy().getWebUtilityManager().createFormForBean(YachtClub.class, yachtClub);
		FieldCreator<YachtClub> yachtClubFieldCreator = new FieldCreator<>(YachtClub.class, yachtClubForm, dataSourceMap, getPresenterEventBus(),
				yachtClub, getProxy().getFieldCreatorProxyData());
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2, 6, getProxy().getStyleGenerator());
		// Without coordinates, each addComponent takes the next free grid cell, so this order
		// decides where every field lands.
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("storitev"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("idGrupa"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("idCategory"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("articleName"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("vrsta"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("plovilaVrsta"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("popust"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("amount"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("discountPurpose"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("taxExemptPercentage"));
		contentGrid.addComponent(yachtClubFieldCreator.createComponentByPropertyID("act"));
		// The grid is added before the buttons, so the buttons sit under the fields; they get the
		// same presenter bus as the fields.
		getLayout().addComponents(contentGrid, new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public void setFieldInputRequiredById(String fieldId) {
		// fieldId must name a field bound in init, or getField has no field to mark.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(yachtClubForm.getField(fieldId));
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
