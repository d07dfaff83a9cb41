<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<%@ taglib uri="http://liferay.com/tld/ui" prefix="liferay-ui" %>

<c:if test="${not empty statusDescription}">
	<p class="pos-status-description"><c:out value="${statusDescription}" /></p>
</c:if>

<table class="pos-history-table">
	<thead>
		<tr>
			<th><liferay-ui:message key="date" /></th>
			<th><liferay-ui:message key="description" /></th>
			<th><liferay-ui:message key="status" /></th>
		</tr>
	</thead>
	<tbody>
		<c:forEach items="${list}" var="row">
			<tr>
				<td><fmt:formatDate pattern="dd MMM yyyy" value="${row.assessmentDetailDate}" /></td>
				<td><c:out value="${row.assessmentDetailDesc}" /></td>
				<td><c:out value="${row.assessmentDetailStatus}" /></td>
			</tr>
		</c:forEach>
		<c:if test="${empty list}">
			<tr><td colspan="3"><liferay-ui:message key="no-data" /></td></tr>
		</c:if>
	</tbody>
</table>

<a href="<c:out value="${backUrl}" />"><liferay-ui:message key="back" /></a>
