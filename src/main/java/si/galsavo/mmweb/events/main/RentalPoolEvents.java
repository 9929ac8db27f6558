/*
 * Defines empty marker events for the rental pool: opening the manager, creating and saving a
 * pool, creating its invoices and invoice documents, and sending invoices by email. Unlike its
 * sibling event holders, the outer class is not abstract.
 */
package si.galsavo.mmweb.events.main;

public class RentalPoolEvents {

	public static class ShowRentalPoolManagerViewEvent {

		public ShowRentalPoolManagerViewEvent() {}
	}

	public static class CreateRentalPoolEvent {

		public CreateRentalPoolEvent() {}
	}

	public static class SaveRentalPoolEvent {

		public SaveRentalPoolEvent() {}
	}

	public static class CreateRentalPoolInvoicesEvent {

		public CreateRentalPoolInvoicesEvent() {}
	}

	public static class SendInvoicesByEmail {

		public SendInvoicesByEmail() {}
	}

	public static class CreateInvoiceDocumentsEvent {

		public CreateInvoiceDocumentsEvent() {}
	}
	
}
