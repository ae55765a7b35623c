/*
 * Stands in for the servlet container with dynamic proxies, so the console's log-in filter and
 * servlets can be called directly under the context path /tcWebUI. A Browser builds each request
 * from a path and query and sends it through the filter and a Chain. The Browser keeps the session
 * the first request creates, so later requests share it. A Response records redirects, cookies and
 * output, and a Chain records the request the filter passed on and may hand it to a servlet.
 * servlet() gives a servlet a context that records the paths of its forwards in a list.
 */
package com.quasavio.kanaha.webui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.quasavio.kanaha.de.PluginWorkflows;

/**
 * Doubles of the servlet API, for calling the console's filter and servlets
 * as Jetty would under the context path /tcWebUI: a browser keeps its session
 * between requests, a response records its redirect, cookies and output.
 */
public class WebDoubles {

    /**
     * Every request reports this as its context path, and the request URI is built as this plus
     * the path.
     */
    private static final String CONTEXT_PATH = "/tcWebUI";

    /**
     * Creates a proxy of one interface whose calls all go to the handler; the handlers below
     * dispatch on the method name.
     */
    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(WebDoubles.class.getClassLoader(), new Class[] {type}, handler);
    }

    /** Loads the sample data center of the README (console/sample-data-center.sql) into the database. */
    public static void loadSampleDataCenter() throws SQLException {
        // The script path is relative to the working directory and is run through
        // PluginWorkflows.execute.
        PluginWorkflows.execute(new String[] {"RUNSCRIPT FROM 'src/test/resources/console/sample-data-center.sql'"});
    }

    /** The console's log-in filter, initialized with the webapp folder. */
    public static Filter logInFilter() {
        // The filter is initialized once with a config whose only answer is the webapp context;
        // every other call gets null.
        WebsphereFakeAuthFilter filter = new WebsphereFakeAuthFilter();
        filter.init((FilterConfig) proxy(FilterConfig.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("getServletContext") ? UIConfigTest.webappContext() : null;
            }
        }));
        return filter;
    }

    /**
     * Initializes the servlet with a context whose request dispatchers add
     * the path they forward to to the list; the context serves the webapp's
     * files and keeps attributes. The servlet's init parameter "config" is
     * the Struts configuration, so that an ActionServlet runs the console's
     * actions as in web.xml.
     */
    public static Servlet servlet(Servlet servlet, final List forwards) throws ServletException {
        // Context attributes live in this map for the servlet's whole life, so what the servlet
        // stores at init is still there when requests come in.
        final Map attributes = new HashMap();
        attributes.put("javax.servlet.context.tempdir", new File("target")); // where uploads go, as in Jetty
        // The context answers resource lookups from the webapp folder, keeps attributes, and gives
        // empty enumerations for methods whose name ends in "Names".
        final ServletContext context = (ServletContext) proxy(ServletContext.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, final Object[] args) throws IOException {
                String name = method.getName();
                if (name.equals("getResource")) {
                    return new File(UIConfigTest.WEBAPP, (String) args[0]).toURI().toURL();
                } else if (name.equals("getResourceAsStream")) {
                    return new FileInputStream(new File(UIConfigTest.WEBAPP, (String) args[0]));
                } else if (name.equals("getAttribute")) {
                    return attributes.get(args[0]);
                } else if (name.equals("setAttribute")) {
                    attributes.put(args[0], args[1]);
                    return null;
                } else if (name.endsWith("Names")) {
                    return Collections.enumeration(new ArrayList());
                }
                // Any other call gets a dispatcher proxy. Whatever method is called on it, such as
                // forward or include, adds the first argument of the call that created it,
                // normally the path, to forwards.
                return proxy(RequestDispatcher.class, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] forwardArgs) {
                        forwards.add(args[0]);
                        return null;
                    }
                });
            }
        });
        // The config reports exactly one init parameter, "config". Asking for any other parameter,
        // or any other method, gets null.
        servlet.init((ServletConfig) proxy(ServletConfig.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getServletContext")) {
                    return context;
                } else if (name.equals("getInitParameterNames")) {
                    return Collections.enumeration(Collections.singleton("config"));
                } else if (name.equals("getInitParameter") && "config".equals(args[0])) {
                    return "/WEB-INF/struts-config.xml";
                }
                return null;
            }
        }));
        return servlet;
    }

    /** A session that keeps its attributes and does not expire. */
    private static HttpSession session() {
        // Each session has its own attribute map, created here and kept for as long as the browser
        // holds the session.
        final Map attributes = new HashMap();
        return (HttpSession) proxy(HttpSession.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getAttribute")) {
                    return attributes.get(args[0]);
                } else if (name.equals("setAttribute")) {
                    attributes.put(args[0], args[1]);
                } else if (name.equals("removeAttribute")) {
                    attributes.remove(args[0]);
                } else if (name.equals("getMaxInactiveInterval")) {
                    // A value of -1 reports a session that never times out.
                    return new Integer(-1);
                } else if (name.endsWith("Time")) {
                    // Every method whose name ends in "Time", such as creation or last access,
                    // reports the current time.
                    return new Long(System.currentTimeMillis());
                }
                return null;
            }
        });
    }

    /**
     * A browser: its requests pass the console's log-in filter and share the
     * session that the first one opens.
     */
    public static class Browser {

        private final Filter filter;
        /**
         * Null until a request asks for a session; after that every request of this browser
         * returns the same object.
         */
        public HttpSession session;
        /** the header "referer" of the requests, or null */
        public String referer;
        /** the last request */
        public HttpServletRequest request;
        /** the body of the requests, a POST of that content type (such as a multipart form), or null for a GET */
        public byte[] body;
        public String contentType;

        /**
         * The filter is typically one from logInFilter(); the same one is used for every request
         * of this browser.
         */
        public Browser(Filter filter) {
            this.filter = filter;
        }

        /**
         * @return the response to the request of the path, through the filter
         *         and the chain
         */
        public Response get(String path, Chain chain) throws IOException, ServletException {
            Response response = new Response();
            // The last request is kept in the field, so ConsoleActions can read the form beans
            // that the request received.
            request = request(path);
            filter.doFilter(request, response.proxy(), chain);
            return response;
        }

        /**
         * Logs tdtest in.
         */
        public Browser logIn() throws IOException, ServletException {
            get("/f_security_check?j_username=tdtest&j_password=any", new Chain());
            // Returning this lets a constructor call be chained with logIn, as the tests do.
            return this;
        }

        /**
         * @param path the context-relative path, with its query
         */
        private HttpServletRequest request(final String path) {
            // Attributes are per request, while the body is captured now; a later change to body
            // does not alter this request, but referer is read at the time of each call.
            final Map attributes = new HashMap();
            final int query = path.indexOf('?');
            final byte[] content = body;
            return (HttpServletRequest) proxy(HttpServletRequest.class, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    if (name.equals("getContextPath")) {
                        return CONTEXT_PATH;
                    } else if (name.equals("getServletPath")) {
                        // For "/tctn?pageId=datacenter&nodeId=root" the servlet path is "/tctn",
                        // the URI "/tcWebUI/tctn" and the query "pageId=datacenter&nodeId=root".
                        return query < 0 ? path : path.substring(0, query);
                    } else if (name.equals("getRequestURI")) {
                        return CONTEXT_PATH + (query < 0 ? path : path.substring(0, query));
                    } else if (name.equals("getQueryString")) {
                        return query < 0 ? null : path.substring(query + 1);
                    } else if (name.equals("getParameter")) {
                        String[] values = parameters(query < 0 ? "" : path.substring(query + 1), (String) args[0]);
                        // A missing parameter gives null, as in the servlet API, and a repeated
                        // one gives its first value.
                        return values.length == 0 ? null : values[0];
                    } else if (name.equals("getParameterValues")) {
                        String[] values = parameters(query < 0 ? "" : path.substring(query + 1), (String) args[0]);
                        return values.length == 0 ? null : values;
                    } else if (name.equals("getParameterNames")) {
                        return Collections.enumeration(parameterNames(query < 0 ? "" : path.substring(query + 1)));
                    } else if (name.equals("getHeader")) {
                        // The content-type header is only reported when the request has a body,
                        // which matches getContentType below.
                        return "referer".equalsIgnoreCase((String) args[0]) ? referer
                            : "content-type".equalsIgnoreCase((String) args[0]) && content != null ? contentType : null;
                    } else if (name.equals("getContentType")) {
                        return content == null ? null : contentType;
                    } else if (name.equals("getContentLength")) {
                        // The length is -1 for a GET, the value the servlet API uses for an
                        // unknown length.
                        return new Integer(content == null ? -1 : content.length);
                    } else if (name.equals("getInputStream")) {
                        final ByteArrayInputStream in = new ByteArrayInputStream(content);
                        return new ServletInputStream() {
                            public int read() {
                                return in.read();
                            }
                        };
                    } else if (name.equals("getAttribute")) {
                        return attributes.get(args[0]);
                    } else if (name.equals("setAttribute")) {
                        attributes.put(args[0], args[1]);
                    } else if (name.equals("getSession")) {
                        // getSession() has no arguments and so always creates a session;
                        // getSession(false) only returns an existing one and may return null.
                        if (session == null && (args == null || ((Boolean) args[0]).booleanValue())) {
                            session = session();
                        }
                        return session;
                    } else if (name.equals("getServerName")) {
                        return "localhost";
                    } else if (name.equals("getRemoteAddr")) {
                        return "127.0.0.1";
                    } else if (name.equals("getMethod")) {
                        // The method follows the body: no body means GET, a body means POST.
                        return content == null ? "GET" : "POST";
                    }
                    return null;
                }
            });
        }
    }

    /**
     * @return the decoded values of the query's parameter
     */
    private static String[] parameters(String query, String name) {
        List values = new ArrayList();
        // For the query "a=1&b=x%20y&a=2" and name "a" the result is ["1","2"]; "b" would give ["x
        // y"].
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            // The "=" in the prefix makes the match exact, so asking for "a" does not pick up a
            // pair such as "ab=3".
            if (pairs[i].startsWith(name + "=")) {
                values.add(decode(pairs[i].substring(name.length() + 1)));
            }
        }
        return (String[]) values.toArray(new String[values.size()]);
    }

    private static Set parameterNames(String query) {
        Set names = new LinkedHashSet();
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            // A pair with no "=" or with an empty name is skipped, so "a=1&=x&b" gives only {a}.
            // The linked set keeps the first-seen order and drops repeats.
            if (pairs[i].indexOf('=') > 0) {
                names.add(pairs[i].substring(0, pairs[i].indexOf('=')));
            }
        }
        return names;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this is an unchecked rethrow that callers need
            // not declare.
            throw new IllegalStateException(e.getMessage());
        }
    }

    /** A response that records what is sent: a redirect, cookies, text or bytes. */
    public static class Response implements InvocationHandler {

        /**
         * Holds the location given to the last sendRedirect, or null if none was sent.
         */
        public String redirect;
        public List cookies = new ArrayList();
        public StringWriter out = new StringWriter();
        public ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        public HttpServletResponse proxy() {
            // Each call makes a new proxy, but all of them record into the fields of this object.
            return (HttpServletResponse) WebDoubles.proxy(HttpServletResponse.class, this);
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("sendRedirect")) {
                redirect = (String) args[0];
            } else if (name.startsWith("encode")) {
                // encodeURL and encodeRedirectURL return the URL unchanged, so redirects keep no
                // session id in the URL.
                return args[0];
            } else if (name.equals("addCookie")) {
                cookies.add(args[0]);
            } else if (name.equals("getWriter")) {
                // Autoflush is on, and the text lands in out as it is written; tests read it with
                // out.toString().
                return new PrintWriter(out, true);
            } else if (name.equals("getOutputStream")) {
                return new ServletOutputStream() {
                    public void write(int b) {
                        bytes.write(b);
                    }
                };
            }
            return null;
        }

        public Cookie getCookie(String name) {
            // Returns the first cookie added with that name, or null; if a name was added more
            // than once, later ones are not returned.
            for (int i = 0; i < cookies.size(); i++) {
                if (((Cookie) cookies.get(i)).getName().equals(name)) {
                    return (Cookie) cookies.get(i);
                }
            }
            return null;
        }
    }

    /** A filter chain that remembers the request it passed on, to its servlet if it has one. */
    public static class Chain implements FilterChain {

        public ServletRequest passed;
        public Servlet servlet;

        public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
            // The request is recorded before the servlet runs, so it is available even when there
            // is no servlet or the servlet throws.
            passed = request;
            if (servlet != null) {
                servlet.service(request, response);
            }
        }
    }
}
