/*
 * Builds the alarm search window. A FieldCreator creates each field by property id in a form bound
 * to the filter bean; the creator also gets the choice lists, the bean and the presenter bus. The
 * fields are laid out in a five-column grid above the search buttons, and the results table is
 * appended below when the presenter asks for it. After that, the presenter drives the form through
 * id-based setters that look each field up in the bound form and cast it to the expected component
 * type.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAlarmReceive;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicOptionGroup;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

public class AlarmReceiveSearchViewImpl extends BaseViewWindowImpl implements AlarmReceiveSearchView {

	/**
	 * Holds the bound fields. Every setter below looks fields up here by property id, so init must
	 * run before any of them.
	 */
	private BeanFieldGroup<VAlarmReceive> alarmReceiveFilterForm;
	private FieldCreator<VAlarmReceive> alarmReceiveFilterFieldCreator;
	private AlarmReceiveTableViewImpl alarmReceiveTableViewImpl;
		
	public AlarmReceiveSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxyViewData) {
		super(presenterEventBus, proxyViewData, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}
	
	@Override
	public void init(VAlarmReceive alarmReceiveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form and creator must exist before initLayout, which asks the creator for every
		// component.
		initFormsAndFieldCreators(alarmReceiveFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(VAlarmReceive alarmReceiveFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		alarmReceiveFilterForm = getProxy().getWebUtilityManager().createFormForBean(VAlarmReceive.class, alarmReceiveFilterData);
		alarmReceiveFilterFieldCreator = new FieldCreator<VAlarmReceive>(VAlarmReceive.class, alarmReceiveFilterForm, dataSourceMap,
				getPresenterEventBus(), alarmReceiveFilterData, getProxy().getFieldCreatorProxyData());		
	}
	
	private void initLayout() {
		
		// Five columns by three rows: two full rows of five fields, and a last row of three that
		// leaves two cells empty.
		GridLayout contentGrid = new GridLayout(5, 3);		
		contentGrid.setSpacing(true);		

		Component createdReceivedTypeField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("createdReceivedType");		
		// This field is shown without a caption. It and the unconfirmed field are aligned to the
		// cell bottom so they line up with the captioned fields beside them.
		createdReceivedTypeField.setCaption(null);
	
		Component datumKreiranjaOdField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("datumKreiranjaOd");
		Component datumKreiranjaDoField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("datumKreiranjaDo");
		Component datumZapadlostOdField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("datumZapadlostOd");
		Component datumZapadlostDoField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("datumZapadlostDo");
		Component userKreiranjaField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("userKreiranja");
		Component idAlarmField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("idAlarm");
		Component sfalarmField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("sfalarm");
		Component userMessageField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("userMessage");		
		Component unconfirmedField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("unconfirmed");

		Component kupciNdrzavaField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("kupciNdrzava");
		Component kupciKodaJezikaField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("kupciKodaJezika");
		Component alarmCheckField = alarmReceiveFilterFieldCreator.createComponentByPropertyID("alarmCheck");
		int row = 0;		
		contentGrid.addComponent(createdReceivedTypeField, 0, row);
		contentGrid.addComponent(datumKreiranjaOdField, 1, row);
		contentGrid.addComponent(datumKreiranjaDoField, 2, row);
		contentGrid.addComponent(datumZapadlostOdField, 3, row);
		contentGrid.addComponent(datumZapadlostDoField, 4, row);		
		row++; 
		contentGrid.addComponent(userKreiranjaField, 0, row);
		contentGrid.addComponent(idAlarmField, 1, row);
		contentGrid.addComponent(sfalarmField, 2, row); 	
		contentGrid.addComponent(userMessageField, 3, row);	
		contentGrid.addComponent(unconfirmedField, 4, row);	
		row++; 
		contentGrid.addComponent(kupciNdrzavaField, 0, row);	
		contentGrid.addComponent(kupciKodaJezikaField, 1, row);	
		contentGrid.addComponent(alarmCheckField, 2, row);			
		
		contentGrid.setComponentAlignment(unconfirmedField, Alignment.BOTTOM_LEFT);
		contentGrid.setComponentAlignment(createdReceivedTypeField, Alignment.BOTTOM_LEFT);

		getLayout().addComponent(getProxy().getWebUtilityManager()
				.getFullSizedWrapperAndAlignWithin(contentGrid, Alignment.MIDDLE_LEFT, true, getProxy().getStyleGenerator()));
		// The button bar gets the presenter bus, where the presenter subscribes to
		// ButtonSearchClickedEvent and ButtonClearClickedEvent.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}
	
	@Override
	public AlarmReceiveTablePresenter addAlarmReceiveTable(ProxyData proxyData, VAlarmReceive alarmReceiveFilterData) {		
		// A fresh bus per call links only this table view and its presenter. Calling again adds
		// another table component, and the stored view and getter then refer to the newest one.
		EventBus alarmReceiveTableEventBus = new EventBus();
		alarmReceiveTableViewImpl = new AlarmReceiveTableViewImpl(alarmReceiveTableEventBus, getProxy());
		AlarmReceiveTablePresenter alarmReceiveTablePresenter = new AlarmReceiveTablePresenter(getPresenterEventBus(), alarmReceiveTableEventBus,
				proxyData, alarmReceiveTableViewImpl, alarmReceiveFilterData);
		// Ends up below the filter grid and buttons because the presenter calls this only after
		// init has built them.
		getLayout().addComponent(alarmReceiveTableViewImpl.getLazyCustomTable());
		return alarmReceiveTablePresenter;
	}
	
	public AlarmReceiveTableViewImpl getAlarmReceiveTableView() {
		return alarmReceiveTableViewImpl;
	}
	
	@Override
	public void showResultsOnSearch() {
		
	}

	/**
	 * getField yields null for an id with no bound field, so an unknown id fails here with a
	 * NullPointerException.
	 */
	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		alarmReceiveFilterForm.getField(id).setEnabled(enabled);
	}

	/**
	 * The value is in model form and passes through the field's converter, so null clears the
	 * date. In this and the following cast setters, the id must name a field of the cast type or a
	 * ClassCastException is thrown.
	 */
	@Override
	public void setDateFieldValueById(String id, Object value) {
		((DateField) alarmReceiveFilterForm.getField(id)).setConvertedValue(value);
	}

	/**
	 * Selects the entry by its item id rather than by the item object.
	 */
	@Override
	public void setComboboxFieldValueById(String id, Object value) {
		((BasicComboBox) alarmReceiveFilterForm.getField(id)).selectValueById(value);
	}

	@Override
	public void setOptionGroupFieldValueById(String id, Object value) {
		((BasicOptionGroup) alarmReceiveFilterForm.getField(id)).selectValueById(value);
	}

	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField) alarmReceiveFilterForm.getField(id)).setValue(value);
		
	}

	/**
	 * Unlike setTextFieldValueById, the value goes through the converter, so a non-string model
	 * value such as the numeric alarm id can be set.
	 */
	@Override
	public void setTextFieldConvertedValueById(String id, Object value) {
		((TextField) alarmReceiveFilterForm.getField(id)).setConvertedValue(value);
		
	}

	@Override
	public void setTextAreaFieldValueById(String id, String value) {
		((TextArea) alarmReceiveFilterForm.getField(id)).setValue(value);
	}


	@Override
	public void setCheckBoxFieldValueById(String id, Boolean value) {
		((BasicCheckBox) alarmReceiveFilterForm.getField(id)).setValue(value);
	}

	

}
