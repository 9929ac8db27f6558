/*
 * Builds the reservation filter panel: three bean field groups (common settings, berth filter and
 * reservation filter) are created from beans the caller passes to init, and the matching field
 * creators build one input per bean property. Those inputs are arranged in five horizontal rows:
 * dates and record count; customer and vessel; berth dimensions; berth flags, electricity and
 * sorting; and action buttons. After init, the presenter drives the panel through the interface
 * methods, which look fields up by property id in the right group to set values, captions, enabled
 * state and visibility. Optional member, location and dual-measure inputs are added or swapped in
 * later by explicit calls, so those calls must come after init. Buttons send their events on the
 * presenter event bus rather than handling clicks here.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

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
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.uiutils.common.WebCommonUtils;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.events.base.ExportToPDFEvent;
import si.galsavo.webcommon.uiutils.button.ClearButton;
import si.galsavo.webcommon.uiutils.button.MoveButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Keeps each group with its own creator, because every setter below must query the group whose
 * bean owns the property; asking the wrong group returns no field.
 */
public class ReservationFilterFormViewImpl extends BaseViewVerticalLayoutImpl implements ReservationFilterFormView {
	
	/**
	 * Shared width value: as a percentage for the whole view in the constructor, and as the
	 * argument to setWidthToComponents for every field and most buttons.
	 */
	private static final int FIELD_WIDTH = 100;
	
	/**
	 * Binds the shared settings bean; only numberOfRecords is built from it here.
	 */
	private BeanFieldGroup<CommonBindData> commonBindDataForm;
	private FieldCreator<CommonBindData> commonBindDataFieldCreator;
	
	/**
	 * Berth-side filter: objekt, kategorija, dimensions, electricity, sorting and the optional
	 * idLocation are bound here.
	 */
	private BeanFieldGroup<Nnprivez> nnprivezFilterDataForm;
	private FieldCreator<Nnprivez> nnprivezFilterDataFieldCreator;
	
	/**
	 * Reservation-side filter: dates, customer, vessel, group and portal flags and the optional
	 * kupciIdMember are bound here.
	 */
	private BeanFieldGroup<VRezervac> vRezervacFilterDataForm;
	private FieldCreator<VRezervac> vRezervacFilterDataFieldCreator;
	
	private VerticalLayout rezervacFilterContent;
	
	/**
	 * Row layouts are kept as fields because addKupciIdMemberField, addLocationField and the
	 * dual-measure replacements insert into the second and third rows after initLayout has run.
	 */
	private HorizontalLayout firstRowContent;
	private HorizontalLayout secondRowContent;
	private HorizontalLayout thirdRowContent;
	private HorizontalLayout fourthRowContent;
	private HorizontalLayout fifthRowContent;
	
	/**
	 * Check boxes are kept as fields so their visibility setters can use them directly instead of
	 * looking them up and casting again.
	 */
	private CustomCheckBox groupReservationField;
	private CustomCheckBox portalField;
	/**
	 * Replacement components for berth measure inputs; each stays null until its
	 * replaceBerth...WithDualMeasureComponent method runs, and the visibility setters check for
	 * that.
	 */
	private Component dolzinaMinDualMeasureField;
	private Component dolzinaMaxDualMeasureField;
	private Component sirinaMinDualMeasureField;
	private Component globinaMinDualMeasureField;
	private Component surfaceMinDualMeasureField;
	private Component surfaceMaxDualMeasureField;
	private CustomCheckBox sortByNameField;
	private CustomCheckBox sortByLengthField;
	private CustomCheckBox attachmentElectricityField;
	/**
	 * Kept as a field because the presenter toggles its visibility through
	 * setReservationsManagementButtonVisible.
	 */
	private TableButton reservationsManagementButton;
	
