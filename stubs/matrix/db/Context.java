// Stand-in for the host platform's database Context, so that the library compiles and runs without the host.
// The host supplies the real class.
package matrix.db;

import java.util.HashMap;
import java.util.Map;

public class Context {

	private final String _user;
	private String _role = null;
	private String _vault = null;
	private final Map<String, String> _customData = new HashMap<>();

	public Context(String user) {
		_user = user;
	}

	public String getUser() {
		return _user;
	}

	public String getRole() {
		return _role;
	}

	public void resetRole(String role) {
		_role = role;
	}

	public String getVault() {
		return _vault;
	}

	public void setVault(String vault) {
		_vault = vault;
	}

	public void setCustomData(String key, String value) {
		_customData.put(key, value);
	}

	public String getCustomData(String key) {
		return _customData.get(key);
	}
}
