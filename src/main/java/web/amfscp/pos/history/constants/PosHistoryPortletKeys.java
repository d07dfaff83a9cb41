/*
 * Shared constants for the registrations of the two POS history portlets: portlet names, display
 * names, display category and a detail path.
 */
package web.amfscp.pos.history.constants;

public class PosHistoryPortletKeys {

	public static final String POSHISTORY = "web_amfscp_pos_history_PosHistoryPortlet";
	public static final String POSHISTORY_DETAIL = "web_amfscp_pos_history_PosHistoryDetailPortlet";
	
	public static final String DISPLAY_NAME = "Pos History";
	public static final String DISPLAY_NAME_DETAIL = "Pos History Detail";
	public static final String CATEGORY = "AMFSCP.Pos";
	public static final String URL_DETAIL = "/detail-pos";

}
