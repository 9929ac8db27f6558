/*
 * Builds and drives a mobile filter form for reservation searches, split into two vertical groups:
 * reservation criteria bound to a VRezervac bean plus a record count from CommonBindData, then
 * berth criteria bound to an Nnprivez bean followed by the search buttons. init must run first: it
 * creates one BeanFieldGroup and FieldCreatorMobile per bean, then builds each component through
 * those creators. Every later setter looks its field up by property id in the matching form. The
 * presenter pushes values, captions, enabled and visible states in through the view interface,
 * while the two date fields report edits back by posting FormFieldValueChangedEvent on the
 * presenter event bus. Setters for fields the mobile layout never builds are empty, and the
 * kupciIdMember and idLocation fields exist only after their add methods run.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.data.Property;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.CommonBindData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.rezervac.ReservationFilterFormView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.uiutils.common.BasicNativeSelect;
import si.galsavo.webmobilecommon.uiutils.common.BasicSwitch;
import si.galsavo.webmobilecommon.uiutils.common.FieldCreatorMobile;
import si.galsavo.webmobilecommon.uiutils.common.SearchButtonsLayoutMobile;

/**
 * Implements the shared reservation filter view contract for the mobile layout; getLayout,
 * getProxy and getPresenterEventBus are inherited, since none is declared here.
 */
public class ReservationFilterFormViewImplMobile extends BaseViewNavigationImplMobile implements ReservationFilterFormView {

	/**
	 * Form for the CommonBindData bean; in this layout it carries only the numberOfRecords field.
	 */
	private BeanFieldGroup<CommonBindData> commonBindDataForm;
	/**
	 * Each field creator is built with the form of the same bean, and the setters later find the
	 * created components through that form's getField by the same property id.
	 */
	private FieldCreatorMobile<CommonBindData> commonBindDataFieldCreator;
	private BeanFieldGroup<Nnprivez> nnprivezFilterDataForm;
	private FieldCreatorMobile<Nnprivez> nnprivezFilterDataFieldCreator;
	/**
	 * Form for the reservation criteria: date range, day count, customer code, name, payer,
	 * vessel, reservation number and portal, plus kupciIdMember once addKupciIdMemberField has
	 * run.
	 */
	private BeanFieldGroup<VRezervac> vRezervacFilterDataForm;
	private FieldCreatorMobile<VRezervac> vRezervacFilterDataFieldCreator;
	/**
	 * Both groups are kept as fields because the dual-measure replacements and the add methods
	 * insert into them after initLayout has built them.
	 */
	private VerticalComponentGroup firstFilterContent;
	private VerticalComponentGroup secondFilterContent;
	/**
	 * Each of these holds the component returned when a berth dimension field is replaced; it
	 * stays null until the matching replace method runs, which is why the visibility setters test
	 * it before use.
	 */
	private Component dolzinaMinDualMeasureField;
	private Component dolzinaMaxDualMeasureField;
	private Component sirinaMinDualMeasureField;
	private Component surfaceMinDualMeasureField;
	private Component surfaceMaxDualMeasureField;

