<%-- The console's start: the main frameset. --%><% response.sendRedirect(request.getContextPath() + "/k/"); %>
