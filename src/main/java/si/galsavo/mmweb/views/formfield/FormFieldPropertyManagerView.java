package si.galsavo.mmweb.views.formfield;

import si.galsavo.mm.entities.FormFieldProperty;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface FormFieldPropertyManagerView extends FormFieldPropertySearchView {

	void initView();

	void closeView();

	void setEditFormFieldPropertyButtonEnabled(boolean enabled);

	void showFormFieldPropertyFormView(FormFieldProperty formFieldProperty);
}
