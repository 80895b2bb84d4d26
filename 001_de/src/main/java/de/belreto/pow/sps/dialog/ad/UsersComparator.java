/*
 * Orders rows alphabetically for the two table models: User rows by their own name, and
 * CompareUsers rows by the SPS-side name.
 */
package de.belreto.pow.sps.dialog.ad;

import de.belreto.pow.sps.model.CompareUsers;
import de.belreto.pow.sps.model.User;

import java.util.Comparator;

public class UsersComparator implements Comparator {
	@Override
	public int compare(Object obj1, Object obj2) {

		if (obj1 instanceof User && obj2 instanceof User) {
			return compare((User) obj1, (User) obj2);
		} else if (obj1 instanceof CompareUsers && obj2 instanceof CompareUsers) {
			return compare((CompareUsers) obj1, (CompareUsers) obj2);
		}
		return 0; // can't compare, so keep the order unchanged and consider them equal
	}

	public int compare(User user1, User user2) {
		// String.compareTo is case-sensitive, so for example "Zoe" sorts before "adam".
		return user1.getName().compareTo(user2.getName());
	}

	public int compare(CompareUsers user1, CompareUsers user2) {
		return user1.getSpsUser().getName()
				.compareTo(user2.getSpsUser().getName());
	}
}
