package si.galsavo.mmweb.views.rezervac;

import java.util.List;

import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Choice of the new status of a waitlist entry.
 */
public interface WaitlistStatusFormView extends BaseView {

	void init(List<WaitlistStatus> waitlistStatuses);

	WaitlistStatus getSelectedWaitlistStatus();

	void showWarning(String warning);

	void closeView();
}
