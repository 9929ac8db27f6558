/*
 * Builds and drives the edit window for one MStoritve row. init must run before anything else: it
 * binds the service bean and the current MNnstomar bean to two field groups and creates a field
 * factory for each, and only then builds the layout. After that, the presenter works the window in
 * three ways: setters that enable, hide or write single fields, looked up by property id;
 * setItemDataSource calls that rebind a whole bean; and show methods that open other screens on
 * the presenter event bus. The button map and the owner-search window are the only mutable state
 * kept apart from the two field groups.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Liveaboard;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.entities.VNajave;
import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.najave.CranePlanningPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoPresenter;
import si.galsavo.mmweb.views.nnprivez.BerthOwnerInfoViewImpl;
import si.galsavo.mmweb.views.rezervac.ReservationSearchPresenter;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.interfaces.ContainerUpdateable;
import si.galsavo.webcommon.interfaces.ConvertedValueModifiable;
import si.galsavo.webcommon.interfaces.ValueModifiable;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

/**
 * Service form window. Every field the presenter drives is created from the MStoritve bean (the
 * unit comes from the current service code bean) and placed in one grid; the setters act on the
 * bound fields by property id. Buttons without a screen of their own are not built, so their
 * setters leave nothing to change.
 */
public class ServiceFormViewImpl extends BaseViewWindowImpl implements ServiceFormView {

	/**
	 * Column count of the field grid. Fields run left to right in the order initLayout adds them,
	 * four to a row.
	 */
	private static final int GRID_COLUMNS = 4;

	/**
	 * Binds the edited MStoritve. Every service-field lookup by property id goes through this
	 * group, so an id works only if initLayout created a field for it.
	 */
	private BeanFieldGroup<MStoritve> serviceForm;
	private FieldCreator<MStoritve> serviceFieldCreator;
	/**
	 * Second group, bound to the current MNnstomar. Only its "enota" field is placed in the
	 * window, and it is created disabled.
	 */
	private BeanFieldGroup<MNnstomar> mNnstomarForm;
	private FieldCreator<MNnstomar> mNnstomarFieldCreator;
	/**
	 * Created empty in initLayout and filled through setServiceTitle. ServiceFormPresenter calls
	 * that right after init.
	 */
	private Label serviceTitleLabel;
	/**
	 * Holds the field grid as its one tab. selectTabByIndex bounds-checks against its component
	 * count.
	 */
	private TabSheet tabSheet;
	/**
	 * Container for berth-owner panels. It stays empty until addBerthOwnerInfoView adds one, and
	 * each later call stacks another panel below.
	 */
	private VerticalLayout berthOwnerLayout;
	private CommonButtonsLayout commonButtonsLayout;
	/**
	 * Buttons by id for the enable, visible and caption helpers. initLayout puts "confirm" into it
	 * and nothing else.
	 */
	private Map<String, Button> buttons = new HashMap<>();
	/**
	 * Last window returned by showOwnerSearchView, kept so closeOwnerSearchView can close it. It
	 * stays null until that screen has been shown once.
	 */
	private Window ownerSearchWindow;

	public ServiceFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(MStoritve mStoritve, MNnstomar firstMNnstomar, Map<String, ListDataSource<?>> dataSourceMap) {
		serviceForm = getProxy().getWebUtilityManager().createFormForBean(MStoritve.class, mStoritve);
		serviceFieldCreator = new FieldCreator<>(MStoritve.class, serviceForm, dataSourceMap, getPresenterEventBus(), mStoritve,
				getProxy().getFieldCreatorProxyData());
		// With no current code, an empty MNnstomar is bound instead, so the unit field always has
		// a bean behind it. setCurrentMNnstomarDataSource keeps the same rule.
		MNnstomar currentMNnstomar = firstMNnstomar == null ? new MNnstomar() : firstMNnstomar;
		mNnstomarForm = getProxy().getWebUtilityManager().createFormForBean(MNnstomar.class, currentMNnstomar);
		mNnstomarFieldCreator = new FieldCreator<>(MNnstomar.class, mNnstomarForm, dataSourceMap, getPresenterEventBus(), currentMNnstomar,
				getProxy().getFieldCreatorProxyData());
		// Layout comes last: the grid cells, the unit field and the button map are all created
		// from the groups and creators set up above.
		initLayout();
	}

