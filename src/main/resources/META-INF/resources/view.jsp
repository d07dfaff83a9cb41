<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/portlet_2_0" prefix="portlet" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<portlet:defineObjects />

<portlet:resourceURL id="posHistoryLoadResource" var="loadURL" />
<portlet:resourceURL id="posHistoryResource" var="filterURL" />

<form class="pos-history-filter" id="<portlet:namespace />form" onsubmit="return false;">
	<label><liferay-ui:message key="policy" />
		<select name="policyNo">
			<option value=""><liferay-ui:message key="all" /></option>
			<c:forEach items="${listPolicy}" var="policy">
				<option value="<c:out value="${policy.policyNumber}" />" ${policy.policyNumber == policyNo ? 'selected' : ''}><c:out value="${policy.policyNumber}" /></option>
			</c:forEach>
		</select>
	</label>
	<label><liferay-ui:message key="status" />
		<select name="posStatus">
			<option value=""><liferay-ui:message key="all" /></option>
			<c:forEach items="${statuses}" var="status">
				<option value="${status.key}" ${status.key == posStatus ? 'selected' : ''}><liferay-ui:message key="${status.value}" /></option>
			</c:forEach>
		</select>
	</label>
	<label><liferay-ui:message key="from-date" />
		<input name="fromDate" placeholder="MM/dd/yyyy" value="<c:out value="${fromDate}" />" />
	</label>
	<label><liferay-ui:message key="to-date" />
		<input name="toDate" placeholder="MM/dd/yyyy" value="<c:out value="${toDate}" />" />
	</label>
	<button id="<portlet:namespace />search" type="button"><liferay-ui:message key="search" /></button>
</form>

<table class="pos-history-table">
	<thead>
		<tr>
			<th><liferay-ui:message key="policy" /></th>
			<th><liferay-ui:message key="reference-number" /></th>
			<th><liferay-ui:message key="status" /></th>
			<th><liferay-ui:message key="input-date" /></th>
			<th></th>
		</tr>
	</thead>
	<tbody id="<portlet:namespace />rows"></tbody>
</table>

<script>
	(function() {
		var ns = '<portlet:namespace />';
		var form = document.getElementById(ns + 'form');
		var labels = {<c:forEach items="${statuses}" var="status">'${status.key}': '<liferay-ui:message key="${status.value}" unicode="true" />',</c:forEach>};

		function search(url) {
			var data = {};
			['policyNo', 'posStatus', 'fromDate', 'toDate'].forEach(function(name) {
				data[ns + name] = form.elements[name].value;
			});
			$.post(url, data, function(response) {
				var rows = $('#' + ns + 'rows').empty();
				if (!response.status || !response.data.length) {
					rows.append($('<tr>').append($('<td colspan="5">').text('<liferay-ui:message key="no-data" unicode="true" />')));
					return;
				}
				response.data.forEach(function(pos) {
					rows.append($('<tr>').append(
						$('<td>').text(pos.policyNo),
						$('<td>').text(pos.referenceNo),
						$('<td>').text(labels[pos.assessmentStatus] || pos.assessmentStatus),
						$('<td>').text(pos.assessmentInputDate),
						$('<td>').append($('<a>').attr('href', pos.urlDetail).text('<liferay-ui:message key="detail" unicode="true" />'))));
				});
			}, 'json');
		}

		search('${loadURL}');
		document.getElementById(ns + 'search').onclick = function() {
			search('${filterURL}');
		};
	})();
</script>
