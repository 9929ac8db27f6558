package si.galsavo.mmweb.views.contract;

/**
 * The contracts of an owner (open and past), as the owner CRM and the main menu show them.
 */
public interface ContractManagerView extends ContractManagerExtendedView {

}