	private void initLayout() {
		serviceTitleLabel = new Label();
		// The grid starts with one row and grows downward as addComponent fills it cell by cell.
		// Example: 51 service fields plus the unit field make 52 cells, which is exactly 13 rows
		// of four.
		GridLayout grid = new GridLayout(GRID_COLUMNS, 1);
		grid.setSpacing(true);
		// Each call takes the next cell. "nnstomarFilter", "storitev", "kat" and "timekat" form
		// the first row, so inserting or removing a line here shifts every later field by one
		// cell.
		addServiceField(grid, "nnstomarFilter");
		addServiceField(grid, "storitev");
		addServiceField(grid, "kat");
		addServiceField(grid, "timekat");
		addServiceField(grid, "datumOd");
		addServiceField(grid, "numberOfDays");
		addServiceField(grid, "datumDo");
		addServiceField(grid, "casOd");
		addServiceField(grid, "casDo");
		addServiceField(grid, "serviceTime");
		addServiceField(grid, "kolicina");
		addServiceField(grid, "kolicinaInstr");
		addServiceField(grid, "popust");
		addServiceField(grid, "discountByUnit");
		addServiceField(grid, "discountByUnit1");
		addServiceField(grid, "discountByUnit2");
		addServiceField(grid, "complete");
		addServiceField(grid, "netoCena");
		addServiceField(grid, "brutoCena");
		addServiceField(grid, "auto");
		addServiceField(grid, "brutoCenaUnitFinal");
		addServiceField(grid, "netoCenaUnitFinal");
		addServiceField(grid, "netoCenaFinal");
		addServiceField(grid, "brutoCenaFinal");
		addServiceField(grid, "payer");
		addServiceField(grid, "idPrivez");
		addServiceField(grid, "leaseOwner");
		addServiceField(grid, "subleasePayment");
		addServiceField(grid, "dodatnaStoritev");
		addServiceField(grid, "calculating");
		addServiceField(grid, "workersChargeable");
		addServiceField(grid, "komentar");
		addServiceField(grid, "userComment");
		addServiceField(grid, "serviceComment");
		addServiceField(grid, "provizija");
		addServiceField(grid, "idDavek");
		addServiceField(grid, "davek");
		addServiceField(grid, "popust1");
		addServiceField(grid, "popust2");
		addServiceField(grid, "popustBrutoDomacaValuta");
		addServiceField(grid, "namenp");
		addServiceField(grid, "namenp1");
		addServiceField(grid, "namenp2");
		addServiceField(grid, "netoTujaCena");
		addServiceField(grid, "brutoTujaCena");
		addServiceField(grid, "ownerSignatureDate");
		addServiceField(grid, "serviceCost");
		addServiceField(grid, "profitCenter");
		addServiceField(grid, "sort");
		addServiceField(grid, "domacaValuta");
		addServiceField(grid, "liftCode");
		// The unit field comes from the MNnstomar creator and is built disabled, so it only
		// displays the code's value. It takes the cell after "liftCode", the last cell of row 13.
		grid.addComponent(mNnstomarFieldCreator.createDisabledComponentByPropertyID("enota"));
		// Sits between the title label and the tab sheet in the window layout.
		berthOwnerLayout = new VerticalLayout();
		tabSheet = new TabSheet();
		// As wide as its grid: the window takes the width of what it holds.
		tabSheet.setWidthUndefined();
		// The grid becomes tab index 0 and the only tab. Any other index given to selectTabByIndex
		// is ignored.
		tabSheet.addTab(grid, getProxy().getTranslation("SERVICE_NS"));
		// The button layout is given the presenter event bus, which is the bus where
		// ServiceFormPresenter subscribes to ButtonCancelClickedEvent and
		// ButtonConfirmClickedEvent.
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale(), CommonButtonType.CANCEL, CommonButtonType.CONFIRM);
		// Registering confirm under "confirm" is what lets setConfirmButtonVisible reach a real
		// button. Every other button id used by the setters has no entry.
		buttons.put("confirm", commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM));
		// Title, berth-owner panels, tabs and buttons are added in this order.
		getLayout().addComponents(serviceTitleLabel, berthOwnerLayout, tabSheet, commonButtonsLayout);
	}

	private void addServiceField(GridLayout grid, String propertyId) {
		// The creator was given serviceForm, and the later setters find each field by this same
		// property id in that group.
		grid.addComponent(serviceFieldCreator.createComponentByPropertyID(propertyId));
	}

	private Field<?> getServiceField(String propertyId) {
		// The result is null for an id that initLayout did not add. The named setters below call
		// methods on it directly, so the ids they pass must be ones added there.
		return serviceForm.getField(propertyId);
	}

	private Field<?> getMNnstomarField(String propertyId) {
		return mNnstomarForm.getField(propertyId);
	}

	private void setFieldValue(BeanFieldGroup<?> form, String propertyId, Object value) {
		// The first match wins: a field that implements both interfaces only gets
		// setConvertedValue. A missing field fails both instanceof checks, so a null lookup is
		// skipped without error. Any other field type keeps its old value.
		Field<?> field = form.getField(propertyId);
		if (field instanceof ConvertedValueModifiable) {
			((ConvertedValueModifiable) field).setConvertedValue(value);
		} else if (field instanceof ValueModifiable) {
			((ValueModifiable) field).setComponentValue(value);
		}
	}

	private void updateComboData(String propertyId, List<?> data) {
		// Refills a combo's list in place without rebinding the bean. An unbound id, or a field
		// that is not ContainerUpdateable, is skipped.
		Field<?> field = serviceForm.getField(propertyId);
		if (field instanceof ContainerUpdateable) {
			((ContainerUpdateable) field).updateContainer(data, null);
		}
	}

	private void setButtonEnabled(String buttonId, boolean enabled) {
		// Only ids registered in the buttons map are touched. With initLayout as written, that
		// means only "confirm"; any other id does nothing.
		if (buttons.containsKey(buttonId)) {
			buttons.get(buttonId).setEnabled(enabled);
		}
	}

	private void setButtonVisible(String buttonId, boolean visible) {
		// Same id rule as setButtonEnabled: unregistered ids do nothing.
		if (buttons.containsKey(buttonId)) {
			buttons.get(buttonId).setVisible(visible);
		}
	}

	private void setButtonCaption(String buttonId, String caption) {
		// Same id rule as setButtonEnabled, applied to the caption.
		if (buttons.containsKey(buttonId)) {
			buttons.get(buttonId).setCaption(caption);
		}
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showNotification(String message) {
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showQuestion(String senderId, String message) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, message);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void selectTabByIndex(int indexOfTab) {
		// Out-of-range indexes are ignored instead of passed on. With a single tab, 0 is the only
		// index that does anything.
		if (indexOfTab >= 0 && indexOfTab < tabSheet.getComponentCount()) {
			tabSheet.setSelectedTab(indexOfTab);
		}
	}

	@Override
	public void sendEventWithDelay(Object eventToDelegate, int delayInSeconds) {
		// The seconds the presenter asks for become milliseconds here. The presenter's delay of 1
		// becomes 1000, and the event is delivered through the presenter event bus.
		getProxy().getWebUtilityManager().sendEventWithDelay(getPresenterEventBus(), eventToDelegate, delayInSeconds * 1000);
	}

	@Override
	public BerthOwnerInfoPresenter addBerthOwnerInfoView(ProxyData proxyData, VBerthOwner simpleFilterData, OrientationType orientationType) {
		// Each call builds a new panel whose view and presenter share their own local bus. The
		// panel's presenter also gets this form's presenter event bus. The panel is stacked in
		// berthOwnerLayout and its presenter is returned to the caller.
		EventBus localEventBus = new EventBus();
		BerthOwnerInfoViewImpl berthOwnerInfoViewImpl = new BerthOwnerInfoViewImpl(localEventBus, getProxy());
		BerthOwnerInfoPresenter berthOwnerInfoPresenter = new BerthOwnerInfoPresenter(getPresenterEventBus(), localEventBus, proxyData,
				berthOwnerInfoViewImpl, simpleFilterData, orientationType);
		berthOwnerLayout.addComponent(berthOwnerInfoViewImpl);
		return berthOwnerInfoPresenter;
	}

	@Override
	public void setServiceTitle(String serviceTitle) {
		// ServiceFormPresenter passes an empty string when the service has no code, so the label
		// is never given null from there.
		serviceTitleLabel.setValue(serviceTitle);
	}

	@Override
	public void setStoritevFieldInputRequired() {
		// Depends on init having run, since "storitev" only exists once initLayout has created it.
		// The field creator applies the required marking.
		serviceFieldCreator.setInputRequiredForField(serviceForm.getField("storitev"));
	}

	@Override
	public void setNumberOfDaysFieldCaption(String caption) {
		// Changes only the caption of "numberOfDays". The field's value and binding stay as they
		// are.
		serviceForm.getField("numberOfDays").setCaption(caption);
	}

	@Override
	public void setFieldEnabledById(String fieldId, boolean enabled) {
		// These two by-id setters skip an id with no bound field; the named setters further down
		// do not check for that.
		Field<?> field = serviceForm.getField(fieldId);
		if (field != null) {
			field.setEnabled(enabled);
		}
	}

	@Override
	public void setFieldVisibleById(String fieldId, boolean visible) {
		Field<?> field = serviceForm.getField(fieldId);
		if (field != null) {
			field.setVisible(visible);
		}
	}

	@Override
	public boolean isBrutoCenaFieldEnabled() {
		// Reads the live enabled state, so it reflects the last call to setBrutoCenaFieldEnabled
		// or setFieldEnabledById for "brutoCena".
		return serviceForm.getField("brutoCena").isEnabled();
	}

	@Override
	public void setCurrentMNnstomarDataSource(MNnstomar currentMNnstomar) {
		// Rebinding swaps the bean behind the MNnstomar group, which shows only "enota". A null
		// code binds an empty bean, as in init.
		mNnstomarForm.setItemDataSource(currentMNnstomar == null ? new MNnstomar() : currentMNnstomar);
	}

	@Override
	public void setMStoritveDataSource(MStoritve mStoritve) {
		// Rebinds every service field at once. The presenter calls this after the EJB has set
		// defaults and the amount on the same bean, so all fields pick up the new values together.
		serviceForm.setItemDataSource(mStoritve);
	}

	@Override
	public void focusTextFieldById(String fieldId) {
		// Throws if the id is not bound, since getField then returns null. The presenter calls
		// this from its delayed focus event.
		serviceForm.getField(fieldId).focus();
	}

	@Override
	public void selectAllTextInFieldById(String fieldId) {
		Field<?> field = serviceForm.getField(fieldId);
		// Only text fields have text to select. A combo or date field keeps the focus but has
		// nothing selected.
		if (field instanceof AbstractTextField) {
			((AbstractTextField) field).selectAll();
		}
	}

	@Override
	public void setTextFieldValueById(String fieldId, String value) {
		// The string goes through setFieldValue, so whether and how it is applied depends on which
		// value interface the field implements.
		setFieldValue(serviceForm, fieldId, value);
	}

	@Override
	public void updateStoritevFieldData(List<MNnstomar> mNnstomarListFromMStoritve) {
		// The three update methods refill combos for "storitev", "kat" and "timekat" without
		// touching the bound MStoritve.
		updateComboData("storitev", mNnstomarListFromMStoritve);
	}

	@Override
	public void updateKatFieldData(List<MNnkateg> mNnkategFromKatList) {
		updateComboData("kat", mNnkategFromKatList);
	}

	@Override
	public void updateTimekatFieldData(List<MNnkateg> mNnkategFromTimekatList) {
		updateComboData("timekat", mNnkategFromTimekatList);
	}

	@Override
	public void setServiceSignatureButtonCaption(String caption) {
		// Sets a caption only when a "serviceSignature" button is registered in the map.
		setButtonCaption("serviceSignature", caption);
	}

	@Override
	public void setNnstomarFilterFieldEnabled(boolean enabled) {
		// Each named enable setter looks up its field and calls setEnabled with no null check, so
		// its property id must match one added in initLayout.
		getServiceField("nnstomarFilter").setEnabled(enabled);
	}

	@Override
	public void setStoritevFieldEnabled(boolean enabled) {
		getServiceField("storitev").setEnabled(enabled);
	}

	@Override
	public void setKatFieldEnabled(boolean enabled) {
		getServiceField("kat").setEnabled(enabled);
	}

	@Override
	public void setTimekatFieldEnabled(boolean enabled) {
		getServiceField("timekat").setEnabled(enabled);
	}

	@Override
	public void setDatumOdFieldEnabled(boolean enabled) {
		getServiceField("datumOd").setEnabled(enabled);
	}

	@Override
	public void setNumberOfDaysFieldEnabled(boolean enabled) {
		getServiceField("numberOfDays").setEnabled(enabled);
	}

	@Override
	public void setDatumDoFieldEnabled(boolean enabled) {
		getServiceField("datumDo").setEnabled(enabled);
	}

	@Override
	public void setCasOdFieldEnabled(boolean enabled) {
		getServiceField("casOd").setEnabled(enabled);
	}

	@Override
	public void setCasDoFieldEnabled(boolean enabled) {
		getServiceField("casDo").setEnabled(enabled);
	}

	@Override
	public void setServiceTimeFieldEnabled(boolean enabled) {
		getServiceField("serviceTime").setEnabled(enabled);
	}

	@Override
	public void setCurrentMNnstomarEnotaFieldEnabled(boolean enabled) {
		// Acts on the MNnstomar group, not the service group, because "enota" is bound to the
		// current code bean.
		getMNnstomarField("enota").setEnabled(enabled);
	}

	@Override
	public void setKolicinaFieldEnabled(boolean enabled) {
		getServiceField("kolicina").setEnabled(enabled);
	}

	@Override
	public void setKolicinaInstrFieldEnabled(boolean enabled) {
		getServiceField("kolicinaInstr").setEnabled(enabled);
	}

	@Override
	public void setPopustFieldEnabled(boolean enabled) {
		getServiceField("popust").setEnabled(enabled);
	}

	@Override
	public void setDiscountByUnitFieldEnabled(boolean enabled) {
		getServiceField("discountByUnit").setEnabled(enabled);
	}

	@Override
	public void setDiscountByUnit1FieldEnabled(boolean enabled) {
		getServiceField("discountByUnit1").setEnabled(enabled);
	}

	@Override
	public void setDiscountByUnit2FieldEnabled(boolean enabled) {
		getServiceField("discountByUnit2").setEnabled(enabled);
	}

	@Override
	public void setCompleteFieldEnabled(boolean enabled) {
		getServiceField("complete").setEnabled(enabled);
	}

	@Override
	public void setNetoCenaFieldEnabled(boolean enabled) {
		getServiceField("netoCena").setEnabled(enabled);
	}

	@Override
	public void setBrutoCenaFieldEnabled(boolean enabled) {
		getServiceField("brutoCena").setEnabled(enabled);
	}

	@Override
	public void setPriceSearchButtonEnabled(boolean enabled) {
		// Button setters such as this one go through setButtonEnabled, so they only act when the
		// id is in the buttons map.
		setButtonEnabled("priceSearch", enabled);
	}

	@Override
	public void setAutoFieldEnabled(boolean enabled) {
		getServiceField("auto").setEnabled(enabled);
	}

	@Override
	public void setBrutoCenaUnitFinalFieldEnabled(boolean enabled) {
		getServiceField("brutoCenaUnitFinal").setEnabled(enabled);
	}

	@Override
	public void setNetoCenaUnitFinalFieldEnabled(boolean enabled) {
		getServiceField("netoCenaUnitFinal").setEnabled(enabled);
	}

	@Override
	public void setNetoCenaFinalFieldEnabled(boolean enabled) {
		getServiceField("netoCenaFinal").setEnabled(enabled);
	}

	@Override
	public void setBrutoCenaFinalFieldEnabled(boolean enabled) {
		getServiceField("brutoCenaFinal").setEnabled(enabled);
	}

	@Override
	public void setPayerFieldEnabled(boolean enabled) {
		getServiceField("payer").setEnabled(enabled);
	}

	@Override
	public void setPayerSearchButtonEnabled(boolean enabled) {
		setButtonEnabled("payerSearch", enabled);
	}

	@Override
	public void setIdPrivezFieldEnabled(boolean enabled) {
		getServiceField("idPrivez").setEnabled(enabled);
	}

	@Override
	public void setLeaseOwnerFieldEnabled(boolean enabled) {
		getServiceField("leaseOwner").setEnabled(enabled);
	}

	@Override
	public void setLeaseOwnerSearchButtonEnabled(boolean enabled) {
		setButtonEnabled("leaseOwnerSearch", enabled);
	}

	@Override
	public void setSubleasePaymentFieldEnabled(boolean enabled) {
		getServiceField("subleasePayment").setEnabled(enabled);
	}

	@Override
	public void setDodatnaStoritevFieldEnabled(boolean enabled) {
		getServiceField("dodatnaStoritev").setEnabled(enabled);
	}

	@Override
	public void setCalculatingFieldEnabled(boolean enabled) {
		getServiceField("calculating").setEnabled(enabled);
	}

	@Override
	public void setWorkersChargeableFieldEnabled(boolean enabled) {
		getServiceField("workersChargeable").setEnabled(enabled);
	}

	@Override
	public void setCalculatePriceFromWorkersButtonEnabled(boolean enabled) {
		setButtonEnabled("calculatePriceFromWorkers", enabled);
	}

	@Override
	public void setKomentarFieldEnabled(boolean enabled) {
		getServiceField("komentar").setEnabled(enabled);
	}

	@Override
	public void setUserCommentFieldEnabled(boolean enabled) {
		getServiceField("userComment").setEnabled(enabled);
	}

	@Override
	public void setServiceCommentFieldEnabled(boolean enabled) {
		getServiceField("serviceComment").setEnabled(enabled);
	}

	@Override
	public void setProvizijaFieldEnabled(boolean enabled) {
		getServiceField("provizija").setEnabled(enabled);
	}

	@Override
	public void setIdDavekFieldEnabled(boolean enabled) {
		getServiceField("idDavek").setEnabled(enabled);
	}

	@Override
	public void setDavekFieldEnabled(boolean enabled) {
		getServiceField("davek").setEnabled(enabled);
	}

	@Override
	public void setPopust1FieldEnabled(boolean enabled) {
		getServiceField("popust1").setEnabled(enabled);
	}

	@Override
	public void setPopust2FieldEnabled(boolean enabled) {
		getServiceField("popust2").setEnabled(enabled);
	}

	@Override
	public void setPopustBrutoDomacaValutaFieldEnabled(boolean enabled) {
		getServiceField("popustBrutoDomacaValuta").setEnabled(enabled);
	}

	@Override
	public void setNamenpFieldEnabled(boolean enabled) {
		getServiceField("namenp").setEnabled(enabled);
	}

	@Override
	public void setNamenp1FieldEnabled(boolean enabled) {
		getServiceField("namenp1").setEnabled(enabled);
	}

	@Override
	public void setNamenp2FieldEnabled(boolean enabled) {
		getServiceField("namenp2").setEnabled(enabled);
	}

	@Override
	public void setNetoTujaCenaFieldEnabled(boolean enabled) {
		getServiceField("netoTujaCena").setEnabled(enabled);
	}

	@Override
	public void setBrutoTujaCenaFieldEnabled(boolean enabled) {
		getServiceField("brutoTujaCena").setEnabled(enabled);
	}

	@Override
	public void setOwnerSignatureDateFieldEnabled(boolean enabled) {
		getServiceField("ownerSignatureDate").setEnabled(enabled);
	}

	@Override
	public void setServiceCostFieldEnabled(boolean enabled) {
		getServiceField("serviceCost").setEnabled(enabled);
	}

	@Override
	public void setProfitCenterFieldEnabled(boolean enabled) {
		getServiceField("profitCenter").setEnabled(enabled);
	}

	@Override
	public void setSortFieldEnabled(boolean enabled) {
		getServiceField("sort").setEnabled(enabled);
	}

	@Override
	public void setDomacaValutaFieldEnabled(boolean enabled) {
		getServiceField("domacaValuta").setEnabled(enabled);
	}

	@Override
	public void setReservationSearchButtonEnabled(boolean enabled) {
		setButtonEnabled("reservationSearch", enabled);
	}

	@Override
	public void setReservationClearButtonEnabled(boolean enabled) {
		setButtonEnabled("reservationClear", enabled);
	}

	@Override
	public void setCardSearchButtonEnabled(boolean enabled) {
		setButtonEnabled("cardSearch", enabled);
	}

	@Override
	public void setCardClearButtonEnabled(boolean enabled) {
		setButtonEnabled("cardClear", enabled);
	}

	@Override
	public void setEnotaFieldVisible(boolean visible) {
		// Like setCurrentMNnstomarEnotaFieldEnabled, this acts on the MNnstomar group's "enota"
		// field.
		getMNnstomarField("enota").setVisible(visible);
	}

	@Override
	public void setAutoFieldVisible(boolean visible) {
		// Each named visibility setter has the same rule as the enable setters: a direct lookup
		// with no null check, so the id must be one added in initLayout.
		getServiceField("auto").setVisible(visible);
	}

	@Override
	public void setCompleteFieldVisible(boolean visible) {
		getServiceField("complete").setVisible(visible);
	}

	@Override
	public void setNetoCenaFieldVisible(boolean visible) {
		getServiceField("netoCena").setVisible(visible);
	}

	@Override
	public void setBrutoCenaFieldVisible(boolean visible) {
		getServiceField("brutoCena").setVisible(visible);
	}

	@Override
	public void setNetoCenaFinalFieldVisible(boolean visible) {
		getServiceField("netoCenaFinal").setVisible(visible);
	}

	@Override
	public void setBrutoCenaFinalFieldVisible(boolean visible) {
		getServiceField("brutoCenaFinal").setVisible(visible);
	}

	@Override
	public void setKolicinaInstrFieldVisible(boolean visible) {
		getServiceField("kolicinaInstr").setVisible(visible);
	}

	@Override
	public void setPopustBrutoDomacaValutaFieldVisible(boolean visible) {
		getServiceField("popustBrutoDomacaValuta").setVisible(visible);
	}

	@Override
	public void setServiceTimeFieldVisible(boolean visible) {
		getServiceField("serviceTime").setVisible(visible);
	}

	@Override
	public void setWorkersChargeableFieldVisible(boolean visible) {
		getServiceField("workersChargeable").setVisible(visible);
	}

	@Override
	public void setCalculatePriceFromWorkersButtonVisible(boolean visible) {
		setButtonVisible("calculatePriceFromWorkers", visible);
	}

	@Override
	public void setServiceWorkersButtonVisible(boolean visible) {
		setButtonVisible("serviceWorkers", visible);
	}

	@Override
	public void setIdPrivezFieldVisible(boolean visible) {
		getServiceField("idPrivez").setVisible(visible);
	}

	@Override
	public void setLeaseOwnerFieldVisible(boolean visible) {
		getServiceField("leaseOwner").setVisible(visible);
	}

	@Override
	public void setLeaseOwnerSearchButtonVisible(boolean visible) {
		setButtonVisible("leaseOwnerSearch", visible);
	}

	@Override
	public void setSubleasePaymentFieldVisible(boolean visible) {
		getServiceField("subleasePayment").setVisible(visible);
	}

	@Override
	public void setCalculatingFieldVisible(boolean visible) {
		getServiceField("calculating").setVisible(visible);
	}

	@Override
	public void setLiftCodeFieldVisible(boolean visible) {
		getServiceField("liftCode").setVisible(visible);
	}

	@Override
	public void setCardSearchButtonVisible(boolean visible) {
		setButtonVisible("cardSearch", visible);
	}

	@Override
	public void setCardClearButtonVisible(boolean visible) {
		setButtonVisible("cardClear", visible);
	}

	@Override
	public void setReversalButtonVisible(boolean visible) {
		setButtonVisible("reversal", visible);
	}

	@Override
	public void setShowLogButtonVisible(boolean visible) {
		setButtonVisible("showLog", visible);
	}

	@Override
	public void setServiceSignatureButtonVisible(boolean visible) {
		setButtonVisible("serviceSignature", visible);
	}

	@Override
	public void setCreateContractButtonVisible(boolean visible) {
		setButtonVisible("createContract", visible);
	}

	@Override
	public void setConfirmButtonVisible(boolean visible) {
		// The one button setter whose id is registered, so this is the call that actually hides or
		// shows the confirm button that triggers the save.
		setButtonVisible("confirm", visible);
	}

	@Override
	public void setTimekatFieldValue(String value) {
		// Every value setter from here on writes through setFieldValue. A field that is neither
		// ConvertedValueModifiable nor ValueModifiable keeps its old value.
		setFieldValue(serviceForm, "timekat", value);
	}

	@Override
	public void setDatumOdFieldValue(Date value) {
		setFieldValue(serviceForm, "datumOd", value);
	}

	@Override
	public void setDatumDoFieldValue(Date value) {
		setFieldValue(serviceForm, "datumDo", value);
	}

	@Override
	public void setNumberOfDaysFieldValue(Integer value) {
		setFieldValue(serviceForm, "numberOfDays", value);
	}

	@Override
	public void setCasOdFieldValue(LocalDateTime value) {
		setFieldValue(serviceForm, "casOd", value);
	}

	@Override
	public void setCasDoFieldValue(LocalDateTime value) {
		setFieldValue(serviceForm, "casDo", value);
	}

	@Override
	public void setAutoFieldValue(String value) {
		setFieldValue(serviceForm, "auto", value);
	}

	@Override
	public void setBrutoCenaFieldValue(BigDecimal value) {
		// ServiceFormPresenter calls this when the net price, the tax or the quantity changes, to
		// show the gross price it derived from the stored net amount.
		setFieldValue(serviceForm, "brutoCena", value);
	}

	@Override
	public void setNetoCenaFieldValue(BigDecimal value) {
		// ServiceFormPresenter calls this when the gross price or the quantity changes, to show
		// the net amount it just stored.
		setFieldValue(serviceForm, "netoCena", value);
	}

	@Override
	public void setBrutoCenaFinalFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "brutoCenaFinal", value);
	}

	@Override
	public void setNetoCenaFinalFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "netoCenaFinal", value);
	}

	@Override
	public void setKolicinaInstrFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "kolicinaInstr", value);
	}

	@Override
	public void setPopustFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "popust", value);
	}

	@Override
	public void setDiscountByUnitFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "discountByUnit", value);
	}

	@Override
	public void setDiscountByUnit1FieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "discountByUnit1", value);
	}

	@Override
	public void setDiscountByUnit2FieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "discountByUnit2", value);
	}

	@Override
	public void setPopustBrutoDomacaValutaFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "popustBrutoDomacaValuta", value);
	}

	@Override
	public void setServiceTimeFieldValue(Date value) {
		setFieldValue(serviceForm, "serviceTime", value);
	}

	@Override
	public void setPopust1FieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "popust1", value);
	}

	@Override
	public void setPopust2FieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "popust2", value);
	}

	@Override
	public void setNamenp1FieldValue(Long value) {
		setFieldValue(serviceForm, "namenp1", value);
	}

	@Override
	public void setNetoTujaCenaFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "netoTujaCena", value);
	}

	@Override
	public void setBrutoTujaCenaFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "brutoTujaCena", value);
	}

	@Override
	public void setBrutoCenaUnitFinalFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "brutoCenaUnitFinal", value);
	}

	@Override
	public void setNetoCenaUnitFinalFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "netoCenaUnitFinal", value);
	}

	@Override
	public void setPayerFieldValue(String value) {
		setFieldValue(serviceForm, "payer", value);
	}

	@Override
	public void setLeaseOwnerFieldValue(String value) {
		setFieldValue(serviceForm, "leaseOwner", value);
	}

	@Override
	public void setSubleasePaymentFieldValue(String value) {
		setFieldValue(serviceForm, "subleasePayment", value);
	}

	@Override
	public void setKomentarFieldValue(String value) {
		setFieldValue(serviceForm, "komentar", value);
	}

	@Override
	public void setIdDavekFieldValue(Long value) {
		setFieldValue(serviceForm, "idDavek", value);
	}

	@Override
	public void setDavekFieldValue(BigDecimal value) {
		// ServiceFormPresenter calls this after a tax pick, passing the rate of the found SDavek,
		// or null when the lookup finds none.
		setFieldValue(serviceForm, "davek", value);
	}

	@Override
	public void setOwnerSignatureDateFieldValue(LocalDateTime value) {
		setFieldValue(serviceForm, "ownerSignatureDate", value);
	}

	@Override
	public void setServiceCostFieldValue(BigDecimal value) {
		setFieldValue(serviceForm, "serviceCost", value);
	}

	@Override
	public void showWorkerTaskSimpleManagerView(VDelavci vDelavciFilterData) {
		// The show methods open other screens through the view shower, each given this form's
		// presenter event bus.
		getProxy().getViewShower().showWorkerTaskSimpleManagerView(getPresenterEventBus(), vDelavciFilterData);
	}

	@Override
	public void showOwnerInfoView(Long idKupca) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idKupca);
	}

	@Override
	public void showOwnerSearchView(Kupci filterKupci) {
		// Keeps the returned window so closeOwnerSearchView can close it. A later call replaces
		// the reference with the newer window.
		ownerSearchWindow = getProxy().getViewShower().showOwnerSearchView(getPresenterEventBus(), filterKupci);
	}

	@Override
	public void closeOwnerSearchView() {
		// Does nothing until a search window has been shown once.
		if (ownerSearchWindow != null) {
			ownerSearchWindow.close();
		}
	}

	@Override
	public ReservationSearchPresenter showReservationSearchView(VRezervac vRezervacFilterData) {
		// This class is passed along with the filter, and the search presenter is handed back to
		// the caller.
		return getProxy().getViewShower().showReservationSearchView(getPresenterEventBus(), getClass(), vRezervacFilterData);
	}

	@Override
	public void showContractFormView(MPogodbe mPogodba) {
		getProxy().getViewShower().showContractFormView(getPresenterEventBus(), mPogodba);
	}

	@Override
	public CranePlanningPresenter showCranePlanningView(VNajave vNajaveCurrent, VNajave vNajaveFilterData) {
		// Like showReservationSearchView, this returns the opened screen's presenter to the
		// caller; the other show methods return nothing.
		return getProxy().getViewShower().showCranePlanningView(getPresenterEventBus(), vNajaveCurrent, vNajaveFilterData);
	}

	@Override
	public void showPriceListManagerView(VMNncenmar vMncenmarFilterData) {
		getProxy().getViewShower().showPriceListManagerView(getPresenterEventBus(), vMncenmarFilterData);
	}

	@Override
	public void showSignatureFormView(CommonParam paramObject) {
		getProxy().getViewShower().showSignatureFormView(getPresenterEventBus(), paramObject);
	}

	@Override
	public void showFileShowView(FileByteData fileByteData) {
		getProxy().getViewShower().showFileShowView(getPresenterEventBus(), fileByteData);
	}

	@Override
	public void showLiveaboardFormView(Liveaboard liveaboard) {
	}

	@Override
	public void showServiceFormView(MStoritve mStoritveObject) {
		// Opens another service form from this one on the same presenter event bus.
		getProxy().getViewShower().showServiceFormView(getPresenterEventBus(), mStoritveObject);
	}

	@Override
	public void showCardManagerView(VNcard vNcardFilterData, VNcard selectedNCard) {
		// Only getNcard() of the selected row is passed on. With no selected row, null is passed
		// instead.
		getProxy().getViewShower().showCardManagerView(getPresenterEventBus(), vNcardFilterData, selectedNCard == null ? null : selectedNCard.getNcard());
	}

	@Override
	public void showActManagerView(VAct vActFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), vActFilterData);
	}

}
