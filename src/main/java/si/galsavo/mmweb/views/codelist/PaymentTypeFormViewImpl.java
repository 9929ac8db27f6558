/*
 * Builds a window form for editing one Nncard bean. init first binds the bean to a BeanFieldGroup
 * and creates a FieldCreator that makes one component per property id, then places 34 of those
 * components in a three-column grid with a buttons bar underneath. The presenter-facing setters
 * look fields up by property id in that same BeanFieldGroup, so they depend on init having run
 * first. Warnings and errors go to the window manager together with the presenter event bus, while
 * notifications go without it.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class PaymentTypeFormViewImpl extends BaseViewWindowImpl implements PaymentTypeFormView {
	
	/**
	 * Null until init runs. Every method that calls getField on it throws NullPointerException if
	 * it is called before then.
	 */
	private BeanFieldGroup<Nncard> nncardForm;
	private FieldCreator<Nncard> nncardFieldCreator;
	
	/**
	 * The constructor builds no fields or layout, because the bean and data sources only arrive
	 * later through init.
	 */
	public PaymentTypeFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Nncard nncard, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(nncard, dataSourceMap);
		initLayout();
	}
	
	private void initFormsAndFieldCreators(Nncard nncard, Map<String, ListDataSource<?>> dataSourceMap) {
		nncardForm = getProxy().getWebUtilityManager().createFormForBean(Nncard.class, nncard);
		// The creator gets the same form and bean as nncardForm. The setters below look fields up
		// in nncardForm by the same property ids that initLayout passes to
		// createComponentByPropertyID.
		nncardFieldCreator = new FieldCreator<>(Nncard.class,nncardForm, dataSourceMap, getPresenterEventBus(), nncard, getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout() {
		// The grid has 3 columns and 12 rows, and the placement below fills rows 0 to 11 exactly.
		// Any new row needs this 12 raised, because Vaadin's GridLayout rejects coordinates
		// outside its size.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 12, getProxy().getStyleGenerator());
		// Every component is created first and placed afterwards, in a different order. Each
		// string must name a property of Nncard.
		Component idCardsField = nncardFieldCreator.createComponentByPropertyID("idCards");
		Component vrstaDenarjaField = nncardFieldCreator.createComponentByPropertyID("vrstaDenarja");
		Component nknjizbaField = nncardFieldCreator.createComponentByPropertyID("nknjizba");
		Component opisField = nncardFieldCreator.createComponentByPropertyID("opis");
		Component interniOpisField = nncardFieldCreator.createComponentByPropertyID("interniOpis");
		Component valutaField = nncardFieldCreator.createComponentByPropertyID("valuta");
		Component provizijaField = nncardFieldCreator.createComponentByPropertyID("provizija");
		Component storitevField = nncardFieldCreator.createComponentByPropertyID("storitev");
		Component transactionFeeField = nncardFieldCreator.createComponentByPropertyID("transactionFee");
		Component cardIssuerField = nncardFieldCreator.createComponentByPropertyID("cardIssuer");
		Component usePaymentSystemField = nncardFieldCreator.createComponentByPropertyID("usePaymentSystem");
		Component roundingField = nncardFieldCreator.createComponentByPropertyID("rounding");
		Component extCodeField = nncardFieldCreator.createComponentByPropertyID("extCode");
		Component extDescField = nncardFieldCreator.createComponentByPropertyID("extDescription");
		Component voucherTypeField = nncardFieldCreator.createComponentByPropertyID("voucherType");
		Component refundField = nncardFieldCreator.createComponentByPropertyID("refund");
		Component vblagajniField = nncardFieldCreator.createComponentByPropertyID("vblagajni");
		Component receivedPaymentField = nncardFieldCreator.createComponentByPropertyID("receivedPayment");
		Component depositRefundField = nncardFieldCreator.createComponentByPropertyID("depositRefund");
		Component allowPrepaymentField = nncardFieldCreator.createComponentByPropertyID("allowPrepayment");
		Component paymentTransactionField = nncardFieldCreator.createComponentByPropertyID("paymentTransactions");
		Component storeField = nncardFieldCreator.createComponentByPropertyID("store");
		Component foodAndBeverageField = nncardFieldCreator.createComponentByPropertyID("foodAndBeverage");
		Component charterField = nncardFieldCreator.createComponentByPropertyID("charter");
		Component quickReferenceInputField = nncardFieldCreator.createComponentByPropertyID("quickReferenceInput");
		Component accountField = nncardFieldCreator.createComponentByPropertyID("konto");
		Component contraAccountField = nncardFieldCreator.createComponentByPropertyID("pkonto");
		Component kupecKarticaField = nncardFieldCreator.createComponentByPropertyID("kupecKartica");
		Component recordDescrField = nncardFieldCreator.createComponentByPropertyID("knjizbaOpis");
		Component subleaseField = nncardFieldCreator.createComponentByPropertyID("sublease");
		Component mobileUseField = nncardFieldCreator.createComponentByPropertyID("mobileUse");
		Component creditLimitField = nncardFieldCreator.createComponentByPropertyID("creditLimit");
		Component selectWorkstationField = nncardFieldCreator.createComponentByPropertyID("selectWorkstation");
		Component activeField = nncardFieldCreator.createComponentByPropertyID("active");
		
		// row is the grid row index. It goes up once after each group of three columns is placed.
		int row = 0;
		contentGrid.addComponent(idCardsField, 0, row);
		contentGrid.addComponent(vrstaDenarjaField, 1, row);
		contentGrid.addComponent(nknjizbaField, 2, row);
		row++;
		contentGrid.addComponent(opisField, 0, row);
		contentGrid.addComponent(interniOpisField, 1, row);
		contentGrid.addComponent(valutaField, 2, row);
		row++;
		contentGrid.addComponent(provizijaField, 0, row);
		contentGrid.addComponent(storitevField, 1, row);
		contentGrid.addComponent(transactionFeeField, 2, row);
		row++;
		contentGrid.addComponent(cardIssuerField, 0, row);
		contentGrid.addComponent(usePaymentSystemField, 1, row);
		contentGrid.addComponent(roundingField, 2, row);
		row++;
		contentGrid.addComponent(extCodeField, 0, row);
		contentGrid.addComponent(extDescField, 1, row);
		contentGrid.addComponent(voucherTypeField, 2, row);
		row++;
		contentGrid.addComponent(accountField, 0, row);
		contentGrid.addComponent(contraAccountField, 1, row);
		contentGrid.addComponent(kupecKarticaField, 2, row);
		row++;
		// Row 6 holds only this field, so columns 1 and 2 stay empty to keep it apart from the
		// rows around it.
		contentGrid.addComponent(recordDescrField, 0, row);
		row++;
		contentGrid.addComponent(refundField, 0, row);
		contentGrid.addComponent(vblagajniField, 1, row);
		contentGrid.addComponent(receivedPaymentField, 2, row);
		row++;
		contentGrid.addComponent(depositRefundField, 0, row);
		contentGrid.addComponent(allowPrepaymentField, 1, row);
		contentGrid.addComponent(paymentTransactionField, 2, row);
		row++;
		contentGrid.addComponent(foodAndBeverageField, 0, row);
		contentGrid.addComponent(charterField, 1, row);
		contentGrid.addComponent(storeField, 2, row);
		row++;
		contentGrid.addComponent(creditLimitField, 0, row);
		contentGrid.addComponent(subleaseField, 1, row);
		contentGrid.addComponent(mobileUseField, 2, row);
		row++;
		contentGrid.addComponent(quickReferenceInputField, 0, row);
		contentGrid.addComponent(selectWorkstationField, 1, row);
		contentGrid.addComponent(activeField, 2, row);
		
		// The shared buttons bar is added under the grid and uses the same presenter event bus and
		// locale.
		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		// The grid is added first and the buttons second, so the buttons appear below the fields.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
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

	@Override
	public void setFieldInputRequredById(String id) {
		// The id must be a property that was bound in init.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(nncardForm.getField(id));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// If no field is bound to the id, getField returns null and this line throws
		// NullPointerException.
		nncardForm.getField(id).setEnabled(enabled);
	}
	
	/**
	 * The field found for the id must be a BasicComboBox, otherwise the cast throws
	 * ClassCastException. The value is chosen by its id, not by passing the item object.
	 */
	@Override
	public void setComboBoxFieldValueById(String id, Object value) {
		((BasicComboBox)nncardForm.getField(id)).selectValueById(value);
	}
}
