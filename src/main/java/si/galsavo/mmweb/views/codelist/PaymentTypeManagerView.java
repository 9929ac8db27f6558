package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.VNncard;

/**
 * The search with insert and edit buttons. initView must run before the button setters.
 */
public interface PaymentTypeManagerView extends PaymentTypeSearchView {

	void initView();

	void closeView();

	void setEditPaymentTypeButtonEnabled(boolean enabled);

	void showPaymentTypeFormView(Nncard nncard);

	void showPaymentTypeQuickOptionsView(VNncard nncard);
}
