/*
 * Form operations that ServiceCodeFormPresenter calls. The presenter calls init first, to bind an
 * MNnstomar with its lookup lists. The getters let the presenter build comments from the current
 * field values. The show methods open side windows whose results come back as events.
 */
package si.galsavo.mmweb.views.service;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.entities.Tipservis;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ServiceCodeFormView extends BaseView {

	/**
	 * Each map key names the select field its list feeds.
	 */
	void init(MNnstomar serviceCode, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setSifraFieldInputRequired();

	void setOpisFieldInputRequired();

	/**
	 * Ids are field property names, such as sifra.
	 */
	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

	void setSelectLocationsButtonVisible(boolean visible);

	void setComplexTaxButtonVisible(boolean visible);

	/**
	 * Return the current comment texts and builder picks, which the presenter joins when a builder
	 * value changes.
	 */
	String getKomentarBuildValue();

	String getServiceCommentBuildValue();

	String getKomentarBuilderTypeValue();

	String getServiceCommentBuilderTypeValue();

	void setTextFieldConvertedValueById(String id, Object value);

	void setCheckBoxFieldValueById(String id, Boolean value);

	void showItemTranslationFormView(ItemTranslationData itemTranslationData);

	/**
	 * Redraws the work types table from the given list, which the presenter passes straight from
	 * the entity.
	 */
	void updateServiceWorkTypesTable(List<Tipservis> workTypes);

	void showLocationMultipleSelectionFormView(List<Long> selectedLocationIds);

	void showVesselTypeMultipleSelectionFormView(List<String> selectedBoatTypeCodes);

	void showTaxRateServiceManagerView(MNnstomarDavek sdavek);

	/**
	 * The argument is a filter bean holding a group code, not a category to edit.
	 */
	void showMNnkategManagerView(MNnkateg kateg);
}

