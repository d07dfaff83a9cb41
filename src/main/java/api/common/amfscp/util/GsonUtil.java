package api.common.amfscp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

	// Dates are written as the portlets show them, such as "15 Mar 2024".
	private static final Gson gson = new GsonBuilder().setDateFormat("dd MMM yyyy").create();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

}
