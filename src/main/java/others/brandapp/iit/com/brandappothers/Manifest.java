/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package others.brandapp.iit.com.brandappothers;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.tordera.eb.permission.C2D_MESSAGE";
	}
}