	public ReservationFilterFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, false, false, true);
		// Fills the full width of the parent; the fields and rows are not built until init is
		// called.
		setWidth(FIELD_WIDTH, Unit.PERCENTAGE);
	}

	/**
	 * Left empty for this panel, so a caption passed by the presenter has no effect.
	 */
	@Override
	public void setViewCaption(String caption) {
		//This is not used for this view.	
	}
	
	@Override
	public void init(CommonBindData commonBindData, Nnprivez nnprivezFilterData, VRezervac vRezervacFilterData,
			Map<String, ListDataSource<?>> dataSourceMap) {
		// Groups and creators must exist before initLayout, because the layout asks the creators
		// for every component it places.
		initFormsAndFieldCreators(commonBindData, nnprivezFilterData, vRezervacFilterData, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(CommonBindData commonBindData, Nnprivez nnprivezFilterData,
			VRezervac vRezervacFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// Each group is built from the bean the caller passes in, so field edits go to that same
		// bean instance the presenter handed over.
		commonBindDataForm = getProxy().getWebUtilityManager().createFormForBean(CommonBindData.class, commonBindData);
		commonBindDataFieldCreator = new FieldCreator<CommonBindData>(CommonBindData.class, commonBindDataForm, dataSourceMap,
				getPresenterEventBus(), commonBindData, getProxy().getFieldCreatorProxyData());
		
		nnprivezFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(Nnprivez.class, nnprivezFilterData);
		nnprivezFilterDataFieldCreator = new FieldCreator<Nnprivez>(Nnprivez.class, nnprivezFilterDataForm, dataSourceMap,
				getPresenterEventBus(), nnprivezFilterData, getProxy().getFieldCreatorProxyData());
		
		vRezervacFilterDataForm = getProxy().getWebUtilityManager().createFormForBean(VRezervac.class, vRezervacFilterData);
		vRezervacFilterDataFieldCreator = new FieldCreator<VRezervac>(VRezervac.class, vRezervacFilterDataForm, dataSourceMap, 
				getPresenterEventBus(), vRezervacFilterData, getProxy().getFieldCreatorProxyData());
	}

	/**
	 * Creates each component, gives most of them the common width, places them in five rows and
	 * adds the whole block to this view; it runs once from init.
	 */
	private void initLayout() {
		rezervacFilterContent = new VerticalLayout();
		rezervacFilterContent.setSpacing(true);
		rezervacFilterContent.setMargin(true);
		
		SearchButton refreshButton = new SearchButton(getPresenterEventBus(), getProxy().getLocale(), true);
		ClearButton clearButton = new ClearButton(getPresenterEventBus(), getProxy().getLocale());
		// The management button keeps its own fixed width of 205 points and is left out of the
		// setWidthToComponents call below, so that width is not overwritten.
		reservationsManagementButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("RESERVATIONS_MANAGEMENT"),
				new ReservationEvents.ShowReservationsManagementViewEvent());
		reservationsManagementButton.setWidth(205, Unit.POINTS);
		TableButton waitlistButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_WAITLIST"),
				new WaitlistEvents.ShowWaitlistManagerViewEvent());
		TableButton showLegendButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LEGEND"),
				new ReservationEvents.ShowReservationLegendViewEvent());
		MoveButton exportToPdfButton = new MoveButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_TO_PDF"),
				new ExportToPDFEvent());
		
		// Each property id must name a property of the creator's bean class; the setters later
		// look up the same id strings, so renaming one here means renaming it in its setter too.
		Component datumRezervacijeField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("rdDateFrom");
		Component datumDoField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("rdDateTo");
		Component numOfDaysField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("numberOfDays");
		Component numberOfRecordsField = commonBindDataFieldCreator.createComponentByPropertyID("numberOfRecords");
		Component timeUnitField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("timeUnit");
		Component kupciIntCodeField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("kupciIntCode");
		Component nazivField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("naziv");
		Component payerField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("payer");
		Component ploviloField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("plovilo");
		Component registrskaField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("registrskaN");
		Component reservationNumberField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("reservationNumber");
		Component groupReservationNameField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("groupReservationName");
		// The casts assume the creator returns a CustomCheckBox for these boolean properties; any
		// other component type would throw ClassCastException here during init.
		groupReservationField = (CustomCheckBox) vRezervacFilterDataFieldCreator.createComponentByPropertyID("groupReservation");
		portalField = (CustomCheckBox) vRezervacFilterDataFieldCreator.createComponentByPropertyID("portal");
		
		Component objektField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("objekt");
		Component kategorijaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("kategorija");
		Component nPrivezaField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("NPriveza");
		Component berthTypeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("berthType");
		Component dolzinaMinField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("dolzinaMin");
		Component dolzinaMaxField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("dolzinaMax");
		Component sirinaMinField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("sirinaMin");
		Component globinaMinField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("globinaMin");
		Component surfaceMinField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("surfaceMin");
		Component surfaceMaxField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("surfaceMax");
		sortByNameField = (CustomCheckBox) nnprivezFilterDataFieldCreator.createComponentByPropertyID("sortByName");
		sortByLengthField = (CustomCheckBox) nnprivezFilterDataFieldCreator.createComponentByPropertyID("sortByLength");
		Component freeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("free");
		Component availableField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("available");
		attachmentElectricityField = (CustomCheckBox) nnprivezFilterDataFieldCreator.createComponentByPropertyID("attachmentElectricity");
		Component attachmentElectricityAmperageField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("attachmentElectricityAmperage");
		Component attachmentElectricityAmperageTypeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("attachmentElectricityAmperageType");
		Component attachmentElectricityPlugTypeField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("attachmentElectricityPlugType");
		Component occupancyStatisticsField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("occupancyStatistics");
		Component maintenanceFilterField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("maintenanceFilter");
		
		// Applies the common width to every listed component in one call; a new field left off
		// this list keeps whatever width its creator gave it.
		getProxy().getWebUtilityManager().setWidthToComponents(FIELD_WIDTH, refreshButton, clearButton, waitlistButton, showLegendButton,
				exportToPdfButton, datumRezervacijeField, numOfDaysField, datumDoField, numberOfRecordsField, timeUnitField, kupciIntCodeField,
				nazivField, payerField, ploviloField, registrskaField, reservationNumberField, groupReservationNameField, groupReservationField,
				portalField, objektField, kategorijaField, nPrivezaField, berthTypeField, dolzinaMinField, dolzinaMaxField,
				sirinaMinField, globinaMinField, surfaceMinField, surfaceMaxField, sortByNameField, sortByLengthField, freeField,
				availableField, attachmentElectricityField, attachmentElectricityAmperageField, attachmentElectricityAmperageTypeField,
				attachmentElectricityPlugTypeField, occupancyStatisticsField, maintenanceFilterField);
		
		// First row holds the date range, day count, record limit and time unit in the order they
		// are added.
		firstRowContent = new HorizontalLayout();
		firstRowContent.setSpacing(true);
		firstRowContent.addComponents(datumRezervacijeField, numOfDaysField, datumDoField, numberOfRecordsField, timeUnitField);
		
		secondRowContent = new HorizontalLayout();
		secondRowContent.setSpacing(true);
		secondRowContent.addComponents(kupciIntCodeField, nazivField, payerField, ploviloField, registrskaField, reservationNumberField,
				groupReservationNameField, groupReservationField, portalField);
		// Check boxes are pinned to the bottom of the row so they line up with the input boxes of
		// the captioned text fields beside them.
		secondRowContent.setComponentAlignment(groupReservationField, Alignment.BOTTOM_LEFT);
		secondRowContent.setComponentAlignment(portalField, Alignment.BOTTOM_LEFT);
		
		thirdRowContent = new HorizontalLayout();
		thirdRowContent.setSpacing(true);
		thirdRowContent.addComponents(objektField, kategorijaField, nPrivezaField, berthTypeField, dolzinaMinField, dolzinaMaxField,
				sirinaMinField, globinaMinField, surfaceMinField, surfaceMaxField);
		
		fourthRowContent = new HorizontalLayout();
		fourthRowContent.setSpacing(true);
		fourthRowContent.addComponents(freeField, availableField, attachmentElectricityField, attachmentElectricityAmperageField,
				attachmentElectricityAmperageTypeField, attachmentElectricityPlugTypeField, sortByNameField, sortByLengthField,
				maintenanceFilterField, occupancyStatisticsField);
		// Same bottom alignment for the flag, sort and statistics controls; the electricity value
		// combos keep the default alignment.
		fourthRowContent.setComponentAlignment(freeField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(availableField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(attachmentElectricityField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(sortByNameField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(sortByLengthField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(occupancyStatisticsField, Alignment.BOTTOM_LEFT);
		fourthRowContent.setComponentAlignment(maintenanceFilterField, Alignment.BOTTOM_LEFT);
		
		fifthRowContent = new HorizontalLayout();
		fifthRowContent.setSpacing(true);
		// Last row holds only buttons; every one is aligned to the bottom for a level row.
		fifthRowContent.addComponents(refreshButton, clearButton, reservationsManagementButton, waitlistButton, showLegendButton, exportToPdfButton);
		fifthRowContent.setComponentAlignment(refreshButton, Alignment.BOTTOM_LEFT);
		fifthRowContent.setComponentAlignment(clearButton, Alignment.BOTTOM_LEFT);
		fifthRowContent.setComponentAlignment(reservationsManagementButton, Alignment.BOTTOM_LEFT);
		fifthRowContent.setComponentAlignment(waitlistButton, Alignment.BOTTOM_LEFT);
		fifthRowContent.setComponentAlignment(showLegendButton, Alignment.BOTTOM_LEFT);
		fifthRowContent.setComponentAlignment(exportToPdfButton, Alignment.BOTTOM_LEFT);
		
		// Rows are stacked in a fixed order inside an inner layout with margin and spacing, and
		// that layout is the only direct child added to this view.
		rezervacFilterContent.addComponents(firstRowContent, secondRowContent, thirdRowContent, fourthRowContent, fifthRowContent);
		addComponent(rezervacFilterContent);
	}

	/**
	 * Warnings and errors go through the window manager together with the presenter event bus,
	 * while plain notifications use Vaadin's tray notification directly.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * Left empty; this panel is not closed on its own.
	 */
	@Override
	public void closeView() {
		//Do nothing
	}
	
	/**
	 * Caption setters change only the label of an existing field; the field must have been created
	 * in init, otherwise getField returns null and the call fails.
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
	 * Casts to DateField and sets the Date directly; a null value clears the field.
	 */
	@Override
	public void setDatumRezervacijeFieldValue(Date value) {
		((DateField) vRezervacFilterDataForm.getField("rdDateFrom")).setValue(value);
	}
	
	@Override
	public void setDatumDoFieldValue(Date value) {
		((DateField) vRezervacFilterDataForm.getField("rdDateTo")).setValue(value);
	}

	/**
	 * setConvertedValue passes the Integer through the field's converter to produce the displayed
	 * text, so the number is shown in the field's own format instead of a raw toString.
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
	 * Combos are set by item id through selectValueById instead of setValue, so the caller passes
	 * the id string, not a bean.
	 */
	@Override
	public void setTimeUnitFieldValue(String value) {
		((BasicComboBox) vRezervacFilterDataForm.getField("timeUnit")).selectValueById(value);
	}
	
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
		((TextField) vRezervacFilterDataForm.getField("registrskaN")).setValue(value);
	}
	
	@Override
	public void setReservationNumberFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("reservationNumber")).setValue(value);
	}
	
	@Override
	public void setGroupReservationNameFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("groupReservationName")).setValue(value);
	}
	
	/**
	 * Check boxes also take their value through setConvertedValue, so the Boolean passes through
	 * the field's converter rather than being set directly.
	 */
	@Override
	public void setGroupReservationFieldValue(Boolean value) {
		((BasicCheckBox) vRezervacFilterDataForm.getField("groupReservation")).setConvertedValue(value);
	}
	
	@Override
	public void setPortalFieldValue(Boolean value) {
		((BasicCheckBox) vRezervacFilterDataForm.getField("portal")).setConvertedValue(value);
	}	
	
	/**
	 * Combo ids differ by field: String for objekt, kategorija, berth type and plug type, and Long
	 * for amperage, amperage type and location.
	 */
	@Override
	public void setObjektFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("objekt")).selectValueById(value);
	}

	@Override
	public void setKategorijaFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("kategorija")).selectValueById(value);
	}

	@Override
	public void setNPrivezaFieldValue(String value) {
		((TextField) nnprivezFilterDataForm.getField("NPriveza")).setValue(value);
	}
	
	@Override
	public void setBerthTypeFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("berthType")).selectValueById(value);
	}
	
	/**
	 * Dimension filters are BigDecimal values written through the text field's converter; if the
	 * field has since been replaced by a dual-measure component, this still targets the bound
	 * field found in the group.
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
		((TextField) nnprivezFilterDataForm.getField("globinaMin")).setConvertedValue(value);
	}

	@Override
	public void setSurfaceMinFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("surfaceMin")).setConvertedValue(value);
	}
	
	@Override
	public void setSurfaceMaxFieldValue(BigDecimal value) {
		((TextField) nnprivezFilterDataForm.getField("surfaceMax")).setConvertedValue(value);
	}
	
	@Override
	public void setSortByNameFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("sortByName")).setConvertedValue(value);
	}
	
	@Override
	public void setSortByLengthFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("sortByLength")).setConvertedValue(value);
	}
	
	@Override
	public void setFreeFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("free")).setConvertedValue(value);
	}
	
	@Override
	public void setAvailableFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("available")).setConvertedValue(value);
	}
	
	@Override
	public void setAttachmentElectricityFieldValue(Boolean value) {
		((BasicCheckBox) nnprivezFilterDataForm.getField("attachmentElectricity")).setConvertedValue(value);
	}
	
	/**
	 * The Long passed here is the combo item id, not a number shown to the user.
	 */
	@Override
	public void setAttachmentElectricityAmperageFieldValue(Long value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("attachmentElectricityAmperage")).selectValueById(value);
	}
	
	@Override
	public void setAttachmentElectricityAmperageTypeFieldValue(Long value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("attachmentElectricityAmperageType")).selectValueById(value);
	}
	
	@Override
	public void setAttachmentElectricityPlugTypeFieldValue(String value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("attachmentElectricityPlugType")).selectValueById(value);
	}
	
	/**
	 * Requires addKupciIdMemberField to have run first; otherwise the group has no kupciIdMember
	 * field and the call throws NullPointerException. isKupciIdMemberFieldInitialized tells which
	 * case applies.
	 */
	@Override
	public void setKupciIdMemberFieldValue(String value) {
		((TextField) vRezervacFilterDataForm.getField("kupciIdMember")).setValue(value);
	}

	/**
	 * Requires addLocationField to have run first, for the same reason; isLocationFieldInitialized
	 * reports whether it has.
	 */
	@Override
	public void setLocationFieldValue(Long value) {
		((BasicComboBox) nnprivezFilterDataForm.getField("idLocation")).selectValueById(value);
	}
	
	/**
	 * Enable toggles act on the bound field found in the group; idLocation needs addLocationField
	 * first, just as its value setter does.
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
		vRezervacFilterDataForm.getField("timeUnit").setEnabled(enabled);
	}
	
	@Override
	public void setFreeFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("free").setEnabled(enabled);
	}
	
	@Override
	public void setLocationFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("idLocation").setEnabled(enabled);
	}

	@Override
	public void setObjektFieldEnabled(boolean enabled) {
		nnprivezFilterDataForm.getField("objekt").setEnabled(enabled);
	}

	/**
	 * Returns true only when the reservation group holds a field for kupciIdMember, which happens
	 * once addKupciIdMemberField has created it; callers use it before setting or changing that
	 * field.
	 */
	@Override
	public boolean isKupciIdMemberFieldInitialized() {
		if(vRezervacFilterDataForm.getField("kupciIdMember") != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when the berth group holds an idLocation field, which happens once
	 * addLocationField has run.
	 */
	@Override
	public boolean isLocationFieldInitialized() {
		if(nnprivezFilterDataForm.getField("idLocation") != null) {
			return true;
		}	
		return false;
	}
	
	/**
	 * Visibility setters for plain fields hide the bound field itself; the row keeps its other
	 * components in place.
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
		vRezervacFilterDataForm.getField("registrskaN").setVisible(visible);
	}
	
	@Override
	public void setGroupReservationNameFieldVisible(boolean visible) {
		vRezervacFilterDataForm.getField("groupReservationName").setVisible(visible);
	}
	
	/**
	 * Uses the stored check box rather than a group lookup; it is the same component created in
	 * initLayout.
	 */
	@Override
	public void setGroupReservationFieldVisible(boolean visible) {
		groupReservationField.setVisible(visible);
	}
	
	@Override
	public void setBerthTypeFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("berthType").setVisible(visible);
	}
	
	/**
	 * Hides or shows the bound field and, once a dual-measure replacement exists, the replacement
	 * too, so the two stay in step whichever one is on screen.
	 */
	@Override
	public void setDolzinaMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("dolzinaMin").setVisible(visible);
		// The null check covers calls made before replaceBerthDolzinaMinWithDualMeasureComponent;
		// until then only the bound field is toggled.
		if(Objects.nonNull(dolzinaMinDualMeasureField)) {
			dolzinaMinDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setDolzinaMaxFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("dolzinaMax").setVisible(visible);
		if(Objects.nonNull(dolzinaMaxDualMeasureField)) {
			dolzinaMaxDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setSirinaMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("sirinaMin").setVisible(visible);
		if(Objects.nonNull(sirinaMinDualMeasureField)) {
			sirinaMinDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setGlobinaMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("globinaMin").setVisible(visible);
		if(Objects.nonNull(globinaMinDualMeasureField)) {
			globinaMinDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setSurfaceMinFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("surfaceMin").setVisible(visible);
		if(Objects.nonNull(surfaceMinDualMeasureField)) {
			surfaceMinDualMeasureField.setVisible(visible);
		}
	}
	
	@Override
	public void setSurfaceMaxFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("surfaceMax").setVisible(visible);
		if(Objects.nonNull(surfaceMaxDualMeasureField)) {
			surfaceMaxDualMeasureField.setVisible(visible);
		}
	}

	/**
	 * Sort and electricity check boxes use their stored references, like the group reservation
	 * box.
	 */
	@Override
	public void setSortByNameFieldVisible(boolean visible) {
		sortByNameField.setVisible(visible);
	}
	
	@Override
	public void setSortByLengthFieldVisible(boolean visible) {
		sortByLengthField.setVisible(visible);
	}
	
	@Override
	public void setAttachmentElectricityFieldVisible(boolean visible) {
		attachmentElectricityField.setVisible(visible);
	}
	
	@Override
	public void setAttachmentElectricityAmperageFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("attachmentElectricityAmperage").setVisible(visible);
	}

	@Override
	public void setAttachmentElectricityAmperageTypeFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("attachmentElectricityAmperageType").setVisible(visible);
	}
	
	@Override
	public void setAttachmentElectricityPlugTypeFieldVisible(boolean visible) {
		nnprivezFilterDataForm.getField("attachmentElectricityPlugType").setVisible(visible);
	}
	
	/**
	 * Only the management button can be hidden; the other buttons are not kept as fields and have
	 * no setter.
	 */
	@Override
	public void setReservationsManagementButtonVisible(boolean visible) {
		reservationsManagementButton.setVisible(visible);
	}
	
	
	/**
	 * Replaces the kategorija combo's items with the given list, passing Nnpomol as the bean class
	 * and String as the id type, which matches the String ids setKategorijaFieldValue selects by.
	 */
	@Override
	public void updateKategorijaList(List<Nnpomol> nnpomolList) {
		((BasicComboBox) nnprivezFilterDataForm.getField("kategorija")).updateBeanContainer(nnpomolList, Nnpomol.class, String.class);
	}
	
	/**
	 * Hands the dolzinaMin id, its group and the third row to the shared helper and keeps the
	 * component it returns, so later visibility calls can reach it. It must run after init, since
	 * thirdRowContent is created there.
	 */
	@Override
	public void replaceBerthDolzinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		dolzinaMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "dolzinaMin", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled);
	}
	
	/**
	 * Same replacement for dolzinaMax, with the same numeric arguments as dolzinaMin; the returned
	 * component is stored for setDolzinaMaxFieldVisible.
	 */
	@Override
	public void replaceBerthDolzinaMaxWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		dolzinaMaxDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "dolzinaMax", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled);
	}
	
	/**
	 * Same replacement for sirinaMin; the result is kept for setSirinaMinFieldVisible.
	 */
	@Override
	public void replaceBerthSirinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		sirinaMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "sirinaMin", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled);
	}
	
	/**
	 * Same replacement for globinaMin; the result is kept for setGlobinaMinFieldVisible.
	 */
	@Override
	public void replaceBerthGlobinaMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		globinaMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "globinaMin", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled);
	}
	
	/**
	 * Surface replacements pass one extra true argument to the helper, which the length, width and
	 * depth replacements do not.
	 */
	@Override
	public void replaceBerthSurfaceMinWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		surfaceMinDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "surfaceMin", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled, true);
	}
	
	/**
	 * Same call as surfaceMin, including the extra true argument, for the upper surface bound.
	 */
	@Override
	public void replaceBerthSurfaceMaxWithDualMeasureComponent(boolean secondaryMeasureComponentEnabled) {
		surfaceMaxDualMeasureField = WebCommonUtils.getComponentByIdAndReplaceItWithDualMeasureComponentInHorizontalLayout(
				getProxy().getWebUtilityManager(), "surfaceMax", nnprivezFilterDataForm, thirdRowContent, 
				getPresenterEventBus(), getProxy().getLocale(), 34, 32, secondaryMeasureComponentEnabled, true);
	}
	
	/**
	 * Creates the member field through the reservation creator, which makes it visible to the
	 * group lookups and turns isKupciIdMemberFieldInitialized true.
	 */
	@Override
	public void addKupciIdMemberField() {	
		Component kupciIdMemberField = vRezervacFilterDataFieldCreator.createComponentByPropertyID("kupciIdMember", true);
		getProxy().getWebUtilityManager().setWidthToComponents(FIELD_WIDTH, kupciIdMemberField);
		// Appended at the end of the second row, after the portal check box.
		secondRowContent.addComponent(kupciIdMemberField);
	}
	
	/**
	 * Creates the location field through the berth creator so the setters for idLocation can find
	 * it in the group.
	 */
	@Override
	public void addLocationField() {	
		Component locationField = nnprivezFilterDataFieldCreator.createComponentByPropertyID("idLocation", true);
		getProxy().getWebUtilityManager().setWidthToComponents(FIELD_WIDTH, locationField);
		// Inserted at index 0, so location comes first in the third row, ahead of objekt and the
		// dimension fields.
		thirdRowContent.addComponent(locationField, 0);
	}
}
