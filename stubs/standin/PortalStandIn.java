/*
 * serve turns each name=value word into the page request that the Portal proxy hands out, then
 * renders or serves a resource with a theme display for the user of that screen name. Users,
 * sessions and portlet configs stay in this object's maps from one line to the next.
 */
package standin;

import com.liferay.portal.json.JSONFactoryImpl;
import com.liferay.portal.kernel.bean.BeanLocator;
import com.liferay.portal.kernel.bean.PortalBeanLocatorUtil;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.language.Language;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.PortletApp;
import com.liferay.portal.kernel.model.User;
import com.liferay.portal.kernel.portlet.LiferayPortletConfig;
import com.liferay.portal.kernel.portlet.PortletConfigFactory;
import com.liferay.portal.kernel.portlet.PortletConfigFactoryUtil;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCPortlet;
import com.liferay.portal.kernel.portlet.bridges.mvc.MVCResourceCommand;
import com.liferay.portal.kernel.service.GroupLocalService;
import com.liferay.portal.kernel.service.PortletLocalService;
import com.liferay.portal.kernel.theme.ThemeDisplay;
import com.liferay.portal.kernel.util.Portal;
import com.liferay.portal.kernel.util.PortalUtil;
import com.liferay.portal.kernel.util.URLCodec;
import com.liferay.portal.kernel.util.WebKeys;
import com.liferay.registry.collections.ServiceTrackerMap;
import com.liferay.registry.collections.ServiceTrackerMapFactory;
import com.liferay.registry.collections.ServiceTrackerMapFactoryUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.portlet.PortletException;
import javax.portlet.PortletSession;
import javax.servlet.http.HttpServletRequest;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;
import org.springframework.mock.web.portlet.MockResourceRequest;
import org.springframework.mock.web.portlet.MockResourceResponse;

import web.amfscp.pos.history.constants.PosHistoryPortletKeys;
import web.amfscp.pos.history.portlet.PosHistoryDetailPortlet;
import web.amfscp.pos.history.portlet.PosHistoryPortlet;
import web.amfscp.pos.history.resource.PosHistoryLoadResource;
import web.amfscp.pos.history.resource.PosHistoryResource;

/**
 * Stand-in for Liferay Portal, which can't run here. It does the portal's part for this module
 * and no more: it sets the kernel utilities that the portal sets at boot, inits the two portlets
 * as their components declare, registers the list portlet's resource commands and serves one
 * request a line, "view|load|filter|detail screenName [name=value ...]", for signed-in users that
 * it makes up by screen name. JSPs are not compiled: a render prints the JSP included and the
 * request attributes that the portlet set.
 */
public class PortalStandIn {

	private static final Locale LOCALE = new Locale("in", "ID");

	private final Map<String, LiferayPortletConfig> configs = new HashMap<String, LiferayPortletConfig>();
	private final Map<String, MVCResourceCommand> commands = new HashMap<String, MVCResourceCommand>();
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, PortletSession> sessions = new HashMap<String, PortletSession>();
	private final MockPortletContext portletContext = new MockPortletContext("src/main/resources",
			new FileSystemResourceLoader());
	private final PosHistoryPortlet listPortlet = new PosHistoryPortlet();
	private final PosHistoryDetailPortlet detailPortlet = new PosHistoryDetailPortlet();
	private HttpServletRequest pageRequest;

	public PortalStandIn() throws PortletException {
		// Every other Portal method returns null here, unlike the portal's own.
		new PortalUtil().setPortal(proxy(Portal.class, (p, m, a) -> m.getName().equals("getHttpServletRequest")
				? pageRequest : m.getName().equals("getOriginalServletRequest") ? a[0] : null));
		new LanguageUtil().setLanguage(proxy(Language.class, (p, m, a) -> ((ResourceBundle) a[0])
				.containsKey((String) a[1]) ? ((ResourceBundle) a[0]).getString((String) a[1]) : a[1]));
		new JSONFactoryUtil().setJSONFactory(new JSONFactoryImpl());
		new PortletConfigFactoryUtil().setPortletConfigFactory(proxy(PortletConfigFactory.class,
				(p, m, a) -> configs.get(a[0])));

		// Every Group method answers "/nasabah", whatever it is asked.
		Group site = proxy(Group.class, (p, m, a) -> "/nasabah");
		Map<String, Object> beans = new HashMap<String, Object>();
		beans.put(GroupLocalService.class.getName(), proxy(GroupLocalService.class, (p, m, a) -> site));
		// Every method of the portlet app answers true here.
		beans.put(PortletLocalService.class.getName(), proxy(PortletLocalService.class,
				(p, m, a) -> proxy(PortletApp.class, (p2, m2, a2) -> true)));
		PortalBeanLocatorUtil.setBeanLocator(proxy(BeanLocator.class, (p, m, a) ->
				m.getName().equals("getClassLoader") ? PortalStandIn.class.getClassLoader() : beans.get(a[0])));

		// The portal registers each command under its component's mvc.command.name for the
		// javax.portlet.name that the component names.
		commands.put("posHistoryLoadResource", new PosHistoryLoadResource());
		commands.put("posHistoryResource", new PosHistoryResource());
		String listFilter = "(javax.portlet.name=" + PosHistoryPortletKeys.POSHISTORY + ")";
		ServiceTrackerMapFactoryUtil.setServiceTrackerMapFactory(proxy(ServiceTrackerMapFactory.class,
				(p, m, a) -> proxy(ServiceTrackerMap.class, (p2, m2, a2) -> m2.getName().equals("getService")
						&& a[0] == MVCResourceCommand.class && ((String) a[1]).contains(listFilter)
						? commands.get(a2[0]) : null)));

		init(listPortlet, PosHistoryPortletKeys.POSHISTORY, "/view.jsp");
		init(detailPortlet, PosHistoryPortletKeys.POSHISTORY_DETAIL, "/detail.jsp");
	}

