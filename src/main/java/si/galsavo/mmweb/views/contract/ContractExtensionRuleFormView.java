/*
 * The rule form's presenter drives this contract. init binds one rule and its choice lists.
 * Setters then change each field's visibility, enabled state, value or choice list, and the
 * message methods report how a save went. Every field setter depends on init having created its
 * field.
 */
package si.galsavo.mmweb.views.contract;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ContractExtensionRule;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one contract extension rule. init must run before the field setters.
 */
public interface ContractExtensionRuleFormView extends BaseView {

	/**
	 * dataSourceMap keys are field property IDs such as action, nnlocationId or priceCalculation.
	 * Each value supplies the choices for that field.
	 */
	void init(ContractExtensionRule contractExtensionRule, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * The presenter shows a failed save check's message here and keeps the form open.
	 */
	void showWarning(String warning);

	void showError(String error);

	/**
	 * Used after a successful save, just before the form closes.
	 */
	void showNotification(String notification);

	void closeView();

	void setActionFieldInputRequired();

	void setNnlocationIdFieldVisible(boolean visible);

	void setOldSampleServiceCodeFieldVisible(boolean visible);

	void setNewSampleServiceCodeFieldVisible(boolean visible);

	/**
	 * The enabled setters are separate from the visibility setters above: true lets the user edit
	 * the field, false locks it.
	 */
	void setNnlocationIdFieldEnabled(boolean enabled);

	void setIdServiceGroupTemplateFieldEnabled(boolean enabled);

	void setOldSampleServiceCodeFieldEnabled(boolean enabled);

	void setNewSampleServiceCodeFieldEnabled(boolean enabled);

	void setIdPrivezFieldEnabled(boolean enabled);

	void setOldSampleTimekatFieldEnabled(boolean enabled);

	void setNewSampleTimekatFieldEnabled(boolean enabled);

	void setAutoCreateMethodFieldEnabled(boolean enabled);

	void setDiscountFieldEnabled(boolean enabled);

	void setDiscountPurposeFieldEnabled(boolean enabled);

	void setDiscount1FieldEnabled(boolean enabled);

	void setDiscountPurpose1FieldEnabled(boolean enabled);

	void setDiscount2FieldEnabled(boolean enabled);

	void setDiscountPurpose2FieldEnabled(boolean enabled);

	void setTransferDiscountsFieldEnabled(boolean enabled);

	void setPriceCalculationFieldEnabled(boolean enabled);

	void setPriceChangeValueFieldEnabled(boolean enabled);

	void setPriceChangeTypeFieldEnabled(boolean enabled);

	/**
	 * Ids are passed as Long, codes as String, amounts as BigDecimal and the transfer flag as
	 * Boolean.
	 */
	void setIdServiceGroupTemplateFieldValue(Long value);

	void setOldSampleServiceCodeFieldValue(String value);

	void setNewSampleServiceCodeFieldValue(String value);

	void setIdPrivezFieldValue(Long value);

	void setOldSampleTimekatFieldValue(String value);

	void setNewSampleTimekatFieldValue(String value);

	void setAutoCreateMethodFieldValue(String value);

	void setPriceCalculationFieldValue(String value);

	void setDiscountFieldValue(BigDecimal value);

	void setDiscountPurposeFieldValue(Long value);

	void setDiscount1FieldValue(BigDecimal value);

	void setDiscountPurpose1FieldValue(Long value);

	void setDiscount2FieldValue(BigDecimal value);

	void setDiscountPurpose2FieldValue(Long value);

	void setTransferDiscountsFieldValue(Boolean value);

	void setPriceChangeValueFieldValue(BigDecimal value);

	void setPriceChangeTypeFieldValue(String value);

	/**
	 * These list setters replace a field's choices after init, in place of the list given in the
	 * data source map.
	 */
	void setIdServiceGroupTemplateDataSource(List<VServiceGroupTemplate> serviceGroupTemplates);

	void setOldSampleServiceCodeDataSource(List<MNnstomar> serviceCodeList);

	void setNewSampleServiceCodeDataSource(List<MNnstomar> serviceCodeList);

	void setIdPrivezDataSource(List<Nnprivez> berthList);

	void setOldSampleTimekatDataSource(List<MNnkateg> categoryList);

	void setNewSampleTimekatDataSource(List<MNnkateg> categoryList);
}
