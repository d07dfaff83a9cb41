package svc.amfs.parameter.maintenance.model;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the parameter-maintenance service's parameter: an entry of "parameters" in
 * stubs/data.json, its name given per language id.
 */
public class ParameterMaintenance {

	private String defaultLanguageId;
	private Map<String, String> paramName;

	// The name in the locale's language, or in the default language where it has none.
	public String getParamName(Locale locale) {
		String name = paramName.get(locale.toString());
		return name != null ? name : paramName.get(defaultLanguageId);
	}

}