	public static void main(String[] args) throws Exception {
		PortalStandIn portal = new PortalStandIn();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			try {
				System.out.print(line.trim().isEmpty() ? "" : portal.serve(line));
			} catch (Exception e) {
				System.out.println("error " + e);
			}
			System.out.flush();
		}
	}

	public String serve(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		MockHttpServletRequest page = new MockHttpServletRequest();
		for (int i = 2; i < words.length; i++) {
			String[] pair = words[i].split("=", 2);
			page.addParameter(pair[0], URLCodec.decodeURL(pair.length > 1 ? pair[1] : ""));
		}
		pageRequest = page;

		switch (words[0]) {
			case "view":
				return render(listPortlet, PosHistoryPortletKeys.POSHISTORY, words[1]);
			case "detail":
				return render(detailPortlet, PosHistoryPortletKeys.POSHISTORY_DETAIL, words[1]);
			case "load":
				return serveResource("posHistoryLoadResource", words[1], page);
			case "filter":
				return serveResource("posHistoryResource", words[1], page);
			default:
				throw new IllegalArgumentException("Unknown request " + words[0]);
		}
	}

	private String render(MVCPortlet portlet, String portletId, String screenName) throws Exception {
		MockRenderRequest request = new MockRenderRequest(portletContext);
		request.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay(portletId, screenName));
		List<String> before = Collections.list(request.getAttributeNames());
		MockRenderResponse response = new MockRenderResponse();
		portlet.render(request, response);

		StringBuilder sb = new StringBuilder("include " + response.getIncludedUrl() + "\n");
		for (String name : Collections.list(request.getAttributeNames())) {
			Object value = request.getAttribute(name);
			if (value instanceof Object[]) {
				value = Arrays.asList((Object[]) value);
			}
			if (before.contains(name)) {
				continue;
			} else if (value instanceof List && !((List<?>) value).isEmpty()) {
				List<?> list = (List<?>) value;
				for (int i = 0; i < list.size(); i++) {
					sb.append(name + "[" + i + "] = " + StubData.gson.toJson(list.get(i)) + "\n");
				}
			} else {
				sb.append(name + " = " + StubData.gson.toJson(value) + "\n");
			}
		}
		return sb.toString();
	}

	// Before the next line is read it waits for the threads that the request started, as a
	// person's next click would.
	private String serveResource(String resourceId, String screenName, MockHttpServletRequest page)
			throws Exception {
		MockResourceRequest request = new MockResourceRequest(resourceId);
		request.setParameters(page.getParameterMap());
		// One session per screen name, kept for the life of this object; it never expires as a
		// portal session can.
		request.setSession(sessions.computeIfAbsent(screenName, name -> new MockPortletSession(portletContext)));
		request.setAttribute(WebKeys.THEME_DISPLAY, themeDisplay(PosHistoryPortletKeys.POSHISTORY, screenName));
		MockResourceResponse response = new MockResourceResponse();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		listPortlet.serveResource(request, response);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(thread)) {
				// Waits up to ten seconds for each new thread, including any that another caller
				// started at the same moment.
				thread.join(10000);
			}
		}
		return response.getContentAsString();
	}

	private ThemeDisplay themeDisplay(String portletId, String screenName) {
		// User ids count up from 20200 in the order screen names first appear. Every User method
		// other than getUserId returns the screen name.
		long userId = 20200 + users.size();
		User user = users.computeIfAbsent(screenName, name -> proxy(User.class,
				(p, m, a) -> m.getName().equals("getUserId") ? userId : name));
		ThemeDisplay td = new ThemeDisplay();
		td.setUser(user);
		td.setLocale(LOCALE);
		td.setSiteGroupId(20101);
		td.setPathFriendlyURLPrivateGroup("/group");
		td.getPortletDisplay().setId(portletId);
		return td;
	}

	// The portal creates each portlet's config from its component's init params, with the
	// portlet name as its id and content.Language as its resource bundle.
	private void init(MVCPortlet portlet, String name, String viewTemplate) throws PortletException {
		MockPortletConfig config = new MockPortletConfig(portletContext, name);
		config.addInitParameter("template-path", "/");
		config.addInitParameter("view-template", viewTemplate);
		LiferayPortletConfig liferayConfig = proxy(LiferayPortletConfig.class, (p, m, a) ->
				m.getName().equals("getPortletId") ? name : m.getName().equals("getResourceBundle")
						? ResourceBundle.getBundle("content.Language", (Locale) a[0]) : MockPortletConfig.class.getMethod(m.getName(), m.getParameterTypes()).invoke(config, a));
		configs.put(name, liferayConfig);
		portlet.init(liferayConfig);
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(PortalStandIn.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

}
