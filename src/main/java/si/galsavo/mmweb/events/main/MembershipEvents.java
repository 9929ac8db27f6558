package si.galsavo.mmweb.events.main;

/**
 * Groups the Membership events; only the nested classes are created.
 */
public abstract class MembershipEvents {

	public static class ShowOwnerLoyaltyManagerViewEvent {}
}
