package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper: the data that the loyalty, EIP and parameter-maintenance stand-ins answer
 * from, read once from stubs/data.json or from the file that the system property "stubs.data"
 * names.
 */
public class StubData {

	public static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").disableHtmlEscaping()
			.create();

	private static JsonObject data;

	// The entries of the named array whose fields hold the given values, given as name, value,
	// name, value...
	public static <T> List<T> find(String array, Class<T> type, Object... fieldValues) {
		List<T> list = new ArrayList<T>();
		for (JsonElement element : data().getAsJsonArray(array)) {
			boolean match = true;
			for (int i = 0; i < fieldValues.length; i += 2) {
				JsonElement field = element.getAsJsonObject().get((String) fieldValues[i]);
				match &= field != null && field.getAsString().equals(String.valueOf(fieldValues[i + 1]));
			}
			if (match) {
				list.add(gson.fromJson(element, type));
			}
		}
		return list;
	}

	public static <T> T findFirst(String array, Class<T> type, Object... fieldValues) {
		List<T> list = find(array, type, fieldValues);
		return list.isEmpty() ? null : list.get(0);
	}

	private static synchronized JsonObject data() {
		if (data == null) {
			String path = System.getProperty("stubs.data", "stubs/data.json");
			try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
				data = JsonParser.parseReader(reader).getAsJsonObject();
			} catch (Exception e) {
				throw new IllegalStateException("Unable to read " + path, e);
			}
		}
		return data;
	}

}
