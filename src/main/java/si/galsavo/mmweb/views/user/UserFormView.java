/*
 * Contract through which the user form's presenter drives its window: init with the user bean and
 * combo-box data sources keyed by property id, then mark fields required, enable or hide fields
 * and buttons, refill the location and area combo boxes, and open child views for locations,
 * areas, signatures, files, departments, templates and sub-users.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserFormView extends BaseView {

	/**
	 * Must run before any member that touches fields or buttons, because the implementation
	 * creates them here.
	 */
	void init(Nuser user, Map<String, ListDataSource<?>> dataSources);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();

	void setUserSignatureButtonCaption(String caption);

	void setEmailSignatureButtonCaption(String caption);

	void setNuserFieldInputRequired();

	void setUserFieldInputRequired();

	void setPlainPasswordFieldInputRequired();

	void setCurrentNnlocationIdFieldInputRequired();

	void setFieldEnabledById(String fieldId, boolean enabled);

	/**
	 * Changes only the field's visibility flag; call rearrangeFieldsBasedOnVisibility afterwards
	 * so the grid closes the gap.
	 */
	void setFieldVisibleById(String fieldId, boolean visible);

	void setNotSentEmailsLogFieldVisible(boolean visible);

	void setMainApproverFieldVisible(boolean visible);

	void setAktFieldVisible(boolean visible);

	void setUserLocationsButtonVisible(boolean visible);

	/**
	 * In the implementation this also shows or hides the departments button.
	 */
	void setUserAreasButtonVisible(boolean visible);

	void setUserSignatureButtonVisible(boolean visible);

	void setEmailSignatureButtonVisible(boolean visible);

	void setSubusersButtonVisible(boolean visible);

	void rearrangeFieldsBasedOnVisibility();

	void setElectronicDeviceFieldValue(String electronicDevice);

	void updateCurrentNnlocationIdFieldData(List<Nnlocation> nnlocations);

	void updateAreaCodeFieldData(List<Nnobjekt> nnobjekts);

	void showUserLocationView(Nuser user);

	void showUserAreaView(Nuser user);

	void showSignatureFormView(CommonParam signatureParam);

	void showFileShowView(FileByteData fileByteData);

	void showUserDepartmentView(Nuserdep nuserDep, VNuser masterNuser);

	void showWebPageTemplateFormView(WebPageTemplate webPageTemplate);

	void showSubuserManagerView(Nuser nuser, VNuser assigneeFilterData);

	void setRequireMfaFieldVisible(boolean visible);
}