	/**
	 * Only hands the bus and proxy to the base class; no form, group or component exists until
	 * init is called, so no setter may be used before then.
	 */
	public ReservationFilterFormViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}
	
	/**
	 * Forms must be built before the layout, because initLayout asks the field creators, which
	 * hold those forms, for every component.
	 */
	@Override
	public void init(CommonBindData commonBindData, Nnprivez nnprivezFilterData, VRezervac vRezervacFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(commonBindData, nnprivezFilterData, vRezervacFilterData, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(CommonBindData commonBindData, Nnprivez nnprivezFilterData, VRezervac vRezervacFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		commonBindDataForm = getProxy().getWebUtilityManager().createFormForBean(CommonBindData.class, commonBindData);
		// All three creators get the same data source map, presenter bus and field creator proxy
		// data, so field events from any bean reach the one presenter.
		commonBindDataFieldCreator = new FieldCreatorMobile<>(CommonBindData.class, commonBindDataForm, dataSourceMap, getPresenterEventBus(), commonBindData, 
				getProxy().getFieldCreatorProxyData());

		nnprivezFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivezFilterData);
		nnprivezFilterDataFieldCreator = new FieldCreatorMobile<>(Nnprivez.class, nnprivezFilterDataForm, dataSourceMap, getPresenterEventBus(), nnprivezFilterData, 
				getProxy().getFieldCreatorProxyData());
		
		vRezervacFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(VRezervac.class, vRezervacFilterData);
		vRezervacFilterDataFieldCreator = new FieldCreatorMobile<>(VRezervac.class, vRezervacFilterDataForm, dataSourceMap, getPresenterEventBus(), vRezervacFilterData, 
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The creator returns a plain Component, so the cast relies on rdDateFrom and rdDateTo
		// being built as date fields; the listeners can only be attached after that cast.
		DateField datumRezervacijeDF = (DateField) vRezervacFilterDataFieldCreator.createComponentByPropertyID("rdDateFrom");
		// The listener fires on every value change, including one made by
		// setDatumRezervacijeFieldValue, not only on user edits.
		datumRezervacijeDF.addValueChangeListener(datumRezervacijeChangeListener);
		DateField datumDoDF = (DateField) vRezervacFilterDataFieldCreator.createComponentByPropertyID("rdDateTo");
		datumDoDF.addValueChangeListener(datumDoChangeListener);
		Component numOfDaysTF = vRezervacFilterDataFieldCreator.createComponentByPropertyID("numberOfDays");
		Component numberOfRecordsTF = commonBindDataFieldCreator.createComponentByPropertyID("numberOfRecords");
		Component kupciIntCodeTF = vRezervacFilterDataFieldCreator.createComponentByPropertyID("kupciIntCode");
		Component nazivTF = vRezervacFilterDataFieldCreator.createComponentByPropertyID("naziv");
		Component payerField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("payer");
		Component ploviloTF = vRezervacFilterDataFieldCreator.createComponentByPropertyID("plovilo");
		Component reservationNumberField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("reservationNumber");
		Component portalField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("portal");
		
		firstFilterContent = new VerticalComponentGroup();
		firstFilterContent.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// The order passed here is the on-screen order: from date, day count, to date, record
		// count, then the text criteria and the portal switch at the bottom.
		firstFilterContent.addComponents(datumRezervacijeDF, numOfDaysTF, 
				datumDoDF, numberOfRecordsTF, 				
				kupciIntCodeTF, nazivTF, payerField, ploviloTF, reservationNumberField, portalField);

		Component objektCB = nnprivezFilterDataFieldCreator.createComponentByPropertyID("objekt");
		Component kategorijaCB = nnprivezFilterDataFieldCreator.createComponentByPropertyID("kategorija");
		Component nPrivezaTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("NPriveza");
		
		Component dolzinaMinTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("dolzinaMin");
		Component dolzinaMaxTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("dolzinaMax");
		Component sirinaMinTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("sirinaMin");

		Component surfaceMinTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("surfaceMin");		
		Component surfaceMaxTF = nnprivezFilterDataFieldCreator.createComponentByPropertyID("surfaceMax");

		Component sortByNameCB = nnprivezFilterDataFieldCreator.createComponentByPropertyID("sortByName");
		Component sortByLengthCB = nnprivezFilterDataFieldCreator.createComponentByPropertyID("sortByLength");
		Component freeCB = nnprivezFilterDataFieldCreator.createComponentByPropertyID("free");
		Component availableField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("available");

		secondFilterContent = new VerticalComponentGroup();
		secondFilterContent.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		// The berth dimension fields sit at fixed places in this group; the replace methods later
		// swap them in place inside secondFilterContent.
		secondFilterContent.addComponents(objektCB, kategorijaCB, nPrivezaTF, dolzinaMinTF, dolzinaMaxTF,
								sirinaMinTF, surfaceMinTF, surfaceMaxTF, 
								sortByNameCB, sortByLengthCB, freeCB, availableField);
		// Added after the berth filters so the search buttons sit below them; addLocationField
		// later inserts at the top, which leaves the buttons last.
		secondFilterContent.addComponent(new SearchButtonsLayoutMobile(getPresenterEventBus(), getProxy().getLocale()));
		
		// Both groups were set to full width above, so they fill the base layout one under the
		// other.
		getLayout().addComponents(firstFilterContent, secondFilterContent);
	}
	
	/**
	 * Instance initializers give both listeners their values when the view is constructed, before
	 * init attaches them. The event carries only the property id, not the new date.
	 */
	private Property.ValueChangeListener datumRezervacijeChangeListener = new Property.ValueChangeListener() {
		
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			getPresenterEventBus().post(new FormFieldValueChangedEvent("rdDateFrom"));
		}
	};
	
	/**
	 * Same as the from-date listener but reports rdDateTo, so the presenter can tell which end of
	 * the range moved.
	 */
	private Property.ValueChangeListener datumDoChangeListener = new Property.ValueChangeListener() {
		
		@Override
		public void valueChange(Property.ValueChangeEvent event) {
			getPresenterEventBus().post(new FormFieldValueChangedEvent("rdDateTo"));
		}
	};

	/**
	 * Warnings and errors go through the window manager together with the presenter bus, while
	 * showNotification below calls Vaadin's tray notification directly with no bus involved.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);		
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}

	/**
	 * Closing goes back through the navigation view manager instead of removing this view itself.
	 */
	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	/**
	 * Captions change on the bound field itself, so the shown label switches without rebuilding
	 * the layout.
	 */
	@Override
	public void setPloviloFieldCaption(String caption) {
		vRezervacFilterDataForm.getField("plovilo").setCaption(caption);		
	}
	
	@Override
	public void setKategorijaFieldCaption(String caption) {
		nnprivezFilterDataForm.getField("kategorija").setCaption(caption);	
	}

	@Override
	public void setNPrivezaFieldCaption(String caption) {
		nnprivezFilterDataForm.getField("NPriveza").setCaption(caption);		
	}

	/**
	 * Setting a different date fires datumRezervacijeChangeListener, so the presenter receives a
	 * FormFieldValueChangedEvent for rdDateFrom just as if the user had picked it.
	 */
	@Override
	public void setDatumRezervacijeFieldValue(Date value) {
		((DateField) vRezervacFilterDataForm.getField("rdDateFrom")).setValue(value);	
	}
	
	/**
	 * Like the from-date setter, a changed value here posts a FormFieldValueChangedEvent for
	 * rdDateTo through datumDoChangeListener.
	 */
	@Override
	public void setDatumDoFieldValue(Date value) {
		((DateField) vRezervacFilterDataForm.getField("rdDateTo")).setValue(value);		
	}

	/**
	 * setConvertedValue hands the Integer to the field's converter, which turns it into the text
	 * shown, instead of setting a raw string.
	 */
	@Override
	public void setNumberOfDaysFieldValue(Integer numOfDays) {
		((TextField) vRezervacFilterDataForm.getField("numberOfDays")).setConvertedValue(numOfDays);		
	}
	
	@Override
	public void setNumberOfRecordsFieldValue(Integer numOfRecords) {
		((TextField) commonBindDataForm.getField("numberOfRecords")).setConvertedValue(numOfRecords);		
	}

	/**
	 * Empty setters keep the shared view contract satisfied for fields this mobile layout never
	 * creates; calling them has no effect.
	 */
	@Override
	public void setTimeUnitFieldValue(String value) {
		//nothing to do if not used in mobile layout		
	}

	/**
	 * Plain string criteria go straight in with setValue, since the text field's value type is
	 * already String.
	 */
	@Override
	public void setKupciIntCodeFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("kupciIntCode")).setValue(value);		
	}

	@Override
	public void setNazivFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("naziv")).setValue(value);		
	}
	
	@Override
	public void setPayerFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("payer")).setValue(value);	
	}

	@Override
	public void setPloviloFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("plovilo")).setValue(value);		
	}

	@Override
	public void setRegistrskaFieldValue(String value) {
		//nothing to do if not used in mobile layout		
	}

	@Override
	public void setReservationNumberFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("reservationNumber")).setValue(value);		
	}

	@Override
	public void setGroupReservationNameFieldValue(String value) {
		//nothing to do if not used in mobile layout			
	}
	
	@Override
	public void setGroupReservationFieldValue(Boolean value) {
		//nothing to do if not used in mobile layout		
	}
	
	/**
	 * The portal flag is shown as a BasicSwitch, so its Boolean also goes in through
	 * setConvertedValue.
	 */
	@Override
	public void setPortalFieldValue(Boolean value) {
		((BasicSwitch) vRezervacFilterDataForm.getField("portal")).setConvertedValue(value);			
	}
	
	/**
	 * Selection is by item id through selectValueById, so the given value must match an id in the
	 * select's items, not its caption.
	 */
	@Override
	public void setObjektFieldValue(String value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("objekt")).selectValueById(value);		
	}
	
	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("kategorija")).selectValueById(value);		
	}
	
	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) nnprivezFilterDataForm.getField("NPriveza")).setValue(value);		
	}
	
	@Override
	public void setBerthTypeFieldValue(String value) {
		//nothing to do if not used in mobile layout				
	}

	/**
	 * Length, width and surface bounds are BigDecimal model values turned into field text by each
	 * text field's converter.
	 */
	@Override
	public void setDolzinaMinFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("dolzinaMin")).setConvertedValue(value);			
	}
	
	@Override
	public void setDolzinaMaxFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("dolzinaMax")).setConvertedValue(value);		
	}
	
	@Override
	public void setSirinaMinFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("sirinaMin")).setConvertedValue(value);		
	}

	@Override
	public void setGlobinaMinFieldValue(BigDecimal value) {
		//nothing to do if not used in mobile layout		
	}
	
	@Override
	public void setSurfaceMinFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("surfaceMin")).setConvertedValue(value);		
	}
	
	@Override
	public void setSurfaceMaxFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("surfaceMax")).setConvertedValue(value);		
	}
	
	/**
	 * The sort and filter flags are switches, and each Boolean is converted for display the same
	 * way as the portal switch.
	 */
	@Override
	public void setSortByNameFieldValue(Boolean value) {
		((BasicSwitch) nnprivezFilterDataForm.getField("sortByName")).setConvertedValue(value);		
	}

	@Override
	public void setSortByLengthFieldValue(Boolean value) {
		((BasicSwitch) nnprivezFilterDataForm.getField("sortByLength")).setConvertedValue(value);			
	}
	
	@Override
	public void setFreeFieldValue(Boolean value) {
		((BasicSwitch) nnprivezFilterDataForm.getField("free")).setConvertedValue(value);
		
	}
	
	@Override
	public void setAvailableFieldValue(Boolean value) {
		((BasicSwitch) nnprivezFilterDataForm.getField("available")).setConvertedValue(value);		
	}
	
	@Override
	public void setAttachmentElectricityFieldValue(Boolean value) {
		//nothing to do if not used in mobile layout			
	}
	
	@Override
	public void setAttachmentElectricityAmperageFieldValue(Long value) {
		//nothing to do if not used in mobile layout	
	}

	@Override
	public void setAttachmentElectricityAmperageTypeFieldValue(Long value) {
		//nothing to do if not used in mobile layout						
	}
	
	@Override
	public void setAttachmentElectricityPlugTypeFieldValue(String value) {
		//nothing to do if not used in mobile layout					
	}

	/**
	 * Valid only after addKupciIdMemberField; before that getField returns null for this property
	 * and the call on it throws.
	 */
	@Override
	public void setKupciIdMemberFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("kupciIdMember")).setValue(value);
	}

	/**
	 * idLocation is a select keyed by a Long id and, like kupciIdMember, exists only after
	 * addLocationField has run.
	 */
	@Override
	public void setLocationFieldValue(Long value) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("idLocation")).selectValueById(value);
	}
	
	/**
	 * These enable toggles act on the bound field found by property id, so each works only for a
	 * field that has already been created.
	 */
	@Override
	public void setNumberOfDaysFieldEnabled(boolean enabled) {
		vRezervacFilterDataForm.getField("numberOfDays").setEnabled(enabled);		
	}

	@Override
	public void setRdDateToFieldEnabled(boolean enabled) {
		vRezervacFilterDataForm.getField("rdDateTo").setEnabled(enabled);		
	}

	@Override
	public void setTimeUnitFieldEnabled(boolean enabled) {
		//nothing to do if not used in mobile layout		
	}
	
	@Override
	public void setFreeFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("free").setEnabled(enabled);
	}

	/**
	 * Needs addLocationField first, for the same reason as setLocationFieldValue.
	 */
	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("idLocation").setEnabled(enabled);
	}

	@Override
	public void setObjektFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("objekt").setEnabled(enabled);		
	}

	/**
	 * Reports whether addKupciIdMemberField has bound the field yet, since getField yields null
	 * for a property with no bound field; a caller can check this before using the kupciIdMember
	 * setter.
	 */
	@Override
	public boolean isKupciIdMemberFieldInitialized() {
		if (vRezervacFilterDataForm.getField("kupciIdMember") != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same check for the location select, telling whether addLocationField has already run.
	 */
	@Override
	public boolean isLocationFieldInitialized() {
		if (nnprivezFilterDataForm.getField("idLocation") != null) {
			return true;
		}
		return false;
	}

	/**
	 * Visibility is toggled on the bound field, which hides it inside its group without removing
	 * it from the form.
	 */
	@Override
	public void setKupciIntCodeFieldVisible(boolean visible) {
		vRezervacFilterDataForm.getField("kupciIntCode").setVisible(visible);		
	}
	
	@Override
	public void setPayerFieldVisible(boolean visible) {
		vRezervacFilterDataForm.getField("payer").setVisible(visible);		
	}
	
	@Override
	public void setPloviloFieldVisible(boolean visible) {
		vRezervacFilterDataForm.getField("plovilo").setVisible(visible);
	}

	@Override
	public void setRegistrskaFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout		
	}

	@Override
	public void setGroupReservationNameFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout		
	}
	
	@Override
	public void setGroupReservationFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout		
	}

	@Override
	public void setBerthTypeFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout		
	}

	/**
	 * Toggles the original field and, once replaced, the dual-measure component too, so both stay
	 * in step whichever one is on screen.
	 */
	@Override
	public void setDolzinaMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("dolzinaMin").setVisible(visible);
		if (Objects.nonNull(dolzinaMinDualMeasureField)) {
			dolzinaMinDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setDolzinaMaxFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("dolzinaMax").setVisible(visible);
		if (Objects.nonNull(dolzinaMaxDualMeasureField)) {
			dolzinaMaxDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setSirinaMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("sirinaMin").setVisible(visible);	
		if (Objects.nonNull(sirinaMinDualMeasureField)) {
			sirinaMinDualMeasureField.setVisible(visible);
		}
	}

	@Override
	public void setGlobinaMinFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout		
	}
	
	/**
	 * Surface bounds follow the same two-step visibility rule as the length and width bounds.
	 */
	@Override
	public void setSurfaceMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("surfaceMin").setVisible(visible);		
		if (Objects.nonNull(surfaceMinDualMeasureField)) {
			surfaceMinDualMeasureField.setVisible(visible);
		}
	}

	@Override
	public void setSurfaceMaxFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("surfaceMax").setVisible(visible);		
		if (Objects.nonNull(surfaceMaxDualMeasureField)) {
			surfaceMaxDualMeasureField.setVisible(visible);
		}		
	}
	
	@Override
	public void setSortByNameFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("sortByName").setVisible(visible);	
	}

	@Override
	public void setSortByLengthFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("sortByLength").setVisible(visible);		
	}
	
	@Override
	public void setAttachmentElectricityFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout				
	}
	
	@Override
	public void setAttachmentElectricityAmperageFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout			
	}

	@Override
	public void setAttachmentElectricityAmperageTypeFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout				
	}
	
	@Override
	public void setAttachmentElectricityPlugTypeFieldVisible(boolean visible) {
		//nothing to do if not used in mobile layout				
	}
	
	@Override
	public void setReservationsManagementButtonVisible(boolean visible) {
		//nothing to do if not used in mobile layout					
	}
	
	/**
	 * Swaps the kategorija select's items for the given Nnpomol list through its updateContainer
	 * call.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> nnpomolList) {
		((BasicNativeSelect) nnprivezFilterDataForm.getField("kategorija")).updateContainer(nnpomolList, null);
	}

	/**
	 * Replaces the dolzinaMin field inside secondFilterContent with a dual-measure component and
	 * keeps the returned component so setDolzinaMinFieldVisible can reach it; it must run after
	 * init, since it needs both the form and the group.
	 */
	@Override
	public void replaceBerthDolzinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		dolzinaMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup("dolzinaMin",
				nnprivezFilterDataForm, secondFilterContent, getPresenterEventBus(), getProxy().getLocale(), getProxy().getWebUtilityManager(),
				secondaryMeasureComponentEnabled);
	}

	/**
	 * Same replacement for dolzinaMax; the stored result feeds setDolzinaMaxFieldVisible.
	 */
	@Override
	public void replaceBerthDolzinaMaxWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		dolzinaMaxDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup("dolzinaMax",
				nnprivezFilterDataForm, secondFilterContent, getPresenterEventBus(), getProxy().getLocale(), getProxy().getWebUtilityManager(),
				secondaryMeasureComponentEnabled);		
	}

	/**
	 * Same replacement for sirinaMin; the stored result feeds setSirinaMinFieldVisible.
	 */
	@Override
	public void replaceBerthSirinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		sirinaMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup("sirinaMin",
				nnprivezFilterDataForm, secondFilterContent, getPresenterEventBus(), getProxy().getLocale(), getProxy().getWebUtilityManager(),
				secondaryMeasureComponentEnabled);	
	}

	@Override
	public void replaceBerthGlobinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		//nothing to do if not used in mobile layout		
	}
	
	/**
	 * The surface variants pass one more true argument to the same helper; otherwise the
	 * replacement and the stored component work as for the length and width fields.
	 */
	@Override
	public void replaceBerthSurfaceMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		surfaceMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup("surfaceMin",
				nnprivezFilterDataForm, secondFilterContent, getPresenterEventBus(), getProxy().getLocale(), getProxy().getWebUtilityManager(),
				secondaryMeasureComponentEnabled, true);		
	}
	
	@Override
	public void replaceBerthSurfaceMaxWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		surfaceMaxDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInGroup("surfaceMax",
				nnprivezFilterDataForm, secondFilterContent, getPresenterEventBus(), getProxy().getLocale(), getProxy().getWebUtilityManager(),
				secondaryMeasureComponentEnabled, true);		
	}

	/**
	 * Builds kupciIdMember on demand through the VRezervac creator, so it lands in the form where
	 * its setter and isKupciIdMemberFieldInitialized look it up, and appends it as the last item
	 * of the first group.
	 */
	@Override
	public void addKupciIdMemberField() {
		Component kupciIdMemberField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("kupciIdMember", true);
		firstFilterContent.addComponent(kupciIdMemberField);
	}

	/**
	 * Inserts the location select at index 0 so it heads the berth group above objekt; it is
	 * created through the Nnprivez creator, where setLocationFieldValue and
	 * setLocationFieldEnabled find it.
	 */
	@Override
	public void addLocationField() {
		Component locationField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("idLocation", true);
		secondFilterContent.addComponent(locationField, 0);
	}
}
