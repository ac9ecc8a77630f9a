// Stand-in for SecureBlackbox: the licence keys; its readers and writers refuse to work while none is set.
package SecureBlackbox.Base;

import java.util.*;

public final class SBUtils {
	private static final List<String> licenseKeys = new ArrayList<>();

	private SBUtils() {
	}

	public static synchronized List<String> getLicense() {
		return Collections.unmodifiableList(new ArrayList<>(licenseKeys));
	}

	public static synchronized void setLicenseKey(String key) {
		if (!key.isEmpty()) {
			licenseKeys.add(key);
		}
	}

	public static void checkLicense() {
		if (getLicense().isEmpty()) {
			throw new IllegalStateException("No SecureBlackbox licence key is set: call SBUtils.setLicenseKey first");
		}
	}
}
